// Stand-in for JVerification's cn.jiguang.verifysdk.api.PreLoginListener (the app's fork passes the
// operator and the masked number).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content, String operator, String securityNum);
}
