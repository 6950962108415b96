/*
 * ContentServer: a small replacement for the app's content server, for tests and local runs.
 *
 * The real content server cannot be had, so this one answers the same addresses from one data
 * file (data/data.json) and serves the placeholder images and pages beside it, and answers the
 * goods pictures' thumbnail service (imgsmall.php) from those images. It uses only the JDK's
 * com.sun.net.httpserver and ImageIO and Gson, and listens on 127.0.0.1 only.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * 内容服务器的替身。所有应答都是UTF-8的JSON,成功时result为1;未知的id或缺少参数时
 * result为0并带中文的error。GET参数取自查询串,POST参数取自表单,两者合并。
 */
public class ContentServer {

	private static final String JSON_TYPE = "application/json; charset=UTF-8";
	/** 列表项的字段,即Document的字段 */
	private static final String[] ITEM_FIELDS = { "id", "channel", "title", "pubdate", "description", "flag",
			"litpic" };

	private final int port;
	private final File dataDir;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();
	private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
	private JsonObject data;
	private HttpServer server;
	private ExecutorService executor;

	/**
	 * @param port    监听的端口,0表示任选一个空闲端口(见{@link #port()})
	 * @param dataDir 数据目录,内有data.json、images/和page/
	 */
	public ContentServer(int port, File dataDir) {
		this.port = port;
		this.dataDir = dataDir;
	}

