/*
 * Remnants of StoreActivity, left out of the build (pom <excludes>): the end of
 * onPurchasesUpdated held an inlined copy of lifecycle's LiveData.postValue under its shrunk names
 * (the data lock a, the pending value f, the NOT_SET marker k and the posting runnable j, handed
 * to arch-core's main-thread executor), and onCreate read a view registry's map, a leftover of a
 * library's class initialisation. Neither is public API of the pinned libraries; StoreActivity
 * now calls MutableLiveData.postValue, and the copies' lines are kept here unchanged.
 */
package com.galderen.weather_forecast;

import androidx.lifecycle.b0_2;

import com.android.billingclient.api.Purchase;

import java.util.WeakHashMap;

import tasks.MainTaskExecutor;

import viewsupport.ViewRegistry;

final class StoreActivityRemnants {
    static void onCreate() {
                                                                                    WeakHashMap map = ViewRegistry.viewMap;
    }

    /**
     * A later result that finds f no longer equal to k only overwrites f and posts nothing more.
     */
    static void onPurchasesUpdated(b0_2 liveData, Purchase firstPurchase) {
        boolean needsPost;
        // The read of f and the write happen under the lock on a. Two concurrent results therefore
        // cannot both find k; only the caller that found k posts j.
        synchronized (liveData.a) {
            needsPost = liveData.f == b0_2.k;
            liveData.f = firstPurchase;
        }
        // The post is made after the lock is released, so the executor call never runs while a is
        // held.
        if (needsPost) {
            MainTaskExecutor.getInstance().postToMainThread(liveData.j);
        }
    }
}
