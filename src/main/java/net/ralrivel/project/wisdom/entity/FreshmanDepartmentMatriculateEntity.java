/*
 * Carries freshman check-in statistics: overall counts and ratios at the top level, plus a list of
 * StatisticalCheckBean rows that repeat similar figures per organization or specialty. All members
 * are plain accessors. None computes a ratio from the counts or checks that the parts add up, so
 * whoever fills the object must keep them consistent.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 新生报到体系
 */
public class FreshmanDepartmentMatriculateEntity extends CommonEntity {

    /**
     * 未报到有缴费人数
     */
    private int                  chargePersonsNum;

    /**
     * 已报到总人数
     */
    private int                  reportTotalNum;

    /**
     * 报到总人数
     */
    private int                  totalNum;

    /**
     * 报到总人数比例
     */
    private double               reportTotalRat;

    /**
     * 缴费人数比例
     */
    private double               chargePersonNumRat;

    /**
     * 统计表
     */
    private List<StatisticalCheckBean>  statisticalCheck;

    /**
     * 无缴费人数
     */
    private int                  paymentAmount;
    /**
     * Ratios are stored exactly as given. For example, with reportTotalNum 30 and totalNum 120,
     * nothing here produces 0.25, and this class does not fix whether callers use fractions or
     * percentages.
     */
    public double getChargePersonNumRat() {
      return chargePersonNumRat;
    }

    public void setChargePersonNumRat(double chargePersonNumRat) {
      this.chargePersonNumRat = chargePersonNumRat;
    }

    /**
     * paymentAmount exists both here and in each StatisticalCheckBean. The two are separate
     * fields, and setting one does not change the other.
     */
    public void setPaymentAmount(int paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public int getPaymentAmount() {
        return paymentAmount;
    }

    public void setChargePersonsNum(int chargePersonsNum) {
        this.chargePersonsNum = chargePersonsNum;
    }

    public int getChargePersonsNum() {
        return chargePersonsNum;
    }

    public int getReportTotalNum() {
        return reportTotalNum;
    }

    public void setReportTotalNum(int reportTotalNum) {
        this.reportTotalNum = reportTotalNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public double getReportTotalRat() {
        return reportTotalRat;
    }

    public void setReportTotalRat(double reportTotalRat) {
        this.reportTotalRat = reportTotalRat;
    }
    
    public List<StatisticalCheckBean> getStatisticalCheck() {
		return statisticalCheck;
	}

	/**
	 * Holds the caller's list reference, not a copy, and is null until set.
	 */
	public void setStatisticalCheck(List<StatisticalCheckBean> statisticalCheck) {
		this.statisticalCheck = statisticalCheck;
	}

	/**
     * 统计表
     */

    public static class StatisticalCheckBean {

        /**
         * Each row stores both an organization code and name pair and a specialty code and name
         * pair; which ones are filled is left to the code that builds the rows.
         */
        private String orgCode;
        private String orgName;
        /**
         * chargePersonNum holds a count and chargePersonNumRat the matching ratio. Both are set
         * independently, as are checkInNum and checkInNumRat.
         */
        private int chargePersonNum;
        private double checkInNumRat;
        private double chargePersonNumRat;
        /**
         * The fields of this class are declared in two groups around the accessors; Java treats
         * fields the same wherever they sit in the class body, so their position affects nothing.
         */
        private int paymentAmount;

        public void setPaymentAmount(int paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public int getPaymentAmount() {
            return paymentAmount;
        }

        public double getCheckInNumRat() {
            return checkInNumRat;
        }

        public void setCheckInNumRat(double checkInNumRat) {
            this.checkInNumRat = checkInNumRat;
        }

        public double getChargePersonNumRat() {
            return chargePersonNumRat;
        }

        public void setChargePersonNumRat(double chargePersonNumRat) {
            this.chargePersonNumRat = chargePersonNumRat;
        }

        /**
         * 专业code
         */
        private String specialtyCode;
        /**
         * 专业名称
         */
        private String specialtyName;
        /**
         * 已报到
         */
        private int    checkInNum;

        /**
         * 未报到
         */
        private int    unCheckInNum;

        /**
         * 总人数
         */
        private int    allCheckInNum;

        public void setSpecialtyCode(String specialtyCode) {
            this.specialtyCode = specialtyCode;
        }

        public void setSpecialtyName(String specialtyName) {
            this.specialtyName = specialtyName;
        }

        public String getSpecialtyCode() {
            return specialtyCode;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }

        public void setChargePersonNum(int chargePersonNum) {
            this.chargePersonNum = chargePersonNum;
        }

        public int getChargePersonNum() {
            return chargePersonNum;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public int getCheckInNum() {
            return checkInNum;
        }

        public void setCheckInNum(int checkInNum) {
            this.checkInNum = checkInNum;
        }

        public int getUnCheckInNum() {
            return unCheckInNum;
        }

        public void setUnCheckInNum(int unCheckInNum) {
            this.unCheckInNum = unCheckInNum;
        }

        public int getAllCheckInNum() {
            return allCheckInNum;
        }

        /**
         * allCheckInNum is not computed from checkInNum and unCheckInNum. A row with 40 checked in
         * and 10 not checked in shows 50 only if the caller sets it.
         */
        public void setAllCheckInNum(int allCheckInNum) {
            this.allCheckInNum = allCheckInNum;
        }
    }
}
