/*
 * Stand-in for the challenge server, which can't be had: it answers
 * /get_challenge_by_day_no.php for the parameter "id" (in the query or a form body) with the JSON
 * object stored for that id in challenges.properties beside this file, and with an empty reply
 * for an unknown id. The app reaches it through http.proxyHost/http.proxyPort set to this machine.
 * Run from the project folder: java stubs/challenges/ChallengeServer.java PORT
 */
package challenges;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ChallengeServer {

	public static HttpServer start(int port) throws IOException {
		Properties challenges = new Properties();
		try (Reader in = new FileReader("stubs/challenges/challenges.properties", StandardCharsets.UTF_8)) {
			challenges.load(in);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/get_challenge_by_day_no.php", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String id = "";
			for (String pair : (query + "&" + form).split("&")) {
				if (pair.startsWith("id=")) {
					id = pair.substring(3);
				}
			}
			byte[] reply = challenges.getProperty(id, "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
