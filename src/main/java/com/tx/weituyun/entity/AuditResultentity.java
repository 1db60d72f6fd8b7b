package com.tx.weituyun.entity;

public class AuditResultentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
