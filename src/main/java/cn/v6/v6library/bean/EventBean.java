package cn.v6.v6library.bean;

/**
 * A pop-up event of the ad system (type only).
 */
public class EventBean {
}
