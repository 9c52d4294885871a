/*
 * Mutable option on a paper with a name, a number label, an option id, a float score and a checked
 * flag; each setter stores its argument without checks.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class PaperOptionEntity extends CommonEntity {
    private String name;
    private String number;
    private String optionId;
    /**
     * A float score keeps values such as 0.5.
     */
    private float score;
    /**
     * checked starts false, so an option is unchecked until setChecked(true) is called.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
