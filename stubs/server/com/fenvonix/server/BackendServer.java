/*
 * 后端替身：代替彩虹 app 的 REST 后端（原地址 http://203.0.113.10:8077/rainbow/services，无法获得）。
 * JDK com.sun.net.httpserver，绑定 127.0.0.1，在测试和启动示例的进程内启停，数据只在内存里。
 * POST /rainbow/services/<接口>（表单 UTF-8 或 multipart，查询串如 ?_wadl 忽略）：答复总是 HTTP 200 +
 * {"retCode","retMsg","data"}，值都是字符串（见 shared/ref/server-api.md）；不校验 token。
 * GET /rainbow/upload/<名>：上传的文件和预置的纯色 PNG（默认头像、默认帖子图、横幅）。
 * 只预置地区和两张横幅；会员、帖子等由 app 产生。
 */
package com.fenvonix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
	static final Charset UTF8 = Charset.forName("UTF-8"), ISO = Charset.forName("ISO-8859-1");
	static final String[] MEMBER_KEYS = {"id", "phone", "password", "nickname", "sex", "email", "photo", "circle", "makeFriend", "signature", "birthday", "constellation", "height", "weight", "shape", "role", "hometown", "address", "bloodType", "profession", "education", "chugui", "feeling", "qq", "weixin", "status", "lastLoginTime"};
	/** editMember 可改的字段（只改非空的） */
	static final String[] EDIT_KEYS = {"nickname", "sex", "email", "makeFriend", "signature", "birthday", "constellation", "height", "weight", "shape", "role", "hometown", "address", "bloodType", "profession", "education", "chugui", "feeling", "qq", "weixin"};
	/** 发帖、改帖时从请求取的字段 */
	static final String[] POST_KEYS = {"firstType", "secondType", "roleType", "shiyong", "title", "description", "price", "unit", "contactName", "contactPhone", "contactQq", "contactWenxin", "contactOther", "province", "city", "area", "village", "huxing", "ting", "wei", "mianji", "floor", "houseSet", "houseSource", "shareType", "business", "address"};
	/** 帖子行里带上的发帖人字段 */
	static final String[] POSTER_KEYS = {"birthday", "sex", "constellation", "weight", "profession", "makeFriend"};
	static final String[] EXACT = {"firstType", "secondType", "roleType", "houseSource", "village", "floor", "shareType"};

	private final HttpServer http;
	private final String base, upload;
	private int seq = 1000;
	private final Map<String, byte[]> images = new HashMap<>(), uploads = new HashMap<>();
	private final Map<String, Map<String, String>> members = new LinkedHashMap<>(), posts = new LinkedHashMap<>();
	private final List<Map<String, String>> photos = new ArrayList<>(), groups = new ArrayList<>(), banners = new ArrayList<>();
	/** {会员, 帖子}、{会员, 好友}、{群, 好友}、{上级, id, 名称} */
	private final List<String[]> collections = new ArrayList<>(), friends = new ArrayList<>(), groupFriends = new ArrayList<>(), regions = new ArrayList<>();

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		String host = "http://127.0.0.1:" + http.getAddress().getPort();
		base = host + "/rainbow/services";
		upload = host + "/rainbow/upload/";
		images.put("default.png", png(0xF06292, 64, 64));
		images.put("post.png", png(0x64B5F6, 64, 64));
		images.put("banner1.png", png(0xFF8A65, 320, 120));
		images.put("banner2.png", png(0x81C784, 320, 120));
		banners.add(map("id", "1", "createTime", "2016-01-01 00:00:00", "sort", "1", "address", upload + "banner1.png", "name", "彩虹公寓", "type", "banner"));
		banners.add(map("id", "2", "createTime", "2016-01-01 00:00:00", "sort", "2", "address", upload + "banner2.png", "name", "交友互动", "type", "banner"));
		region("0", "792", "上海市", "a792", "上海市", "193", "黄浦区", "194", "徐汇区", "195", "长宁区", "196", "静安区", "197", "浦东新区");
		region("0", "10", "北京市", "a10", "北京市", "110", "东城区", "111", "西城区", "112", "朝阳区");
		region("0", "20", "广东省", "a201", "广州市", "2011", "天河区", "2012", "越秀区");
		region("20", null, null, "a202", "深圳市", "2021", "南山区", "2022", "福田区");
		region("0", "30", "浙江省", "a301", "杭州市", "3011", "西湖区", "3012", "上城区");
		http.createContext("/rainbow/", this::handle);
		http.start();
	}

	/** 省（parent 为其上级，null 则只加市）、一个市及其各区 */
	private void region(String parent, String sheng, String shengName, String shi, String shiName, String... areas) {
		if (sheng != null) regions.add(new String[]{parent, sheng, shengName});
		regions.add(new String[]{sheng != null ? sheng : parent, shi, shiName});
		for (int i = 0; i < areas.length; i += 2) regions.add(new String[]{shi, areas[i], areas[i + 1]});
	}

	/** 启动；port 0 = 任一空闲端口 */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() { http.stop(0); }
	public int port() { return http.getAddress().getPort(); }
	/** http://127.0.0.1:<port>/rainbow/services，即 AppVariable.uriString 该设的值 */
	public String baseUri() { return base; }
	/** 默认头像的 URL（会员没有照片时的 photo） */
	public String defaultPhoto() { return upload + "default.png"; }

	/** 清空会员、帖子、照片、收藏、好友、群和上传的文件；地区、横幅保留 */
	public synchronized void reset() {
		for (Collection<?> c : Arrays.asList(photos, groups, collections, friends, groupFriends)) c.clear();
		members.clear();
		posts.clear();
		uploads.clear();
	}

	/** 按手机号找会员（副本，含 password、photo 等），没有则 null */
	public synchronized Map<String, String> member(String phone) {
		Map<String, String> m = byPhone(phone);
		return m == null ? null : new LinkedHashMap<>(m);
	}

	/** 直接注册一个会员，返回其 id */
	public synchronized String addMember(String phone, String psd, String nickname, String sex) {
		return newMember(phone, psd, nickname, sex, "").get("id");
	}

	/** 所有帖子（副本，按发布先后） */
	public synchronized List<Map<String, String>> posts() {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> q : posts.values()) l.add(new LinkedHashMap<>(q));
		return l;
	}

	/** 直接发一个帖子（字段见 POST_KEYS，缺的为 ""；图为默认图），返回其 id */
	public synchronized String addPost(String memberId, Map<String, String> fields) {
		return newPost(memberId, fields, Collections.<String>emptyList()).get("id");
	}

	/** 会员收藏的帖子 id（按收藏先后） */
	public synchronized List<String> collections(String memberId) { return seconds(collections, memberId); }
	/** 会员的好友 id */
	public synchronized List<String> friends(String memberId) { return seconds(friends, memberId); }
	/** 会员的相册照片 URL（旧的在前） */
	public synchronized List<String> photos(String memberId) {
		List<String> l = new ArrayList<>();
		for (Map<String, String> ph : photos) if (ph.get("memberId").equals(memberId)) l.add(ph.get("photoPath"));
		return l;
	}
	/** 会员建的群名 */
	public synchronized List<String> groups(String memberId) {
		List<String> l = new ArrayList<>();
		for (Map<String, String> gr : groups) if (gr.get("memberId").equals(memberId)) l.add(gr.get("remark"));
		return l;
	}

	private static List<String> seconds(List<String[]> pairs, String first) {
		List<String> l = new ArrayList<>();
		for (String[] p : pairs) if (p[0].equals(first)) l.add(p[1]);
		return l;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
		byte[] out;
		int code = 200;
		try {
			if (path.startsWith("/rainbow/upload/")) {
				String name = path.substring(16);
				synchronized (this) {
					out = uploads.containsKey(name) ? uploads.get(name) : images.get(name);
				}
				type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
			} else if (path.startsWith("/rainbow/services/")) {
				Map<String, String> p = new HashMap<>(), names = new HashMap<>();
				Map<String, byte[]> files = new HashMap<>();
				parse(ex, p, files, names);
				out = service(path.substring(18), p, files, names);
			} else out = null;
		} catch (Exception e) {
			out = answer("E", "系统异常：" + e, "");
		}
		if (out == null) code = 404;
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out == null ? -1 : out.length);
		if (out != null) ex.getResponseBody().write(out);
		ex.close();
	}

	/** 表单（urlencoded）或 multipart 的请求体 → 文本参数 p，文件 files（名 → 内容）与 names（名 → 文件名） */
	private static void parse(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		InputStream in = ex.getRequestBody();
		for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
		byte[] body = bo.toByteArray();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!ct.toLowerCase().startsWith("multipart/")) {
			for (String kv : new String(body, ISO).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
			return;
		}
		String b = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] dash = ("--" + b).getBytes(ISO), sep = ("\r\n--" + b).getBytes(ISO);
		for (int i = indexOf(body, dash, 0); i >= 0; ) {
			int start = i + dash.length, head = indexOf(body, "\r\n\r\n".getBytes(ISO), start);
			if (head < 0 || body[start] == '-') break;
			int end = indexOf(body, sep, head + 4);
			if (end < 0) break;
			String h = new String(body, start, head - start, UTF8), name = attr(h, "name"), fn = attr(h, "filename");
			byte[] data = Arrays.copyOfRange(body, head + 4, end);
			if (fn == null) p.put(name, new String(data, UTF8));
			else {
				files.put(name, data);
				names.put(name, fn);
			}
			i = end + 2;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- 接口 ----

	private synchronized byte[] service(String ep, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
		String mid = g(p, "memberId");
		Map<String, String> me = members.get(mid);
		switch (ep) {
		case "regist":
			if (g(p, "phone").isEmpty()) return answer("E", "手机号不能为空", "");
			if (byPhone(g(p, "phone")) != null) return answer("1001", "该帐号已被注册", "");
			return ok(out(newMember(g(p, "phone"), g(p, "psd"), g(p, "nickname"), g(p, "sex"), g(p, "email"))));
		case "loginMember": {
			Map<String, String> m = byPhone(g(p, "phone"));
			if (m == null) return answer("1002", "该用户未注册", "");
			if (!m.get("password").equals(g(p, "psd"))) return answer("1003", "密码错误", "");
			m.put("lastLoginTime", now());
			return ok(out(m));
		}
		case "geeToken":
			// The token is just "rong-token-" plus the member id, built locally, whereas a
			// RongCloud app server gets each user's token from RongCloud's server API.
			return me == null ? answer("1002", "找不到会员", "") : ok(map("result", map("token", "rong-token-" + mid)));
		case "findMember":
			return me == null ? answer("10012", "该用户不存在", "") : ok(out(me));
		case "editCircle":
		case "editMember":
			if (me == null) return answer("1002", "找不到会员", "");
			if (ep.equals("editCircle")) {
				String c = g(p, "circle");
				if (c.isEmpty()) return answer("1001", "圈圈号不能为空", "");
				if (!me.get("circle").isEmpty()) return answer("1001", "圈圈号已设置，不可修改", "");
				for (Map<String, String> m : members.values()) if (m.get("circle").equals(c)) return answer("1001", "圈圈号已存在", "");
				me.put("circle", c);
			}
			for (String k : EDIT_KEYS) if (!g(p, k).isEmpty()) me.put(k, g(p, k));
			return answer("T", "修改成功", "");
		case "resetpsd":
		case "editPsd": {
			Map<String, String> m = byPhone(g(p, "phone"));
			if (m == null) m = me;
			if (m == null) return ep.equals("resetpsd") ? answer("T", "找不到该用户", "") : answer("1002", "找不到会员", "");
			m.put("password", g(p, "psd"));
			return answer("T", "修改成功", "");
		}
		case "memberPhoto":
		case "memberPhotoQuery":
		case "memberPhotoDefault":
		case "memberPhotoDelete":
			return me == null ? answer("10012", "找不到会员", "") : photo(ep, me, p, files, names);
		case "fabuPost":
			if (me == null) return answer("1002", "找不到会员", "");
			return ok(map("id", newPost(mid, p, save(files, names)).get("id")));
		case "editPost":
		case "postDetail":
		case "deletePost": {
			Map<String, String> q = posts.get(g(p, "postId"));
			if (q == null) return answer("1002", "找不到帖子", "");
			if (ep.equals("postDetail")) return ok(row(q));
			if (ep.equals("deletePost")) {
				posts.remove(q.get("id"));
				for (Iterator<String[]> it = collections.iterator(); it.hasNext(); ) if (it.next()[1].equals(q.get("id"))) it.remove();
				return answer("T", "删除成功", "");
			}
			for (String k : POST_KEYS) if (p.containsKey(k)) q.put(k, p.get(k));
			List<String> urls = save(files, names);
			if (!urls.isEmpty()) images(q, urls);
			q.put("modifyTime", now());
			return answer("T", "修改成功", "");
		}
		case "queryPost":
			return ok(queryPost(p));
		case "addCollection":
		case "deleteCollection":
		case "isCollection": {
			String pid = g(p, "postId");
			if (me == null || !posts.containsKey(pid)) return answer("1002", me == null ? "找不到会员" : "找不到帖子", "");
			String[] c = find(collections, mid, pid);
			if (ep.equals("isCollection")) return ok(c != null ? "1" : "0");
			if (ep.equals("addCollection")) {
				if (c != null) return answer("1001", "已收藏", "");
				collections.add(new String[]{mid, pid});
				return answer("T", "收藏成功", "");
			}
			if (c == null) return answer("1002", "未收藏该帖子", "");
			collections.remove(c);
			return answer("T", "已取消收藏", "");
		}
		case "queryCollection": {
			List<Object> l = new ArrayList<>();
			for (String pid : seconds(collections, mid)) l.add(0, row(posts.get(pid)));
			return ok(l);
		}
		case "queryFriend": {
			List<Object> l = new ArrayList<>();
			for (String fid : seconds(friends, mid)) {
				Map<String, String> f = members.get(fid);
				l.add(map("id", fid, "nickname", f.get("nickname"), "photoPath", photoOf(f)));
			}
			return ok(l);
		}
		case "friend": {
			String fid = g(p, "friendId");
			if (me == null || !members.containsKey(fid)) return answer("1002", "找不到会员", "");
			if (fid.equals(mid)) return answer("1001", "不能加自己为好友", "");
			if (find(friends, mid, fid) != null) return answer("1001", "已是好友", "");
			friends.add(new String[]{mid, fid});
			friends.add(new String[]{fid, mid});
			return answer("T", "添加好友成功", "");
		}
		case "queryFriendGroup":
		case "friendGroup":
		case "deleteFriendGroup":
		case "friendGroupDetail":
			return group(ep, mid, me, p);
		case "sheng":
		case "shi":
		case "area": {
			String parent = ep.equals("sheng") ? "0" : g(p, ep.equals("shi") ? "shengId" : "shiId");
			List<Object> l = new ArrayList<>();
			for (String[] r : regions) if (r[0].equals(parent)) l.add(map("id", r[1], "name", r[2]));
			return ok(l);
		}
		case "queryBanner": {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> b : banners) if (g(p, "type").isEmpty() || b.get("type").equals(g(p, "type"))) l.add(b);
			return ok(l);
		}
		default:
			return null;
		}
	}

	private byte[] photo(String ep, Map<String, String> me, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
		String mid = me.get("id");
		if (ep.equals("memberPhoto")) {
			List<String> urls = save(files, names);
			if (urls.isEmpty()) return answer("E", "没有照片", "");
			for (String u : urls) photos.add(map("id", id(), "memberId", mid, "photoPath", u, "createTime", now()));
			return answer("T", "上传成功", "");
		}
		if (ep.equals("memberPhotoQuery")) {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> ph : photos) if (ph.get("memberId").equals(mid)) l.add(ph);
			return ok(l);
		}
		Map<String, String> ph = null;
		for (Map<String, String> x : photos) if (x.get("id").equals(g(p, "photoId")) && x.get("memberId").equals(mid)) ph = x;
		if (ph == null) return answer("1002", "找不到照片", "");
		if (ep.equals("memberPhotoDefault")) {
			me.put("photo", ph.get("photoPath"));
			return answer("T", "设置成功", "");
		}
		photos.remove(ph);
		if (me.get("photo").equals(ph.get("photoPath"))) {
			List<String> rest = photos(mid);
			me.put("photo", rest.isEmpty() ? "" : rest.get(rest.size() - 1));
		}
		return answer("T", "删除成功", "");
	}

	private byte[] group(String ep, String mid, Map<String, String> me, Map<String, String> p) {
		if (ep.equals("queryFriendGroup")) {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> gr : groups) if (gr.get("memberId").equals(mid)) l.add(map("id", gr.get("id"), "remark", gr.get("remark")));
			return ok(l);
		}
		if (me == null) return answer("1002", "找不到会员", "");
		String remark = g(p, "remark");
		if (ep.equals("friendGroup")) {
			if (remark.isEmpty()) return answer("1001", "群名不能为空", "");
			Map<String, String> gr = map("id", id(), "memberId", mid, "remark", remark);
			groups.add(gr);
			return ok(map("id", gr.get("id"), "remark", remark));
		}
		if (ep.equals("deleteFriendGroup")) {
			boolean found = false;
			for (Iterator<Map<String, String>> it = groups.iterator(); it.hasNext(); ) {
				Map<String, String> gr = it.next();
				if (!gr.get("memberId").equals(mid) || !gr.get("remark").equals(remark)) continue;
				it.remove();
				found = true;
				for (Iterator<String[]> f = groupFriends.iterator(); f.hasNext(); ) if (f.next()[0].equals(gr.get("id"))) f.remove();
			}
			return found ? answer("T", "删除成功", "") : answer("1002", "找不到该群", "");
		}
		String gid = g(p, "groupFriendId"), fid = g(p, "friendId");
		boolean known = false;
		for (Map<String, String> gr : groups) known |= gr.get("id").equals(gid);
		if (!known || !members.containsKey(fid)) return answer("1002", "找不到群或会员", "");
		if (find(groupFriends, gid, fid) == null) groupFriends.add(new String[]{gid, fid});
		return answer("T", "加入成功", "");
	}

	private List<Object> queryPost(Map<String, String> p) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> q : posts.values()) if (matches(q, p)) l.add(0, q);
		String sort = g(p, "sortPrice");
		if (sort.equals("asc") || sort.equals("desc")) {
			Comparator<Map<String, String>> c = Comparator.comparingDouble(q -> num(q.get("price")));
			l.sort(Comparator.comparing((Map<String, String> q) -> Double.isNaN(num(q.get("price")))).thenComparing(sort.equals("asc") ? c : c.reversed()));
		}
		int from = Math.max(1, num(g(p, "currentPage"), 1)) - 1, size = num(g(p, "pageSize"), Integer.MAX_VALUE);
		List<Object> rows = new ArrayList<>();
		for (int i = from; i < l.size() && i - from < size; i++) rows.add(row(l.get(i)));
		return rows;
	}

	/** queryPost 的筛选：""/"不限" 不筛；帖子的省/市/区为空则不限地区；适用"不限"的帖子配男女；户型 5 = 五室及以上 */
	private static boolean matches(Map<String, String> q, Map<String, String> p) {
		for (String k : EXACT) if (set(p, k) && !g(p, k).equals(q.get(k))) return false;
		if (set(p, "member") && !g(p, "member").equals(q.get("memberId"))) return false;
		if (set(p, "shiyong") && !g(p, "shiyong").equals(q.get("shiyong")) && !q.get("shiyong").matches("|不限")) return false;
		for (String k : new String[]{"province", "city", "area"})
			if (set(p, k) && !q.get(k).isEmpty() && !g(p, k).equals(q.get(k))) return false;
		String h = g(p, "huxing").replaceAll("\\D", ""), qh = q.get("huxing").replaceAll("\\D", "");
		if (!h.isEmpty() && (qh.isEmpty() || (h.equals("5") ? Long.parseLong(qh) < 5 : Long.parseLong(qh) != Long.parseLong(h)))) return false;
		double v = num(q.get("price"));
		if (set(p, "price1") && !(v >= num(g(p, "price1")))) return false;
		if (set(p, "price2") && !(v <= num(g(p, "price2")))) return false;
		String kw = g(p, "keyword");
		return kw.isEmpty() || (q.get("title") + "\n" + q.get("description") + "\n" + q.get("village") + "\n" + q.get("address")).contains(kw);
	}

	// ---- 存储 ----

	private Map<String, String> newMember(String phone, String psd, String nickname, String sex, String email) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String k : MEMBER_KEYS) m.put(k, "");
		m.put("id", id());
		m.put("phone", phone);
		m.put("password", psd);
		m.put("nickname", nickname);
		m.put("sex", sex);
		m.put("email", email);
		m.put("status", "1");
		members.put(m.get("id"), m);
		return m;
	}

	private Map<String, String> newPost(String memberId, Map<String, String> fields, List<String> urls) {
		Map<String, String> q = new LinkedHashMap<>();
		q.put("id", id());
		q.put("memberId", memberId);
		for (String k : POST_KEYS) q.put(k, g(fields, k));
		images(q, urls);
		q.put("createTime", now());
		q.put("modifyTime", "");
		q.put("upvote", "0");
		q.put("sort", "0");
		q.put("shareHtml", "");
		posts.put(q.get("id"), q);
		return q;
	}

	private void images(Map<String, String> q, List<String> urls) {
		q.put("image", String.join(",", urls));
		q.put("imageNameDefault", urls.isEmpty() ? upload + "post.png" : urls.get(0));
	}

	/** 存 photo0…photoN（按 N 排序；没有则 photo），返回其 URL */
	private List<String> save(Map<String, byte[]> files, Map<String, String> names) {
		TreeMap<Integer, String> order = new TreeMap<>();
		for (String k : files.keySet()) if (k.matches("photo\\d{1,6}")) order.put(Integer.valueOf(k.substring(5)), k);
		if (order.isEmpty() && files.containsKey("photo")) order.put(0, "photo");
		List<String> urls = new ArrayList<>();
		for (String k : order.values()) {
			Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(names.get(k));
			String name = "u" + id() + (m.find() ? m.group().toLowerCase() : ".jpg");
			uploads.put(name, files.get(k));
			urls.add(upload + name);
		}
		return urls;
	}

	/** 帖子行：帖子字段 + 发帖人的昵称、头像等 */
	private Map<String, String> row(Map<String, String> q) {
		Map<String, String> r = new LinkedHashMap<>(q), m = members.get(q.get("memberId"));
		r.put("memberNickname", m == null ? "" : m.get("nickname"));
		r.put("photoPath", photoOf(m));
		for (String k : POSTER_KEYS) r.put(k, m == null ? "" : m.get(k));
		return r;
	}

	private Map<String, String> out(Map<String, String> m) {
		Map<String, String> r = new LinkedHashMap<>(m);
		r.put("photo", photoOf(m));
		return r;
	}

	private String photoOf(Map<String, String> m) {
		return m == null || m.get("photo").isEmpty() ? defaultPhoto() : m.get("photo");
	}

	private Map<String, String> byPhone(String phone) {
		for (Map<String, String> m : members.values()) if (!phone.isEmpty() && m.get("phone").equals(phone)) return m;
		return null;
	}

	private static String[] find(List<String[]> pairs, String a, String b) {
		for (String[] p : pairs) if (p[0].equals(a) && p[1].equals(b)) return p;
		return null;
	}

	private String id() { return String.valueOf(++seq); }

	private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	private static String g(Map<String, String> p, String k) { return p.containsKey(k) && p.get(k) != null ? p.get(k) : ""; }

	private static boolean set(Map<String, String> p, String k) { return !g(p, k).isEmpty() && !g(p, k).equals("不限"); }

	/** 文本里第一个数，没有则 NaN */
	private static double num(String s) {
		Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(s);
		return m.find() ? Double.parseDouble(m.group()) : Double.NaN;
	}

	private static int num(String s, int dflt) {
		double d = num(s);
		return Double.isNaN(d) ? dflt : (int) Math.min(d, Integer.MAX_VALUE);
	}

	// ---- JSON 与 PNG ----

	@SuppressWarnings("unchecked")
	static <V> Map<String, V> map(Object... kv) {
		Map<String, V> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
		return m;
	}

	private static byte[] ok(Object data) { return answer("T", "成功", data); }

	private static byte[] answer(String retCode, String retMsg, Object data) {
		StringBuilder b = new StringBuilder();
		json(b, map("retCode", retCode, "retMsg", retMsg, "data", data));
		return b.toString().getBytes(UTF8);
	}

	static void json(StringBuilder b, Object o) {
		if (o instanceof Map || o instanceof Collection) {
			boolean isMap = o instanceof Map;
			b.append(isMap ? '{' : '[');
			String sep = "";
			for (Object e : isMap ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o) {
				b.append(sep);
				sep = ",";
				if (!isMap) json(b, e);
				else {
					json(b, ((Map.Entry<?, ?>) e).getKey());
					b.append(':');
					json(b, ((Map.Entry<?, ?>) e).getValue());
				}
			}
			b.append(isMap ? '}' : ']');
			return;
		}
		b.append('"');
		for (char c : String.valueOf(o == null ? "" : o).toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}

	/** w×h 的纯色 PNG */
	static byte[] png(int rgb, int w, int h) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb}, 0, 3);
			}
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				raw.writeTo(d);
			}
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(ISO);
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}
}
