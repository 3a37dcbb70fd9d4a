// Stand-in for NIM SDK's Observer: receives events registered through the *ServiceObserve services.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
