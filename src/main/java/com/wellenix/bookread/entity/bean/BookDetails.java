/*
 * Describes one book in full. An outer object holds a status code, a message and a single book
 * record. The record carries identity, author, category, counters, flags, tags and a list of its
 * latest chapter entries. The outer object, the book record and each chapter entry all extend
 * LitePalSupport, so each level can be saved or loaded with LitePal's methods on its own. Data
 * moves only through the getters and setters, which store or return one field each with no checks
 * or copies.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * 书籍详情
 */
public class BookDetails extends LitePalSupport {

    private int code;
    /**
     * Holds one record, not a list, and is null until setData runs.
     */
    private DataBean data;
    /**
     * An Object-typed message that is null until set and may hold any type.
     */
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

    /**
     * The book record. Its int and boolean fields default to 0 and false, so a record built empty
     * reads as book number 0, not free and not finished.
     */
    public static class DataBean extends LitePalSupport{

        private int book_no;
        private String book_name;
        private int author_no;
        private String author_name;
        /**
         * is_ys_author is an int, not a boolean like is_free and is_finish, so its values are not
         * limited to two.
         */
        private int is_ys_author;
        private int type_id;
        private String type_name;
        private String book_intro;
        /**
         * word_count and chapter_count are stored as given. Nothing ties chapter_count to the size
         * of last_chapters, so a record whose chapter_count is 500 may carry a last_chapters list
         * of any length.
         */
        private int word_count;
        private int chapter_count;
        private int channel;
        private String book_cover;
        private boolean is_free;
        private boolean is_finish;
        /**
         * create_time stays raw text, and no date parsing happens in this class.
         */
        private String create_time;
        private int recommend_count;
        private int click_count;
        private int collection_count;
        /**
         * A wildcard list: elements come back as Object, so callers must check each element's type
         * before use. setTags accepts a list of any element type.
         */
        private List<?> tags;
        /**
         * Null until setLast_chapters runs. The getter returns this same list, so changes made
         * through it alter the stored record.
         */
        private List<LastChaptersBean> last_chapters;

        public int getBook_no() {
            return book_no;
        }

        public String getBook_name() {
            return book_name;
        }

        public int getAuthor_no() {
            return author_no;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public int getIs_ys_author() {
            return is_ys_author;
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

        public int getWord_count() {
            return word_count;
        }

        public int getChapter_count() {
            return chapter_count;
        }

        public int getChannel() {
            return channel;
        }

        public String getBook_cover() {
            return book_cover;
        }

        public boolean isIs_free() {
            return is_free;
        }

        public boolean isIs_finish() {
            return is_finish;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getRecommend_count() {
            return recommend_count;
        }

        public int getClick_count() {
            return click_count;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public List<?> getTags() {
            return tags;
        }

        public List<LastChaptersBean> getLast_chapters() {
            return last_chapters;
        }

        public void setBook_no(int book_no) {
            this.book_no = book_no;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public void setAuthor_no(int author_no) {
            this.author_no = author_no;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public void setIs_ys_author(int is_ys_author) {
            this.is_ys_author = is_ys_author;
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

        public void setWord_count(int word_count) {
            this.word_count = word_count;
        }

        public void setChapter_count(int chapter_count) {
            this.chapter_count = chapter_count;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setBook_cover(String book_cover) {
            this.book_cover = book_cover;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
        }

        public void setIs_finish(boolean is_finish) {
            this.is_finish = is_finish;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setRecommend_count(int recommend_count) {
            this.recommend_count = recommend_count;
        }

        public void setClick_count(int click_count) {
            this.click_count = click_count;
        }

        public void setCollection_count(int collection_count) {
            this.collection_count = collection_count;
        }

        public void setTags(List<?> tags) {
            this.tags = tags;
        }

        public void setLast_chapters(List<LastChaptersBean> last_chapters) {
            this.last_chapters = last_chapters;
        }

        /**
         * One recent chapter entry. It repeats the chapter fields of BookChapter.DataBean and
         * extends LitePalSupport, so entries can be saved on their own.
         */
        public static class LastChaptersBean extends LitePalSupport{

            private boolean is_book_related_chapter;
            private boolean is_free;
            /**
             * chapter_from_url is held as Object, so a value of any type fits.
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
             * cast to String to get the text.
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
}
