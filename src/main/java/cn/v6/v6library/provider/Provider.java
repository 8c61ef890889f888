/*
 * Keeps a few per-user strings (the login ticket, user id, notice, current room id, message-mute
 * flags and the macikey value) in one private SharedPreferences file named "share" and exposes
 * them through a content provider. Static write helpers put a key/value pair into ContentValues
 * and call the resolver's update, which stores the value under that key. Static read helpers query
 * a URI, and each URI maps to a fixed preference key and comes back as a one-column MatrixCursor.
 * A stored empty string yields a cursor with no rows, which the readers turn into their ""
 * default.
 */
package cn.v6.v6library.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.utils.LogUtils;

/**
 * 内容提供者,用来存数据和读取数据
 */
public class Provider extends ContentProvider {
    /**
     * Computed when the class first loads, so ContextHolder must already hold a context by then.
     * Every CONTENT_URL and the matcher below derive from it, and resolver calls reach this
     * provider only under this same authority.
     */
    private static final String AUTHORITY = ContextHolder.getContext().getPackageName() + ".provider";// 当前应用包名 + ".provider"
    private static final String TAG = "Provider";
    public final static Uri CONTENT_URL_TICKET = Uri.parse("content://" + AUTHORITY + "/ticket");//登录TICKET
    public final static Uri CONTENT_URL_MACI_PATH = Uri.parse("content://" + AUTHORITY + "/macikey");//MACI_KEY
    public final static Uri CONTENT_URL_ID = Uri.parse("content://" + AUTHORITY + "/user_id");//秀场登陆后的用户的id
    public final static Uri CONTENT_URL_NOTICE = Uri.parse("content://" + AUTHORITY + "/notice");//首页的公告
    public final static Uri CONTENT_URL_CURRENT_ROOM_ID = Uri.parse("content://" + AUTHORITY + "/room_id");
    public final static Uri CONTENT_URL_MSG_MUTE = Uri.parse("content://" + AUTHORITY + "/msg_mute");//1/0：接受=1， 不接受=0， 这里是存在sharepreferenc中
    private static final String SHAREDPREFERENCE_NAME = "share";
    private final static String TICKET = "ticket";
    private final static String MACIKEY = "macikey";
    private final static String ID = "user_id";
    private final static String NOTICE = "notice";
    private final static String ROOM_ID = "room_id";
    private final static String MSG_MUTE = "msg_mute";
    /**
     * Field names that update reads from ContentValues: KEY holds the preference key to write and
     * VALUE the string stored under it.
     */
    private final static String KEY = "key";
    private final static String VALUE = "value";
    /**
     * Codes returned by sUriMatcher.match; any other URI yields NO_MATCH and query falls through
     * to its default branch.
     */
    private final static int TICKET_CODE = 1;
    private final static int ID_CODE = 2;
    private final static int NOTICE_CODE = 3;
    private final static int ROOM_ID_CODE = 4;
    private final static int MSG_MUTE_CODE = 5;
    private final static int MACI_CODE = 6;

