/*
 * NetworkManager calls onSuccess and then onComplete when a request succeeds, and only onFailure
 * when it fails.
 */
package com.wellenix.bookread.presenter.callback;

public interface ResponseCallback<T> {
    void onSuccess(T response);
    void onFailure(Throwable throwable);
    void onComplete();
}
