package com.wellenix.bookread.entity.bean;

import java.util.List;

/**
 * Envelope of a paged list of books: a count and the books of one page.
 */
public class BookList {

    private int code;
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

    public static class DataBeanX {
        private int count;
        private List<BookTypes.DataBean.BooksBean> data;

        public int getCount() {
            return count;
        }

        public List<BookTypes.DataBean.BooksBean> getData() {
            return data;
        }
    }
}
