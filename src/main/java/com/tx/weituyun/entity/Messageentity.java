/*
 * Response listing messages, each with title, content and addtime strings; MessageAdapter shows
 * these three fields on every row.
 */
package com.tx.weituyun.entity;

import java.util.List;

public class Messageentity extends Codeentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String title;
        private String content;
        private String addtime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
