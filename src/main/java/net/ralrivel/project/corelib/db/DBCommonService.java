/*
 * Describes the core database: a fixed file name, version 1, and a new empty list of create
 * statements on each call, which callers may extend.
 */
package net.ralrivel.project.corelib.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础库数据库的描述：文件名、版本和建表语句
 */
public class DBCommonService {

    private static final String DATABASE_FILENAME = "corelib.db";

    private static final int DATABASE_VERSION = 1;

    public String getDatabaseFilename() {
        return DATABASE_FILENAME;
    }

    public int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    /**
     * 建表语句，基础库本身没有表
     */
    public List<String> prepareCreateTableSql() {
        return new ArrayList<String>();
    }
}
