/*
 * Holds a code, a message and a nested data record, and prints them. A fresh object prints
 * TestBean{code=0, msg=null, data=null}.
 */
package com.dalsanor.xiaoshuo.reader;

public class TestBean {
    private int code;
    private String msg;
    private Data data;

    public static class Data {
        private String id;
        private String name;
        private String content;

        @Override
        public String toString() {
            // String concatenation prints null fields as the text null.
            return "Data{id=" + id + ", name=" + name + ", content=" + content + "}";
        }
    }

    @Override
    public String toString() {
        return "TestBean{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
