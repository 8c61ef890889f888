/*
 * Downloads a file described by a DownInfo into its directory and records in DownInfo.setCorrect
 * whether the result passed verification. checkFileExits verifies a file that is already present
 * and deletes it on an MD5 mismatch. startDown does a blocking fetch and then checks both MD5 and
 * Content-Length. checkFile, downFile and downLoadFile wrap these in RxJava on the io scheduler
 * and hand the same DownInfo to an observer, which reads isCorrect. Two progress variants stream
 * the body in 1 MB chunks, throttled by one shared static timestamp; they report through
 * ProgressListener or through an Observable bridged to ObserveProgressListener.
 */
package cn.v6.gift.download;

import android.text.TextUtils;

import cn.v6.v6library.manager.OkHttpManager;
import cn.v6.v6library.net.NetworkManager;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.MD5Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 逻辑：
 * 1. 检查有无文件
 * 2. 当有文件时判断文件的MD5值是否一致
 * 3. 文件存在下载完成
 * 4. 文件不存在进行下载
 * 5. 下载完成后进行MD5校验
 */

public class FileLoader {

    /**
     * 检查下载文件的长度是否正确
     *
     * @return true : 一致  false : 不一致
     */
    private static boolean checkFileLength(String header, long fileLength) {
        // A null or empty header means the length is unknown, so the check passes. Otherwise the
        // header is parsed as a long: "2048" with a 2048-byte file gives true, while a non-numeric
        // header throws NumberFormatException.
        if (TextUtils.isEmpty(header)) {
            return true;
        } else {
            return Long.parseLong(header) == fileLength;
        }
    }


    /**
     * 检查文件情况 rxjava异步封装
     */
    public static void checkFile(final DownInfo downInfo, DisposableObserver<DownInfo> downInfoObserver) {
        // The existence and MD5 check runs on an io thread before the observer receives the same
        // DownInfo. observeOn(io) means observer callbacks also arrive off the main thread.
        Observable<DownInfo> observable = Observable.just(downInfo).subscribeOn(Schedulers.io()).doOnNext(new Consumer<DownInfo>() {
            @Override
            public void accept(DownInfo downInfo) throws Exception {
                checkFileExits(downInfo);
            }
        }).observeOn(Schedulers.io());
        // Without an observer, subscribe() is still needed to trigger the check, since the
        // Observable is cold.
        if (downInfoObserver == null) {
            observable.subscribe();
            return;
        }

        observable.subscribe(downInfoObserver);
    }

