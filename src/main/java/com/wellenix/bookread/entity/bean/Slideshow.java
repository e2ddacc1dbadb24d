/*
 * Holds the banner response: a code, a message and a list of slides, each exposed through getters
 * only. How a slide is handled depends on click_action, which decides whether link or book_no is
 * the field that matters.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

/**
 * Envelope of the banners. click_action: 1 opens link, 2 opens the details of book_no, 3 a promotion.
 */
public class Slideshow {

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

    public static class DataBean {
        private String img_url;
        /**
         * Selects which of link, book_no or a promotion a tap uses.
         */
        private int click_action;
        private String name;
        private String link;
        /**
         * Used only when click_action picks the book-details target.
         */
        private int book_no;

        public String getImg_url() {
            return img_url;
        }

        public int getClick_action() {
            return click_action;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public int getBook_no() {
            return book_no;
        }
    }
}
