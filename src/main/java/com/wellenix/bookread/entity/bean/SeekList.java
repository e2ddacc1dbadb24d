/*
 * Holds a search response whose data splits results into two independent halves. One half is
 * books, a count plus a list of BookTypes.DataBean.BooksBean records. The other is fws_books, a
 * list of groups, each carrying from_web_id, from_web_name and its own list of BooksBeanX entries.
 * Nothing links a BooksBeanX back to a BooksBean record, and BooksBeanX has a book_url but no
 * book_no field. Here msg is a String rather than the Object used in ClassifList, so a non-string
 * value cannot be stored without conversion.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

/**
 * 搜索列表
 */

public class SeekList {

    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * A single object, not a list, and null until setBooks is called, so getBooks().getData()
         * throws NullPointerException unless it is checked first.
         */
        private BooksBean books;
        private List<FwsBooksBean> fws_books;

        public BooksBean getBooks() {
            return books;
        }

        public List<FwsBooksBean> getFws_books() {
            return fws_books;
        }

        public void setBooks(BooksBean books) {
            this.books = books;
        }

        public void setFws_books(List<FwsBooksBean> fws_books) {
            this.fws_books = fws_books;
        }

        public static class BooksBean {

            /**
             * Stored apart from data, so it can state more results than the list holds; nothing
             * compares the two.
             */
            private int count;
            private List<BookTypes.DataBean.BooksBean> data;

            public int getCount() {
                return count;
            }

            public List<BookTypes.DataBean.BooksBean> getData() {
                return data;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setData(List<BookTypes.DataBean.BooksBean> data) {
                this.data = data;
            }

        }

        public static class FwsBooksBean {

            private int from_web_id;
            private String from_web_name;
            /**
             * Holds BooksBeanX, a type with different fields from the sibling BooksBean, even
             * though both sit under a field called books.
             */
            private List<BooksBeanX> books;

            public int getFrom_web_id() {
                return from_web_id;
            }

            public String getFrom_web_name() {
                return from_web_name;
            }

            public List<BooksBeanX> getBooks() {
                return books;
            }

            public void setFrom_web_id(int from_web_id) {
                this.from_web_id = from_web_id;
            }

            public void setFrom_web_name(String from_web_name) {
                this.from_web_name = from_web_name;
            }

            public void setBooks(List<BooksBeanX> books) {
                this.books = books;
            }

            public static class BooksBeanX {

                private String book_name;
                private String book_url;
                private String author_name;
                /**
                 * Typed Object while type_id is an int, so callers must check or convert the value
                 * before showing it as text; when unset it stays null.
                 */
                private Object type_name;
                private int type_id;
                private String book_intro;
                private String book_cover;

                public String getBook_name() {
                    return book_name;
                }

                public String getBook_url() {
                    return book_url;
                }

                public String getAuthor_name() {
                    return author_name;
                }

                public Object getType_name() {
                    return type_name;
                }

                public int getType_id() {
                    return type_id;
                }

                public String getBook_intro() {
                    return book_intro;
                }

                public String getBook_cover() {
                    return book_cover;
                }

                public void setBook_name(String book_name) {
                    this.book_name = book_name;
                }

                public void setBook_url(String book_url) {
                    this.book_url = book_url;
                }

                public void setAuthor_name(String author_name) {
                    this.author_name = author_name;
                }

                public void setType_name(Object type_name) {
                    this.type_name = type_name;
                }

                public void setType_id(int type_id) {
                    this.type_id = type_id;
                }

                public void setBook_intro(String book_intro) {
                    this.book_intro = book_intro;
                }

                public void setBook_cover(String book_cover) {
                    this.book_cover = book_cover;
                }
            }
        }
    }
}
