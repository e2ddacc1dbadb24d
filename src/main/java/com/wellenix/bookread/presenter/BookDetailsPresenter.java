/*
 * Supports the book-details page with three steps that build on each other. loadChapterList
 * fetches the whole chapter list in ascending order. downloadChapter fetches one chapter, saves
 * its text to a file and describes it as a BookList. openChapter wraps downloadChapter: when the
 * save works it adds the book's name, author and cover, records the book name in ReadState and
 * opens ReadActivity. Results go to the caller's listeners from NetworkManager callbacks, and
 * onComplete is not used.
 */
package com.wellenix.bookread.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookChapterContent;
import com.wellenix.bookread.entity.bean.BookDetails;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.presenter.callback.BookDownloadCallback;
import com.wellenix.bookread.presenter.callback.ChapterListListener;
import com.wellenix.bookread.presenter.callback.DownloadListener;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.utils.ChapterNameFormatter;
import com.wellenix.bookread.utils.FileUtils;

import java.util.List;

/**
 * Work of the details page: the book's chapter list, and one chapter fetched, saved to a file and
 * opened in the reader.
 */
public class BookDetailsPresenter implements BookDownloadCallback {
    /**
     * Used only as the context ReadActivity.openBook starts the reader from.
     */
    private Activity activity;

    public BookDetailsPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fetches all chapters in ascending order; the listener gets their count and the list.
     */
    @Override
    public void loadChapterList(int bookId, final ChapterListListener listener) {
        // onStart fires before the request is made, so the caller can show progress at once.
        listener.onStart();
        NetworkManager.getInstance().loadChapters(bookId, "asc", 0, 0, new ResponseCallback<BookChapter>() {
            @Override
            public void onSuccess(BookChapter bookChapter) {
                // The count passed on is the size of the list received, e.g. 120 entries give 120.
                listener.onChaptersLoaded(bookChapter.getData().size(), bookChapter.getData());
            }

            @Override
            public void onFailure(Throwable throwable) {
                listener.onError(throwable);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches one chapter and writes its text to a file. onLoaded gets a BookList of that chapter;
     * onNotSaved gets it instead when the text could not be written.
     */
    @Override
    public void downloadChapter(final int bookId, final int chapterId, final DownloadListener listener) {
        NetworkManager.getInstance().loadChapterContent(bookId, chapterId, 0, new ResponseCallback<BookChapterContent>() {
            @Override
            public void onSuccess(BookChapterContent content) {
                // Unlike loadChapterList, onStart is called only once the response has arrived,
                // and never on failure.
                listener.onStart();
                BookChapterContent.DataBean data = content.getData();
                BookList bookList = new BookList();
                bookList.setBook_no(bookId);
                // chapter_index holds the requested chapter id, while id takes the chapter index
                // returned by the server.
                bookList.setChapter_index(chapterId);
                bookList.setId(data.getChapter_index());
                bookList.setBookSource(data.getChapter_from_url());
                bookList.setBookname(ChapterNameFormatter.format(data.getChapter_name()));
                // The raw chapter name is used for the file, and the formatted one is used for
                // display.
                bookList.setBookpath(FileUtils.saveTextToFile(data.getChapter_content(), data.getChapter_name()));
                // A null or empty path means the save did not happen; the entry is still passed
                // on, to onNotSaved instead of onLoaded.
                if (TextUtils.isEmpty(bookList.getBookpath())) {
                    listener.onNotSaved(bookList);
                } else {
                    listener.onLoaded(bookList);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                listener.onError(throwable);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens the reader at currentChapter. The book's name, author and cover come from booksBean,
     * or from bookDetails when the page has no BooksBean.
     */
    @Override
    public void openChapter(final int currentChapter, int bookId, int chapterId, final BookTypes.DataBean.BooksBean booksBean,
                            final BookDetails bookDetails, final List<BookChapter.DataBean> chapters, final DownloadListener listener) {
        // Every callback except onLoaded passes straight through, so the reader opens only when
        // the chapter file exists.
        downloadChapter(bookId, chapterId, new DownloadListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onNotSaved(BookList bookList) {
                listener.onNotSaved(bookList);
            }

            @Override
            public void onLoaded(BookList bookList) {
                // booksBean wins when both are given; if neither has data, the name, author and
                // cover stay unset.
                if (booksBean != null) {
                    bookList.setName(booksBean.getBook_name());
                    bookList.setAuthor(booksBean.getAuthor_name());
                    bookList.setImagepath(booksBean.getBook_cover());
                } else if (bookDetails != null && bookDetails.getData() != null) {
                    bookList.setName(bookDetails.getData().getBook_name());
                    bookList.setAuthor(bookDetails.getData().getAuthor_name());
                    bookList.setImagepath(bookDetails.getData().getBook_cover());
                }
                bookList.setChapter_list(currentChapter);
                // chapters must not be null; its size becomes the book's chapter count.
                bookList.setChapter_number(chapters.size());
                // The name is recorded before the reader opens, and the caller's onLoaded runs
                // only after openBook has been called.
                ReadState.bookName = bookList.getName();
                ReadActivity.openBook(bookList, currentChapter, activity);
                listener.onLoaded(bookList);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
    }
}
