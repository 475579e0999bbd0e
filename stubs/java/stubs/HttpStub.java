/*
 * Stand-in for the HTTP servers the app talks to (file transfer, profile images, the portal's bridge
 * pages, the cloud box API, the trend feeds). One local server; each part's pages register their
 * paths here. The app reaches it through AppConfig.serverHost / AppConfig.httpPort. It also sets the
 * host's content handler, which hands back the answer's stream as the phone's getContent() does.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.InetSocketAddress;
import java.net.URLConnection;

public final class HttpStub {

	static {
		// the host's part: the phone's URLConnection.getContent() hands back the answer's stream,
		// where the JDK's makes a java.awt image source of a picture (set once a JVM: the jobs share one sandbox)
		URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
			@Override
			public Object getContent(URLConnection connection) throws IOException {
				return connection.getInputStream();
			}
		});
	}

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
