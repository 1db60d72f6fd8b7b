/*
 * Response whose info holds a contact code image link and an ID, both strings; check getInfo for
 * null before reading them.
 */
package com.tx.weituyun.entity;

public class Contactentity extends Codeentity {
    private InfoBean info;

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
