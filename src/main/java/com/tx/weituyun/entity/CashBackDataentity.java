/*
 * Response for the check-in cash-back page. data carries the page's totals and state, and timeData
 * holds the list of day cells that DatetaskAdapter draws. getData returns whatever was parsed, so
 * check it for null before reading.
 */
package com.tx.weituyun.entity;

import java.util.List;

public class CashBackDataentity extends Codeentity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Money values stay as the strings received; parse them before doing any arithmetic or
         * comparison.
         */
        private String totalRevenue;
        private String canWithdrawal;
        private String scale;
        private String taskData;
        private int indayState;
        private List<TimeDataBean> timeData;

        public String getTotalRevenue() {
            return totalRevenue;
        }

        public String getCanWithdrawal() {
            return canWithdrawal;
        }

        public String getScale() {
            return scale;
        }

        public String getTaskData() {
            return taskData;
        }

        public int getIndayState() {
            return indayState;
        }

        public List<TimeDataBean> getTimeData() {
            return timeData;
        }

        public static class TimeDataBean {
            private String day;
            private String amount;
            /**
             * DatetaskAdapter draws the cell selected when this is 3 and plain for any other
             * value.
             */
            private int showShape;

            public String getDay() {
                return day;
            }

            public String getAmount() {
                return amount;
            }

            public int getShowShape() {
                return showShape;
            }
        }
    }
}
