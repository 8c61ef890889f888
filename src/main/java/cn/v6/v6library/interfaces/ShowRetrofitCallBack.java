/*
 * Retrofit callback that can also return an Activity through getShowActivity.
 */
package cn.v6.v6library.interfaces;

import android.app.Activity;

public interface ShowRetrofitCallBack<T> extends RetrofitCallBack<T> {
    Activity getShowActivity();
}
