/*
 * Callback type with two callBack overloads, one receiving a JSON object and one a JSON array.
 */
package com.fennerix.proxy.framework.utils.http;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {
	void callBack(JSONObject loginOrGameData);
	void callBack(JSONArray loginData);
}
