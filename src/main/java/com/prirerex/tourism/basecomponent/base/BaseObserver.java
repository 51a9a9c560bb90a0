/*
 * Turns every RxJava outcome into one of two hook chains: results go to onSuccess() and then
 * onResult(), failures to onError(String) and then onFailure(). A subclass overrides whichever
 * level it needs. Overriding the first level without calling super skips the second.
 */
package com.prirerex.tourism.basecomponent.base;

import com.prirerex.tourism.basecomponent.mvp.MvpView;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口回调：成功交给 onSuccess()/onResult()，失败交给 onError(String)/onFailure(String)，子类各覆写其一
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /** No observer reads the view (RegionObserver and CaseTypeObserver ask their presenter), so it is not kept. */
    public BaseObserver(MvpView view) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // A BaseResult with success == false goes to the error hook (its error, else its msg).
        if (t instanceof BaseResult && !((BaseResult) t).success) {
            BaseResult result = (BaseResult) t;
            onError(result.error != null ? result.error : result.msg);
        } else {
            // Any value that is not a BaseResult always counts as a success.
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any IOException, such as a timeout or a lost connection, becomes the fixed
        // network-failure text. Otherwise the message is used, or toString() when the message is
        // null.
        onError(e instanceof IOException ? "网络连接失败" : e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
    }

    public void onError(String msg) {
        onFailure(msg);
    }

    public void onFailure(String msg) {
    }
}
