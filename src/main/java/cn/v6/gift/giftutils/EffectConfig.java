/*
 * Downloads and unpacks the gift effect packages listed by PoseConfig into an "effect" folder
 * under the app's files directory, and points Gift objects at the unpacked Lottie data.
 * downLoadEffects starts a download for each effect whose zip is missing, fails its MD5 check or
 * has no unpacked folder. Each download runs on the RxJava io scheduler: the file is streamed to
 * disk, checked against the expected MD5 and, if it matches, unzipped. updateGiftEffectData is
 * called separately and succeeds only once an unpacked folder holds a subfolder with data.json.
 */
package cn.v6.gift.giftutils;

import android.text.TextUtils;
import android.util.Log;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.PoseConfig;
import cn.v6.gift.download.DownConfigInfo;
import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.socket.common.ZipUtil;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.MD5Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class EffectConfig {

    private static String TAG = "EffectConfig";

    /**
     * The single instance is created during class initialisation, so ContextHolder must already
     * hold a context when the class is first touched. PATH, set here, is the base of every path
     * helper below.
     */
    private static EffectConfig config = new EffectConfig();
    private static String PATH;

    private EffectConfig() {
        if (TextUtils.isEmpty(PATH)) {
            PATH = ContextHolder.getContext().getFilesDir().toString() + File.separator + "effect";
        }
    }

    public static EffectConfig getInstance() {
        return config;
    }

    public void downLoadEffects() {
        // Downloads are asynchronous, so this returns before any of them finish.
        List<PoseConfig.Effect> effects = PoseConfig.getInstance(ContextHolder.getContext()).getEffectList();
        for (PoseConfig.Effect effect : effects) {
            if (!downloaded(effect)) {
                downloadEffect(effect);
            }
        }
    }

    /**
     * True only if the zip exists, its MD5 equals md5file and the unpacked folder exists; failing
     * any check leads to a new download.
     */
    private boolean downloaded(PoseConfig.Effect effect) {
        File file = new File(getZipName(effect));
        if (file.exists() && effect.getMd5file().equals(MD5Utils.getFileMD5(file))) {
            File effectFile = new File(getUnZipName(effect));
            if (effectFile.exists()) {
                Log.d(TAG, "已下载： " + getGiftDataParentPath(effect));
                return true;
            }
        }
        return false;
    }

    private void downloadEffect(PoseConfig.Effect effect) {
        // targetName is the zip file and name is the unpack folder; downLoadConfig and
        // downloadFile use them in those roles.
        DownConfigInfo configInfo = new DownConfigInfo();
        configInfo.downUrl = effect.getUrl();
        configInfo.md5 = effect.getMd5file();
        configInfo.targetName = getZipName(effect);
        configInfo.targetPath = PATH;
        configInfo.name = getUnZipName(effect);
        downLoadConfig(configInfo);
    }

    private String getZipName(PoseConfig.Effect effect) {
        return getUnZipName(effect) + ".zip";
    }

    /**
     * The folder name is the MD5 of the effect URL, so effects with the same URL share one folder
     * and one zip.
     */
    private String getUnZipName(PoseConfig.Effect effect) {
        return PATH + File.separator + MD5Utils.getMD5Str(effect.getUrl());
    }

    /**
     * 更新写入gift的文件路径
     *
     * @param effect
     * @param gift
     * @return
     */
    public boolean updateGiftEffectData(PoseConfig.Effect effect, Gift gift) {
        // A null parent path means no usable data folder exists yet, and the gift is left
        // unchanged.
        String dataParentPath = getGiftDataParentPath(effect);
        if (dataParentPath != null) {
            String jsonPath = dataParentPath + File.separator + "data.json";
            String imagePath = dataParentPath + File.separator + "images";
            gift.setLottieJsonPath(jsonPath);
            gift.setLottieImagesPath(imagePath);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks only one level deep: a subfolder qualifies when it holds at least two entries and one
     * of them is data.json. The break leaves only the inner loop, so if several subfolders
     * qualify, the last one listed wins; if none qualify, the result is null.
     */
    private String getGiftDataParentPath(PoseConfig.Effect effect) {
        String path = getUnZipName(effect);
        File rawFiles = new File(path);
        String parentPath = null;
        if (rawFiles.exists() && rawFiles.isDirectory()) {
            File[] innerFiles = rawFiles.listFiles();
            for (File file : innerFiles) {
                if (file.isDirectory()) {
                    //判断子文件夹内的有效性（内部是否是多个资源文件）
                    File[] validFiles = file.listFiles();
                    if (validFiles.length >= 2) {
                        for (File vf : validFiles) {
                            if ("data.json".equals(vf.getName())) {
                                parentPath = vf.getParentFile().getAbsolutePath();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return parentPath;
    }

    private void downLoadConfig(final DownConfigInfo downConfigInfo) {
        Observable.just(downConfigInfo)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<DownConfigInfo, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final DownConfigInfo downConfigInfo) throws Exception {
                        // Emits true whether or not the download succeeded, so the value carries
                        // no status; an exception thrown while unzipping goes to onError instead.
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                File file = downloadFile(downConfigInfo);
                                // Unzips only when downloadFile returned a verified zip,
                                // extracting into the folder named by downConfigInfo.name.
                                if (file != null && file.exists()) {
                                    ZipUtil.unZipFile(downConfigInfo.targetName, downConfigInfo.name);
                                }
                                e.onNext(true);
                                e.onComplete();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    // Holds the subscription so it can be disposed once the single result
                    // completes or fails.
                    public Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Creates only the last level of targetPath with mkdir, deletes any earlier zip and streams
     * the response through a 1 MiB buffer. It then compares the written file's MD5 with info.md5:
     * a match returns the file, and a mismatch deletes it and returns null.
     */
    private File downloadFile(DownConfigInfo info) {
        File file = new File(info.targetPath);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            URL url = new URL(info.downUrl);
            URLConnection connection = url.openConnection();
            InputStream inputStream = connection.getInputStream();
            if (inputStream == null) {
                LogUtils.e(TAG, Thread.currentThread().getName() + "   " + info.name + "更新：网络请求InputStream_____null");
                return null;
            }
            byte[] buf = new byte[1024 * 1024];
            int count = 0;
            File released = new File(info.targetName);
            if (released.exists()) {
                released.delete();
            }
            /** 目标文件输出流*/
            OutputStream outStream = new FileOutputStream(info.targetName);
            /** 开始读取*/
            while ((count = inputStream.read(buf)) != -1) {
                /** 写入到文件中*/
                outStream.write(buf, 0, count);
            }
            outStream.close();
            inputStream.close();
            File file1 = new File(info.targetName);
            String md5 = MD5Utils.getFileMD5(file1);
            LogUtils.d(TAG, Thread.currentThread().getName() + "   " + info.name + "更新：服务端md5___" + info.md5 + " 更新：本地md5___" + md5);
            if (!TextUtils.isEmpty(md5) && md5.equals(info.md5)) {
                return file1;
            } else {
                if (file1.exists()) {
                    file1.delete();
                }
                return null;
            }
        } catch (MalformedURLException e) {
            LogUtils.e(TAG, Thread.currentThread().getName() + "   " + info.name + "：" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            File file1 = new File(info.targetName);
            if (file1.exists()) {
                LogUtils.e(TAG, Thread.currentThread().getName() + "   " + info.name + "更新：" + file1.toString() + "发生异常___" + file1.length() + "字节___" + info.name + "版本删除~~~");
                file1.delete();
            }
            return null;
        }
        return null;
    }
}
