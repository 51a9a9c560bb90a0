package com.prirerex.tourism.visitor.map.ui.map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer for the map API calls: a value goes to onSuccess, an error's message to onError and onFailure.
 */
public abstract class ApiCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        onError(message);
        onFailure(message);
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T data) {
    }

    public void onError(String errorMsg) {
    }

    public void onFailure(String errorMsg) {
    }
}
