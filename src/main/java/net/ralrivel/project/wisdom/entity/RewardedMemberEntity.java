/*
 * Immutable pair of a member's name and number, fixed by the constructor and read back through
 * getters.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class RewardedMemberEntity extends CommonEntity {
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Neither argument is checked, so a null name or number is stored as given.
     */
    public RewardedMemberEntity(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
