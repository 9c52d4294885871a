/*
 * One discussion message with content, author fields, an index, ids and markers, plus two display
 * flags, showDate and showTime, that callers set; all other fields are read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussionListEntity extends CommonEntity {

    /**
     * showDate and showTime start false and change only through their setters, so a caller must
     * set them on each entry it wants marked.
     */
    private boolean showDate;
    private Date createTime;
    private boolean showTime;
    private String content;
    private String studentId;
    private String realName;
    private String imagePath;
    /**
     * index is a long, so it holds values past the int range.
     */
    private long index;
    private String discussId;
    private int leader;
    private int summed;

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getContent() {
        return content;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getRealName() {
        return realName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getIndex() {
        return index;
    }

    public String getDiscussId() {
        return discussId;
    }

    public int getLeader() {
        return leader;
    }

    public int getSummed() {
        return summed;
    }
}
