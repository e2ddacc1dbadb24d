/*
 * Wraps one chapter, rather than a list, under a status code and a message. It adds the indices of
 * the chapters before and after it, so a reader can step to a neighbouring chapter by index.
 * Nothing here extends LitePalSupport, so these objects are not stored through LitePal as they
 * stand. Each method only stores or returns one field.
 */
package com.wellenix.bookread.entity.bean;

public class BookChapterContent {

    private int code;
    /**
     * A single chapter record, null until setData runs, so getData().getChapter_content() throws a
     * NullPointerException on a wrapper that was never filled.
     */
    private DataBean data;
    private Object msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public Object getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private boolean is_book_related_chapter;
        private boolean is_free;
        /**
         * Unlike the chapter records in BookChapter, the source URL here is typed as String.
         */
        private String chapter_from_url;
        private int chapter_index;
        /**
         * The next and previous indices default to 0 when never set, so 0 cannot on its own tell
         * an unset neighbour from a chapter at index 0.
         */
        private int next_chapter_index;
        private int prev_chapter_index;
        private String chapter_name;
        private int word_count;
        private String create_time;
        /**
         * Content is a String in both getter and setter, so reading it needs no cast.
         */
        private String chapter_content;

        public boolean isIs_book_related_chapter() {
            return is_book_related_chapter;
        }

        public boolean isIs_free() {
            return is_free;
        }

        public String getChapter_from_url() {
            return chapter_from_url;
        }

        public int getChapter_index() {
            return chapter_index;
        }

        public int getNext_chapter_index() {
            return next_chapter_index;
        }

        public int getPrev_chapter_index() {
            return prev_chapter_index;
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

        public String getChapter_content() {
            return chapter_content;
        }

        public void setIs_book_related_chapter(boolean is_book_related_chapter) {
            this.is_book_related_chapter = is_book_related_chapter;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
        }

        public void setChapter_from_url(String chapter_from_url) {
            this.chapter_from_url = chapter_from_url;
        }

        public void setChapter_index(int chapter_index) {
            this.chapter_index = chapter_index;
        }

        public void setNext_chapter_index(int next_chapter_index) {
            this.next_chapter_index = next_chapter_index;
        }

        public void setPrev_chapter_index(int prev_chapter_index) {
            this.prev_chapter_index = prev_chapter_index;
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
