/*
 * Holds a response envelope whose data is a list of entries, each with a book_no, a sourc_url and
 * a title. The setters keep what they are given and the getters hand back the same references, so
 * list edits made by a caller change the stored response. Nothing checks that book_no, sourc_url
 * or title is present, and unset fields read 0 or null.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

public class RevolvingDoor {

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

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int book_no;
        private String sourc_url;
        private String title;

        public int getBook_no() {
            return book_no;
        }

        public String getSourc_url() {
            return sourc_url;
        }

        public String getTitle() {
            return title;
        }

        public void setBook_no(int book_no) {
            this.book_no = book_no;
        }

        public void setSourc_url(String sourc_url) {
            this.sourc_url = sourc_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