    /**
     * 下载文件 rxjava异步封装
     */
    public static Observable downFile(final DownInfo downInfo, DisposableObserver<DownInfo> downInfoObserver) {
        // startDown exceptions are caught and printed, so the chain still emits the DownInfo and
        // the observer gets its result on the main thread.
        Observable<DownInfo> observable = Observable.just(downInfo).subscribeOn(Schedulers.io()).doOnNext(new Consumer<DownInfo>() {
            @Override
            public void accept(DownInfo downInfo) throws Exception {
                try {
                    LogUtils.e("FileLoader", downInfo.toString());
                    startDown(downInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());

        // The Observable is subscribed here and also returned. Because it is cold, subscribing to
        // the returned value again runs the whole download a second time.
        observable.subscribe(downInfoObserver);
        return observable;
    }

    /**
     * Nothing is subscribed here, so the download starts only when the caller subscribes. With no
     * observeOn, downstream work stays on the io thread.
     */
    public static Observable<DownInfo> downLoadFile(final DownInfo downInfo) {
        Observable<DownInfo> observable = Observable.just(downInfo).subscribeOn(Schedulers.io()).doOnNext(
                downInfo1 -> {
                    try {
                        LogUtils.e("FileLoader", downInfo.toString());
                        startDown(downInfo1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        );

        return observable;
    }

    /**
     * Blocking network and disk work, so it must run off the main thread. It uses the shared
     * client from NetworkManager and writes filePath/fileName, overwriting any existing file.
     */
    public static void startDown(DownInfo downInfo) throws IOException {
        BufferedSink buffer = null;
        File targetDirectory = new File(downInfo.getFilePath());
        //先创建文件夹
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }
        File targetFile = new File(targetDirectory, downInfo.getFileName());
        OkHttpClient okClient = NetworkManager.getInstance().getmOkClient();
        Request request = new Request.Builder().url(downInfo.getDownUrl()).build();
        Response response = okClient.newCall(request).execute();
        // A failed or non-2xx response marks the download incorrect and returns before any file is
        // opened.
        if (response == null || !response.isSuccessful()) {
            downInfo.setCorrect(false);
            return;
        }

        // The expected length is read from the headers before the body is consumed, then compared
        // with the bytes on disk at the end.
        String header = response.headers().get("Content-Length");
        try {
            // Okio streams the whole body into the file. The sink is closed in finally, so the
            // data is on disk before it is hashed.
            buffer = Okio.buffer(Okio.sink(targetFile));
            buffer.writeAll(response.body().source());
        } catch (Exception e) {
            e.printStackTrace();
            downInfo.setCorrect(false);
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Success requires both an MD5 match (when DownInfo asks for one) and a matching length.
        // On any failure the file is deleted, so a later checkFileExits will not accept a bad
        // copy.
        boolean check = check(downInfo, MD5Utils.getFileMD5(targetFile));
        if (check && checkFileLength(header, targetFile.length())) {
            downInfo.setCorrect(true);
        } else {
            //校验失败，删除
            targetFile.delete();
            downInfo.setCorrect(false);
        }
    }

    /**
     * 下载进度回调
     */
    public interface ProgressListener {
        /**
         * Callers pass the total size text first, then the downloaded-so-far text, both like
         * "5.00MB", then an integer percent from 0 to 100.
         */
        void updateProgress(String apkFile, String tmpFileSize, int progress);

        void completeDownLoad();
    }

    /**
     * 下载文件，带进度回调
     */
    public static void downFile(final DownInfo downInfo, DisposableObserver<DownInfo> disposableObserver, final ProgressListener progressInterface) {
        // Any exception marks the download incorrect instead of reaching the observer as an error.
        // The observer receives the DownInfo on the main thread, and a null observer still starts
        // the download.
        Observable<DownInfo> observable = Observable.just(downInfo).subscribeOn(Schedulers.io()).doOnNext(new Consumer<DownInfo>() {
            @Override
            public void accept(DownInfo downInfo) throws Exception {
                try {
                    startDonwWithProgress(downInfo, progressInterface);
                } catch (Exception e) {
                    downInfo.setCorrect(false);
                    e.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());

        if (disposableObserver == null) {
            observable.subscribe();
            return;
        }

        observable.subscribe(disposableObserver);

    }

    /**
     * Timestamp of the last progress report, shared by both progress methods and by all downloads.
     * Concurrent downloads therefore throttle each other's updates. It starts at 0, so the first
     * chunk always reports.
     */
    private static long time;

    /**
     * 下载文件
     */
    private static void startDonwWithProgress(DownInfo downInfo, ProgressListener progressInterface) {
        DecimalFormat df = new DecimalFormat("0.00");
        File targetDirectory = new File(downInfo.getFilePath());

        //先创建文件夹
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }
        OkHttpClient okHttpClient = OkHttpManager.getInstance().getOkHttpClient(2);
        Request request = new Request.Builder().url(downInfo.getDownUrl()).build();
        Response response;
        String totalSize;
        try {
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                float bytesTotal = Integer.parseInt(response.headers("Content-Length").get(0));
                // For example, 5242880 bytes gives 5242880 / 1024 / 1024 = "5.00MB".
                totalSize = df.format(bytesTotal / 1024.0f / 1024.0f) + "MB";
                int downloadFileSize = 0;
                String currentSoFet;
                int percent = 0;
                InputStream input = response.body().byteStream();
                byte[] buffer = new byte[1024 * 1024];
                int offset;
                BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(downInfo.getFilePath() + "/" + downInfo.getFileName()));
                while ((offset = input.read(buffer)) > 0) {
                    output.write(buffer, 0, offset);
                    downloadFileSize += offset;
                    currentSoFet = df.format(downloadFileSize / 1024.0f / 1024.0f) + "MB";
                    // Halfway through that file, 2621440 / 5242880 * 100 gives 50. The int cast
                    // truncates, so 99.9 becomes 99.
                    percent = (int) (downloadFileSize / bytesTotal * 100);

                    // Reports at most about every 16 ms; chunks read within that window only
                    // update the counters.
                    if (System.currentTimeMillis() - time > 16) {
                        LogUtils.d("FileLoader", "FileLoader---updateProgress");
                        if (progressInterface != null) {
                            progressInterface.updateProgress(totalSize, currentSoFet, percent);
                        }
                        time = System.currentTimeMillis();
                    }
                }
                output.flush();
                output.close();
                input.close();

                // 下载进度到达100%才视为成功
                if (percent == 100) {
                    downInfo.setCorrect(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            downInfo.setCorrect(false);
        }

    }

    /**
     * 下载文件带进度
     */

    public static void startDonwWithProgress(DownInfo downInfo, ObserveProgressListener parentProgressListener, DownLoadProgressBean progressBean) {
        // Emits progress beans on an io thread and delivers them on the main thread, subscribing
        // immediately. A file already present that passes checkFileExits completes at once, with
        // no onStart and no download.
        Observable.create(new ObservableOnSubscribe<DownLoadProgressBean>() {
            @Override
            public void subscribe(ObservableEmitter<DownLoadProgressBean> e) throws Exception {
                DecimalFormat df = new DecimalFormat("0.00");
                File targetDirectory = new File(downInfo.getFilePath());
                //先创建文件夹
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }
                checkFileExits(downInfo);
                if (downInfo.isCorrect()) {
                    e.onComplete();
                    return;
                }
                OkHttpClient okHttpClient;
                // -1000 is a start marker: onNext below turns it into onStart instead of a
                // progress update. The same bean instance is mutated and re-emitted, so listeners
                // should copy its values rather than keep the reference.
                if (progressBean != null) {
                    progressBean.progress = -1000;
                    e.onNext(progressBean);
                }
                // With xlog open, a fresh client with 1.5 s timeouts replaces the shared one from
                // OkHttpManager.
                if (LogUtils.isXlogOpen()) {
                    okHttpClient = getFileLoadHttpClient();
                } else {
                    okHttpClient = OkHttpManager.getInstance().getOkHttpClient(2);
                }

                Request request = new Request.Builder().url(downInfo.getDownUrl()).build();
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    // As in the private variant, a missing Content-Length throws; inside create
                    // this reaches the listener as onError.
                    float bytesTotal = Integer.parseInt(response.headers("Content-Length").get(0));
                    String totalSize = df.format(bytesTotal / 1024.0f / 1024.0f) + "MB";
                    int downloadFileSize = 0;
                    String currentSoFet;
                    InputStream input = response.body().byteStream();
                    byte[] buffer = new byte[1024 * 1024];
                    int offset;
                    BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(downInfo.getFilePath() + "/" + downInfo.getFileName()));
                    while ((offset = input.read(buffer)) > 0) {
                        output.write(buffer, 0, offset);
                        downloadFileSize += offset;
                        // Throttled to about every 128 ms. progressBean is written here without a
                        // null check, so any download that reaches this loop needs a non-null
                        // bean.
                        if (System.currentTimeMillis() - time > 8 * 16) {
                            currentSoFet = df.format(downloadFileSize / 1024.0f / 1024.0f);

                            progressBean.apkFile = totalSize;
                            progressBean.progress = (int) (downloadFileSize / bytesTotal * 100);
                            progressBean.tmpFileSize = currentSoFet + "MB";
                            e.onNext(progressBean);

                            time = System.currentTimeMillis();
                        }
                    }
                    output.flush();
                    output.close();
                    input.close();
                    // After writing, the file is verified again by MD5 only, and deleted on a
                    // mismatch. Only a verified file produces the final 100% update and
                    // onComplete; otherwise the listener gets onError.
                    checkFileExits(downInfo);
                    if (downInfo.isCorrect()) {
                        progressBean.apkFile = totalSize;
                        progressBean.progress = 100;
                        progressBean.tmpFileSize = totalSize;
                        e.onNext(progressBean);
                        e.onComplete();
                    } else {
                        e.onError(new Exception("文件下载失败，请检查网络"));
                    }
                } else {
                    // The unsuccessful response is closed here because its body is never read.
                    response.close();
                    e.onError(new Exception("文件下载失败，请检查网络"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownLoadProgressBean>() {

                    // Passing the Disposable lets the listener cancel the download chain.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (parentProgressListener != null) {
                            parentProgressListener.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(DownLoadProgressBean value) {
                        if (parentProgressListener != null) {
                            // Maps the -1000 start marker emitted before the request to onStart;
                            // every other value is real progress.
                            if (value.progress == -1000) {
                                parentProgressListener.onStart();
                            } else {
                                parentProgressListener.updateProgress(value);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (parentProgressListener != null) {
                            parentProgressListener.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (parentProgressListener != null) {
                            parentProgressListener.onComplete(downInfo);
                        }
                    }
                });
    }

    /**
     * Builds a new client on every call, with 1500 ms connect, write and read timeouts and no
     * shared connection pool.
     */
    public static OkHttpClient getFileLoadHttpClient() {
        return new OkHttpClient.Builder().connectTimeout(1500, TimeUnit.MILLISECONDS).writeTimeout(1500, TimeUnit.MILLISECONDS).readTimeout(1500, TimeUnit.MILLISECONDS).build();
    }

    /**
     * apkFile holds the total size text and tmpFileSize the downloaded text, for example "5.00MB".
     * progress is a percent, or -1000 as the start marker.
     */
    public static class DownLoadProgressBean {
        public String tmpFileSize;
        public String apkFile;
        public int progress;

        public DownLoadProgressBean() {
        }
    }


    /**
     * Call order is onSubscribe, then onStart if a download begins, then any number of
     * updateProgress calls, ending with onComplete(downInfo) or onError.
     */
    public interface ObserveProgressListener {
        void onSubscribe(Disposable d);

        void onStart();

        void updateProgress(DownLoadProgressBean progressBean);

        void onError(Throwable throwable);

        void onComplete(DownInfo downInfo);
    }

    /**
     * 检查文件是否存在
     */
    public static void checkFileExits(DownInfo downInfo) {
        // Creates the target directory as a side effect. A missing file or an MD5 mismatch leaves
        // isCorrect false, and a mismatch also deletes the file.
        File targetDirectory = new File(downInfo.getFilePath());
        //先创建文件夹
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }
        File targetFile = new File(targetDirectory, downInfo.getFileName());
        //检查文件是否存在
        if (targetFile.exists()) {
            boolean check = check(downInfo, MD5Utils.getFileMD5(targetFile));
            if (check) {
                downInfo.setCorrect(true);
            } else {
                targetFile.delete();
                downInfo.setCorrect(false);
            }
        } else {
            //文件不存在
            downInfo.setCorrect(false);
        }
    }

    /**
     * 检测文件是否需要检测MD5
     */
    public static boolean check(DownInfo Info, String fileMD5) {
        // When DownInfo does not request a check, every file passes and fileMD5 is ignored.
        // Otherwise the match is exact String equality against getMd5(), so letter case must
        // agree.
        if (Info.isCheck()) {
            LogUtils.e("md5", fileMD5);
            return Info.getMd5().equals(fileMD5);
        }
        return true;
    }
}
