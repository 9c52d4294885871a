/*
 * Base for DAOs, giving each subclass the DbOpenHelper that DbOpenHelper.getInstance returns for
 * the given context.
 */
package net.ralrivel.project.wisdom.db.base;

import android.content.Context;

/**
 * Dao基类，持有当前用户数据库的DbOpenHelper
 */
public class BaseDao {

    protected DbOpenHelper dbHelper;

    public BaseDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }
}
