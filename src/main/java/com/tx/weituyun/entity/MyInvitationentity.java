/*
 * Response listing invited friends, each with nickname, phone and addtime strings;
 * InvitationAdapter shows them, prefixing the time with a label.
 */
package com.tx.weituyun.entity;

import java.util.List;

public class MyInvitationentity extends Codeentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String nickname;
        private String phone;
        private String addtime;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
