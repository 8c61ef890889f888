/*
 * Finds the install channel handed over by the Huawei app market and reports the attribution data
 * back to the server. getChannel and getCustomName first check the packaged Walle channel, and
 * only for the two Huawei channels do they query the market's content provider. The provider read
 * splits a "number-name" referrer into cached static fields. It also stores the track-id JSON and
 * the two timestamps, which uploadAdvBehavior later sends once, guarded by a persisted flag. All
 * state is static and shared for the whole process.
 */
package cn.v6.v6library.packageconfig;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.net.RxSchedulersUtil;
import cn.v6.v6library.net.ServerException;
import cn.v6.v6library.request.HUAWEIUseRequest;
import cn.v6.v6library.utils.ChannelUtil;
import cn.v6.v6library.utils.LocalKVDataStore;
import cn.v6.v6library.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

public class HuaweiChannelHook {
    /**
     * Key of the persisted boolean that records a successful upload, so the upload is not repeated
     * on later runs.
     */
    public static final String UPLOAD_BEHAVIOR = "upload_adv_behavior";
    private static final String CHANNEL_FILE = "huawei_channel.txt";
    private static final String TAG = "HuaweiChannelHook";
    private static final String REFERRER_PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Column positions in the provider's result row; the columns are read by index because the
     * query passes a null projection.
     */
    private static final int INDEX_REFERRER = 0;
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_START_DOWNLOAD_TIME = 2;
    private static final int INDEX_TRACKID = 4;
    private static final String SHOWCHANNEL = "9401";
    private static final String ROOMCHANNEL = "9245";
    /**
     * Cached Walle channel; it is fetched again on each call while it is still empty.
     */
    private static String ACTCHANNEL;
    /**
     * Set only by readSplitChannel; they stay null until a referrer containing "-" has been read.
     */
    private static String channel_name;
    private static String channel_num;
    private static String insTm;
    /**
     * Filled only by readChannelFromHwaWei when the row carries a track id; uploadAdvBehavior
     * needs all three to be non-empty.
     */
    private static String downTm;
    private static String behavior;
    private static final HUAWEIUseRequest huaweiUseCase = new HUAWEIUseRequest();

    public static String getCustomName() {
        LogUtils.eToFile(TAG, "getCustomName HUAWEI");
        // Once a name is cached, the provider is not queried again; if a read fails, the next call
        // queries it again.
        if (!TextUtils.isEmpty(channel_name)) {
            LogUtils.eToFile(TAG, "getCustomName--channel_name==" + channel_name);
            return channel_name;
        }

        if (TextUtils.isEmpty(ACTCHANNEL)) {
            ACTCHANNEL = ChannelUtil.getChannelFromWalle();
        }

        // Only the Walle channels "9401" and "9245" go on to the market provider; every other
        // channel gets null.
        if (!(SHOWCHANNEL.equals(ACTCHANNEL) || ROOMCHANNEL.equals(ACTCHANNEL))) {
            return null;
        }

        readSplitChannel();

        return channel_name;
    }

    public static String getChannel() {
        LogUtils.e(TAG, "getChannel HUAWEI");
        // Same flow as getCustomName, but it returns the number half of the referrer.
        if (!TextUtils.isEmpty(channel_num)) {
            LogUtils.eToFile(TAG, "getChannel--channel_num==" + channel_num);
            return channel_num;
        }

        if (TextUtils.isEmpty(ACTCHANNEL)) {
            ACTCHANNEL = ChannelUtil.getChannelFromWalle();
            LogUtils.eToFile(TAG, "getChannel--ACTCHANNEL==" + ACTCHANNEL);
        }

        if (!(SHOWCHANNEL.equals(ACTCHANNEL) || ROOMCHANNEL.equals(ACTCHANNEL))) {
            return null;
        }

        readSplitChannel();

        return channel_num;
    }

    /**
     * Both halves are set together, so a successful read fills the cache for getChannel and
     * getCustomName at once.
     */
    private static void readSplitChannel() {
        String channel = readChannelFromHwaWei();
        if (channel != null && channel.contains("-")) {
            // The limit -1 keeps trailing empty parts, so "123-" still yields two elements. For
            // example, "123-abc" gives channel_num "123" and channel_name "abc_", and "1-a-b"
            // gives name "a_".
            String[] pair = channel.split("-", -1);
            channel_name = pair[1] + "_";
            channel_num = pair[0];
            LogUtils.eToFile(TAG, "channel_name==" + channel_name + " ,channel_num==" + channel_num);
        }
    }

