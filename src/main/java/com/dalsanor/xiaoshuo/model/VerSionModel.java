package com.dalsanor.xiaoshuo.model;

public class VerSionModel {

    public data data;

    public data getData() {
        return data;
    }

    /** upver "true" means a newer release exists. */
    public class data {
        public String upver;
        public version version;

        public String getUpver() {
            return upver;
        }

        public version getVersion() {
            return version;
        }
    }

    /** statue "true" marks a forced update; url is the file to download. */
    public class version {
        public String statue;
        public String url;

        public String getStatue() {
            return statue;
        }

        public String getUrl() {
            return url;
        }
    }
}
