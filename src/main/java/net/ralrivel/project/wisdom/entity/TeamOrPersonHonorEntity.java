/*
 * Holds a list of honor entries for a team or person. Each nested entry records a certificate's
 * image address, name, level code and activity id, plus two certificate ids and a score-detail id.
 * The outer class only stores and returns the list, and nothing here links the entries to one
 * another.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamOrPersonHonorEntity extends CommonEntity {
    /**
     * The list instance given to the setter is returned as is, so callers share it; it is null
     * until set.
     */
    private List<ActivityTaskMyHonorResultListBean> activityTaskMyHonorResultList;

    public List<ActivityTaskMyHonorResultListBean> getActivityTaskMyHonorResultList() {
        return activityTaskMyHonorResultList;
    }

    public void setActivityTaskMyHonorResultList(List<ActivityTaskMyHonorResultListBean> activityTaskMyHonorResultList) {
        this.activityTaskMyHonorResultList = activityTaskMyHonorResultList;
    }

    /**
     * This is a static nested class, so entries can be created without an outer instance; it
     * extends only Object and implements no interface.
     */
    public static class ActivityTaskMyHonorResultListBean{
        private String certificateUrl;
        private String certificateName;
        /**
         * The level is kept as a code string whose allowed values are not defined in this class.
         */
        private String certificateLevelCode;
        private String activityId;

        //证书编号
        private String activityUserCertificateId;
        //证书编号
        private String extraActivityUserCertificateId;

        //积分id
        private String userActivityScoreDetailId;

        public void setUserActivityScoreDetailId(String userActivityScoreDetailId) {
            this.userActivityScoreDetailId = userActivityScoreDetailId;
        }

        /**
         * The two certificate id fields carry the same label comment but are separate fields with
         * their own accessors, so setting one never fills the other.
         */
        public void setExtraActivityUserCertificateId(String extraActivityUserCertificateId) {
            this.extraActivityUserCertificateId = extraActivityUserCertificateId;
        }

        public String getUserActivityScoreDetailId() {
            return userActivityScoreDetailId;
        }

        public String getExtraActivityUserCertificateId() {
            return extraActivityUserCertificateId;
        }

        public String getActivityUserCertificateId() {
            return activityUserCertificateId;
        }

        public void setActivityUserCertificateId(String activityUserCertificateId) {
            this.activityUserCertificateId = activityUserCertificateId;
        }

        public String getCertificateUrl() {
            return certificateUrl;
        }

        public void setCertificateUrl(String certificateUrl) {
            this.certificateUrl = certificateUrl;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getCertificateLevelCode() {
            return certificateLevelCode;
        }

        public void setCertificateLevelCode(String certificateLevelCode) {
            this.certificateLevelCode = certificateLevelCode;
        }
    }
}
