/*
 * ListModel has no members of its own and only wraps msg, a holder for one chapter's url and name
 * as two Strings.
 */
package com.dalsanor.xiaoshuo.model;

public class ListModel {

    /**
     * Non-static inner class, so a msg is created through a ListModel instance.
     */
    public class msg {
        public String chapter_url;
        public String chapter_name;

        public void setChapter_url(String chapter_url) {
            this.chapter_url = chapter_url;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public String getChapter_url() {
            return chapter_url;
        }

        public String getChapter_name() {
            return chapter_name;
        }

    }

}
