/*
 * Holds novels grouped by channel. An outer object carries a status code, a message and a list of
 * channel groups, and each group carries a book count, a channel id and name, and a list of book
 * records. Every method only stores or returns one field, with no checks and no copies. Nothing
 * links the parts: a group's book_count is kept apart from its books list, and no setter checks
 * that the two agree.
 */
package com.wellenix.bookread.entity;

import java.util.List;

public class NovelList {

    /**
     * The code is copied as given and stays 0 until setCode runs, so a 0 cannot on its own tell an
     * unset code from a received one.
     */
    private int code;
    /**
     * Typed as Object, so any value can be stored here. Readers must check its runtime type before
     * casting, and it is null until set.
     */
    private Object msg;
    /**
     * Null until setData runs. getData hands back this same list, so changes made through it are
     * seen by every holder of this NovelList.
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
     * One channel group. book_count is stored apart from books: setting books to a three-element
     * list leaves book_count at whatever it held before, so the list size must be read from
     * getBooks().size().
     */
    public static class DataBean {

        private int book_count;
        private int channel_id;
        private String channel_name;
        /**
         * Null until setBooks runs, and the getter returns this reference, not a copy.
         */
        private List<BooksBean> books;

        public int getBook_count() {
            return book_count;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        public void setBook_count(int book_count) {
            this.book_count = book_count;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public void setBooks(List<BooksBean> books) {
            this.books = books;
        }

        /**
         * One book record. Counters default to 0 and flags to false until their setters run, so a
         * record that was never filled reads as unfinished and not free, with zero chapters and
         * words.
         */
        public static class BooksBean {

            private String author_name;
            private int author_no;
            private String book_cover;
            private String book_intro;
            private String book_name;
            private int book_no;
            private int channel;
            private int chapter_count;
            private int click_count;
            private int collection_count;
            /**
             * create_time is kept as raw text, and no date parsing happens in this class.
             */
            private String create_time;
            private boolean is_finish;
            private boolean is_free;
            private int is_ys_author;
            /**
             * last_chapters and tags are plain Object, so their shape is whatever was stored.
             * Callers must test the runtime type before using them as a list or as text.
             */
            private Object last_chapters;
            private int recommend_count;
            private Object tags;
            private int type_id;
            private String type_name;
            private int word_count;

            public String getAuthor_name() {
                return author_name;
            }

            public int getAuthor_no() {
                return author_no;
            }

            public String getBook_cover() {
                return book_cover;
            }

            public String getBook_intro() {
                return book_intro;
            }

            public String getBook_name() {
                return book_name;
            }

            public int getBook_no() {
                return book_no;
            }

            public int getChannel() {
                return channel;
            }

            public int getChapter_count() {
                return chapter_count;
            }

            public int getClick_count() {
                return click_count;
            }

            public int getCollection_count() {
                return collection_count;
            }

            public String getCreate_time() {
                return create_time;
            }

            public boolean isIs_finish() {
                return is_finish;
            }

            public boolean isIs_free() {
                return is_free;
            }

            public int getIs_ys_author() {
                return is_ys_author;
            }

            public Object getLast_chapters() {
                return last_chapters;
            }

            public int getRecommend_count() {
                return recommend_count;
            }

            public Object getTags() {
                return tags;
            }

            public int getType_id() {
                return type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public int getWord_count() {
                return word_count;
            }

            public void setAuthor_name(String author_name) {
                this.author_name = author_name;
            }

            public void setAuthor_no(int author_no) {
                this.author_no = author_no;
            }

            public void setBook_cover(String book_cover) {
                this.book_cover = book_cover;
            }

            public void setBook_intro(String book_intro) {
                this.book_intro = book_intro;
            }

            public void setBook_name(String book_name) {
                this.book_name = book_name;
            }

            public void setBook_no(int book_no) {
                this.book_no = book_no;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public void setChapter_count(int chapter_count) {
                this.chapter_count = chapter_count;
            }

            public void setClick_count(int click_count) {
                this.click_count = click_count;
            }

            public void setCollection_count(int collection_count) {
                this.collection_count = collection_count;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setIs_finish(boolean is_finish) {
                this.is_finish = is_finish;
            }

            public void setIs_free(boolean is_free) {
                this.is_free = is_free;
            }

            public void setIs_ys_author(int is_ys_author) {
                this.is_ys_author = is_ys_author;
            }

            public void setLast_chapters(Object last_chapters) {
                this.last_chapters = last_chapters;
            }

            public void setRecommend_count(int recommend_count) {
                this.recommend_count = recommend_count;
            }

            public void setTags(Object tags) {
                this.tags = tags;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setWord_count(int word_count) {
                this.word_count = word_count;
            }
        }
    }
}
