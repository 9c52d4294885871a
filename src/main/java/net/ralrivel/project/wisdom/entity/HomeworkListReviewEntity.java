/*
 * One review entry. It holds a score, a review time and a remark, the author and authorRealName
 * fields, and a separate userId, realName and int roleType.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class HomeworkListReviewEntity extends CommonEntity {

    /**
     * score is a string here, unlike the float score in GetUserGradeEntity. It can be null or
     * non-numeric and must be parsed before any math.
     */
    private String score;
    /**
     * reviewTime is a mutable java.util.Date, and the getter returns the same object, so changing
     * it changes this entry.
     */
    private Date reviewTime;
    private String remark;
    private String authorRealName;
    private String author;
    private String realName;
    private int roleType;
    private String userId;

    public String getScore() {
        return score;
    }

    public Date getReviewTime() {
        return reviewTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getAuthorRealName() {
        return authorRealName;
    }

    public String getAuthor() {
        return author;
    }

    public String getRealName() {
        return realName;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getUserId() {
        return userId;
    }
}
