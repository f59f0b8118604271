/*
 * Income-yield response: the base status plus an InComeData page of RootData rows, each pairing an
 * incomedate with a yield string. Unlike the public fields of the sibling responses, data and the
 * separate success flag are private and reached through getters and setters.
 */
package com.wellebex.hyjj.network.response;

import java.io.Serializable;
import java.util.List;

public class IncomeRsponseBean extends BaseResponse {
    private InComeData data;
    /**
     * Being a Boolean, it is null until set, and it is independent of isSucess(), which checks
     * only code.
     */
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public InComeData getData() {
        return data;
    }

    public void setData(InComeData data) {
        this.data = data;
    }

    /**
     * One page of income rows; page, total and totalCount have no accessors here, so only root is
     * readable from outside.
     */
    public static class InComeData implements Serializable{
        private int page;
        private int total;
        private int totalCount;
        /**
         * Stays null until setRoot is called or the field is filled by deserialization.
         */
        private List<RootData> root;

        public List<RootData> getRoot() {
            return root;
        }

        public void setRoot(List<RootData> root) {
            this.root = root;
        }

        /**
         * One income record; every value is kept as a String except createTime, which is typed
         * Object.
         */
        public static class RootData implements Serializable {
            private String id;
            private String custid;
            private String intervalType;
            private String secondary;
            private String incomedate;
            private String yield;
            private String startIncomedateYear;
            private String startIncomedateMonth;
            private Object createTime;
            private String updateTime;

            /**
             * This is the only constructor, so code building rows directly must supply both date
             * and yield; every other field starts null.
             */
            public RootData(String incomedate, String yield) {
                this.incomedate = incomedate;
                this.yield = yield;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCustid() {
                return custid;
            }

            public void setCustid(String custid) {
                this.custid = custid;
            }

            public String getIntervalType() {
                return intervalType;
            }

            public void setIntervalType(String intervalType) {
                this.intervalType = intervalType;
            }

            public String getSecondary() {
                return secondary;
            }

            public void setSecondary(String secondary) {
                this.secondary = secondary;
            }

            public String getIncomedate() {
                return incomedate;
            }

            public void setIncomedate(String incomedate) {
                this.incomedate = incomedate;
            }

            public String getYield() {
                return yield;
            }

            public void setYield(String yield) {
                this.yield = yield;
            }

            public String getStartIncomedateYear() {
                return startIncomedateYear;
            }

            public void setStartIncomedateYear(String startIncomedateYear) {
                this.startIncomedateYear = startIncomedateYear;
            }

            public String getStartIncomedateMonth() {
                return startIncomedateMonth;
            }

            public void setStartIncomedateMonth(String startIncomedateMonth) {
                this.startIncomedateMonth = startIncomedateMonth;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
