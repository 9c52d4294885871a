/*
 * One classroom activity with a name and a type, both strings read through getters.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ClassroomActivityListEntity extends CommonEntity {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
