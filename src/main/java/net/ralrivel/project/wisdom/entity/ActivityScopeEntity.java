/*
 * Scope of an activity as four display names: organisation, batch, specialty and klass. All are
 * strings read through getters, with no setters.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityScopeEntity extends CommonEntity {

    private String orgName;
    private String batchName;
    private String specialtyName;
    private String klassName;

    public String getOrgName() {
        return orgName;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getKlassName() {
        return klassName;
    }
}
