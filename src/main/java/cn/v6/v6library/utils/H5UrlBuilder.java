/*
 * Wraps an Android Uri and its builder so query parameters can be added without overwriting
 * existing ones. build() then rewrites the scheme and known hosts to match a development or
 * release environment. mUri, mBuilder and mUrl are rebuilt together after each append or build, so
 * each later check sees the parameters added so far. An empty starting URL leaves the builder
 * null, and every method then returns the URL unchanged.
 */
package cn.v6.v6library.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.v6.v6library.bean.H5URL;

import java.util.Map;
import java.util.Set;

public class H5UrlBuilder {

    public static final String H5_HOST_M = "m.h5host.example";

    public static final String H5_HOST_V = "v.h5host.example";

    public static final String DEV_H5_HOST_M = "dev.m.h5host.example";

    public static final String DEV_H5_HOST_V = "dev.v.h5host.example";

    public static final String POSITION_BOTTOM = "bottom";

    public static final String POSITION_ALIGN = "align";

    private static final String TAG = H5UrlBuilder.class.getSimpleName();

    /**
     * Null when the URL was empty; while null, append and build skip all work.
     */
    private Uri mUri;

    private Uri.Builder mBuilder;

    private String mUrl;

    public H5UrlBuilder(String url) {
        mUrl = url;
        if (TextUtils.isEmpty(mUrl)) return;
        mUri = Uri.parse(mUrl);
        if (null != mUri) {
            mBuilder = mUri.buildUpon();
        }
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Changes only the stored string; the next append or build regenerates mUrl from the builder
     * and drops this value.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public H5UrlBuilder append(String key, String value) {
        if (null != mBuilder) {
            if (!mUri.isOpaque()) {
                LogUtils.d(TAG, "Key = " + key + ", Value = " + value);
                LogUtils.d(TAG, "Key = " + key + ", TextUtils.isEmpty(mUri.getQueryParameter(pKey)) = " + TextUtils.isEmpty(mUri.getQueryParameter(key)));
                // Skips empty keys or values and keys already present. Appending "a=1" then "a=2"
                // keeps only a=1, because mUri is rebuilt after the first append.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && TextUtils.isEmpty(mUri.getQueryParameter(key))) {
                    mBuilder.appendQueryParameter(key, value);
                }
            } else {
                LogUtils.d(TAG, "append--mUri==" + mUri.toString());
            }
            mUri = mBuilder.build();
            mUrl = mUri.toString();
        }
        return this;
    }

    public H5UrlBuilder append(Map<String, String> map) {
        // The map must be non-null; each entry goes through the same duplicate and empty checks.
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            append(entry.getKey(), entry.getValue());
        }
        return this;
    }

    //根据key判断是否存在，存在则不添加，不存在则添加参数
    public String build(String key, String value) {
        if (null != mUri) {
            // Opaque URIs cannot list query names, so they take the append path, which leaves them
            // unchanged.
            Set<String> queryUrl = mUri.isOpaque() ? null : mUri.getQueryParameterNames();
            if (CollectionUtils.isEmpty(queryUrl)) {
                append(key, value);
            } else {
                if (!queryUrl.contains(key)) {
                    append(key, value);
                }
            }
            mUri = mBuilder.build();
            mUrl = mUri.toString();
        }

        return mUrl;
    }


    public String build() {
        if (null != mUri) {
            String scheme = mUri.getScheme();
            String authority = mUri.getAuthority();
            boolean isDev = AppDeveloperUtils.isAppDev();
            if (isDev) {
                if (TextUtils.equals("https", scheme)) {
                    mBuilder.scheme("http");
                }

                if (TextUtils.equals(H5_HOST_M, authority)) {
                    mBuilder.authority(DEV_H5_HOST_M);
                }

                if (TextUtils.equals(H5_HOST_V, authority)) {
                    mBuilder.authority(DEV_H5_HOST_V);
                }
            } else {
                if (TextUtils.equals("http", scheme)) {
                    mBuilder.scheme("https");
                }

                if (TextUtils.equals(DEV_H5_HOST_M, authority)) {
                    mBuilder.authority(H5_HOST_M);
                }

                if (TextUtils.equals(DEV_H5_HOST_V, authority)) {
                    mBuilder.authority(H5_HOST_V);
                }
            }
            mUri = mBuilder.build();
            mUrl = mUri.toString();
        }
        return mUrl;
    }

    /**
     * Returns an H5URL wrapping whatever build() produced, including a null or empty URL left
     * unchanged.
     */
    public H5URL buildH5URL() {
        return new H5URL(build());
    }

    @Override
    public String toString() {
        return "H5UrlBuilder{" +
                "mUrl='" + mUrl + '\'' +
                '}';
    }

    public @interface ShowPosition {
    }

}
