/*
 * Adds one mutable targetCode string to CommonEntity; it is null until set.
 */
package net.ralrivel.project.corelib.entity;

/**
 * 列表数据实体的基类，targetCode用于上拉/下拉分页定位
 */
public class BaseEntity extends CommonEntity {

    private static final long serialVersionUID = 1L;

    private String targetCode;

    public String getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

}
