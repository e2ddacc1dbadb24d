/*
 * Holds the list of websites a book can be read from, each with an id and a display name, behind a
 * code and a message; the fields are exposed only through getters.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

/**
 * Envelope of the sources (from-webs) that hold a book.
 */
public class Source {

    private int code;
    private Object msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Id of the source site, as opposed to its display name.
         */
        private int from_web_id;
        private String from_web_name;

        public int getFrom_web_id() {
            return from_web_id;
        }

        public String getFrom_web_name() {
            return from_web_name;
        }
    }
}
