/*
 * Result callback whose onPage pairs each response with a page number the caller supplied, as
 * NetworkManager.loadChapterContentPaged does.
 */
package com.wellenix.bookread.presenter.callback;

public interface PagedCallback<T> {

    void onComplete();


    /**
     * @param page     第几页
     */
    void onPage(T response, int page);

    void onError(Throwable e);

}
