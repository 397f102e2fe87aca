/*
 * Holds the user record returned under data: ids, nickname, VIP flag, creation time, login name
 * and VIP expiry, all kept as strings. GetUsersModel reuses this same shape.
 */
package com.dalsanor.xiaoshuo.model;

public class RegisterModel {

    public data data;

    public data getData() {
        return data;
    }

    /** The account as login returns it; vip is text, vipTime may be null. */
    public class data {
        public String userId;
        public String nickName;
        public String id;
        /**
         * vip is text, so checks on it compare strings and do not test a boolean.
         */
        public String vip;
        public String createTime;
        public String username;
        public String vipTime;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getId() {
            return id;
        }

        public String getVip() {
            return vip;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUsername() {
            return username;
        }

        public String getVipTime() {
            return vipTime;
        }
    }
}
