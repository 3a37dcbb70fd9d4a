package com.example.mowan.agora.voice.base;

/**
 * Holds the screen a presenter reports to, between attachView and detachView.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    protected V getView() {
        return view;
    }
}
