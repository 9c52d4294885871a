/*
 * Update check result: a version code as a string, a force-update int, the package URL, a size and
 * a summary.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ApkVersionEntity extends CommonEntity {

    private String versionCode;
    private int forceUpdate;
    private String packageUrl;
    /**
     * size is a boxed Long and may be null, so unboxing it to long without a check can throw
     * NullPointerException.
     */
    private Long size;
    private String summary;

    public String getVersionCode() {
        return versionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public Long getSize() {
        return size;
    }

    public String getSummary() {
        return summary;
    }
}
