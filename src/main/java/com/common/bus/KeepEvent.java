package com.common.bus;

/**
 * Parent of beans that are kept as they are (not shrunk or renamed) because Gson fills them.
 */
public class KeepEvent extends BaseEvent {
}
