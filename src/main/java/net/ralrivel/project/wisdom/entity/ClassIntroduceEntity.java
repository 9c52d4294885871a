/*
 * Course introduction text split into a description and a study target, both read-only strings.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ClassIntroduceEntity extends CommonEntity {

    private String description;
    private String studyTarget;

    public String getDescription() {
        return description;
    }

    public String getStudyTarget() {
        return studyTarget;
    }
}
