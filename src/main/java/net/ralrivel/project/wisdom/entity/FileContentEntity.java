/*
 * Read-only holder of a file's name and path. Nothing in this class assigns either field, so both
 * stay null unless something outside it fills them.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class FileContentEntity extends CommonEntity {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
