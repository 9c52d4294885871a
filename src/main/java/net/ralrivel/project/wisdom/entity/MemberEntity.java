/*
 * A page of member rows: the paged base type plus a paginateData list, which is null if never
 * filled.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.BasePageEntity;

public class MemberEntity extends BasePageEntity {

    private List<MemberDataEntity> paginateData;

    public List<MemberDataEntity> getPaginateData() {
        return paginateData;
    }
}
