/*
 * A named, sequenced topic holding its list of videos, plus two mutable booleans, checked and
 * extend, that start false.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyCourseListDetailEntity extends CommonEntity {
    private int isVirtual;
    private String name;
    private int sequence;
    private List<StudyCourseVideoListEntity> videoList;
    private boolean checked;
    private boolean extend;

    public int getIsVirtual() {
        return isVirtual;
    }

    public String getName() {
        return name;
    }

    public int getSequence() {
        return sequence;
    }

    public List<StudyCourseVideoListEntity> getVideoList() {
        return videoList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExtend() {
        return extend;
    }

    public void setExtend(boolean extend) {
        this.extend = extend;
    }

    /**
     * Indexes straight into videoList: a null list throws NullPointerException and a position
     * outside 0..size-1 throws IndexOutOfBoundsException, e.g. position 3 on a three-video list.
     */
    public StudyCourseVideoListEntity getChildItem(int position) {
        return videoList.get(position);
    }
}
