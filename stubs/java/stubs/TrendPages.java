/*
 * Stand-in for the trend portal's feed servers (/OApi/RestApiSSL/...) and its autocomplete server
 * (/ac.tsp). Each answer is built from the data folder it is given:
 *   news/<Feed>.txt, pann/<Feed>.txt, rank/<Feed>.txt  one item a line, tab-separated fields, for
 *       the feed named by the path (CurrentNewsRank, TodayTalk, MovieRankAndroid ...);
 *   why/<D|W|M>.txt  why-issue pages, newest first: "#key" starts a page, item lines follow; the
 *       list_type and key parameters pick the page, its title is built from the key;
 *   service.txt  key=value fields of the ServiceInfo result; notices.txt  the app notices;
 *   keywords.txt  autocomplete keywords, answered for the q prefix as {"kwds":[[kw],...]};
 *   img/, page/  images and article pages that the feeds link to.
 * Paths in the data that start with "/" are answered as links to this server (the request's Host).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TrendPages implements HttpHandler {

	private static final String[] NEWS = { "headline", "title", "image_url", "url" };
	private static final String[] PANN = { "headline", "title", "image_url", "url", "hit_count", "recommend_count", "reply_count" };
	private static final String[] RANK = { "title", "keyword", "url", "diff_count" };
	private static final String[] WHY = { "title", "keyword", "url", "image_url" };

	private final File dir;

	TrendPages(File dir) {
		this.dir = dir;
	}

	static void register(HttpServer server, File dir) {
		TrendPages pages = new TrendPages(dir);
		server.createContext("/OApi/RestApiSSL/", pages);
		server.createContext("/ac.tsp", pages);
		server.createContext("/trend/", pages);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String host = "http://" + ex.getRequestHeaders().getFirst("Host");
		String feed = path.replaceFirst("^.*/([^/]+)/v1$", "$1");
		byte[] body;
		String type = "text/xml; charset=utf-8";
		if (path.equals("/ac.tsp")) {
			body = keywords(q.getOrDefault("q", "")).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else if (path.startsWith("/trend/")) {
			File file = new File(dir, path.substring("/trend/".length()));
			if (!file.isFile() || path.contains("..")) {
				send(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			body = Files.readAllBytes(file.toPath());
			type = path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
		} else if (new File(dir, "news/" + feed + ".txt").isFile()) {
			body = list("news", NEWS, rows("news/" + feed + ".txt"), host, "").getBytes(StandardCharsets.UTF_8);
		} else if (new File(dir, "pann/" + feed + ".txt").isFile()) {
			body = list("pann", PANN, rows("pann/" + feed + ".txt"), host, "").getBytes(StandardCharsets.UTF_8);
		} else if (new File(dir, "rank/" + feed + ".txt").isFile()) {
			String date = "<result_date>" + new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date()) + "</result_date>";
			body = list("ranking", RANK, rows("rank/" + feed + ".txt"), host, date).getBytes(StandardCharsets.UTF_8);
		} else if (feed.equals("GetWhyIndex")) {
			body = why(q.getOrDefault("list_type", "D"), q.getOrDefault("key", ""), host).getBytes(StandardCharsets.UTF_8);
		} else if (feed.equals("ServiceInfo")) {
			StringBuilder sb = new StringBuilder("<result>");
			for (String[] f : rows("service.txt")) {
				String[] kv = f[0].split("=", 2);
				sb.append(element(kv[0], kv.length > 1 ? kv[1] : "", host));
			}
			body = xml(sb.append("</result>").toString()).getBytes(StandardCharsets.UTF_8);
		} else if (feed.endsWith("Notice") || feed.endsWith("NoticeItem")) {
			body = notices(feed.endsWith("Item") ? q.get("id") : null).getBytes(StandardCharsets.UTF_8);
		} else {
			send(ex, 404, "text/plain", "not found".getBytes());
			return;
		}
		send(ex, 200, type, body);
	}

	private String list(String tag, String[] fields, List<String[]> rows, String host, String head) {
		StringBuilder sb = new StringBuilder("<list>").append(head);
		for (String[] row : rows) {
			sb.append('<').append(tag).append('>');
			for (int i = 0; i < fields.length; i++) {
				sb.append(element(fields[i], i < row.length ? row[i] : "", host));
			}
			sb.append("</").append(tag).append('>');
		}
		return xml(sb.append("</list>").toString());
	}

	/** The page of the list type with the key (the newest for an empty key), with its neighbours' keys. */
	private String why(String type, String key, String host) throws IOException {
		List<String> keys = new ArrayList<>();
		List<List<String[]>> pages = new ArrayList<>();
		for (String[] row : rows("why/" + type + ".txt")) {
			if (row[0].startsWith("#")) {
				keys.add(row[0].substring(1).toLowerCase());
				pages.add(new ArrayList<>());
			} else if (!pages.isEmpty()) {
				pages.get(pages.size() - 1).add(row);
			}
		}
		int at = key.length() == 0 ? 0 : keys.indexOf(key.toLowerCase());
		if (at < 0) {
			return xml("<result><total_count>0</total_count></result>");
		}
		String k = keys.get(at);
		StringBuilder sb = new StringBuilder("<result>")
				.append(element("result_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), host))
				.append(element("total_count", String.valueOf(pages.get(at).size()), host))
				.append(element("page_size", "30", host)).append(element("page", "1", host))
				.append(element("why_issue_title", title(type, k), host))
				.append(element("prev_key", at + 1 < keys.size() ? keys.get(at + 1) : "", host))
				.append(element("next_key", at > 0 ? keys.get(at - 1) : "", host));
		for (String[] row : pages.get(at)) {
			sb.append("<why_issue_item>");
			for (int i = 0; i < WHY.length; i++) {
				sb.append(element(WHY[i], i < row.length ? row[i] : "", host));
			}
			sb.append(element("issue_date", title(type, k), host)).append("</why_issue_item>");
		}
		return xml(sb.append("</result>").toString());
	}

	/** "20240105" gives "2024년 1월 5일", "202401w2" gives "2024년 1월 2주", "202401" gives "2024년 1월". */
	private static String title(String type, String key) {
		String t = key.substring(0, 4) + "\ub144 " + Integer.parseInt(key.substring(4, 6)) + "\uc6d4";
		if (type.equals("D")) {
			return t + " " + Integer.parseInt(key.substring(6, 8)) + "\uc77c";
		}
		return type.equals("W") ? t + " " + key.substring(7) + "\uc8fc" : t;
	}

	/** The notice list (summaries, text left out), or the one notice with the id in full. */
	private String notices(String id) throws IOException {
		StringBuilder sb = new StringBuilder("<notices>");
		for (String[] row : rows("notices.txt")) {
			if (id == null || id.equals(row[0])) {
				sb.append("<notice>").append(element("id", row[0], null)).append(element("date", row[1], null))
						.append(element("title", row[2], null)).append(element("text", id == null ? "" : row[3], null))
						.append(element("html", "", null)).append("</notice>");
			}
		}
		return xml(sb.append("</notices>").toString());
	}

	private String keywords(String prefix) throws IOException {
		StringBuilder sb = new StringBuilder("{\"kwds\":[");
		int n = 0;
		for (String[] row : rows("keywords.txt")) {
			if (prefix.length() > 0 && row[0].startsWith(prefix) && n < 20) {
				sb.append(n++ == 0 ? "" : ",").append("[\"").append(row[0].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"]");
			}
		}
		return sb.append("]}").toString();
	}

	/** The non-empty, non-comment lines of a data file, split at tabs. */
	private List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("//")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	private static String element(String name, String value, String host) {
		if (host != null && value.startsWith("/")) {
			value = host + value;
		}
		value = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + value + "</" + name + ">";
	}

	private static String xml(String root) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + root;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("[&?]")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
