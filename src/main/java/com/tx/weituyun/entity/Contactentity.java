package com.tx.weituyun.entity;

public class Contactentity {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String wxcodeUrl;
        private String wxID;

        public String getWxcodeUrl() {
            return wxcodeUrl;
        }

        public String getWxID() {
            return wxID;
        }
    }
}
