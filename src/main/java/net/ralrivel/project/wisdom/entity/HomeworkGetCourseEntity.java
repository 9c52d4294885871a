/*
 * Course data with a name, a remark and a jsonData string. The jsonData string is kept whole, and
 * this class does not parse its contents.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HomeworkGetCourseEntity extends CommonEntity {

    private String jsonData;
    private String name;
    private String remark;

    public String getJsonData() {
        return jsonData;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }
}
