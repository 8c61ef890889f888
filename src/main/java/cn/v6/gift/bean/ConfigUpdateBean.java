package cn.v6.gift.bean;

/**
 * Answer of the gift/update request (the "content" of a "001" reply). The callers only pass it on
 * to ConfigUpdateRequest.CallBack; none of its fields is read.
 */
public class ConfigUpdateBean {
}
