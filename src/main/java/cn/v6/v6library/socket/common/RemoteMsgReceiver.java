/*
 * Holds a raw socket message and its type id and turns the message into beans with one shared Gson
 * instance. Getters read the whole message, its "content" node or its "namingList" node. A missing
 * node or a message that is not a JSON object falls back to the whole text. The bean getters
 * return null rather than throwing when parsing fails.
 */
package cn.v6.v6library.socket.common;

import com.google.gson.Gson;

import io.reactivex.IgnoreError;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br/>消息返回的解析
 *
 */
public class RemoteMsgReceiver implements IgnoreError{
	
	private int typeId;
	private String msg;
	private String askId;
	/**
	 * One static Gson serves every instance; the getters only call fromJson on it.
	 */
	private static Gson gson = new Gson();
	
	public RemoteMsgReceiver(int typeId,String msg) {
		this.typeId = typeId;
		this.msg = msg;
	}
	public int getTypeId() {
		return typeId;
	}
	
	/**
	 * <br/>如果类型为String则返回根节点原始数据json string。
	 * <br/>将get到的Json数据转换为对应Bean实体类
	 * @param clz 范型
	 * @return
	 */
	public <T> T getRemoteMsgValue(Class<T> clz) {
		T t = null;
		try {
			// Asking for String bypasses Gson and returns the whole raw message.
			if(clz.equals(String.class)){
				return (T) msg;
			}
			// Any parse error is swallowed, so null means either a failed parse or an empty or
			// null message.
			t = gson.fromJson(msg, clz);
		} catch (Exception e) {
			
		}
		return t;
	}
	/**
	 * <br/>获取content节点的数据
	 * @param <T>
	 * @param clz 范型
	 * @return
	 */
	public <T> T getRemoteContentValue(Class<T> clz) {
		T t = null;
		try {
			if(clz.equals(String.class)){
				// For String, a nested content object comes back as its JSON text, and without a
				// content node the whole message is returned.
				return (T) getStringContent(msg);
			}
			String rawMsg = getStringContent(msg);
			t = gson.fromJson(rawMsg, clz);
		} catch (Exception e) {
		}
		return t;
	}
	/**
	 * <br/>将get到的Json数据转换为对应Bean实体类集合
	 * @param type new TypeToken<List<T>>() {}.getType()
	 * @return
	 */
	public <T> T getRemoteMsgListValue(Type type) {
		T value = null;
		try {
			value = gson.fromJson(msg, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * 根据list字符串解析成相应的对象
	 * */
	public <T> T getRemoteMsgList(Type type) {
		T value = null;
		try {
			// The "namingList" value is parsed, for example with a TypeToken list type; without
			// that key the whole message is parsed instead.
			value = gson.fromJson(getList(msg), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * <br/>将get到的content节点Json数据转换为对应Bean实体类集合
	 * @param type new TypeToken<List<T>>() {}.getType()
	 * @return
	 */
	public <T> T getRemoteContentListValue(Type type) {
		T value = null;
		try {
			value = gson.fromJson(getStringContent(msg) , type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * <br/>获取根节点的askId，不存在或解析失败时返回空字符串。
	 * @return
	 */
	public String getAskId() {
		try {
			JSONObject jsonObject = new JSONObject(msg);
			if (jsonObject.has("askId")) {
				// optString is only reached when the key exists; a missing key or unparsable
				// message falls through to "".
				return jsonObject.optString("askId");
			}
		} catch (JSONException e) {
		}
		return "";
	}
	
	/**
	 * Returns the "content" value as text, or the given string unchanged when it is not a JSON
	 * object or has no such key; e.g. {"content":{"a":1}} gives {"a":1}.
	 */
	private String getStringContent (String defaultValue) {
		String rawMsg = defaultValue;
		try {
			JSONObject jsonObject = new JSONObject(defaultValue);
			if (jsonObject.has("content")) {
				rawMsg = jsonObject.optString("content");
			}
		} catch (JSONException e) {
		}
		return rawMsg;
	}

	/**
	 * Same fallback as getStringContent, but for the "namingList" key.
	 */
	private String getList (String defaultValue) {
		String rawMsg = defaultValue;
		try {
			JSONObject jsonObject = new JSONObject(defaultValue);
			if (jsonObject.has("namingList")) {
				rawMsg = jsonObject.optString("namingList");
			}
		} catch (JSONException e) {
		}
		return rawMsg;
	}
	
	public String getMsg() {
		return msg;
	}
}
