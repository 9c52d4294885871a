/*
 * Page of certificate users: a BasePageEntity whose paginateData is a list of
 * CertificateUserListEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class UsercerTificateUserListEntity extends BasePageEntity {
    private List<CertificateUserListEntity> paginateData;

    public List<CertificateUserListEntity> getPaginateData() {
        return paginateData;
    }
}