	/** 读入data.json并开始监听127.0.0.1 */
	public void start() {
		try {
			byte[] text = Files.readAllBytes(new File(dataDir, "data.json").toPath());
			data = JsonParser.parseString(new String(text, StandardCharsets.UTF_8)).getAsJsonObject();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		executor = Executors.newCachedThreadPool(r -> { // 守护线程:不拦住测试的JVM退出
			Thread t = new Thread(r, "contentserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** 停止监听 */
	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** 实际监听的端口 */
	public int port() {
		return server != null ? server.getAddress().getPort() : port;
	}

	/** 收到并保存的留言(title、name、mobile、email、msg) */
	public List<Map<String, String>> messages() {
		return new ArrayList<>(messages);
	}

	/** 收到并保存的意见反馈(title、name、mobile、email、msg) */
	public List<Map<String, String>> feedbacks() {
		return new ArrayList<>(feedbacks);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/images/") || path.startsWith("/page/")) {
				sendFile(ex, path.substring(1));
				return;
			}
			if (path.equals("/imgsmall.php")) {
				sendThumb(ex, params(ex));
				return;
			}
			JsonObject answer = answer(path.replaceAll("^/+|/+$", ""), params(ex));
			send(ex, answer == null ? 404 : 200, JSON_TYPE, json(answer == null ? error("地址不存在") : answer));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, JSON_TYPE, json(error("服务器内部错误")));
		} finally {
			ex.close();
		}
	}

	/** 按地址作答;未知地址返回null */
	private JsonObject answer(String path, Map<String, String> p) {
		switch (path) {
		case "config":
			return ok("categorylist", data.get("categories"), "banners", data.get("banners"),
					"refmap", data.get("refmap"), "theme", data.get("theme"));
		case "category/list": {
			String parentid = p.get("parentid");
			if (blank(parentid)) {
				return error("缺少参数parentid");
			}
			List<JsonObject> list = select("categories", c -> parentid.equals(str(c, "parentid")));
			list.sort(Comparator.comparingInt(c -> c.get("sortrank").getAsInt()));
			return ok("categorylist", gson.toJsonTree(list));
		}
		case "doc/list":
			return docList(p);
		case "doc/detail":
			return docDetail(p);
		case "aboutus":
			return ok("about", data.get("about"));
		case "company/branch":
			return ok("companys", data.get("branches"));
		case "version": {
			JsonObject out = ok();
			data.getAsJsonObject("version").entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
			return out;
		}
		case "app/list":
			return page(ok(), select("documents", d -> "apps".equals(str(d, "typeid"))), p, "stylelist");
		case "notice/list":
			return page(ok(), select("documents", d -> "notices".equals(str(d, "typeid"))), p, "stylelist");
		case "msg/send":
			return keep(messages, p, "留言内容");
		case "feedback/send":
			return keep(feedbacks, p, "反馈内容");
		default:
			return null;
		}
	}

	/**
	 * 列表地址:key搜索标题(stylelist),type与mode取栏目的列表(articlelist),articleid取详情
	 * (articleinfo)。参数可同时出现,应答含每一部分。
	 */
	private JsonObject docList(Map<String, String> p) {
		String key = p.get("key"), type = p.get("type"), articleid = p.get("articleid");
		if (blank(key) && blank(type) && blank(articleid)) {
			return error("缺少参数key、type或articleid");
		}
		int mode = toInt(p.get("mode"), 1);
		JsonObject out = ok();
		if (!blank(key)) {
			String k = key.trim().toLowerCase();
			List<JsonObject> found = select("documents", d -> str(d, "title").toLowerCase().contains(k));
			if (found.isEmpty()) {
				return error("没有找到与“" + key.trim() + "”相关的内容");
			}
			page(out, found, p, "stylelist");
		}
		if (!blank(type)) {
			page(out, select("documents", d -> type.equals(str(d, "typeid")) && channel(d) == mode), p, "articlelist");
		}
		if (!blank(articleid)) {
			JsonObject d = find(articleid, mode, true);
			if (d == null) {
				return error("文章不存在");
			}
			out.add("articleinfo", fields(d, "title", "pubdate", "body"));
		}
		return out;
	}

	/** 详情地址:articleid取文章,goodid取商品,styleid取自定义文档 */
	private JsonObject docDetail(Map<String, String> p) {
		if (!blank(p.get("articleid"))) {
			JsonObject d = find(p.get("articleid"), 1, true);
			return d == null ? error("文章不存在") : ok("articleinfo", fields(d, "title", "pubdate", "body"));
		}
		if (!blank(p.get("goodid"))) {
			JsonObject d = find(p.get("goodid"), 6, false);
			return d == null ? error("商品不存在")
					: ok("goods", fields(d, "body", "price", "trueprice", "font_ary", "pic_ary"));
		}
		if (!blank(p.get("styleid"))) {
			JsonObject d = find(p.get("styleid"), 17, false);
			return d == null ? error("文档不存在")
					: ok("articleinfo", fields(d, "body"), "custominfo", fields(d, "fields", "values"));
		}
		return error("缺少参数articleid、goodid或styleid");
	}

	/** 检查并保存留言或反馈:标题、内容、姓名不能为空 */
	private JsonObject keep(List<Map<String, String>> list, Map<String, String> p, String textName) {
		String[][] required = { { "title", "标题" }, { "msg", textName }, { "name", "姓名" } };
		for (String[] field : required) {
			if (blank(p.get(field[0]))) {
				return error(field[1] + "不能为空");
			}
		}
		Map<String, String> kept = new LinkedHashMap<>();
		for (String f : new String[] { "title", "name", "mobile", "email", "msg" }) {
			kept.put(f, p.getOrDefault(f, "").trim());
		}
		list.add(Collections.unmodifiableMap(kept));
		return ok();
	}

	/** 按page(从1起,0或缺省为1)和num(缺省20)取一页,放入name,并给出pageinfo */
	private JsonObject page(JsonObject out, List<JsonObject> all, Map<String, String> p, String name) {
		int page = Math.max(1, toInt(p.get("page"), 1));
		int num = toInt(p.get("num"), 20) < 1 ? 20 : toInt(p.get("num"), 20);
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
			items.add(fields(all.get(i), ITEM_FIELDS));
		}
		JsonObject info = new JsonObject();
		info.addProperty("pagenow", page);
		info.addProperty("pagesum", Math.max(1, (all.size() + num - 1) / num));
		out.add(name, items);
		out.add("pageinfo", info);
		return out;
	}

	/** 数据文件中某个数组(categories或documents)里符合条件的对象,按文件中的顺序 */
	private List<JsonObject> select(String array, Predicate<JsonObject> test) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(array)) {
			if (test.test(e.getAsJsonObject())) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** 按id找文档,先找给定频道;anyChannel时也找其余频道(每篇都有标题、日期、正文) */
	private JsonObject find(String id, int channel, boolean anyChannel) {
		List<JsonObject> found = select("documents", d -> id.trim().equals(str(d, "id")));
		for (JsonObject d : found) {
			if (channel(d) == channel) {
				return d;
			}
		}
		return anyChannel && !found.isEmpty() ? found.get(0) : null;
	}

	private static JsonObject fields(JsonObject d, String... names) {
		JsonObject out = new JsonObject();
		for (String n : names) {
			// 缺少的字段以空字符串应答
			out.add(n, d.has(n) ? d.get(n) : new JsonPrimitive(""));
		}
		return out;
	}

	/** 成功的应答:result为1,再加上成对给出的字段名与值 */
	private static JsonObject ok(Object... namesAndValues) {
		JsonObject out = new JsonObject();
		out.addProperty("result", 1);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			out.add((String) namesAndValues[i], (JsonElement) namesAndValues[i + 1]);
		}
		return out;
	}

