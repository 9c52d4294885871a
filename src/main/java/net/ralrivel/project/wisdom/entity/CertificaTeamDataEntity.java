/*
 * Carries a certificate level code together with the ids of the teams it applies to; both are
 * stored as given, and teamIds may be null or empty or hold duplicates, since nothing checks it.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 证书招募，设置证书等级
 *
 */
public class CertificaTeamDataEntity extends CommonEntity {
    private String certificateLevelCode;
    private List<String> teamIds;

    public void setCertificateLevelCode(String certificateLevelCode) {
        this.certificateLevelCode = certificateLevelCode;
    }

    public void setTeamIds(List<String> teamIds) {
        this.teamIds = teamIds;
    }

    public String getCertificateLevelCode() {
        return certificateLevelCode;
    }

    public List<String> getTeamIds() {
        return teamIds;
    }
}
