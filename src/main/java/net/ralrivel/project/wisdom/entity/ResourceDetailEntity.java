/*
 * Read-only resource record with an id, a name, an int transformed field and a transformedUrl
 * string; each stays null or 0 until filled.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ResourceDetailEntity extends CommonEntity {
    private String id;
    private String name;
    private int transformed;
    private String transformedUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTransformed() {
        return transformed;
    }

    public String getTransformedUrl() {
        return transformedUrl;
    }
}
