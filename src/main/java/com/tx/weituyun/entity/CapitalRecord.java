package com.tx.weituyun.entity;

public class CapitalRecord {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
