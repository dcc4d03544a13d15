package com.belvavex.music.ui.base;

/**
 * Holds the attached view; getMvpView() is null once the view is detached.
 */
public class BasePresenter<V extends MvpView> {

    private V mvpView;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
