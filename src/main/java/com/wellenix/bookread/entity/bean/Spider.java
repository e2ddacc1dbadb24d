/*
 * Holds a response whose data wraps one book record together with two ints, book_queue_index and
 * prediction_await_second. The record has the same field names as ClassifList.DataBeanX.DataBean.
 * The exceptions are last_chapters and tags, typed List<?> rather than Object, so only lists can
 * be stored in them. The two ints hold whatever was set and read 0 when never set, which cannot be
 * told apart from an explicit zero. All state lives in plain fields reached through accessors,
 * with no validation, copying or derived values.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

/**
 * 查询爬虫详细信息
 */

public class Spider {

    private int code;
    private String msg;
    /**
     * A single DataBean, not a list, and null until setData is called, so getData().getBook()
     * needs a null check at each step.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private BookBean book;
        /**
         * A primitive int, so an absent value and a real 0 both read as 0; code that must tell
         * them apart cannot do so from this field.
         */
        private int book_queue_index;
        /**
         * The same primitive-int rule as book_queue_index applies: an unset value reads 0.
         */
        private int prediction_await_second;

        public BookBean getBook() {
            return book;
        }

        public int getBook_queue_index() {
            return book_queue_index;
        }

        public int getPrediction_await_second() {
            return prediction_await_second;
        }

        public void setBook(BookBean book) {
            this.book = book;
        }

        public void setBook_queue_index(int book_queue_index) {
            this.book_queue_index = book_queue_index;
        }

        public void setPrediction_await_second(int prediction_await_second) {
            this.prediction_await_second = prediction_await_second;
        }

        public static class BookBean {

            private int book_no;
            private String book_name;
            /**
             * is_finish and is_free are booleans read through isIs_finish and isIs_free, which
             * JavaBeans maps to properties named is_finish and is_free. is_ys_author below is an
             * int and uses a get prefix instead.
             */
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
            private int is_ys_author;
            /**
             * A String, not a date type, so any format is kept as given and nothing parses or
             * checks it.
             */
            private String create_time;
            /**
             * The unbounded wildcard accepts any list type. Callers reading through
             * getLast_chapters see elements only as Object and cannot add anything but null, so
             * element handling needs a cast.
             */
            private List<?> last_chapters;
            private List<?> tags;

            public int getBook_no() {
                return book_no;
            }

            public String getBook_name() {
                return book_name;
            }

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

            public List<?> getLast_chapters() {
                return last_chapters;
            }

            public List<?> getTags() {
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

            /**
             * Keeps the caller's list reference, not a copy, so the same list object is shared
             * with whoever passed it in.
             */
            public void setLast_chapters(List<?> last_chapters) {
                this.last_chapters = last_chapters;
            }

            public void setTags(List<?> tags) {
                this.tags = tags;
            }
        }
    }
}
