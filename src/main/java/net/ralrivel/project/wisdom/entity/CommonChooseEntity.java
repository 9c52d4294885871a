/*
 * Base type that offers getCode; this base returns null, so any subclass that does not override it
 * also yields null.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 选择机构、班组、人员时共用的父类
 */
public class CommonChooseEntity extends CommonEntity {

    /**
     * 机构和用户的编码，由子类给出
     */
    public String getCode() {
        return null;
    }
}
