/*
 * An id and a remark filled through their two setters. Neither value is read back within this
 * class.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InitiateLocationUploadEntity extends CommonEntity {

    private String remark;
    private String id;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setId(String id) {
        this.id = id;
    }
}
