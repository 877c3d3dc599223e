// Stand-in for the private "szy" network library's com.szy.lib.network.api.NetworkObserver:
// an RxJava 2 Observer that turns onNext/onError/onComplete into onSuccess/onFailure/onFinish.
package com.szy.lib.network.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class NetworkObserver<T> implements Observer<T> {
    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onSuccess(T t) {
    }

    public void onFailure(String errMsg) {
    }

    public void onFinish() {
    }
}
