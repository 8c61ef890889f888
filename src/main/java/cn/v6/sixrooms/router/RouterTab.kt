package cn.v6.sixrooms.router

/**
 * 路由tab
 */
object RouterTab {

    /**
     * The roots repeat the RouterScheme and RouterHost literals instead of referencing them, so a
     * change on either side needs both places edited.
     */
    private const val ROUTER_APP_INSIDE_ROOT = "router://ad/acivity/"

    /**
     * This is the app-launch root, and its target entries append splash/default, splash/room or
     * splash/event.
     */
    private const val ROUTER_APP_OUTSIDE_ROOT = "sixroomsslzb://cn.v6.sixrooms/"

    /**
     * This deep-link root matches the launch root except for the host, and its splash/ paths
     * mirror the launch ones and add splash/hall.
     */
    private const val ROUTER_DEEP_LINK_ROOT = "sixroomsslzb://v6.com/"

    /**
     * Declared as var, not const, so it can be reassigned at runtime and is read at each use
     * instead of being inlined, unlike the const entries.
     */
    var ROUTER_APP_INSIDE_ROOM = ROUTER_APP_INSIDE_ROOT + "page/room"

    /**
     * 直播大厅
     */
    var ROUTER_APP_INSIDE_LIVE_LOBBY = ROUTER_APP_INSIDE_ROOT + "page/liveLobby"

    /**
     * imGroup
     */
    const val ROUTER_APP_INSIDE_PAGE_IMGROUP = ROUTER_APP_INSIDE_ROOT + "page/imGroup"

    /**
     * 外部拉起app target默认
     */
    const val ROUTER_APP_OUTSIDE_TARGET_DEFAULT = ROUTER_APP_OUTSIDE_ROOT + "splash/default"

    /**
     * 外部拉起app 跳转房间
     */
    const val ROUTER_APP_OUTSIDE_TARGET_ROOM = ROUTER_APP_OUTSIDE_ROOT + "splash/room"

    /**
     * 外部拉起app 跳转三方系统事件
     */
    const val ROUTER_APP_OUTSIDE_TARGET_EVENT = ROUTER_APP_OUTSIDE_ROOT + "splash/event"

    /**
     * 外部拉起app
     */
    const val ROUTER_APP_OUTSIDE_SPLASH = ROUTER_APP_OUTSIDE_ROOT + "splash/"

    /**
     * 外部拉起app target默认
     */
    const val ROUTER_DEEP_LINK_TARGET_DEFAULT = ROUTER_DEEP_LINK_ROOT + "splash/default"

    /**
     * 外部拉起app 跳转房间
     */
    const val ROUTER_DEEP_LINK_TARGET_ROOM = ROUTER_DEEP_LINK_ROOT + "splash/room"

    /**
     * 外部拉起app 跳转三方系统事件
     */
    const val ROUTER_DEEP_LINK_TARGET_EVENT = ROUTER_DEEP_LINK_ROOT + "splash/event"

    /**
     * 外部拉起 跳转直播大厅
     */
    const val ROUTER_DEEP_LINK_TARGET_HALL = ROUTER_DEEP_LINK_ROOT + "splash/hall"

    /**
     * 外部拉起app
     */
    const val ROUTER_DEEP_LINK_SPLASH = ROUTER_DEEP_LINK_ROOT + "splash/"

    /**
     * href的query参数
     */
    const val ROUTER_QUERY_PARAMETER_TARGET = "target"

    const val ROUTER_APP_INSIDE_CUSTOM_SERVICE = ROUTER_APP_INSIDE_ROOT + "page/custom_service"

    const val ROUTER_APP_INSIDE_TALENT = ROUTER_APP_INSIDE_ROOT + "module/rmore_call"

    const val ROUTER_APP_INSIDE_WELFARE = ROUTER_APP_INSIDE_ROOT + "module/rmore_choujiang"

    /**
     * This is distinct from ROUTER_APP_INSIDE_WELFARE: its path is module/choujiang, without the
     * rmore_ prefix.
     */
    const val ROUTER_APP_INSIDE_WELFARE_JOIN = ROUTER_APP_INSIDE_ROOT + "module/choujiang"

    const val ROUTER_APP_INSIDE_FANS_CARD = ROUTER_APP_INSIDE_ROOT + "module/rmore_fansbrand"

