/*
 * Details of an honor certificate: its name, date, level name, score and URL, plus an activity
 * name with start and end times. All of them are kept as strings.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HonorDetailEntity extends CommonEntity {

    private String certificateName;
    /**
     * The field and its getter use the spelling cetificateDate, so any code that reads it by name
     * must use that exact spelling.
     */
    private String cetificateDate;
    private String activityName;
    private String startTime;
    private String endTime;
    private String certificateLevelName;
    private String score;
    private String certificateUrl;

    public String getCertificateName() {
        return certificateName;
    }

    public String getCetificateDate() {
        return cetificateDate;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCertificateLevelName() {
        return certificateLevelName;
    }

    public String getScore() {
        return score;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }
}
