/*
 * Wraps a single OtsData value, exposed by a getter only and null until filled reflectively.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class CourseOtsData extends CommonEntity {

    private OtsData otsData;

    public OtsData getOtsData() {
        return otsData;
    }
}
