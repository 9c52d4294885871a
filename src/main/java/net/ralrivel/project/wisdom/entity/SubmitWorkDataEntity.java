/*
 * Holds the current score as a string, not a number, read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SubmitWorkDataEntity extends CommonEntity {
    private String currentScore;

    public String getCurrentScore() {
        return currentScore;
    }
}
