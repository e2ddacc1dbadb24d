/*
 * Carries a list of chapter records under a status code and a message. The outer wrapper is a
 * plain holder, while each chapter record extends LitePal's LitePalSupport and so can be stored
 * and loaded as a database row with LitePal's methods. Every method only sets or returns one
 * field.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * 源文件章节实体类
 */
public class BookChapter {

    private int code;
    private Object msg;
    /**
     * Null until setData runs, and getData returns this same list rather than a copy.
     */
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

    /**
     * Only this nested class extends LitePalSupport, not the wrapper, so storing chapters means
     * saving each element of data.
     */
    public static class DataBean extends LitePalSupport{

        private boolean is_book_related_chapter;
        private boolean is_free;
        /**
         * chapter_from_url is held as Object, so a value of any type can be stored in it.
         */
        private Object chapter_from_url;
        private int chapter_index;
        private String chapter_name;
        private int word_count;
        private String create_time;
        private String chapter_content;

        public boolean isIs_book_related_chapter() {
            return is_book_related_chapter;
        }

        public boolean isIs_free() {
            return is_free;
        }

        public Object getChapter_from_url() {
            return chapter_from_url;
        }

        public int getChapter_index() {
            return chapter_index;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public int getWord_count() {
            return word_count;
        }

        public String getCreate_time() {
            return create_time;
        }

        /**
         * Returns the String field widened to Object, while the setter takes a String. Callers
         * must cast back to String to read the text.
         */
        public Object getChapter_content() {
            return chapter_content;
        }

        public void setIs_book_related_chapter(boolean is_book_related_chapter) {
            this.is_book_related_chapter = is_book_related_chapter;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
        }

        public void setChapter_from_url(Object chapter_from_url) {
            this.chapter_from_url = chapter_from_url;
        }

        public void setChapter_index(int chapter_index) {
            this.chapter_index = chapter_index;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public void setWord_count(int word_count) {
            this.word_count = word_count;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setChapter_content(String chapter_content) {
            this.chapter_content = chapter_content;
        }
    }
}
