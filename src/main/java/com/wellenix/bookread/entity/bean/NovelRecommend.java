/*
 * Holds a response envelope whose data list uses BookTypes.DataBean.BooksBean as its element type,
 * the same element type SeekList keeps under books, so one record type serves both responses.
 */
package com.wellenix.bookread.entity.bean;

import java.util.List;

/**
 * 小说推荐
 */

public class NovelRecommend {

    private int code;
    private Object msg;
    private List<BookTypes.DataBean.BooksBean> data;

    public int getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }

    public List<BookTypes.DataBean.BooksBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setData(List<BookTypes.DataBean.BooksBean> data) {
        this.data = data;
    }

}
