/*
 * Event carrying an image request's uri or path, holder id, failure and size, stamped at creation.
 */
package cn.v6.v6library.image;

import android.net.Uri;

import com.common.bus.BaseEvent;

public final class V6ImageInfo extends BaseEvent {
    public Uri uri;
    public String path;
    public String holderId;
    public Throwable throwable;
    public int w, h;
    private final long createTime = System.currentTimeMillis();

    public String getPath() {
        return path;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * event id
     */
    public final String getAskId() {
        // The id is the uri text, or the class name when uri is null, followed by the creation
        // millis, so two events for one uri made in the same millisecond share an id.
        if (uri == null) {
            return getClass().toString() + createTime;
        }
        return uri.toString() + createTime;
    }
}
