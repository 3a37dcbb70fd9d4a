// Stand-in for JVerification's RequestCallback: the outcome of init.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
