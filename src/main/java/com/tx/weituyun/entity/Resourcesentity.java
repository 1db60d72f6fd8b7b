/*
 * Response listing resources, each with a creation time, a logo name and two link strings, one for
 * an image and one for a logo, all kept as unparsed strings.
 */
package com.tx.weituyun.entity;

import java.util.List;

public class Resourcesentity extends Codeentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String creTime;
        private String logoName;
        private String imgUrl;
        private String logoUrl;

        public String getCreTime() {
            return creTime;
        }

        public String getLogoName() {
            return logoName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
