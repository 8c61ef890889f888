/*
 * Builds an AuthKeyBean from a message JSON: sets the given type id, then reads the authKey string
 * nested under content, then "404", then content. If any level is missing, a JSONException
 * propagates to the caller.
 */
package cn.v6.v6library.utils;

import cn.v6.v6library.bean.AuthKeyBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthKeyBeanParseUtils{
	
	public static AuthKeyBean parseMessageBean(JSONObject contentJson, int typeId) throws JSONException {
		System.out.print("TYPEID_408---contentJson---"+contentJson.toString());
		AuthKeyBean authKeyBean = new AuthKeyBean();
		authKeyBean.setTypeId(typeId);

		JSONObject msgContentJson = contentJson.getJSONObject("content");
		JSONObject msg404Json = msgContentJson.getJSONObject("404");
		JSONObject msgTypeContentJson = msg404Json.getJSONObject("content");
		authKeyBean.setAuthKey(msgTypeContentJson.getString("authKey"));
		return authKeyBean;
	}

}
