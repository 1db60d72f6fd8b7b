/*
 * Response for withdrawal history. info wraps a result list, so rows are read through
 * getInfo().getResult(); each row has amount, addtime, odd and status strings. Check both levels
 * for null.
 */
package com.tx.weituyun.entity;

import java.util.List;

public class WithdrawRecordentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String amount;
            private String addtime;
            private String odd;
            private String status;

            public String getAmount() {
                return amount;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getOdd() {
                return odd;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
