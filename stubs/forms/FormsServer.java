/*
 * Stand-in for the remote user-forms server that UserData.sendForms posts to. It listens on
 * 127.0.0.1, keeps the body of each form POSTed to /user_forms/add and answers 206 (the answer
 * that the app takes as "received"); any other request gets 404.
 */
package forms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FormsServer {

	public static final String PATH = "/user_forms/add";

	private final HttpServer server;
	private final List<String> forms = new CopyOnWriteArrayList<String>();

	/** Starts on a free port of 127.0.0.1. */
	public FormsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 404;
		if ("POST".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath())) {
			forms.add(read(exchange.getRequestBody()));
			status = 206;
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The address to post forms to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	/** The forms received so far, oldest first. */
	public List<String> forms() {
		return forms;
	}

	public void stop() {
		server.stop(0);
	}
}
