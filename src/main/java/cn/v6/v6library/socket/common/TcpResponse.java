/*
 * Event object for a socket response. setContent parses the envelope's "flag", "t" and "content"
 * fields into getters, with flag "001" meaning success. The parseBy methods parse the stored
 * content again and map the inner content to a typed VmSocktResponseBean. The content goes into
 * bean.content for success flags and into bean.msg otherwise.
 */
package cn.v6.v6library.socket.common;

import cn.v6.v6library.bean.VmSocktResponseBean;
import cn.v6.v6library.utils.JsonParseUtils;

import com.common.bus.BaseEvent;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpResponse  extends BaseEvent{
	protected String content;
	private String askId;
	private boolean isSucceed;
	private String t;
	private String msg;
	private JSONObject contentJson;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		// When content is not a JSON object, the exception is printed and flag, t, msg and
		// isSucceed keep their earlier values.
		try {
			contentJson = new JSONObject(content);
			// optString returns "" for missing keys, so a response without a flag counts as
			// failed.
			String flag = contentJson.optString("flag");
			t  = contentJson.optString("t");
			msg = contentJson.optString("content");
			isSucceed = "001".equals(flag);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getAskId() {
		return askId;
	}

	public void setAskId(String askId) {
		this.askId = askId;
	}
	
	public String getMsg () {
		// Never returns null, so callers can parse or compare the result without a null check.
		return msg == null ? "" : msg;
	}

	@Override
	public String toString() {
		return "askid=" + askId + " content=" + content;
	}
	
	public boolean isSucceed(){
		return isSucceed;
	}

	public String getT(){
		return t;
	}


	/**
	 * 解析数据(Type)
	 * @param type
	 * @param <T>
	 * @return
	 */
	public <T> VmSocktResponseBean<T> parseBy(Type type) {

		VmSocktResponseBean<T> bean = new VmSocktResponseBean<>();
		try {

			JSONObject json = new JSONObject(content);
			// getString throws on a missing key; the catch then returns the bean with only the
			// fields set so far. This variant never reads "t".
			String flag = json.getString("flag");
			bean.flag = flag;
			if ("001".equals(flag)) {
				String jsonContent = json.getString("content");
				bean.content = JsonParseUtils.json2Obj(jsonContent, type);
			} else {
				bean.msg = json.getString("content");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * 解析数据(Class)
	 * @param clz
	 * @param <T>
	 * @return
	 */
	public <T> VmSocktResponseBean<T> parseBy(Class<T> clz) {
		
		VmSocktResponseBean<T> bean = new VmSocktResponseBean<>();
		try {
			JSONObject json = new JSONObject(content);
			String flag = json.getString("flag");
			// "t" is required here: if it is absent, the exception fires before bean.flag is set,
			// so the caller gets an empty bean.
			String t = json.getString("t");
			bean.flag = flag;
			bean.t   = t;
			if ("001".equals(flag)) {
				String jsonContent = json.getString("content");
				bean.content = JsonParseUtils.json2Obj(jsonContent, clz);
			} else {
				bean.msg = json.getString("content");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * 解析数据(Class)，flag为001或416时解析content
	 * @param clz
	 * @param <T>
	 * @return
	 */
	public <T> VmSocktResponseBean<T> parseByExtend(Class<T> clz) {

		VmSocktResponseBean<T> bean = new VmSocktResponseBean<>();
		try {

			JSONObject json = new JSONObject(content);
			String flag = json.getString("flag");
			String t = json.getString("t");
			bean.flag = flag;
			bean.t   = t;
			// Unlike parseBy, flag "416" is also treated as carrying a typed payload.
			if ("001".equals(flag) || "416".equals(flag)) {
				String jsonContent = json.getString("content");
				bean.content = JsonParseUtils.json2Obj(jsonContent, clz);
			} else {
				bean.msg = json.getString("content");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
