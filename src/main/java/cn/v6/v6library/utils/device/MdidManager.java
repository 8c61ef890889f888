/*
 * Resolves a device id on an RxJava io thread and hands it, on the main thread, to
 * AppInfoUtils.setUUID and the optional listener. It tries, in order: the static cache,
 * AppInfoUtils.getUUID, the id saved in the key-value store or a hidden file, the OAID on Android
 * Q and later, and finally an MD5 of the wlan0 MAC and Bluetooth addresses or a random UUID. A
 * newly chosen id is written to both the store and the file, so later lookups find it at the
 * stored step.
 */
package cn.v6.v6library.utils.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.v6.v6library.provider.Provider;
import cn.v6.v6library.utils.AppInfoUtils;
import cn.v6.v6library.utils.FileStoragePathConfig;
import cn.v6.v6library.utils.LocalKVDataStore;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.MD5Utils;
import cn.v6.v6library.utils.sdkInfo.LDSdkInfo;

import com.sina.weibo.sdk.utils.MD5;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class MdidManager {
    private final String TAG = "MdidManager";

    private final String SP_UUID = "UUID_NAME_V6";
    /**
     * Name of the backup file inside getUUIDFloderPath; the leading dot makes it a hidden file on
     * Android's file system.
     */
    private final String SD_UID_FILE_NAME = "." + MD5.hexdigest("UUID");
    /**
     * Because this is static, once it is set every MdidManager in the process reuses it without
     * reading storage or hardware again.
     */
    private static String deviceId;

    public interface onDeviceIdUpdateListener {
        void onUpdateUUid(String uuid);
    }

    public void getDeviceId(Context context, final onDeviceIdUpdateListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {

                // Ids that isIllegalId rejects, such as empty or all-zero ones, are not emitted
                // here and go on to the stored-id lookup.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = AppInfoUtils.getUUID();
                }
                if (!isIllegalId(deviceId)) {
                    emitter.onNext(deviceId);
                    return;
                }

                try {
                    if (isIllegalId(deviceId)) {
                        // readLocalUUid can throw IOException while creating the backup file; the
                        // catch below then builds the id from hardware or at random.
                        deviceId = readLocalUUid();
                    }
                    if (!isIllegalId(deviceId)) {
                        emitter.onNext(deviceId);
                        LogUtils.dToFile(TAG, "从sp 或 file 中读取了deviceId : " + deviceId);
                        return;
                    }

                    // The OAID is tried only from Android Q (API 29) on. Below that, or when the
                    // OAID is empty or all zeros, the hardware or random id is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        LDSdkInfo ldSdkInfo = new LDSdkInfo();
                        String oaid = ldSdkInfo.getOaid();
                        if (!isIllegalId(oaid)) {
                            deviceId = oaid;
                            emitter.onNext(oaid);
                            // The OAID is kept under its own key and is also stored as the saved
                            // id, so a later lookup gets it from readLocalUUid without asking the
                            // SDK again.
                            saveOAID(oaid);
                            writeFileUUid(deviceId);
                        } else {
                            readDeviceUUID(emitter);
                        }
                    } else {
                        readDeviceUUID(emitter);
                    }
                } catch (Exception e) {
                    readDeviceUUID(emitter);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String uuid) {
                        AppInfoUtils.setUUID(uuid);
                        if (listener!=null){
                            listener.onUpdateUUid(uuid);
                        }
                    }
                });

    }

    private void saveOAID(String oaid) {
        LogUtils.dToFile(TAG, "写OAID " + oaid + " 到sp");
        LocalKVDataStore.put("v6_oaid", oaid);
    }

    private void readDeviceUUID(ObservableEmitter<String> emitter) {
        // Overwrites the static id and persists it, so a random UUID made here stays the same on
        // later launches as long as the stored copy survives.
        deviceId = wrapUUID();
        emitter.onNext(deviceId);
        writeFileUUid(deviceId);
    }

    /**
     * 其他场景 umid
     *
     * @return
     */
    public String getOtherID() {
        // Computes a new id on each call without reading or writing the stored one. With no
        // readable hardware address, each call returns a different random UUID.
        return wrapUUID();
    }

    private String wrapUUID() {
        String deviceId="";
        try {
            deviceId = creatUUIDFromDevice();
            // With neither address readable the device gets a random id.
            if (TextUtils.isEmpty(deviceId)) {
                LogUtils.dToFile(TAG, "UUID 随机生成");
                deviceId = UUID.randomUUID().toString();
            }else {
                LogUtils.dToFile(TAG, "通过手机 mac 或蓝牙生成UUID"+deviceId);
            }

        } catch (Exception e) {
            LogUtils.dToFile(TAG, "e UUID 随机生成");
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
    /**
     * 读取本地是否已经产生了UUID
     *
     * @return
     */
    private String readLocalUUid() throws IOException {
        // A stored value that is not a String is treated as missing, and the file is read next.
        Object uuid = LocalKVDataStore.get(SP_UUID, "");
        String deviceId = null;
        if (uuid instanceof String) {
            deviceId = (String) uuid;
        }
        LogUtils.dToFile(TAG, "sp 读 uuid=" + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // checkFileExist creates an empty file when none exists, so a first run reads an empty
        // string, and readFile returns null on a read error. Only a non-empty value from the file
        // is copied back to the store.
        File file = checkFileExist();
        deviceId = readFile(file);
        LogUtils.dToFile(TAG, "sp 读 uuid=null  从文件读 --deviceId :  " + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            //从文件读出来再 写到sp
            LocalKVDataStore.put(SP_UUID, deviceId);
        }
        return deviceId;
    }

    private void writeFileUUid(String uuid) {
        LogUtils.dToFile(TAG, "写UUID " + uuid + " 到sp");
        //写到sp
        LocalKVDataStore.put(SP_UUID, uuid);
        //写到文件
        try {
            // A failure to create the folder or file is printed and swallowed, which leaves the
            // key-value copy written above as the only record.
            File file = checkFileExist();
            writeFile(file, uuid);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查手机中是否有该 uuid 的文件如果没有则创建
     */
    private File checkFileExist() throws IOException {

        String uuidPath = getUUIDFloderPath();
        LogUtils.e(TAG, uuidPath);
        File directory = new File(uuidPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String uuidFilePath = uuidPath + SD_UID_FILE_NAME;
        LogUtils.e(TAG, uuidFilePath);
        File file = new File(uuidFilePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 获取 deviceId 的 文件夹路径
     *
     * @return
     */
    public String getUUIDFloderPath() {
        return FileStoragePathConfig.getPackageRootFilePath() + ".android" + File.separator;
    }

    /**
     * 通过 okio 读取文件内容
     *
     * @param file
     * @return
     */
    private String readFile(File file) {
        BufferedSource source = null;
        String content = null;
        try {
            source = Okio.buffer(Okio.source(file));
            // Reads the whole file as UTF-8. On any IOException content stays null, and the source
            // is still closed in finally.
            content = source.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(source);
        }

        return content;
    }

    /**
     * 通过 okio 写入文件
     *
     * @param file
     * @param uuid
     */
    private void writeFile(File file, String uuid) {
        BufferedSink sink = null;
        try {
            // Okio.sink opens the file without append, so the previous id is replaced. The
            // buffered bytes reach the file when closeQuietly closes the sink, and an IOException
            // at that point is ignored.
            sink = Okio.buffer(Okio.sink(file));
            LogUtils.dToFile(TAG, "写UUID " + uuid + " 到 file");
            sink.writeUtf8(uuid);  //写入文件
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(sink);
        }
    }

    public void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    private boolean isIllegalId(String deviceId) {
        LogUtils.dToFile(TAG, "isIllegalId()---deviceId : " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.dToFile(TAG, "isIllegalId()---deviceId == null");
            return true;
        }

        String p = "-";
        String q = "0";

        // Removes every '-' and '0' and then trims, so an id made only of those characters or
        // spaces is illegal. "00000000-0000-0000-0000-000000000000" becomes "" and is rejected,
        // while "0a-00" keeps "a" and passes.
        deviceId = deviceId.replaceAll(p, "");
        deviceId = deviceId.replaceAll(q, "");
        deviceId = deviceId.trim();
        int i = deviceId.length();
        return i < 1;
    }

    /**
     * 生成 uuid 通过 蓝牙+ mac地址
     *
     * @return
     */
    private String creatUUIDFromDevice() {
        return getMacAddress();
    }

    private String getMacAddress() {
        StringBuilder sb = new StringBuilder();
        //添加 MAC
        String macAddress = loadMACI();
        // The MAC comes first and the Bluetooth address is appended right after it with no
        // separator; the joined text is then hashed with MD5Utils.encode. When neither address was
        // added, "" is returned rather than a hash of empty text.
        if (!TextUtils.isEmpty(macAddress)){
            LogUtils.dToFile(TAG, "mac 地址读取成功"+macAddress);
            sb.append(macAddress);
        }
        //添加蓝牙
        BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
        if (btAdapt != null) {
            String btAddress = btAdapt.getAddress();
            LogUtils.dToFile(TAG, "蓝牙 地址读取成功"+btAddress);
            // A missing address, or the fixed one Android answers without the permission, tells no
            // device apart and is left out.
            if (!TextUtils.isEmpty(btAddress) && !"02:00:00:00:00:00".equals(btAddress)) {
                sb.append(btAddress);
            }
        }

        String uuid = sb.toString();
        if (!TextUtils.isEmpty(uuid)){
            LogUtils.dToFile(TAG, "UUID 为 蓝牙 和mac 混合生成"+uuid);
        }

        return TextUtils.isEmpty(uuid) ? "" : MD5Utils.encode(uuid);
    }


    /**
     * 读取本地mac
     *
     * @return 返回mac
     */
    private String loadMACI() {
        String macI = Provider.readMACI();
        LogUtils.e(TAG, "macI地址2" + macI);
        // An empty cached value triggers a wlan0 read, and the result is written back even when it
        // is empty. As a result, an empty cache leads to a fresh read on every call.
        if (TextUtils.isEmpty(macI)) {
            macI = getMacI();
            LogUtils.e(TAG, "macI地址1" + macI);
            Provider.writeMACI(macI);
        }
        LogUtils.e(TAG, "pid=" + android.os.Process.myPid() + " tid=" + android.os.Process.myTid());
        LogUtils.e(TAG, "thread id= " + Thread.currentThread().getId() + " name=" + Thread.currentThread().getName());
        return macI;
    }

    /**
     * 推送mac
     */
    private void pushMACI() {
        String macI = getMacI();
        LogUtils.e(TAG, "macI地址1" + macI);
        Provider.writeMACI(macI);
    }

    /**
     * 获取mac 网口
     *
     * @return
     */
    private String getMacI() {
        String mac = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the wlan0 interface is used. A missing interface, a null hardware address
                // or any exception, including a null interface list, ends with an empty string.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF keeps negative bytes positive, and each byte is written
                    // without zero padding: bytes 0x02 and 0xAB give "2:ab" once the last ':' is
                    // removed.
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                mac = res1.toString();
                return mac;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
