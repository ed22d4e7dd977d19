package d.vigyapan;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a request to the classifieds server and parses its reply as a JSON object.
 */
public class JSONParser {

	/**
	 * Sends params URL-encoded on the query of url. When the request or the parsing fails, this
	 * logs it and returns an empty object, so callers always get one.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		String query = URLEncodedUtils.format(params, "utf-8");
		if (!query.isEmpty()) {
			url += "?" + query;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				in.transferTo(body);
			} finally {
				conn.disconnect();
			}
			return new JSONObject(body.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			Log.e("JSON Parser", "Request to " + url + " failed: " + e);
			return new JSONObject();
		}
	}
}
