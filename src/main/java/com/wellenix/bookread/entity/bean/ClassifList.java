/*
 * Holds one response envelope made of an int code, a msg value and a nested data block, where the
 * block carries a separate count plus a list of book records. Values go in only through the
 * setters and come out through the getters. No method checks, copies or derives anything, so an
 * instance holds exactly what was last set. The outer and middle levels both name their payload
 * field data, so ClassifList.getData().getData() reaches the list of DataBean records. Until set,
 * ints read 0, booleans false and every reference null, so a reader must check each level before
 * walking down.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

public class ClassifList {

    private int code;
    /**
     * Typed as Object, so any value supplied is accepted, string or otherwise, and callers must
     * check its runtime type before casting.
     */
    private Object msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Declared static, so it can be built through its implicit no-argument constructor without an
     * enclosing ClassifList instance.
     */
    public static class DataBeanX {
        /**
         * Stored independently of data and never compared with data.size(), so it may report more
         * records than the list holds, or disagree after only one of the two setters is called.
         */
        private int count;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Stores the caller's list reference itself rather than a copy, so later changes to that
         * list, made by the caller or through getData, show up here.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private int book_no;
            private String book_name;
            private boolean is_finish;
            private boolean is_free;
            private String book_cover;
            private int author_no;
            private String author_name;
            private int type_id;
            private String type_name;
            private String book_intro;
            private int collection_count;
            private int word_count;
            private int chapter_count;
            private int recommend_count;
            private int click_count;
            private int channel;
            /**
             * Unlike is_finish and is_free, this is an int, not a boolean, so its getter uses the
             * get prefix and it carries whatever number was set, not just true or false.
             */
            private int is_ys_author;
            /**
             * Kept as a plain String; nothing here parses or checks its format.
             */
            private String create_time;
            /**
             * last_chapters and tags are typed Object, so whatever structure is supplied is kept
             * with no fixed shape, and callers must test the runtime type before using it.
             */
            private Object last_chapters;
            private Object tags;

            public int getBook_no() {
                return book_no;
            }

            public String getBook_name() {
                return book_name;
            }

            /**
             * Follows the JavaBeans is-prefix rule for boolean getters: dropping is from
             * isIs_finish and decapitalizing Is_finish gives the property name is_finish, which
             * matches the field.
             */
            public boolean isIs_finish() {
                return is_finish;
            }

            public boolean isIs_free() {
                return is_free;
            }

            public String getBook_cover() {
                return book_cover;
            }

            public int getAuthor_no() {
                return author_no;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public int getType_id() {
                return type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public String getBook_intro() {
                return book_intro;
            }

            public int getCollection_count() {
                return collection_count;
            }

            public int getWord_count() {
                return word_count;
            }

            public int getChapter_count() {
                return chapter_count;
            }

            public int getRecommend_count() {
                return recommend_count;
            }

            public int getClick_count() {
                return click_count;
            }

            public int getChannel() {
                return channel;
            }

            public int getIs_ys_author() {
                return is_ys_author;
            }

            public String getCreate_time() {
                return create_time;
            }

            public Object getLast_chapters() {
                return last_chapters;
            }

            public Object getTags() {
                return tags;
            }

            public void setBook_no(int book_no) {
                this.book_no = book_no;
            }

            public void setBook_name(String book_name) {
                this.book_name = book_name;
            }

            public void setIs_finish(boolean is_finish) {
                this.is_finish = is_finish;
            }

            public void setIs_free(boolean is_free) {
                this.is_free = is_free;
            }

            public void setBook_cover(String book_cover) {
                this.book_cover = book_cover;
            }

            public void setAuthor_no(int author_no) {
                this.author_no = author_no;
            }

            public void setAuthor_name(String author_name) {
                this.author_name = author_name;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setBook_intro(String book_intro) {
                this.book_intro = book_intro;
            }

            public void setCollection_count(int collection_count) {
                this.collection_count = collection_count;
            }

            public void setWord_count(int word_count) {
                this.word_count = word_count;
            }

            public void setChapter_count(int chapter_count) {
                this.chapter_count = chapter_count;
            }

            public void setRecommend_count(int recommend_count) {
                this.recommend_count = recommend_count;
            }

            public void setClick_count(int click_count) {
                this.click_count = click_count;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public void setIs_ys_author(int is_ys_author) {
                this.is_ys_author = is_ys_author;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setLast_chapters(Object last_chapters) {
                this.last_chapters = last_chapters;
            }

            public void setTags(Object tags) {
                this.tags = tags;
            }
        }
    }
}
