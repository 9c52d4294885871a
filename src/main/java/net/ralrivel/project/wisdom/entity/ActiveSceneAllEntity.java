/*
 * Pairs a list of ActiveSceneImageEntity items with an int type; both are read-only here, and type
 * is 0 unless a value is supplied.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveSceneAllEntity extends CommonEntity {

    private List<ActiveSceneImageEntity> imageList;
    private int type;

    public List<ActiveSceneImageEntity> getImageList() {
        return imageList;
    }

    public int getType() {
        return type;
    }
}
