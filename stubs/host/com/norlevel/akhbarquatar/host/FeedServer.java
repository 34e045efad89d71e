/*
 * Host stand-in for the news sites' web servers, which can't be reached here. A loopback HTTP
 * server that answers from files: the JVM's proxy setting sends it every http:// request, and
 * it serves <folder>/<host><path> (index.html for a path ending in /), or 404 when there is no
 * such file. Used by the tests and by the start command (StartApp).
 */
package com.norlevel.akhbarquatar.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public class FeedServer {

	private final HttpServer server;

	/** Starts serving the folder and points the JVM's http proxy at it. */
	public FeedServer(Path folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath().endsWith("/") ? uri.getPath() + "index.html" : uri.getPath();
			Path file = folder.resolve(uri.getHost() + path);
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			// No Content-Type header is sent, so unlike a real site, the client gets no type or
			// charset from the response.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
