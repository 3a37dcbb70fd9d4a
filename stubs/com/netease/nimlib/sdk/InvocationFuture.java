// Stand-in for NIM SDK's InvocationFuture: a pending call whose result goes to the callback set here.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
