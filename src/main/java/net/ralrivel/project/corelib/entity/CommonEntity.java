/*
 * Empty Serializable root for returned data entities, with a fixed serialVersionUID.
 */
package net.ralrivel.project.corelib.entity;

import java.io.Serializable;

/**
 * 所有返回数据实体的基类，可放入Intent/Bundle传递
 */
public class CommonEntity implements Serializable {

    private static final long serialVersionUID = 1L;

}
