// Stand-in for JVerification's VerifyListener: the outcome of a token request or one-tap sign-in.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
