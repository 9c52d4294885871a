/*
 * Holds a grade result: an int named graded and a float score, both 0 when unset.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class GetUserGradeEntity extends CommonEntity {

    private int graded;
    private float score;

    public int getGraded() {
        return graded;
    }

    public float getScore() {
        return score;
    }
}
