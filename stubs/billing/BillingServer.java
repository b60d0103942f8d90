// Stand-in for the operator's billing/upload server, NOT a rebuild of it: a tiny local HTTP server
// on 127.0.0.1 so com.game.ui2.ConnectThread has something to talk to. Every order is answered
// "not paid" (0), every upload (command=upload) "ok" (1). Only a test's own in-process call to
// setPaid(true) makes orders answer "paid"; there is no endpoint, flag or setting for it.
package billing;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class BillingServer {
	private static volatile boolean paid = false;

	// For JUnit tests running the server in-process.
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String query = ex.getRequestURI().getRawQuery();
			boolean upload = query != null && query.contains("command=upload");
			byte[] body = (upload || paid ? "1" : "0").getBytes();
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
	}
}
