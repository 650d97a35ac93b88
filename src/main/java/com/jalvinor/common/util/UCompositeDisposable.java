/*
 * Collects every subscription in one process-wide CompositeDisposable, each subscribed on the io
 * scheduler and observed on the Android main thread. removeDisposable ends them all at once.
 */
package com.jalvinor.common.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * @FileName :  UCompositeDisposable
 * @Description 订阅管理：请求在io线程执行，结果回到主线程
 */
public class UCompositeDisposable {

    private static UCompositeDisposable mInstance;

    private CompositeDisposable mCompositeDisposable;

    /**
     * synchronized keeps two first callers from each creating an instance.
     */
    public static synchronized UCompositeDisposable getInstance() {
        if (mInstance == null) {
            mInstance = new UCompositeDisposable();
        }
        return mInstance;
    }

    /**
     * 添加订阅
     */
    public <T> void addDisposable(Observable<T> observable, DisposableObserver observer) {
        // A disposed CompositeDisposable disposes anything added to it at once, so after
        // removeDisposable a fresh one replaces it.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * 移除所有订阅
     */
    public void removeDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
