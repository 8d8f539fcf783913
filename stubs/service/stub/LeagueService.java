/*
 * Stand-in for the league's web service (it can't be reached here): an HTTP server on 127.0.0.1
 * serving, for the host ws.league.example, the documents under /ws on the class path. /mobile?action=A&p1=v1&p2=v2 answers A_v1_v2.xml
 * (the action, then each non-empty parameter value in URL order); any other path the file at that
 * path; else 404. The JVM's HTTP proxy is pointed at it, so the app's URLs stay as written.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LeagueService {

	private static final List<String> requests = new CopyOnWriteArrayList<>();

	private static HttpServer server;

	private LeagueService() {
	}

	/**
	 * Starts the server once and points the JVM's HTTP proxy at it.
	 */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", LeagueService::answer);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/**
	 * The documents asked for so far, in order.
	 */
	public static List<String> requests() {
		return requests;
	}

	static String documentName(String path, String query) {
		if (!"/mobile".equals(path) || query == null) {
			return path;
		}
		StringBuilder name = new StringBuilder("/");
		for (String parameter : query.split("&")) {
			String value = URLDecoder.decode(parameter.substring(parameter.indexOf('=') + 1), StandardCharsets.UTF_8);
			if (!value.isEmpty()) {
				name.append(name.length() > 1 ? "_" : "").append(value);
			}
		}
		return name.append(".xml").toString();
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String name = documentName(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
		requests.add(name);
		boolean league = "ws.league.example".equals(exchange.getRequestURI().getHost());
		try (InputStream in = league ? LeagueService.class.getResourceAsStream("/ws" + name) : null) {
			byte[] body = in == null ? new byte[0] : in.readAllBytes();
			exchange.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
