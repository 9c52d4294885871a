/*
 * Selectable entry holding a name, telephone, student number, head image path and an int checked
 * flag. For equals and hashCode, its identity is the id alone.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class AddOrangesInfoEntity extends CommonEntity {

    private String realName;
    private int checked;
    private String headImagePath;
    private String telephone;
    private String studentNo;
    private String id;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Changing the id while the object sits in a HashSet, or serves as a HashMap key, leaves
        // it in the wrong bucket, so change ids only before inserting.
        this.id = id;
    }

    /** 同一组织者以id判定，列表的contains/remove依赖于此 */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AddOrangesInfoEntity)) {
            return false;
        }
        AddOrangesInfoEntity other = (AddOrangesInfoEntity) o;
        // All other fields are ignored: two entries with id "7" but different names are equal. An
        // entry with a null id equals only itself, through the reference check above.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
