/*
 * Narrower scope result that carries only the organisation name string.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityScopeResultEntity extends CommonEntity {

    private String orgName;

    public String getOrgName() {
        return orgName;
    }
}
