/*
 * A named team entry tied to a term id. name can be changed, while termId has only a getter.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoteTeamListEntity extends CommonEntity {
    private String name;
    private String termId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTermId() {
        return termId;
    }
}
