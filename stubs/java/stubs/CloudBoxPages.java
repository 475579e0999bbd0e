/*
 * Stand-in for the cloud box API (sns/*.do, POSTed forms with a non-empty idpToken). It serves the
 * files of the folder it is given: each sub-folder is a tag group, each file in it a content whose
 * media type (1 music, 2 video, 3 image, 4 other) comes from its name. getGroupList.do lists the
 * groups holding files of medTyCd (<tagData>); getContentList.do lists one group's files of medTyCd
 * (tagId "A": all groups) by name, reqCnt a page (<metaData>, strgObjId = group/file, a picture's
 * tnlPath = its thumb/ address, served here as the picture itself, with its type);
 * getSharableUrl.do gives objectId's file a share/ address (served here) valid for a week;
 * transferInnerFile.do copies a file that the note file server keeps (objectId: its Down.do
 * address) into the group "nateon". Answers are <result><code>…</code><data>…</data></result>.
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
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class CloudBoxPages implements HttpHandler {

	private final File dir;
	private final File noteFiles;

	CloudBoxPages(File cloudDir, File noteFiles) {
		dir = cloudDir;
		this.noteFiles = noteFiles;
	}

	static void register(HttpServer server, File dataDir) {
		CloudBoxPages pages = new CloudBoxPages(new File(dataDir, "cloudbox"), new File(dataDir, "files"));
		server.createContext("/sns/", pages);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> form = PortalPages.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (path.startsWith("/sns/share/") || path.startsWith("/sns/thumb/")) {
			File file = file(URLDecoder.decode(path.substring(11), "UTF-8"));
			if (file == null) {
				send(ex, 404, "");
				return;
			}
			byte[] data = Files.readAllBytes(file.toPath());
			String type = URLConnection.guessContentTypeFromName(file.getName());
			ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			ex.sendResponseHeaders(200, data.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(data);
			}
			return;
		}
		String token = form.get("idpToken");
		if (token == null || token.isEmpty()) {
			send(ex, 200, result(2019, ""));
		} else if (path.endsWith("/getGroupList.do")) {
			StringBuilder tags = new StringBuilder();
			for (File group : sorted(dir)) {
				int count = files(group, form.get("medTyCd")).size();
				if (group.isDirectory() && count > 0) {
					tags.append("<tagData><tagId>").append(xml(group.getName())).append("</tagId><tagNm>").append(xml(group.getName()))
							.append("</tagNm><tagRegCnt>").append(count).append("</tagRegCnt><medTyCd>").append(form.get("medTyCd"))
							.append("</medTyCd><tagCl>1</tagCl></tagData>");
				}
			}
			send(ex, 200, result(200, "<tagList>" + tags + "</tagList>"));
		} else if (path.endsWith("/getContentList.do")) {
			List<File> all = new ArrayList<File>();
			for (File group : sorted(dir)) {
				if ("A".equals(form.get("tagId")) || group.getName().equals(form.get("tagId"))) {
					all.addAll(files(group, form.get("medTyCd")));
				}
			}
			int count = Integer.parseInt(form.get("reqCnt"));
			int from = (Integer.parseInt(form.get("reqPage")) - 1) * count;
			StringBuilder items = new StringBuilder();
			for (File file : all.subList(Math.min(from, all.size()), Math.min(from + count, all.size()))) {
				String id = file.getParentFile().getName() + "/" + file.getName();
				String thumb = mediaType(file) == 3 ? "http://" + ex.getRequestHeaders().getFirst("Host") + "/sns/thumb/" + URLEncoder.encode(id, "UTF-8") : "";
				items.append("<metaData><cntsId>").append(Integer.toHexString(id.hashCode())).append("</cntsId><medTyCd>")
						.append(mediaType(file)).append("</medTyCd><fileNm>").append(xml(file.getName())).append("</fileNm><orgnFileNm>")
						.append(xml(file.getName())).append("</orgnFileNm><orgnFileSize>").append(file.length()).append("</orgnFileSize><regDt>")
						.append(date(file.lastModified())).append("</regDt><strgObjId>").append(xml(id)).append("</strgObjId><tnlPath>").append(xml(thumb)).append("</tnlPath></metaData>");
			}
			send(ex, 200, result(200, "<memNo>" + Math.abs(token.hashCode()) + "</memNo><rsltTotCnt>" + all.size()
					+ "</rsltTotCnt><metaDataList>" + items + "</metaDataList>"));
		} else if (path.endsWith("/getSharableUrl.do")) {
			String id = form.get("objectId");
			if (file(id) == null) {
				send(ex, 200, result(1001, ""));
				return;
			}
			String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/sns/share/" + URLEncoder.encode(id, "UTF-8");
			send(ex, 200, result(200, "<dueDate>" + date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)
					+ "</dueDate><sharableUrl>" + xml(url) + "</sharableUrl>"));
		} else if (path.endsWith("/transferInnerFile.do")) {
			String id = form.get("objectId");
			int n = id == null ? -1 : id.indexOf("fname=");
			File[] stored = n < 0 ? null : new File(noteFiles, id.substring(n + 6)).listFiles();
			if (stored == null || stored.length == 0) {
				send(ex, 200, result(1001, ""));
				return;
			}
			File target = new File(new File(dir, "nateon"), stored[0].getName());
			target.getParentFile().mkdirs();
			Files.copy(stored[0].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			send(ex, 200, result(200, ""));
		} else {
			send(ex, 200, result(2000, ""));
		}
	}

	/** The file that an object id (group/name) names inside the folder, or null. */
	private File file(String id) throws IOException {
		File file = id == null ? null : new File(dir, id);
		return file != null && file.isFile() && file.getCanonicalPath().startsWith(dir.getCanonicalPath()) ? file : null;
	}

	private static List<File> files(File group, String mediaType) {
		List<File> files = new ArrayList<File>();
		for (File file : sorted(group)) {
			if (file.isFile() && String.valueOf(mediaType(file)).equals(mediaType)) {
				files.add(file);
			}
		}
		return files;
	}

	private static File[] sorted(File folder) {
		File[] files = folder.listFiles();
		files = files == null ? new File[0] : files;
		Arrays.sort(files);
		return files;
	}

	private static int mediaType(File file) {
		String mime = URLConnection.guessContentTypeFromName(file.getName());
		mime = mime == null ? "" : mime;
		return mime.startsWith("image") ? 3 : mime.startsWith("video") ? 2 : mime.startsWith("audio") ? 1 : 4;
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
	}

	private static String result(int code, String data) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>" + code + "</code><message>" + code
				+ "</message><data>" + data + "</data></result>";
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
