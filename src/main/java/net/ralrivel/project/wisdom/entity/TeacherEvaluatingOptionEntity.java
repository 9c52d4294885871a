/*
 * One answer option with id, content, a float score and an int selected flag; the float keeps
 * fractional scores such as 2.5.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherEvaluatingOptionEntity extends CommonEntity {
    private String content;
    private String id;
    private float score;
    private int selected;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public float getScore() {
        return score;
    }

    public int getSelected() {
        return selected;
    }
}
