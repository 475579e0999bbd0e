/*
 * Stand-in for the note file server (FileTransferManager): Up.do takes the multipart form the app
 * uploads (f = the file, sender, receiver, t ...), stores the file as files/<n>/<name> under the data
 * folder and answers "100", a line break and the URL-encoded <link> element the app parses (dn =
 * the Down.do address of the stored file, name, mime, fsize, objid). Down.do?fname=<n> sends the
 * stored file back, from the byte a Range header names when there is one (as partial content, 206).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class FileTransferPages implements HttpHandler {

	private final File dir;

	FileTransferPages(File dataDir) {
		dir = new File(dataDir, "files");
		dir.mkdirs();
	}

	static void register(HttpServer server, File dataDir) {
		FileTransferPages pages = new FileTransferPages(dataDir);
		server.createContext("/action/Up.do", pages);
		server.createContext("/action/Down.do", pages);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		if (ex.getRequestURI().getPath().endsWith("/Down.do")) {
			download(ex);
			return;
		}
		String answer = "400 bad request";
		String[] file = filePart(new String(body, StandardCharsets.ISO_8859_1), ex.getRequestHeaders().getFirst("Content-Type"));
		if (file != null) {
			String name = URLDecoder.decode(file[0], "UTF-8").replaceAll("[\\\\/]", "_");
			String key = String.valueOf(dir.list().length + 1);
			File stored = new File(new File(dir, key), name);
			stored.getParentFile().mkdirs();
			Files.write(stored.toPath(), file[1].getBytes(StandardCharsets.ISO_8859_1));
			String mime = URLConnection.guessContentTypeFromName(name);
			String link = "<link dn=\"http://" + ex.getRequestHeaders().getFirst("Host") + "/action/Down.do?fname=" + key + "\" name=\"" + name + "\" mime=\"" + (mime == null ? "" : mime)
					+ "\" fsize=\"" + stored.length() + "\" thimg=\"\" expire=\"0\" addparam=\"Y\" objid=\"" + key + "\">" + name + "</link>";
			answer = "100\r\n" + URLEncoder.encode(link, "UTF-8");
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The file name and the content (as ISO-8859-1 text) of the multipart field "f", or null. */
	private static String[] filePart(String body, String contentType) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
		for (String part : body.split(boundary)) {
			int end = part.indexOf("\r\n\r\n");
			String headers = end < 0 ? "" : part.substring(0, end);
			int n = headers.indexOf("filename=\"");
			if (headers.contains("name=\"f\"") && n >= 0 && part.endsWith("\r\n")) {
				return new String[] { headers.substring(n + 10, headers.indexOf('"', n + 10)), part.substring(end + 4, part.length() - 2) };
			}
		}
		return null;
	}

	private void download(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String fname = null;
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("fname=")) {
				fname = URLDecoder.decode(pair.substring(6), "UTF-8");
			}
		}
		File[] stored = fname == null || !fname.matches("\\d+") ? null : new File(dir, fname).listFiles();
		File file = stored == null || stored.length == 0 ? null : stored[0];
		if (file == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Math.min(data.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		ex.sendResponseHeaders(range != null && range.startsWith("bytes=") ? 206 : 200, data.length - from);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data, from, data.length - from);
		}
	}
}
