/*
 * Holds a book's chapter table under data.msgjson, each entry giving a chapter title and its
 * server path. Gson keeps the JSON array order, so list order is the order the server sent.
 */
package com.dalsanor.xiaoshuo.model;

import java.util.List;

public class XiaoShuoListModel {

    public data data;

    public data getData() {
        return data;
    }

    public class data {
        public List<msgjson> msgjson;

        public List<msgjson> getMsgjson() {
            return msgjson;
        }
    }

    /** One chapter: its title and its path on the server, e.g. /book/7/A3_7. */
    public class msgjson {
        public String chapter_name;
        public String local_path;

        public String getChapter_name() {
            return chapter_name;
        }

        public String getLocal_path() {
            return local_path;
        }
    }
}
