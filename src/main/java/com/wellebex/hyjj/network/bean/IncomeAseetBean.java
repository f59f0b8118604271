/*
 * Response type that adds a data payload and a timestamp to BaseResponse. The data splits into
 * month, year and total blocks, and each block carries the same four primitive figures: buy,
 * income and redeem amounts plus an interval type. All access goes through getter and setter
 * pairs, so a reader calls getData(), then getMonth(), getYear() or getTotal(), then an amount
 * getter. Any level that was never filled in is null, so each step of that chain needs a null
 * check before the next call.
 */
package com.wellebex.hyjj.network.bean;

import com.wellebex.hyjj.network.response.BaseResponse;

import java.io.Serializable;

public class IncomeAseetBean extends BaseResponse {

    /**
     * data : {"month":{"buyAmount":0,"incomeAmount":0,"intervalType":1,"redeemAmount":0},"total":{"buyAmount":0,"incomeAmount":0,"intervalType":3,"redeemAmount":0},"year":{"buyAmount":0,"incomeAmount":0,"intervalType":2,"redeemAmount":0}}
     */

    private DataDTO data;
    /**
     * Boxed Long, so it stays null when never set. getTimestamp() returns that null as is, and
     * unboxing it into a long throws NullPointerException.
     */
    private Long timestamp;

    /**
     * Returns null until setData is called, so callers must check this before reaching month, year
     * or total.
     */
    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested class, so it holds no reference to the enclosing response and can be built or
     * serialized on its own. Its three blocks use separate types with the same shape.
     */
    public static class DataDTO implements Serializable {
        /**
         * buyAmount : 0
         * incomeAmount : 0
         * intervalType : 1
         * redeemAmount : 0
         */

        private MonthDTO month;
        /**
         * buyAmount : 0
         * incomeAmount : 0
         * intervalType : 3
         * redeemAmount : 0
         */

        private TotalDTO total;
        /**
         * buyAmount : 0
         * incomeAmount : 0
         * intervalType : 2
         * redeemAmount : 0
         */

        private YearDTO year;

        public MonthDTO getMonth() {
            return month;
        }

        public void setMonth(MonthDTO month) {
            this.month = month;
        }

        public YearDTO getYear() {
            return year;
        }

        public void setYear(YearDTO year) {
            this.year = year;
        }

        public TotalDTO getTotal() {
            return total;
        }

        public void setTotal(TotalDTO total) {
            this.total = total;
        }

        /**
         * MonthDTO, YearDTO and TotalDTO are field-for-field copies with no shared supertype. A
         * change to the block shape has to be made in all three by hand, and code cannot handle
         * them through one common type.
         */
        public static class MonthDTO implements Serializable {
            /**
             * The amounts are primitive doubles, which default to 0.0, so a missing amount looks
             * the same as a real zero.
             */
            private double buyAmount;
            private double incomeAmount;
            /**
             * Defaults to 0 when absent, which differs from each value shown in the sample
             * payloads.
             */
            private int intervalType;
            private double redeemAmount;

            public int getIntervalType() {
                return intervalType;
            }

            public void setIntervalType(int intervalType) {
                this.intervalType = intervalType;
            }

            public double getBuyAmount() {
                return buyAmount;
            }

            public void setBuyAmount(double buyAmount) {
                this.buyAmount = buyAmount;
            }

            public double getRedeemAmount() {
                return redeemAmount;
            }

            public void setRedeemAmount(double redeemAmount) {
                this.redeemAmount = redeemAmount;
            }

            public double getIncomeAmount() {
                return incomeAmount;
            }

            public void setIncomeAmount(double incomeAmount) {
                this.incomeAmount = incomeAmount;
            }
        }

        /**
         * Same four fields and accessors as MonthDTO, held in the year slot of DataDTO.
         */
        public static class YearDTO implements Serializable{
            private double buyAmount;
            private double incomeAmount;
            private int intervalType;
            private double redeemAmount;

            public int getIntervalType() {
                return intervalType;
            }

            public void setIntervalType(int intervalType) {
                this.intervalType = intervalType;
            }

            public double getBuyAmount() {
                return buyAmount;
            }

            public void setBuyAmount(double buyAmount) {
                this.buyAmount = buyAmount;
            }

            public double getRedeemAmount() {
                return redeemAmount;
            }

            public void setRedeemAmount(double redeemAmount) {
                this.redeemAmount = redeemAmount;
            }

            public double getIncomeAmount() {
                return incomeAmount;
            }

            public void setIncomeAmount(double incomeAmount) {
                this.incomeAmount = incomeAmount;
            }
        }

        /**
         * Same four fields and accessors again, held in the total slot.
         */
        public static class TotalDTO implements Serializable{
            private double buyAmount;
            private double incomeAmount;
            private int intervalType;
            private double redeemAmount;

            public int getIntervalType() {
                return intervalType;
            }

            public void setIntervalType(int intervalType) {
                this.intervalType = intervalType;
            }

            public double getBuyAmount() {
                return buyAmount;
            }

            public void setBuyAmount(double buyAmount) {
                this.buyAmount = buyAmount;
            }

            public double getRedeemAmount() {
                return redeemAmount;
            }

            public void setRedeemAmount(double redeemAmount) {
                this.redeemAmount = redeemAmount;
            }

            public double getIncomeAmount() {
                return incomeAmount;
            }

            public void setIncomeAmount(double incomeAmount) {
                this.incomeAmount = incomeAmount;
            }
        }

    }
}
