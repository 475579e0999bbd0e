/*
 * Stand-in for the HTTP servers the app talks to (file transfer, profile images, the portal's bridge
 * pages, the cloud box API, the trend feeds). One local server; each part's pages register their
 * paths here. The app reaches it through AppConfig.serverHost / AppConfig.httpPort.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

public final class HttpStub {

	/** Starts the server on the port (0: any free one) with its data under dataDir. */
	public static HttpServer start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// each part's pages:
		ProfileImagePages.register(server);
		PortalPages.register(server);
		FileTransferPages.register(server, dataDir);
		CloudBoxPages.register(server, dataDir);
		TrendPages.register(server, new File(dataDir, "trend"));
		server.start();
		return server;
	}
}
