/*
 * Integer codes for gift playback kinds; RANDOM is 1001, apart from the others' 1 to 5.
 */
package cn.v6.gift.bean;

/**
 * 类描述：礼物播放类型区分
 */
public class GiftNumType {
    public final static int RANDOM = 1001;
    public final static int LOTTIE = 1;
    public final static int SVGA = 2;
    public final static int MP4 = 3;
    public final static int VAP = 4;
    public final static int VAPX = 5;
}
