/*
 * Plays gift sound effects one at a time from a FIFO queue of local files through a single
 * MediaPlayer. checkAndPlayVoiceGift looks for the gift's mp3; a usable file is queued once per
 * repeat count and playback starts if idle, otherwise a download is started and nothing is queued.
 * isIdle gates playback: play clears it, and initPlayer, run after completion, error or reset,
 * sets it again before nextSound takes the next file. Files that fail in the player are deleted
 * before moving on.
 */
package cn.v6.gift.manager;

import android.media.MediaPlayer;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.download.DownInfo;
import cn.v6.gift.download.FileLoader;
import cn.v6.gift.giftutils.GiftUtil;
import cn.v6.v6library.net.RxSchedulersUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.LinkedList;

/**
 * 描述　: 礼物音效播放管理
 */

public class GiftVoiceManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {


    /**
     * Files waiting to play, oldest first; the same file may appear several times in a row.
     */
    private LinkedList<File> soundUrlList = new LinkedList<>();

    private File currentFile;
    private MediaPlayer player;
    private boolean isIdle;

    public GiftVoiceManager() {
        initPlayer();
    }

    /**
     * Reuses one player: reset returns it to the idle state so setDataSource can be called again
     * for the next file.
     */
    private synchronized void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setOnCompletionListener(this);
        } else {
            player.reset();
        }
        isIdle = true;
    }

    /**
     * mp3 单独下载处理
     *
     * @param gift
     */
    public void checkAndPlayVoiceGift(Gift gift) {
        DisposableObserver<DownInfo> o = new DisposableObserver<DownInfo>() {
            @Override
            public void onNext(DownInfo downInfo) {

                if (downInfo.isCorrect()) {
                    int count = downInfo.getCount();
                    // A count of 3 queues the same file three times, giving three plays back to
                    // back.
                    for (int i = 0; i < count; i++) {
                        soundUrlList.add(new File(downInfo.getFilePath(), downInfo.getFileName()));
                    }
                    nextSound();
                } else {
                    // The download result is ignored, so nothing is queued or played on this path.
                    FileLoader.downFile(downInfo, new DisposableObserver<DownInfo>() {
                        @Override
                        public void onNext(DownInfo d) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

            }

            @Override
            public void onComplete() {

            }
        };

        FileLoader.checkFile(GiftUtil.conversionGiftMp3DownInfo(gift), o);
    }

    public void cleanSoundQueue() {
        soundUrlList.clear();
        // Resetting the player also stops whatever is playing and marks the manager idle.
        initPlayer();
    }


    public void destory() {
        soundUrlList.clear();
        if (player != null) {
            // With player null, a pending UI task and onPrepared skip their work; initPlayer would
            // create a new player if called again.
            player.release();
        }
        player = null;
    }

    private synchronized void play() {
        // isIdle is set false before the UI task is posted, so nextSound takes no second file
        // until this one completes, fails or is reset.
        isIdle = false;
        RxSchedulersUtil.doOnUiThreadBySubscriber(new RxSchedulersUtil.UITask<Void>() {
            @Override
            public void doOnUIThread() {
                if (player != null) {
                    try {
                        // Runs on the UI thread; any failure resets the player and moves to the
                        // next file without deleting this one.
                        player.setDataSource(currentFile.getAbsolutePath());
                        player.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                        initPlayer();
                        nextSound();
                    }
                }

            }
        });

    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        if (player != null) {
            // Playback begins only once asynchronous preparation has finished.
            player.start();
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        initPlayer();
        deletet(currentFile);
        // Returning false makes MediaPlayer also call onCompletion, which resets the player and
        // calls nextSound as well.
        return false;
    }

    private void deletet(File file) {

        if (file == null) {
            return;
        }
        // Both the success and failure paths of the delete step call nextSound, so the queue
        // advances either way.
        Observable.just(file)
                .compose(RxSchedulersUtil.rxSchedulerHelperMain())
                .doOnNext(new Consumer<File>() {
                    @Override
                    public void accept(File file1) throws Exception {

                        if (file1.exists()) {

                            file1.delete();

                        }

                    }
                }).subscribe(new DisposableObserver<File>() {
            @Override
            public void onNext(File file) {
                nextSound();


            }

            @Override
            public void onError(Throwable e) {

                nextSound();

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        initPlayer();
        nextSound();

    }

    private void nextSound() {
        // Does nothing while a file is preparing or playing; missing files are dropped and the
        // next is tried recursively, one call level per missing file.
        if (isIdle && soundUrlList.size() > 0) {
            File first = soundUrlList.removeFirst();
            currentFile = first;
            if (currentFile != null && currentFile.exists()) {
                play();
            } else {
                nextSound();
            }
        }

    }


}
