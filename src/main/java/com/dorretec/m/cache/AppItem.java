package com.dorretec.m.cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad or app as the ad server sends it: a JSON object whose keys are the field names.
 */
public class AppItem {
	public int id, status, flag, layout, kind, size;
	public String name, title, subtitle, description, intro, type, version;
	public String iconUrl, screenshotUrls, pageUrl, downloadUrl, packageName, pageToken;
	/** The ad's text as received; MDActivity and the stores carry it. */
	public String adString;

	public void setAdString(String adString) {
		this.adString = adString;
	}

	public void prepare() {
		try {
			JSONObject json = new JSONObject(adString);
			id = json.optInt("id");
			status = json.optInt("status");
			flag = json.optInt("flag");
			layout = json.optInt("layout");
			kind = json.optInt("kind");
			size = json.optInt("size");
			name = json.optString("name");
			title = json.optString("title");
			subtitle = json.optString("subtitle");
			description = json.optString("description");
			intro = json.optString("intro");
			type = json.optString("type");
			version = json.optString("version");
			iconUrl = json.optString("iconUrl");
			screenshotUrls = json.optString("screenshotUrls");
			pageUrl = json.optString("pageUrl");
			downloadUrl = json.optString("downloadUrl");
			packageName = json.optString("packageName");
			pageToken = json.optString("pageToken");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
