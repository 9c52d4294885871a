/*
 * Holds two address strings, providerUrl and fileUrl. Both are read-only and stay null until
 * filled.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InterfaceAddressEntity extends CommonEntity {

    private String providerUrl;
    private String fileUrl;

    public String getProviderUrl() {
        return providerUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
