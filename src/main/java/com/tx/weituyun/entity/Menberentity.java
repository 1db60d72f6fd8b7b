/*
 * Response listing entries, each with vtype, name and price as strings; here vtype is a String,
 * unlike the int vtype in UserInfoentity.
 */
package com.tx.weituyun.entity;

import java.util.List;

public class Menberentity extends Codeentity {
    private List<InfoBean> info;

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
