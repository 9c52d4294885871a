/*
 * A page of activity items: the paged base type plus a paginateData list, which is null until
 * filled.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.BasePageEntity;

public class MyActivityEntity extends BasePageEntity {

    private List<PaginateDataListEntity> paginateData;

    public List<PaginateDataListEntity> getPaginateData() {
        return paginateData;
    }
}
