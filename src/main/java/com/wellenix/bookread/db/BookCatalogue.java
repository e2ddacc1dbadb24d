/*
 * LitePal model holding one catalogue entry of a book: a chapter title and the byte offset where
 * that chapter starts, tied to the book by its path.
 */
package com.wellenix.bookread.db;

import org.litepal.crud.DataSupport;

public class BookCatalogue extends DataSupport {
    private int id;
    private String bookpath;//书籍路径
    private String bookCatalogue;//书籍各个章节标题
    /**
     * Held as a long, so offsets past the int range of a large file still fit.
     */
    private long bookCatalogueStartPos;//书籍各个章节起始字节

    public String getBookCatalogue() {
        return bookCatalogue;
    }

    public long getBookCatalogueStartPos() {
        return bookCatalogueStartPos;
    }

    public String getBookpath() {

        return bookpath;
    }

    public int getId() {
        return id;
    }

    public void setBookCatalogue(String bookCatalogue) {
        this.bookCatalogue = bookCatalogue;
    }

    public void setBookCatalogueStartPos(long bookCatalogueStartPos) {
        this.bookCatalogueStartPos = bookCatalogueStartPos;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public void setId(int id) {
        this.id = id;
    }
}
