/*
 * Profile response: info holds one user's name and avatar, account, phone and invitation values,
 * time strings, account status, withdrawal and revenue totals, and counts. All values are read
 * through getters only, and getInfo should be checked for null before use.
 */
package com.tx.weituyun.entity;

public class UserInfoentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String nickname;
        private String headTmg;
        private String invitationUrl;
        private String account;
        private String phone;
        private String dueTime;
        private String regTime;
        private String accountstatus;
        /**
         * The only int field; every amount, count and time, messageNum included, is a String and
         * must be parsed before adding or comparing.
         */
        private int vtype;
        private String canWithdrawal;
        private String withdrawalIng;
        private String hasWithdrawal;
        private String count;
        private String totalRevenue;
        private String noRecorded;
        /**
         * id is a String as well, so compare it with equals, not ==.
         */
        private String id;
        /**
         * An unread count as text; parse it before testing for zero.
         */
        private String messageNum;

        public String getNickname() {
            return nickname;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public String getAccount() {
            return account;
        }

        public String getPhone() {
            return phone;
        }

        public String getDueTime() {
            return dueTime;
        }

        public String getRegTime() {
            return regTime;
        }

        public String getAccountstatus() {
            return accountstatus;
        }

        public int getVtype() {
            return vtype;
        }

        public String getCanWithdrawal() {
            return canWithdrawal;
        }

        public String getWithdrawalIng() {
            return withdrawalIng;
        }

        public String getHasWithdrawal() {
            return hasWithdrawal;
        }

        public String getCount() {
            return count;
        }

        public String getTotalRevenue() {
            return totalRevenue;
        }

        public String getNoRecorded() {
            return noRecorded;
        }

        public String getId() {
            return id;
        }

        public String getMessageNum() {
            return messageNum;
        }
    }
}
