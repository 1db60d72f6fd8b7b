/*
 * Login response; info carries the userToken string, and getInfo should be checked for null first.
 */
package com.tx.weituyun.entity;

public class Loginentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String userToken;

        public String getUserToken() {
            return userToken;
        }
    }
}
