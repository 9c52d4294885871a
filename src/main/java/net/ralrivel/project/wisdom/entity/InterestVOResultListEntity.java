/*
 * A name-only item with the same single getName member as InterestVOResultEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InterestVOResultListEntity extends CommonEntity {

    private String name;

    public String getName() {
        return name;
    }
}
