/*
 * A reminder entry with id, name and int state and type codes, all readable and writable. Unset
 * ints read 0 and strings null. Nothing here checks which state or type values are valid.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NewMessageRemindEntity extends CommonEntity {
    private String id;
    private String name;
    private int state;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
