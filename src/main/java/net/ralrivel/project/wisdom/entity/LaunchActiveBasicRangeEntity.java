/*
 * Describes one cascade-panel node: its id, its name and whether it is checked, each stored and
 * returned as given.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveBasicRangeEntity extends CommonEntity {
    /**
     * 级联节点id
     */
    private String applyRangeModeId;
    /**
     * 级联节点名
     */
    private String applyRangeModeName;
    /**
     * 是否选中 0-否，1-是
     */
    private int checked;

    public void setApplyRangeModeId(String applyRangeModeId) {
        this.applyRangeModeId = applyRangeModeId;
    }

    public void setApplyRangeModeName(String applyRangeModeName) {
        this.applyRangeModeName = applyRangeModeName;
    }

    /**
     * Accepts any int. The field defaults to 0 until set, so a node that was never set reads as
     * unselected.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getApplyRangeModeId() {
        return applyRangeModeId;
    }

    public String getApplyRangeModeName() {
        return applyRangeModeName;
    }

    public int getChecked() {
        return checked;
    }
}
