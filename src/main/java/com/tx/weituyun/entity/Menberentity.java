package com.tx.weituyun.entity;

import java.util.List;

public class Menberentity {
    private int code;
    private String msg;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String vtype;
        private String name;
        private String price;

        public String getVtype() {
            return vtype;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
