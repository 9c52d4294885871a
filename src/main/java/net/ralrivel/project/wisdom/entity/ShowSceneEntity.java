/*
 * Immutable id and image URL pair, fixed by the constructor and read through getters; nulls are
 * stored as given.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ShowSceneEntity extends CommonEntity {
    private String id;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ShowSceneEntity(String id, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }
}
