package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ShowLocalImageResultEntity extends BasePageEntity {
    private List<PaginateDataBean> paginateData;

    public List<PaginateDataBean> getPaginateData() {
        return paginateData;
    }

    public static class PaginateDataBean implements Serializable {
    }
}
