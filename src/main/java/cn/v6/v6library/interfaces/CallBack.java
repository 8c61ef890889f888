/*
 * Deprecated callback: success with T, an int error code, or a tagged error message.
 */
package cn.v6.v6library.interfaces;

@Deprecated
public interface CallBack<T> {
	void onSucceed(T data);

	void error(int req);

	void handleErrorInfo(String tag, String errorInfo);
}
