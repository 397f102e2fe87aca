/*
 * Holds an advert list read from JSON under data.advert, each entry giving a type, a target and a
 * picture address.
 */
package com.dalsanor.xiaoshuo.model;

import java.util.List;

public class AvModel {

    /**
     * With Gson's default naming, each field is filled from the JSON key of the same name, so
     * renaming a field stops it being read.
     */
    public data data;

    public data getData() {
        return data;
    }

    public class data {
        public List<advert> advert;

        public List<advert> getAdvert() {
            return advert;
        }
    }

    /** adType "1" is a game id in url; other types carry a web address. */
    public class advert {
        public String adType;
        public String url;
        public String picture;

        public String getAdType() {
            return adType;
        }

        public String getUrl() {
            return url;
        }

        public String getPicture() {
            return picture;
        }
    }
}
