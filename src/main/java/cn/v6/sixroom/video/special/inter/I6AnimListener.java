package cn.v6.sixroom.video.special.inter;

/**
 * Playback events of one video effect. onCreate and onVideoDestroy are optional.
 */
public interface I6AnimListener {

    /**
     * The empty default bodies let a listener implement only the required callbacks.
     */
    default void onCreate() {
    }

    void onVideoStart();

    void onVideoComplete();

    default void onVideoDestroy() {
    }

    void onFailed(int errorType, String errorMsg);
}
