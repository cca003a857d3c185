package app.login.core.base.presenter;

import android.content.Context;

import app.login.fragment.callback.LoginFragmentView;

/**
 * The same presenter base as BasePresenter3.
 */
public class BasePresenter2<V extends LoginFragmentView> extends BasePresenter3<V> {
    public BasePresenter2(V view, Context context) {
        super(view, context);
    }
}
