/*
 * A bookable one-hour slot carrying booked and overplus counts, with checked and enable flags that
 * callers set. hour can also be set, which places the slot.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TimeParagraphEntity extends CommonEntity {
    private int booked;
    private int hour;
    private int overplus;
    private boolean checked;
    private boolean enable;

    public int getBooked() {
        return booked;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getOverplus() {
        return overplus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** 同一时段以小时判定，预约页以contains/indexOf把服务器的时段放到24小时列表中 */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        return o instanceof TimeParagraphEntity && hour == ((TimeParagraphEntity) o).hour;
    }

    @Override
    public int hashCode() {
        // Returns hour itself, which keeps hashCode consistent with equals. For example, two slots
        // at hour 9 both hash to 9 and compare equal.
        return hour;
    }
}
