package com.dalsanor.xiaoshuo.model;

public class GetUsersModel {

    public data data;

    public data getData() {
        return data;
    }

    /** vip is kept as text ("true"/"false"); callers parse it. */
    public class data {
        public String userId;
        public String nickName;
        public String id;
        public String vip;
        public String createTime;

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
    }
}