    private static UriMatcher sUriMatcher = null;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, "ticket", TICKET_CODE);
        sUriMatcher.addURI(AUTHORITY, "user_id", ID_CODE);
        sUriMatcher.addURI(AUTHORITY, "notice", NOTICE_CODE);
        sUriMatcher.addURI(AUTHORITY, "room_id", ROOM_ID_CODE);
        sUriMatcher.addURI(AUTHORITY, "msg_mute", MSG_MUTE_CODE);
        sUriMatcher.addURI(AUTHORITY, "macikey", MACI_CODE);
    }

    @Override
    public boolean onCreate() {

        return false;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }


    /**
     * 从sharepreferenc中读取数据;静音设置以selection作为key
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedPreferences sp = getSharedPreference(SHAREDPREFERENCE_NAME);
        // Stays null for an unmatched URI, so callers get a null cursor rather than an empty one.
        MatrixCursor cursor = null;
        String value;
        switch (sUriMatcher.match(uri)) {
            case TICKET_CODE:
                cursor = new MatrixCursor(new String[]{TICKET});
                value = sp.getString(TICKET, "");
                // A value of "" adds no row; after clearAll writes "" for the ticket, moveToFirst
                // fails and readEncpass returns its "" default.
                if (!TextUtils.isEmpty(value)) {
                    cursor.addRow(new String[]{value});
                }

                break;
            case ID_CODE:
                cursor = new MatrixCursor(new String[]{ID});
                value = sp.getString(ID, "");
                if (!TextUtils.isEmpty(value)) {
                    cursor.addRow(new String[]{value});
                }

                break;
            case MACI_CODE:
                cursor = new MatrixCursor(new String[]{MACIKEY});
                value = sp.getString(MACIKEY, "");
                if (!TextUtils.isEmpty(value)) {
                    cursor.addRow(new String[]{value});
                }

                break;
            case NOTICE_CODE:
                cursor = new MatrixCursor(new String[]{NOTICE});
                value = sp.getString(NOTICE, "");
                if (!TextUtils.isEmpty(value)) {
                    cursor.addRow(new String[]{value});
                }
                break;
            case ROOM_ID_CODE:
                cursor = new MatrixCursor(new String[]{ROOM_ID});
                value = sp.getString(ROOM_ID, "");
                if (!TextUtils.isEmpty(value)) {
                    cursor.addRow(new String[]{value});
                }
                break;
            case MSG_MUTE_CODE:
                cursor = new MatrixCursor(new String[]{MSG_MUTE});
                // Unlike the other branches, the preference key is the caller's selection, and a
                // key never written reads as "1", so the cursor then holds one row "1".
                value = sp.getString(selection, "1");
                if (!TextUtils.isEmpty(value)) {
                    cursor.addRow(new String[]{value});
                }
                break;
            default:
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The URI and selection are not consulted, and the key comes from the values. A write
        // through CONTENT_URL_TICKET carrying KEY "room_id" therefore lands under "room_id".
        SharedPreferences.Editor edit = getSharedPreference(SHAREDPREFERENCE_NAME).edit();
        saveData(edit, values.getAsString(KEY), values.getAsString(VALUE));
        return 0;
    }

    private void saveData(SharedPreferences.Editor edit, String key, String value) {
        // commit writes to disk before returning, so it blocks the calling thread for the write.
        edit.putString(key, value).commit();
    }

    private SharedPreferences getSharedPreference(String key) {
        // The parameter is the preferences file name, not an entry key; MODE_PRIVATE limits the
        // file to this app.
        return getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * 写入登录认证
     *
     * @param context
     * @param encpass 认证
     */
    @Deprecated
    public static void writeEncpass(Context context, String encpass) {
        // Stores under "ticket", the same key the TICKET_CODE branch of query reads.
        ContentValues cv = new ContentValues();
        cv.put(KEY, TICKET);
        cv.put(VALUE, encpass);

        context.getContentResolver().update(
                Provider.CONTENT_URL_TICKET,
                cv, null, null);
    }
    /**
     * Same write through ContextHolder's context, for callers that have no Context.
     */
    public static void writeEncpass(String encpass) {
        writeEncpass(ContextHolder.getContext(), encpass);
    }

    public static void updateLocalEncpass(String encpassObj) {
    }

    /**
     * 读取登录认证
     *
     * @param context
     */
    @Deprecated
    public static String readEncpass(Context context) {
        // Returned unchanged when the cursor is null, has no row or lacks the column. The cursor
        // is closed on every path that obtains one.
        String encpass = "";
        Cursor cursor = context.getContentResolver().query(
                CONTENT_URL_TICKET, null, null, null, null);
        if (cursor != null) {
            int columnIndex;
            if (cursor.moveToFirst()) {
                if ((columnIndex = cursor.getColumnIndex(TICKET)) != -1) {
                    encpass = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return encpass;
    }

    public static String readEncpass() {
        return readEncpass(ContextHolder.getContext());
    }

    /**
     * 写入登陆用户Id
     *
     * @param context
     * @param id
     */
    @Deprecated
    public static void writeId(Context context, String id) {
        // Stores under "user_id", read back by the ID_CODE branch of query.
        ContentValues cv = new ContentValues();
        cv.put(KEY, ID);
        cv.put(VALUE, id);

        context.getContentResolver().update(
                CONTENT_URL_ID,
                cv, null, null);
    }

    public static void writeId(String id) {
        writeId(ContextHolder.getContext(), id);
    }

    /**
     * 读取登陆用户Id
     *
     * @param context
     */
    @Deprecated
    public static String readId(Context context) {
        String id = "";
        Cursor cursor = context.getContentResolver().query(
                CONTENT_URL_ID, null, null, null, null);
        if (cursor != null) {
            int columnIndex;
            if (cursor.moveToFirst()) {
                if ((columnIndex = cursor.getColumnIndex(ID)) != -1) {
                    id = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Same update pattern as writeEncpass, keyed "macikey" and always using ContextHolder's
     * context.
     */
    public static void writeMACI(String macikey) {
        ContentValues cv = new ContentValues();
        cv.put(KEY, MACIKEY);
        cv.put(VALUE, macikey);
        LogUtils.e("writeMACI写入",macikey);
        ContextHolder.getContext().getContentResolver().update(
                CONTENT_URL_MACI_PATH,
                cv, null, null);
    }
    /**
     * Mirrors readEncpass for the macikey column, returning "" when nothing is stored.
     */
    public static String readMACI(){
        String maci_key = "";
        Cursor cursor = ContextHolder.getContext().getContentResolver().query(CONTENT_URL_MACI_PATH, null, null, null, null);
        if (cursor != null) {
            int columnIndex;
            if (cursor.moveToFirst()) {
                if ((columnIndex = cursor.getColumnIndex(MACIKEY)) != -1) {
                    maci_key = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        LogUtils.e("writeMACI读取",maci_key);
        return maci_key;
    }

    public static String readId() {
        return readId(ContextHolder.getContext());
    }

    @Deprecated
    public static void clearAll(Context context) {
        // Clears by writing "" rather than removing keys; query drops empty values, so both
        // readers then return "".
        writeId(context, "");
        writeEncpass(context, "");
    }

    public static void clearAll() {
        clearAll(ContextHolder.getContext());
    }


    /**
     * The passed context is not used; both writeRoomId overloads go through onWriteRoomId with
     * ContextHolder's context. Being static synchronized, they lock Provider.class.
     */
    @Deprecated
    public synchronized static void writeRoomId(Context context, String roomId) {
        onWriteRoomId(roomId);
    }

    /**
     * 写当前房间号
     *
     * @param roomId
     */
    public synchronized static void writeRoomId(String roomId) {
        onWriteRoomId(roomId);

    }

    /**
     * Any exception from the resolver update is caught and only logged, so callers never see a
     * failed room-id write.
     */
    private static void onWriteRoomId(String roomId) {
        ContentValues cv = new ContentValues();
        cv.put(KEY, ROOM_ID);
        cv.put(VALUE, roomId);
        try {
            ContextHolder.getContext().getContentResolver().update(CONTENT_URL_CURRENT_ROOM_ID, cv, null, null);
            LogUtils.e(TAG, "writeRoomId_____successful");
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());

        }
    }

    /**
     * Holds the same Provider.class lock as writeRoomId, so a read waits for a write in progress
     * from these methods; readRoomId() re-enters the lock when it delegates here.
     */
    @Deprecated
    public synchronized static String readRoomId(Context context) {
        String roomId = "";
        Cursor cursor = context.getContentResolver().query(CONTENT_URL_CURRENT_ROOM_ID, null, null, null, null);
        if (cursor != null) {
            int columnIndex;
            if (cursor.moveToFirst()) {
                if ((columnIndex = cursor.getColumnIndex(ROOM_ID)) != -1) {
                    roomId = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return roomId;
    }

    /**
     * 读当前房间号
     */
    public synchronized static String readRoomId() {
        return readRoomId(ContextHolder.getContext());
    }

}
