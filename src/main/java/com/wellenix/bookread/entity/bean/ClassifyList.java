/*
 * Holds a response envelope whose data is a list of groups. Each group carries an id, a name, a
 * book count and its own list of BookTypesBean entries, and each entry has its own per-type count.
 * Every level implements Serializable, so a whole tree can be written to an object stream. That
 * works only if the objects placed in its List and Object fields are serializable too.
 */
package com.wellenix.bookread.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a field therefore makes previously serialized copies
 * unreadable.
 */
public class ClassifyList implements Serializable {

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

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * A group-level count kept apart from book_types; nothing sums the per-type book_count
         * values into it.
         */
        private int book_count;
        private String name;
        private int id;
        private List<BookTypesBean> book_types;

        public int getBook_count() {
            return book_count;
        }

        public List<BookTypesBean> getBook_types() {
            return book_types;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public void setBook_count(int book_count) {
            this.book_count = book_count;
        }

        public void setBook_types(List<BookTypesBean> book_types) {
            this.book_types = book_types;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public static class BookTypesBean implements Serializable {

            private int type_id;
            private String type_name;
            private int book_count;
            /**
             * Typed Object, so serializing a BookTypesBean throws NotSerializableException if the
             * value set here is not itself serializable.
             */
            private Object icon_url;

            public int getType_id() {
                return type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public int getBook_count() {
                return book_count;
            }

            public Object getIcon_url() {
                return icon_url;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setBook_count(int book_count) {
                this.book_count = book_count;
            }

            public void setIcon_url(Object icon_url) {
                this.icon_url = icon_url;
            }
        }
    }
}
