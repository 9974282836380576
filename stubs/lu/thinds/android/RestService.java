/*
 * Stand-in for the outside library lu.thinds.android.RestService, which no registry serves; only
 * the members that the app calls. It sends the request with its parameters on a thread of its own
 * and hands the reply body to the handler as a String in Message.obj, or null when the request
 * fails. Method 1 sends the parameters as a form body (POST), any other in the query (GET).
 */
package lu.thinds.android;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RestService {
	private final Handler handler;
	private final String url;
	private final int method;
	private final StringBuilder params = new StringBuilder();

	public RestService(Handler handler, Context context, String url, int method) {
		this.handler = handler;
		this.url = url;
		this.method = method;
	}

	public void addParam(String name, int value) {
		params.append(params.length() == 0 ? "" : "&")
				.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=').append(value);
	}

	public void execute() {
		new Thread(() -> {
			String body = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(
						method == 1 ? url : url + "?" + params).openConnection();
				if (method == 1) {
					connection.setDoOutput(true);
					connection.getOutputStream().write(params.toString().getBytes(StandardCharsets.UTF_8));
				}
				try (InputStream in = connection.getInputStream()) {
					body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			handler.sendMessage(handler.obtainMessage(0, body));
		}).start();
	}
}
