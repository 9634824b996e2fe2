/*
 * A base fragment that keeps a reference to its host activity and collects Rx subscriptions, so
 * they all end together with the fragment.
 */
package com.prinolix.qrcode.hubei.chibi.parent;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment基类：mActivity在onAttach时赋值；订阅在onDestroy时统一取消
 */
public class BaseFragment extends Fragment {

    protected ParentActivity mActivity;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException when the host is not a ParentActivity.
        mActivity = (ParentActivity) context;
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        // After dispose, any Disposable passed to addDisposable is disposed at once instead of
        // being kept.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
