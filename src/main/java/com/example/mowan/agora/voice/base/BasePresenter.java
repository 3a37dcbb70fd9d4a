package com.example.mowan.agora.voice.base;

/**
 * Holds the screen a presenter reports to, set by attachView.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    protected V getView() {
        return view;
    }
}