    /**
     * 读取华为市场指定的渠道ID
     */
    private static String readChannelFromHwaWei() {
        // Returns null when the provider is absent, the row is empty, or the referrer is empty or
        // "0"; every exception is caught and only printed.
        String channel = null;
        Cursor cursor = null;

        Uri uri = Uri.parse(REFERRER_PROVIDER_URI);
        ContentResolver cr = ContextHolder.getContext().getContentResolver();
        String[] packages = new String[]{ContextHolder.getContext().getPackageName()};

        try {
            // The app's own package name goes in as the selection argument, so the market returns
            // the row for this app.
            cursor = cr.query(uri, null, null, packages, null);
            if (cursor == null) {
                return channel;
            }
            // The return value of moveToFirst is ignored; on an empty cursor the next getString
            // throws, the catch absorbs it, and channel stays null.
            cursor.moveToFirst();
            LogUtils.eToFile(TAG, "packageName=" + Arrays.toString(packages));
            // Newer market rows have more than four columns and add the track id at index 4; rows
            // with three or four columns carry only the referrer.
            if (cursor.getColumnCount() > 4) {
                LogUtils.eToFile(TAG, "10.5.0.300 及之后版本");
                channel = getChannelId(cursor);
                // The track id must be JSON with a "channel" key. If parsing fails, the catch
                // leaves the referrer already in channel, but insTm and downTm stay unset, so no
                // upload takes place.
                if (!TextUtils.isEmpty(cursor.getString(INDEX_TRACKID))) {
                    behavior = cursor.getString(INDEX_TRACKID);
                    JSONObject object = new JSONObject(behavior);
                    LogUtils.eToFile(TAG, "json channel id=" + object.getString("channel"));
                    LogUtils.eToFile(TAG, "json callback=" + (String) object.get("callback"));
                    LogUtils.eToFile(TAG, "json taskid=" + object.get("taskid"));
                    insTm = cursor.getString(INDEX_ENTER_AG_TIME);
                    downTm = cursor.getString(INDEX_START_DOWNLOAD_TIME);
                    LogUtils.eToFile(TAG, "readChannelFromHwaWei---enter time=" + insTm);
                    LogUtils.eToFile(TAG, "readChannelFromHwaWei---download time=" + downTm);
                }

            } else if (cursor.getColumnCount() > 2) {
                LogUtils.eToFile(TAG, "兼容旧版本");
                channel = getChannelId(cursor);
            } else {
                LogUtils.eToFile(TAG, "appGallery not support");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LogUtils.eToFile(TAG, "channel id is : " + channel);
        return channel;
    }

    private static String getChannelId(Cursor cursor) {
        String referrer = cursor.getString(INDEX_REFERRER);
        // The market reports "0" for no referrer, so it is treated the same as empty.
        if (!TextUtils.isEmpty(referrer) && !"0".equals(referrer)) {
            return referrer;
        }
        return null;
    }

    /**
     * 上传华为互动联运行为信息
     */
    public static void uploadAdvBehavior() {
        Log.i(TAG, "=====uploadAdvBehavior=====");
        // 判断上传接口是否成功接口
        boolean flag = (boolean) LocalKVDataStore.get(UPLOAD_BEHAVIOR, false);
        // The three values exist only after a provider read in this process has succeeded, so a
        // getChannel or getCustomName call that reached the provider must run first.
        boolean info = TextUtils.isEmpty(behavior) || TextUtils.isEmpty(insTm) || TextUtils.isEmpty(downTm);
        if (!flag && !info) {
            LogUtils.eToFile(TAG, "uploadAdvBehavior---enter time=" + insTm);
            LogUtils.eToFile(TAG, "uploadAdvBehavior---download time=" + downTm);
            LogUtils.eToFile(TAG, "uploadAdvBehavior---归因信息behavior=" + behavior);

            huaweiUseCase.upLoadAdvBehavior(downTm, insTm, behavior)
                    .compose(RxSchedulersUtil.rxSchedulerHelperMain())
                    .subscribe(
                            bean -> {
                                // Only success sets the flag; after a failure the flag stays false
                                // and a later call tries again.
                                LocalKVDataStore.put(UPLOAD_BEHAVIOR, true);
                                Log.i(TAG, "uploadAdvBehavior---flag==>" + "001, content==>" + bean.getContent());
                            },
                            e -> {
                                // Server-side errors are logged with their error code; any other
                                // error only prints its stack trace.
                                if (e instanceof ServerException) {
                                    ServerException serverException = (ServerException) e;
                                    LogUtils.eToFile(TAG, "errMsg===>" + serverException.getMessage() + " ,flag==>" +
                                            serverException.getErrorCode());
                                    LogUtils.eToFile(TAG, " content==>" + serverException.getMessage());
                                    return;
                                }
                                e.printStackTrace();
                            });
        }
    }

    /**
     * 解析字符串
     *
     * @param kv
     * @return 返回一个 key 和 value 的 pair 對象
     */
    private static Pair<String, String> getChannelPair(String kv) {
        // Splits on every "-", so "a-b" gives ("a", "b") and "a-b-c" gives ("a", "b"); input
        // without a dash returns null.
        if (kv.contains("-")) {
            String[] result = kv.split("-");
            return new Pair<>(result[0], result[1]);
        }
        return null;
    }

    /**
     * 读 file 内容
     */
    private static String readFile(File file) {
        // Reads the whole file as UTF-8 and returns null if an IOException occurs.
        String uuid = null;
        BufferedSource bufferedSource = null;
        try {
            bufferedSource = Okio.buffer(Okio.source(file));
            uuid = bufferedSource.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedSource);
        }
        return uuid;
    }

    /**
     * 写入file
     */
    private static void writeFile(File file, String uuid) {
        // Okio.sink replaces any existing content of the file; IOExceptions are printed, not
        // thrown.
        BufferedSink bufferSink = null;
        try {
            bufferSink = Okio.buffer(Okio.sink(file));
            LogUtils.eToFile(TAG, "写UUID " + uuid + " 到 file");
            bufferSink.writeUtf8(uuid);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferSink);
        }
    }

    /**
     * Null is ignored, runtime exceptions pass through, and checked exceptions from close are
     * swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}
