/*
 * Carries a flag that is set separately from the parsed response and rewraps the response's inner
 * content with that flag as a flag/content JSON string.
 */
package cn.v6.v6library.socket.common;

import org.json.JSONException;
import org.json.JSONObject;

public class H5TcpResponse extends TcpResponse {
	private String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRawMsg() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("flag", flag);
			// getMsg yields "" when no content was parsed, which fails to parse here and leaves
			// only the flag in the result.
			jsonObject.put("content", new JSONObject(getMsg()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	

}
