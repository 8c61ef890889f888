/*
 * Integer codes for user role, room kind and activity kind; the groups reuse the same small
 * numbers, so a value only has meaning beside the field it sits in.
 */
package cn.v6.suer.ads.event.annotation;

public final class AdsConstants {
    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private AdsConstants(){}
    public static final int USER_TYPE_AUDIENCE = 0x01;//观众
    public static final int USER_TYPE_ANCHOR = 0x02;//主播
    public static final int ROOM_TYPE_VIDEO_ROOM = 0x01;//视频秀场
    public static final int ROOM_TYPE_VOICE_ROOM = 0x02;//语音秀场
    public static final int ROOM_TYPE_VIDEO_LIVE = 0x03;//视频直播
    public static final int ROOM_TYPE_EVENT_ROOM = 0x04; //群聊房间
    public static final int ROOM_TYPE_FAMILY_ROOM = 0x05; //家族房间
    public static final int ACTIVITY_TYPE_H5 = 0x01; //h5活动 包括外联
    public static final int ACTIVITY_TYPE_NORMAL = 0x02; //普通活动 电台活动
}
