/*
 * Wraps a URL in H5URL after H5UrlBuilder rewrites its scheme and host for the current
 * environment.
 */
package cn.v6.v6library.utils;

import cn.v6.v6library.bean.H5URL;

public class H5UrlUtil {

    public static H5URL generateH5URL(String url) {
        return new H5UrlBuilder(url).buildH5URL();
    }
}
