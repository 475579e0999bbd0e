/*
 * Stand-in for the profile image server (MyProfile): UploadProfileImage.do takes a multipart form
 * (t = the user's login id, image = the photo) and keeps the photo as that user's; DeleteProfileImage.do
 * takes a form with t and drops it. Both answer "100" on success, which is what HttpTask looks for
 * in the body, and an error text otherwise.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileImagePages implements HttpHandler {

	/** The users' photos by login id. */
	public static final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();

	/** Serves both pages on the server. */
	static void register(HttpServer server) {
		ProfileImagePages pages = new ProfileImagePages();
		server.createContext("/action/UploadProfileImage.do", pages);
		server.createContext("/action/DeleteProfileImage.do", pages);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		String answer = "400 bad request";
		if (path.endsWith("/UploadProfileImage.do")) {
			Map<String, byte[]> parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
			if (parts.containsKey("t") && parts.containsKey("image")) {
				photos.put(new String(parts.get("t"), StandardCharsets.UTF_8), parts.get("image"));
				answer = "100";
			}
		} else if (path.endsWith("/DeleteProfileImage.do")) {
			String t = PortalPages.form(new String(body, StandardCharsets.UTF_8)).get("t");
			if (t != null) {
				photos.remove(t);
				answer = "100";
			}
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The parts of a multipart/form-data body by their field names. */
	private static Map<String, byte[]> multipart(byte[] body, String contentType) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// the first delimiter has no CRLF before it
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		body = data;
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
			if (next < 0) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			int n = headers.indexOf("name=\"");
			if (n >= 0) {
				String field = headers.substring(n + 6, headers.indexOf('"', n + 6));
				byte[] value = new byte[next - headersEnd - 4];
				System.arraycopy(body, headersEnd + 4, value, 0, value.length);
				parts.put(field, value);
			}
			start = next;
		}
		return parts;
	}

	/** Where needle first stands in data from the given index on, or -1. */
	private static int indexOf(byte[] data, byte[] needle, int from) {
		for (int i = from; i + needle.length <= data.length; i++) {
			int j = 0;
			while (j < needle.length && data[i + j] == needle[j]) {
				j++;
			}
			if (j == needle.length) {
				return i;
			}
		}
		return -1;
	}
}
