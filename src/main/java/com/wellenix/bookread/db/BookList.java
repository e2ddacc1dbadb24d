/*
 * Shelf record for one book, stored and queried through LitePal. It carries the file path, display
 * names, byte range, charset, cover, source, author and reading progress. It is Serializable, so
 * instances can be put into an Intent or Bundle. SqlBookrack fills instances from a cursor through
 * the setters.
 */
package com.wellenix.bookread.db;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/*
书架
 */
public class BookList extends LitePalSupport implements Serializable {
    /**
     * Row id; SqlBookrack copies it from cursor column 0 through setId.
     */
    public int id;
    /**
     * Name, bookname and bookpath are the fields AddBookTask in BookBaseActivity compares against
     * stored rows to reject duplicates; this one is queried as the column Name.
     */
    public String Name;//书的名
    public String bookpath;//书的路径
    public String bookname;//书名
    /**
     * begin and end bound the text in bytes and are held as longs so large files fit.
     */
    public long begin;//开始字节
    public long end;//全文字节
    public String charset;//编码
    public int book_no;//编号
    public String imagepath;//书·封面图片
    public String BookSource;//来源
    public String Author;//作者
    public int chapter_index;//当前阅读到的章节号
    public int chapter_list;//目录数量
    public int chapter_number;//小节数量

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public long getBegin() {
        return begin;
    }

    public String getBookSource() {
        return BookSource;
    }

    public void setBookSource(String bookSource) {

        BookSource = bookSource;
    }

    public int getBook_no() {

        return book_no;
    }

    public String getBookname() {
        return bookname;
    }

    public String getBookpath() {

        return bookpath;
    }

    public int getChapter_index() {
        return chapter_index;
    }

    public int getChapter_list() {
        return chapter_list;
    }

    public int getChapter_number() {
        return chapter_number;
    }

    public String getCharset() {
        return charset;
    }

    public long getEnd() {
        return end;
    }

    public int getId() {
        return id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getName() {
        return Name;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setBook_no(int book_no) {
        this.book_no = book_no;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public void setChapter_index(int chapter_index) {
        this.chapter_index = chapter_index;
    }

    public void setChapter_list(int chapter_list) {
        this.chapter_list = chapter_list;
    }

    public void setChapter_number(int chapter_number) {
        this.chapter_number = chapter_number;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setEnd(long end) {

        this.end = end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setName(String name) {
        Name = name;
    }
}
