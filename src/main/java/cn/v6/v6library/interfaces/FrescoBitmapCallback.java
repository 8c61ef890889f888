/*
 * Fresco load callback keyed by Uri: success with T, failure, or cancellation.
 */
package cn.v6.v6library.interfaces;

import android.net.Uri;

public interface FrescoBitmapCallback<T> {

	void onSuccess(Uri uri, T t);

	void onFailure(Uri uri, Throwable t);

	void onCancel(Uri uri);
}
