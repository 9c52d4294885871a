/*
 * Holds a single int, writeType, read through its getter and 0 when unset.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class JsonDataEntity extends CommonEntity {

    private int writeType;

    public int getWriteType() {
        return writeType;
    }
}
