/*
 * A name-only item, used as the tag list element in IndexExtraActivityTaskResultEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InterestVOResultEntity extends CommonEntity {

    private String name;

    public String getName() {
        return name;
    }
}
