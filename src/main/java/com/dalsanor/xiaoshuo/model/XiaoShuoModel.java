/*
 * Holds chapter texts under data.contents, each with a title and its body. Callers pair each entry
 * with a requested chapter by its position in the list.
 */
package com.dalsanor.xiaoshuo.model;

import java.util.List;

public class XiaoShuoModel {

    public data data;

    public data getData() {
        return data;
    }

    /** Chapter texts in the order their paths were asked for. */
    public class data {
        public List<contents> contents;

        public List<contents> getContents() {
            return contents;
        }
    }

    public class contents {
        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
