// Stand-in for the maker's Rx callback: an RxJava 2 Observer that hands each reply to onSuccess
// and an error to onFailure.
package com.meevii.library.common.net.rx.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResponseCallback<T> implements Observer<T> {
    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }
}
