package cn.v6.suer.ads.event.annotation;

/**
 * Broad page category used to group pages when deciding which ads apply.
 */
public enum ActivitiesPageType {
    INDEX,//首页相关的activity
    ROOM,//房间相关的activity
    OTHER//上面的其它
}
