// Stand-in for NIM SDK's AbortableFuture: an InvocationFuture that can be abandoned before it answers.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
