/*
 * Keeps one client per process, whose server address is read once from the manifest, and makes
 * each request as a plain GET of server plus path. fetchItemsPage turns a JSON array reply into
 * items through ItemStore.toItem. request returns null on any non-200 answer or I/O error, and the
 * callers treat null as no answer.
 */
package com.dorretec.m.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorretec.m.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Asks the ad server, whose address is the manifest's meta-data com.dorretec.AD_SERVER. */
public class ApiClient {
	private static ApiClient instance = null;
	private final String server;

	private ApiClient(String server) {
		this.server = server;
	}

	public static synchronized ApiClient getInstance(Context context) {
		if (instance == null) {
			String server = null;
			try {
				server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData.getString("com.dorretec.AD_SERVER");
			} catch (Exception e) {
				// A missing entry leaves server null; each URL then starts with "null", which
				// fails to parse, so request returns null.
				Logger.log("no ad server in the manifest");
			}
			instance = new ApiClient(server);
		}
		return instance;
	}

	public AppItem[] fetchItems(String token, int count, String appId) {
		// Offset 0, the first page.
		return fetchItemsPage(token, count, appId, 0);
	}

	/** count apps from offset, leaving out appId; null when the server can't be reached. */
	public AppItem[] fetchItemsPage(String token, int count, String appId, int offset) {
		String body = request("/list?token=" + encode(token) + "&count=" + count
				+ "&id=" + encode(appId) + "&offset=" + offset);
		if (body == null) return null;
		try {
			JSONArray array = new JSONArray(body);
			AppItem[] items = new AppItem[array.length()];
			for (int i = 0; i < items.length; i++) {
				// Each element is turned back into text so the item keeps it as its ad string.
				items[i] = ItemStore.toItem(array.getJSONObject(i).toString());
			}
			return items;
		} catch (JSONException e) {
			Logger.log("bad list: " + body);
			return null;
		}
	}

	/** Sends a request in the background, for reports whose answer nobody reads. */
	void send(final String path) {
		// On its own thread, because request blocks on the network.
		new Thread() {
			public void run() {
				request(path);
			}
		}.start();
	}

	String request(String path) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(server + path).openConnection();
			// A timeout surfaces as an IOException, so a slow server also yields null.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			// Returns before reading the body; the finally block still disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			in.close();
			// Decodes the body as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.log("ad server: " + e);
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	static String encode(String value) {
		try {
			// Null becomes an empty string, so an absent value encodes to nothing.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