	private static JsonObject error(String reason) {
		JsonObject out = new JsonObject();
		out.addProperty("result", 0);
		out.addProperty("error", reason);
		return out;
	}

	private static int channel(JsonObject doc) {
		return doc.get("channel").getAsInt();
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int toInt(String s, int def) {
		try {
			return blank(s) ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 查询串与POST表单的参数,合并为一个Map(表单的值优先) */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parseForm(String form, Map<String, String> into) {
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				into.put(decode(k), decode(v));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** 数据目录中images/或page/下的文件;不在该文件夹中或不存在时为null */
	private File dataFile(String relPath) throws IOException {
		String folder = relPath.substring(0, relPath.indexOf('/'));
		String base = new File(dataDir, folder).getCanonicalPath() + File.separator;
		File f = new File(dataDir, relPath).getCanonicalFile();
		return f.getPath().startsWith(base) && f.isFile() ? f : null;
	}

	/** 送出数据目录中images/或page/下的文件,没有时404 */
	private void sendFile(HttpExchange ex, String relPath) throws IOException {
		File f = dataFile(relPath);
		if (f == null) {
			send(ex, 404, JSON_TYPE, json(error("文件不存在")));
			return;
		}
		String name = f.getName().toLowerCase();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".html") || name.endsWith(".htm") ? "text/html; charset=UTF-8"
				: name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	/** 缩略图服务:img地址的路径在images/下的图片,缩放为imgs像素宽的PNG;没有时404 */
	private void sendThumb(HttpExchange ex, Map<String, String> p) throws IOException {
		String path = URI.create(p.getOrDefault("img", "")).getPath();
		File f = path != null && path.startsWith("/images/") ? dataFile(path.substring(1)) : null;
		BufferedImage image = f == null ? null : ImageIO.read(f);
		if (image == null) {
			send(ex, 404, JSON_TYPE, json(error("图片不存在")));
			return;
		}
		int width = Math.max(1, toInt(p.get("imgs"), image.getWidth()));
		int height = Math.max(1, image.getHeight() * width / image.getWidth());
		BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(thumb, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	private byte[] json(JsonObject o) {
		return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** 启动:参数为端口(缺省8088)和数据目录(缺省stubs/contentserver/data,相对项目根目录) */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		File dir = new File(args.length > 1 ? args[1] : "stubs/contentserver/data");
		ContentServer server = new ContentServer(port, dir);
		server.start();
		System.out.println("ContentServer listening on http://localhost:" + server.port() + "/ (data: "
				+ dir.getAbsolutePath() + ")");
	}
}