    const val ROUTER_APP_INSIDE_MORE_DURATION = ROUTER_APP_INSIDE_ROOT + "module/watch_live_acquire_gift"

    const val ROUTER_APP_INSIDE_GIFT_BOX = ROUTER_APP_INSIDE_ROOT + "module/fgift"

    /**
     * This is a page route, not a module, since its path is page/index_u8.
     */
    const val ROUTER_APP_INSIDE_RADIO_CP = ROUTER_APP_INSIDE_ROOT + "page/index_u8"

    const val ROUTER_APP_INSIDE_USER_INFO_CARD = ROUTER_APP_INSIDE_ROOT + "module/fprofile"

    const val ROUTER_APP_INSIDE_GUARD = ROUTER_APP_INSIDE_ROOT + "module/fvangle"

    const val ROUTER_APP_INSIDE_SOFA = ROUTER_APP_INSIDE_ROOT + "module/sofa"

    const val ROUTER_APP_INSIDE_START_LIVE = ROUTER_APP_INSIDE_ROOT + "module/publish_room_start_live"

    const val ROUTER_APP_INSIDE_FOLLOW_TIPS = ROUTER_APP_INSIDE_ROOT + "module/follow_anchor"

    const val ROUTER_APP_INSIDE_REFRESH_BALANCE = ROUTER_APP_INSIDE_ROOT + "module/refresh_balance"

    const val ROUTER_APP_INSIDE_ROOM_MUTE = ROUTER_APP_INSIDE_ROOT + "module/mute"

    /**
     * This is a page/ route among neighbouring module/ routes, so code that tells pages from
     * modules by path segment treats it as a page.
     */
    const val ROUTER_APP_INSIDE_WEB_VIEW = ROUTER_APP_INSIDE_ROOT + "page/webview"

    const val ROUTER_APP_INSIDE_DEFAULT = ROUTER_APP_INSIDE_ROOT + "module/default"

    const val ROUTER_APP_INSIDE_BUY_GUARD = ROUTER_APP_INSIDE_ROOT + "module/room_open_guard"

    /**
     * Some later entries build on private page/ and module/ prefixes, while the send entries write
     * implicit/ inline; both forms give the same root-plus-segment strings.
     */
    const val ROUTER_APP_INSIDE_SHARE = ROUTER_APP_INSIDE_ROOT + "module/fshare"

    /**
     * 缺省页面
     */
    private const val ROUTER_APP_INSIDE_ROOT_PAGE = ROUTER_APP_INSIDE_ROOT + "page/"

    /**
     * 动态话题
     */
    const val ROUTER_APP_INSIDE_OPEN_TOPIC = ROUTER_APP_INSIDE_ROOT_PAGE + "dy_topic"

    /**
     * 发布动态
     */
    const val ROUTER_APP_INSIDE_OPEN_SEND_DYNAMIC = ROUTER_APP_INSIDE_ROOT_PAGE + "dy_publish"

    /**
     * 任务红包
     */
    const val ROUTER_APP_INSIDE_SEND_RED = ROUTER_APP_INSIDE_ROOT + "implicit/send_red_packet"

    /**
     * 发送礼物
     */
    const val ROUTER_APP_INSIDE_SEND_GIFT = ROUTER_APP_INSIDE_ROOT + "implicit/send_gift"

    /**
     * 隐式调用
     */
    private const val ROUTER_APP_INSIDE_ROOT_IMPLICIT = ROUTER_APP_INSIDE_ROOT + "implicit/"

    /**
     * 缺省模块页面
     */
    private const val ROUTER_APP_INSIDE_ROOT_MODULE = ROUTER_APP_INSIDE_ROOT + "module/"

    /**
     * 粉丝团聊天室
     */
    const val ROUTER_APP_INSIDE_FANS_GROUP_CHAT = ROUTER_APP_INSIDE_ROOT_MODULE + "fans_group_chat"

    /**
     * 粉丝团-改名
     */
    const val ROUTER_APP_INSIDE_FANS_GROUP_NAME_SETTING = ROUTER_APP_INSIDE_ROOT_MODULE + "fans_group_name_setting"

    /**
     * 粉丝团-换勋章
     */
    const val ROUTER_APP_INSIDE_FANS_GROUP_BADGE_SETTING = ROUTER_APP_INSIDE_ROOT_MODULE + "fans_group_badge_setting"


}
