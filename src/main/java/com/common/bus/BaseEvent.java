package com.common.bus;

/**
 * Parent of every event posted on {@link V6RxBus}.
 */
public class BaseEvent {
}
