/*
 * Holds a response envelope whose data is a list of entries, each pairing a book_no with a
 * chapter_count; both are plain ints that read 0 until set. The setters store values and the list
 * reference as given, with no check for duplicates or negative counts.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

public class Newest {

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
        private int chapter_count;

        public int getBook_no() {
            return book_no;
        }

        public int getChapter_count() {
            return chapter_count;
        }

        public void setBook_no(int book_no) {
            this.book_no = book_no;
        }

        public void setChapter_count(int chapter_count) {
            this.chapter_count = chapter_count;
        }
    }
}
