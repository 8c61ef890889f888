/*
 * Callback interface that receives an event name together with the object that sent it.
 */
package cn.v6.v6library.event;

/**
 * @desc 通用消息传递事件接口
 */
public interface EventObserver {
	void onEventChange(Object sender, String event);

}
