/*
 * Holds channel groups of book records under a status code and a message. Both the wrapper and
 * each book record are Parcelable, so they can be passed through an Android Parcel. Parceling
 * writes fields in a fixed order in writeToParcel and reads them back in the same order in the
 * Parcel constructor, which CREATOR calls. The wrapper parcels only its code, and a book record
 * parcels eighteen of its twenty fields, so every other field comes back at its default after a
 * round trip. All three classes also extend LitePalSupport for LitePal storage.
 */
package com.wellenix.bookread.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.litepal.crud.LitePalSupport;

public class BookTypes extends LitePalSupport implements Parcelable{

    /**
     * code is the only wrapper field written to a Parcel, so it alone survives a round trip.
     */
    private int code;
    private Object msg;
    /**
     * Null until setData runs. This list is not parceled, so a BookTypes read from a Parcel has
     * null data and null msg.
     */
    private List<DataBean> data;

    /** LitePal builds the rows it loads with this. */
    public BookTypes() {
    }

    /**
     * Reads back exactly one int, matching the single writeInt in writeToParcel. Adding a parceled
     * field means adding a read here at the same position as its write.
     */
    protected BookTypes(Parcel in) {
        code = in.readInt();
    }

    /**
     * Parcelable requires this public static CREATOR. Android calls createFromParcel to rebuild an
     * instance and newArray to make a typed array.
     */
    public static final Creator<BookTypes> CREATOR = new Creator<BookTypes>() {
        @Override
        public BookTypes createFromParcel(Parcel in) {
            return new BookTypes(in);
        }

        @Override
        public BookTypes[] newArray(int size) {
            return new BookTypes[size];
        }
    };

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

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the reads in BookTypes(Parcel).
        dest.writeInt(code);
    }

    /**
     * A channel group. It extends LitePalSupport but does not implement Parcelable, so it cannot
     * be written to a Parcel as a Parcelable. book_count is stored apart from the books list.
     */
    public static class DataBean extends LitePalSupport {

        private int book_count;
        private int channel_id;
        private String channel_name;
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
         * One book record that can be both stored by LitePal and passed in a Parcel. Unlike the
         * book record in NovelList, last_chapters here is an int and tags is a String.
         */
        public static class BooksBean extends LitePalSupport implements Parcelable {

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
            private String create_time;
            private boolean is_finish;
            private boolean is_free;
            private int is_ys_author;
            /**
             * last_chapters and tags are never written to the Parcel, so after a round trip they
             * read 0 and null.
             */
            private int last_chapters;
            private int recommend_count;
            private String tags;
            private int type_id;
            private String type_name;
            private int word_count;

            /**
             * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
             * this one is written out for code that creates records without a Parcel.
             */
            public BooksBean() {
            }

            /**
             * Reads the eighteen parceled fields in exactly the order writeToParcel writes them. A
             * Parcel carries no field names, so reading out of order hands each value to the wrong
             * field.
             */
            protected BooksBean(Parcel in) {
                book_no = in.readInt();
                book_name = in.readString();
                author_no = in.readInt();
                author_name = in.readString();
                is_ys_author = in.readInt();
                type_id = in.readInt();
                type_name = in.readString();
                channel = in.readInt();
                book_intro = in.readString();
                book_cover = in.readString();
                // Booleans travel as one byte. true is written as 1, and reading 1 gives 1 != 0,
                // which is true, while 0 gives false.
                is_free = in.readByte() != 0;
                is_finish = in.readByte() != 0;
                word_count = in.readInt();
                collection_count = in.readInt();
                recommend_count = in.readInt();
                click_count = in.readInt();
                create_time = in.readString();
                chapter_count = in.readInt();
            }

            /**
             * Rebuilds records through the Parcel constructor. newArray returns a typed array of
             * the requested size with every slot null.
             */
            public static final Creator<BooksBean> CREATOR = new Creator<BooksBean>() {
                @Override
                public BooksBean createFromParcel(Parcel in) {
                    return new BooksBean(in);
                }

                @Override
                public BooksBean[] newArray(int size) {
                    return new BooksBean[size];
                }
            };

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

            public int getLast_chapters() {
                return last_chapters;
            }

            public int getRecommend_count() {
                return recommend_count;
            }

            /**
             * Returns the String tags field widened to Object, while setTags takes a String, so
             * callers cast back to read it.
             */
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

            public void setLast_chapters(int last_chapters) {
                this.last_chapters = last_chapters;
            }

            public void setRecommend_count(int recommend_count) {
                this.recommend_count = recommend_count;
            }

            public void setTags(String tags) {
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

            @Override
            public int describeContents() {
                // Returns 0 because the record writes no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Uses the same eighteen-field order as BooksBean(Parcel). For example, swapping
                // the writes of word_count and collection_count without swapping the reads would
                // put each count into the other field.
                dest.writeInt(book_no);
                dest.writeString(book_name);
                dest.writeInt(author_no);
                dest.writeString(author_name);
                dest.writeInt(is_ys_author);
                dest.writeInt(type_id);
                dest.writeString(type_name);
                dest.writeInt(channel);
                dest.writeString(book_intro);
                dest.writeString(book_cover);
                dest.writeByte((byte) (is_free ? 1 : 0));
                dest.writeByte((byte) (is_finish ? 1 : 0));
                dest.writeInt(word_count);
                dest.writeInt(collection_count);
                dest.writeInt(recommend_count);
                dest.writeInt(click_count);
                dest.writeString(create_time);
                dest.writeInt(chapter_count);
            }
        }
    }
}
