// Stand-in for the app engine: one call's parameters from the page, and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {

	public UZModuleContext(String json) throws JSONException {
		super(json);
	}

	/**
	 * This stub only prints, ignoring delete; the engine hands ret to the page's callback.
	 */
	public void success(JSONObject ret, boolean delete) {
		System.out.println(ret);
	}
}
