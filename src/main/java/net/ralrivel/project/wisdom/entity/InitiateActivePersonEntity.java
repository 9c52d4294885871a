/*
 * Mutable person record with a name, a phone number and an id. Each has a getter and a setter, so
 * the record can be filled in code as well as read.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InitiateActivePersonEntity extends CommonEntity {

    private String name;
    /**
     * phoneNumber is a free string, and nothing here checks its format or whether it is empty.
     */
    private String phoneNumber;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
