package com.tx.weituyun.entity;

import java.util.List;

public class Profitentity extends Codeentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String amount;
        private String content;
        private String addtime;

        public String getAmount() {
            return amount;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
