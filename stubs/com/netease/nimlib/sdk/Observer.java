// Stand-in for NIM SDK's Observer: receives events registered through the *ServiceObserve services.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
