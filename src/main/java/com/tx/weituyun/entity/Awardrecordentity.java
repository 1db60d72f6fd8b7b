/*
 * Response whose info is a list of award rows, each holding content, amount and addtime as
 * strings; AwardAdapter shows these rows with a plus before the amount.
 */
package com.tx.weituyun.entity;

import java.util.List;

public class Awardrecordentity extends Codeentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String content;
        private String amount;
        private String addtime;

        public String getContent() {
            return content;
        }

        public String getAmount() {
            return amount;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
