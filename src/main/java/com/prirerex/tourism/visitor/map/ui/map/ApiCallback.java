/*
 * Adapts RxJava's Observer to three optional hooks, so a subclass overrides only the ones it
 * needs. Both a failed reply and a thrown error reach the same pair of string hooks, in the same
 * order.
 */
package com.prirerex.tourism.visitor.map.ui.map;

import com.prirerex.tourism.basecomponent.base.BaseResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer for the map API calls: a value goes to onSuccess; an error's message, or a BaseResult whose success is
 * false (its error, else its msg), goes to onError and onFailure.
 */
public abstract class ApiCallback<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // For example, a BaseResult with success false, error null and msg "x" calls onError("x")
        // and then onFailure("x"); onSuccess is not called.
        if (t instanceof BaseResult && !((BaseResult) t).success) {
            BaseResult result = (BaseResult) t;
            String message = result.error != null ? result.error : result.msg;
            // onError(String) always runs before onFailure, and both receive the same text.
            onError(message);
            onFailure(message);
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Throwable.toString is never null, so the hooks never receive a null message from this
        // path.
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
