/*
 * Stand-in for the app's servers (the messages server and the image hosts): a small HTTP server
 * that serves the files of one folder by request path. A request sent through it as an HTTP proxy,
 * with a full URL such as http://images.example/photos/a.png, is served by that URL's path too, so
 * runs reach it with http.proxyHost / http.proxyPort and the addresses in the app stay as they are.
 * Run: java com.misafen.stubs.FileServer FOLDER PORT
 */
package com.misafen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {
	private final HttpServer server;
	private final File root;

	public FileServer(File root, int port) throws IOException {
		this.root = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		boolean found = file.isFile() && file.getPath().startsWith(root.getPath() + File.separator);
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		FileServer server = new FileServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + server.root + " on 127.0.0.1:" + server.getPort());
	}
}
