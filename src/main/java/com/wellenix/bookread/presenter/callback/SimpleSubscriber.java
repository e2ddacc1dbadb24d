/*
 * Errors reach the empty onError and are dropped, so a subclass must override onError to see
 * failures.
 */
package com.wellenix.bookread.presenter.callback;

//简单订阅者，不必复写onComplete和onError方法
public abstract class SimpleSubscriber<T> extends rx.Subscriber<T>{

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
