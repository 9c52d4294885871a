/*
 * Holder for a member's name and mobile number, both kept as Strings and exposed through getters
 * only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveChildOrgMemberEntity extends CommonEntity {

    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
