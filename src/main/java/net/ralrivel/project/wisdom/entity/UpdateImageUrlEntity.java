/*
 * Result holding a single image url, readable only through its getter.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UpdateImageUrlEntity extends CommonEntity {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
