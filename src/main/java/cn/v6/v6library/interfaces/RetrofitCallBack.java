/*
 * Request callback: success with T, a Throwable, or a tagged error message.
 */
package cn.v6.v6library.interfaces;

public interface RetrofitCallBack<T> {
	void onSucceed(T info);

	void error(Throwable throwable);

	void handleErrorInfo(String tag, String errorInfo);
}
