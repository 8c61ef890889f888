/*
 * Adds a caller-supplied flag to a received message and can rebuild a flag/content JSON envelope
 * from it, reusing the message storage and parsing inherited from RemoteMsgReceiver.
 */
package cn.v6.v6library.socket.common;

import org.json.JSONException;
import org.json.JSONObject;

public class H5MsgReceiver extends RemoteMsgReceiver {
	private String flag;
	
	public H5MsgReceiver(int typeId , String msg , String flag) {
		super(typeId, msg);
		this.flag = flag;
	}
	/**
	 * <br/>增加H5消息的flag和content的封装
	 * <br>{
     *     "flag": "001",
     *     "content": "{\"typeID\":\"2393\",\"content\":{\"arrState\":1,\"state\":1}}"
	 * <br>}
	 */
	public String getRawMsg() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("flag", flag);
			// If the stored message is not a JSON object, parsing throws before this put, so the
			// result holds only the flag.
			jsonObject.put("content", new JSONObject(getMsg()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	/**
	 * @return the flag
	 */
	public String getFlag() {
		return flag;
	}
	
	
	
}
