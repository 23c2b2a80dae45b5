/*
 * Stand-in for the video program's web servers, which cannot be had. Part of LocalServer, on its
 * address (ServerConfig), with its own in-memory state; nothing here is a canned answer.
 *
 * 1) base + "video/..." (com.bralefen.video.net.ApiRequest: GET query or POST form; the signed-in
 *    user is the one whose token is sent; "userid" names the user a list is about). Reply:
 *    {"errno":0,"errmsg":"","data":...}; errno 401 when a request needs a signed-in user.
 *  Account (usersdk):
 *   A mobile number without its country code ("13800000003") is taken as the domestic one (+86).
 *   user/captcha        mobile: a new 4-digit captcha for it; data {captcha: URL of an image showing it}.
 *   user/sendcode       mobile, type (reg|login|forgot), captcha: sends a 6-digit SMS code (logged,
 *                       smsCode(mobile)); data {mobile}. A second one within 60 s needs the captcha
 *                       (1120, data {captcha}); reg for a registered number 1103, login/forgot for an
 *                       unknown one 1105.
 *   user/login          mobile, password (hex MD5), captcha: data = the account (below). 1105 unknown
 *                       number, 1141 wrong password; after 3 wrong ones the captcha is needed (1122),
 *                       a wrong captcha 1120.
 *   user/codelogin      mobile, code: signs in by SMS code (type login), making the account when the
 *                       number is new; 1107 wrong code.
 *   user/register       mobile, password, code (type reg), nickname, avatar: makes the account and
 *                       signs it in; 1103 registered, 1107 wrong code.
 *   user/resetpwd       mobile, password, code (type forgot): sets the password; data {mobile}.
 *   user/modifypwd      oldpwd, newpwd (hex MD5): changes the signed-in user's password; 2 wrong old one.
 *   user/info           the signed-in user's account.
 *   user/modify         info: JSON of the changed fields (nickname, signature, gender M|F|N,
 *                       constellation, address "province city", avatar): data = the account;
 *                       nickname empty 1110, longer than 16 1124, taken 1106.
 *   user/upload         multipart: uploadid (avatar), the file (any part name): data {url} where it is served.
 *   user/getCountriesAndRegions   data [{name, code, sortLetters}].
 *   The account: {userid, token, fquc, nickname, avatar, gender, constellation, province, city,
 *   address, signature, mobile}.
 *  People:
 *   user/detail         userid: {userid, nickname, gender, imageUrl, imageBig, spec_sign, location,
 *                       astro, fromsite, followings, followers, praises, collectCount, collectedCount,
 *                       vcounts} (counters as text); 4 no such user.
 *   user/followers      userid, start: a page (10) of the users who follow userid, each
 *                       {userid, nickname, imageUrl, spec_sign, followers, followings, praises,
 *                       isFollowed (by the signed-in user)}; {list, start (next), more 1|0}.
 *   user/followings     userid, start: the same for the users userid follows.
 *   follow/add          fids (comma-separated): the signed-in user follows them; 4 no such user.
 *   follow/cancel       fid: the signed-in user no longer follows fid.
 *   follow/check        fids: [{userid, isFollowed}] for the signed-in user.
 *  Videos (a video: {vid, id, dataId, title, cover, url, width, height, duration, time, userid,
 *   name, avatar, comment, praises, praised (by the signed-in user), locate, latitude, longitude,
 *   base {vid, img, url, title, width, height}}; a list page: {list, start (next offset), total,
 *   more 1|0}, 20 a page):
 *   home/list           start, time, vid: the newest first; start 0 takes a new snapshot (now), a
 *                       later page keeps the time sent, so uploads in between do not shift it; the
 *                       reply adds time and vid (the newest vid of the snapshot); the first page
 *                       also banner {cover, url, show_type "1"} (a picture above the list and its page).
 *   home/follow         start: videos of the users the signed-in user follows; on an empty first
 *                       page also focus: recommended users [{userid, nickname, imageUrl, avatar, spec_sign,
 *                       vcounts}] (those with videos the user does not follow; everyone's when signed out).
 *   home/nearby         start, latitude, longitude: nearest first (each with distance, km), newest
 *                       first without a position.
 *   user/mylist         userid, start: userid's videos. user/collectlist: the videos userid praised.
 *   user/mycollectlist  userid, start: the praises of userid's videos, newest first:
 *                       [{video, userinfo {userid, imageUrl, imageBig, nickname, createline, updateline}}].
 *   video/detail        vid: the video; 4 no such video.   video/playurl  id (dataId or vid): {url, width, height}.
 *   report/add          fid, type, reason: the report is kept (reports()); data {id}.
 *   dynamic/add         mp4, width, height, duration, mode, cover, point: a post of the signed-in
 *                       user is kept (dynamics()); data {id}.
 *   feedback/feedback   content (required), contact: the message is kept (feedbacks).
 *
 * 2) base + "xja/..." (the camera API, com.brimevel.network.CameraApi.HOST): the reply is the
 *    hex MD5 of the payload followed by the payload (what BaseCameraRequest checks), the payload
 *    {"error":0,"errmsg":"","data":...}. The signed-in user: token, or fquc ("Q=" + token).
 *   emoticon/category   cat (1 FaceU, 3 gift): [{cid, title, show_img, focus_img}].
 *   emoticon/catlist    cat, id (0 hot, "new", or a cid): [{id, ct, img, title, url (zip), type (0
 *                       sticker, 1 gift scene),
 *                       ismusic, filename}]; hot (0): most downloaded first; new: newest first.
 *   pack/<id>.zip       a sticker pack (a folder <id>/ with config and 0.png); counts a download.
 *   music/cate          {list [{id, title, icon, url}], total}.
 *   music/list          offset: all songs; {list [{id, title, singer, img, url
 *                       (WAV), duration, filename}], total, offset (next)}, 20 a page.
 *   music/catemusic     id, offset: the songs of a category.   music/search  keyword, offset.
 *   common/configer     the camera's settings (setConfig changes one).
 *   feedback/feedback   content, contact, model, android_ver: kept (feedbacks).
 *   Upload and publish of a recorded video (UploadBaseActivity):
 *   work/sinit          POST the form of the recording (fsign, fsize, name, width, height, duration,
 *                       latitude, longitude, province, city, ...): a work {id, token, uploadurl, playurl}.
 *   work/put            id, token; body = the video (raw or a multipart part "file"): kept, served at playurl.
 *   work/upload         POST id, cover (a URL, or the image in base64): {id, cover}.
 *   work/cb             id, ...: the video must have arrived (else error 5); {id, playurl, cover}.
 *   work/acb            id, from_site, from_url, platform, vToken, ...: the same for a shared activity work.
 *   work/publish        id, title, width, height, duration: the work becomes a video of the signed-in
 *                       user (first in home/list and user/mylist); {vid, id, url}; 401 signed out.
 *   activity/share      id, hjid: {id, hjid, url}.
 *
 * 3) base + "stat/xj.gif": the upload statistics beacon; kept (stats()), a 1x1 GIF.
 *    base + "xji/chartlet/list" (the editor's sticker list, StickerControlView): plain JSON
 *    {"errno":0,"errmsg":"","data":[{id, img, url (zip), ct (its version), type (0 picture, 1 text)}]};
 *    "xji/chartlet/<id>.zip": the sticker (manifest.json {id, name, text, stickId, type, gravity,
 *    imageFolder} and the picture imageFolder/image.png).
 *    base + "web/LICENSE.html" (ClauseActivity) and "web/video<vid>" (a published video's page)
 *    are pages of LocalServer's /web/.
 *
 * Seeded: users v2001 "Ava" (mobile +8613800000001, password "abc123", token "t2001"), v2002 "Ben"
 * (+8613800000002, "ben123", "t2002"), v2003 "Cleo" (+8613800000003, "cleo123", "t2003");
 * v2002 and v2003 follow v2001, v2001 follows v2002. Videos 101-103 of v2001, 104-105 of v2002,
 * 106-107 of v2003 (newest: 107), each with a cover PNG and an MP4 file (a container with the
 * video's duration and no media track) under files/video/; praises: v2002 and v2003 of 101,
 * v2003 of 102, v2001 of 104. Stickers: 2 FaceU and 1 gift category, 3 packs each; music: 3
 * categories, 4 songs each. Each request is logged (calls(), awaitCall()).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class VideoServer {

	/** One request as received: its path (under video/, or "xja/..." / "stat/...") and its fields. */
	public static class Call {
		public final String path;
		public final Map<String, String> params;

		Call(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}
	}

	static class User {
		final String id;
		String token, pwd, mobile, nickname, avatar = "", gender = "N", constellation = "", address = "", signature = "";
		int failures;
		boolean needCaptcha;

		User(String id) {
			this.id = id;
		}
	}

	static class Video {
		int vid, width = 540, height = 960, duration;
		String userid, title, cover, url, locate;
		long time;
		double lat, lng;
	}

	static class Work {
		int id;
		String token, userid, name, cover, video, province, city;
		int width, height, duration;
		double lat, lng;
	}

	private static final int PAGE = 20;
	private static final int USER_PAGE = 10;

	private final Store store;
	private final Random random = new Random();
	private final List<Call> calls = new ArrayList<Call>();
	private final List<String> answered = new ArrayList<String>();
	/** The feedback messages received (content, contact; the camera's also model, android_ver). */
	public final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> dynamics = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> stats = new ArrayList<Map<String, String>>();

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Who follows whom: "follower>followed". */
	private final Set<String> follows = new LinkedHashSet<String>();
	/** Newest first. */
	private final List<Video> videos = new ArrayList<Video>();
	/** "userid>vid" -> when (seconds), in the order given. */
	private final Map<String, Long> praises = new LinkedHashMap<String, Long>();
	private final Map<String, String> captchas = new LinkedHashMap<String, String>();
	/** mobile -> {code, type, time sent (ms)}. */
	private final Map<String, String[]> smsCodes = new LinkedHashMap<String, String[]>();
	private final Map<Integer, Work> works = new LinkedHashMap<Integer, Work>();
	private final Map<String, String> config = new LinkedHashMap<String, String>();
	private final List<JsonObject> stickerCats = new ArrayList<JsonObject>();
	private final List<JsonObject> stickers = new ArrayList<JsonObject>();
	/** The editor's stickers (xji/chartlet/list). */
	private final List<JsonObject> chartlets = new ArrayList<JsonObject>();
	private final List<JsonObject> musicCats = new ArrayList<JsonObject>();
	private final List<JsonObject> songs = new ArrayList<JsonObject>();
	/** The banner above the first page of home/list. */
	private JsonObject banner;
	/** Uses of a pack or song by its id (downloads). */
	private final Map<String, Integer> uses = new LinkedHashMap<String, Integer>();
	private int nextUser = 2004;
	private int nextVid = 108;
	private int nextWork = 1;
	private int nextFile = 1;

	VideoServer(HttpServer http, Store store) {
		this.store = store;
		seed();
		http.createContext("/video/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex, "/video/", false);
			}
		});
		http.createContext("/xja/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex, "/", true);
			}
		});
		http.createContext("/xji/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath().substring(1);
				log(path, parse(ex.getRequestURI().getRawQuery()));
				if ("xji/chartlet/list".equals(path)) {
					JsonArray list = new JsonArray();
					synchronized (VideoServer.this) {
						for (JsonObject c : chartlets) {
							list.add(c);
						}
					}
					LocalServer.send(ex, 200, "application/json; charset=UTF-8", ok(list).toString().getBytes(StandardCharsets.UTF_8));
				} else if (path.startsWith("xji/chartlet/") && path.endsWith(".zip")) {
					LocalServer.send(ex, 200, "application/zip", chartlet(path.substring("xji/chartlet/".length(), path.length() - 4)));
				} else {
					LocalServer.send(ex, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
				}
				done(path);
			}
		});
		http.createContext("/stat/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
				log("stat/" + ex.getRequestURI().getPath().substring("/stat/".length()), p);
				synchronized (VideoServer.this) {
					stats.add(p);
				}
				LocalServer.send(ex, 200, "image/gif", GIF);
				done("stat/xj.gif");
			}
		});
	}

	private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0,
			0, 2, 2, 'D', 1, 0, ';'};

	private void serve(HttpExchange ex, String prefix, boolean camera) throws IOException {
		String path = ex.getRequestURI().getPath().substring(prefix.length());
		Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
		byte[] file = null;
		if ("POST".equals(ex.getRequestMethod()) || "PUT".equals(ex.getRequestMethod())) {
			byte[] body = LocalServer.readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				for (Map.Entry<String, byte[]> part : Multipart.parse(type, body).entrySet()) {
					if (!"file".equals(part.getKey()) && part.getValue().length < 256 && !isBinary(part.getValue())) {
						params.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
					} else {
						file = part.getValue();
					}
				}
			} else if (type != null && type.startsWith("application/x-www-form-urlencoded") && !path.endsWith("work/put")) {
				params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
			} else {
				file = body;
			}
		}
		log(path, params);
		if (camera && path.startsWith("xja/pack/")) {
			byte[] zip = pack(path.substring("xja/pack/".length()).replace(".zip", ""));
			if (zip == null) {
				LocalServer.send(ex, 404, "text/plain", ("no pack " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				LocalServer.send(ex, 200, "application/zip", zip);
			}
			done(path);
			return;
		}
		JsonObject reply;
		try {
			synchronized (this) {
				reply = camera ? cameraAnswer(path, params, file) : answer(path, params, file);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = Store.o("errno", 500, "errmsg", String.valueOf(e));
		}
		if (camera) {
			// the camera API's envelope: "error" for "errno", the payload after its MD5
			JsonObject payload = Store.o("error", reply.get("errno"), "errmsg", reply.get("errmsg"), "data", reply.get("data"));
			String text = payload.toString();
			LocalServer.send(ex, 200, "text/plain; charset=UTF-8",
					(md5Hex(text) + text).getBytes(StandardCharsets.UTF_8));
		} else {
			LocalServer.send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		}
		done(path);
	}

	private static boolean isBinary(byte[] b) {
		for (byte x : b) {
			if (x == 0) {
				return true;
			}
		}
		return false;
	}

	private synchronized void log(String path, Map<String, String> params) {
		calls.add(new Call(path, params));
	}

	private synchronized void done(String path) {
		answered.add(path);
		notifyAll();
	}

	/** Store.o, with true/false as JSON booleans. */
	private static JsonObject o(Object... kv) {
		for (int i = 1; i < kv.length; i += 2) {
			if (kv[i] instanceof Boolean) {
				kv[i] = new com.google.gson.JsonPrimitive((Boolean) kv[i]);
			}
		}
		return Store.o(kv);
	}

	private static JsonObject ok(Object data) {
		return Store.o("errno", 0, "errmsg", "", "data", data instanceof JsonElement || data == null ? data : String.valueOf(data));
	}

	private static JsonObject err(int errno, String msg) {
		return Store.o("errno", errno, "errmsg", msg);
	}

	private static final JsonObject SIGN_IN = err(401, "not signed in");

	// ---- the video program's requests ------------------------------------------------------------

	private JsonObject answer(String path, Map<String, String> p, byte[] file) {
		String bare = p.get("mobile");
		if (!empty(bare) && !bare.startsWith("+")) {
			// a number without its country code is a domestic (+86) one
			p = new LinkedHashMap<String, String>(p);
			p.put("mobile", "+86" + bare);
		}
		User me = signedIn(p);
		String userid = p.get("userid");
		int start = num(p.get("start"));
		if ("feedback/feedback".equals(path)) {
			return feedback(p);
		}
		if ("user/captcha".equals(path)) {
			return ok(Store.o("captcha", newCaptcha(p.get("mobile"))));
		}
		if ("user/sendcode".equals(path)) {
			return sendCode(p.get("mobile"), p.get("type"), p.get("captcha"));
		}
		if ("user/login".equals(path)) {
			User u = byMobile(p.get("mobile"));
			if (u == null) {
				return err(1105, "this number is not registered");
			}
			if (u.needCaptcha) {
				String c = captchas.get(p.get("mobile"));
				if (empty(p.get("captcha"))) {
					return err(1122, "enter the captcha");
				}
				if (c == null || !c.equals(p.get("captcha"))) {
					captchas.remove(p.get("mobile"));
					return err(1120, "wrong captcha");
				}
			}
			if (!u.pwd.equals(p.get("password"))) {
				u.needCaptcha |= ++u.failures >= 3;
				return err(1141, "wrong password");
			}
			u.failures = 0;
			u.needCaptcha = false;
			return ok(account(signIn(u)));
		}
		if ("user/codelogin".equals(path)) {
			String mobile = p.get("mobile");
			if (!takeCode(mobile, "login", p.get("code"))) {
				return err(1107, "wrong code");
			}
			User u = byMobile(mobile);
			if (u == null) {
				u = newUser(mobile, "", "user" + mobile.substring(Math.max(0, mobile.length() - 4)));
			}
			return ok(account(signIn(u)));
		}
		if ("user/register".equals(path)) {
			String mobile = p.get("mobile");
			if (empty(mobile) || empty(p.get("password"))) {
				return err(1101, "mobile and password are needed");
			}
			if (byMobile(mobile) != null) {
				return err(1103, "this number is registered already");
			}
			if (!takeCode(mobile, "reg", p.get("code"))) {
				return err(1107, "wrong code");
			}
			User u = newUser(mobile, p.get("password"), empty(p.get("nickname")) ? "user" + nextUser : p.get("nickname"));
			u.avatar = p.get("avatar") == null ? "" : p.get("avatar");
			return ok(account(signIn(u)));
		}
		if ("user/resetpwd".equals(path)) {
			User u = byMobile(p.get("mobile"));
			if (u == null) {
				return err(1105, "this number is not registered");
			}
			if (empty(p.get("password"))) {
				return err(3, "no new password");
			}
			if (!takeCode(p.get("mobile"), "forgot", p.get("code"))) {
				return err(1107, "wrong code");
			}
			u.pwd = p.get("password");
			u.failures = 0;
			u.needCaptcha = false;
			return ok(Store.o("mobile", u.mobile));
		}
		if ("user/modifypwd".equals(path)) {
			if (me == null) {
				return SIGN_IN;
			}
			if (!me.pwd.equals(p.get("oldpwd"))) {
				return err(2, "wrong password");
			}
			if (empty(p.get("newpwd"))) {
				return err(3, "no new password");
			}
			me.pwd = p.get("newpwd");
			return ok(Store.o("userid", me.id));
		}
		if ("user/info".equals(path)) {
			return me == null ? SIGN_IN : ok(account(me));
		}
		if ("user/modify".equals(path)) {
			return me == null ? SIGN_IN : modify(me, p.get("info"));
		}
		if ("user/upload".equals(path)) {
			if (me == null) {
				return SIGN_IN;
			}
			if (file == null || file.length == 0) {
				return err(3, "no file");
			}
			String kind = empty(p.get("uploadid")) ? "file" : p.get("uploadid");
			String url = store.putFile("video/upload/" + me.id + "/" + kind + "_" + (nextFile++) + ".jpg", file);
			return ok(Store.o("url", url));
		}
		if ("user/getCountriesAndRegions".equals(path)) {
			JsonArray list = new JsonArray();
			String[][] countries = {{"Australia", "+61"}, {"Canada", "+1"}, {"China", "+86"}, {"France", "+33"},
					{"Germany", "+49"}, {"Japan", "+81"}, {"United Kingdom", "+44"}, {"United States", "+1"}};
			for (String[] c : countries) {
				list.add(Store.o("name", c[0], "code", c[1], "sortLetters", c[0].substring(0, 1)));
			}
			return ok(list);
		}
		if ("user/detail".equals(path)) {
			User u = users.get(userid);
			return u == null ? err(4, "no such user " + userid) : ok(detail(u));
		}
		if ("user/followers".equals(path) || "user/followings".equals(path)) {
			boolean followers = "user/followers".equals(path);
			List<String> ids = new ArrayList<String>();
			for (String f : follows) {
				String a = f.substring(0, f.indexOf('>'));
				String b = f.substring(f.indexOf('>') + 1);
				if (followers ? b.equals(userid) : a.equals(userid)) {
					ids.add(followers ? a : b);
				}
			}
			JsonArray list = new JsonArray();
			int end = Math.min(ids.size(), start + USER_PAGE);
			for (int i = start; i < end; i++) {
				User u = users.get(ids.get(i));
				list.add(o("userid", u.id, "nickname", u.nickname, "imageUrl", u.avatar, "spec_sign", u.signature,
						"gender", u.gender, "location", u.address, "followers", count(u.id, false), "followings", count(u.id, true),
						"praises", praisesOf(u.id).size(), "isFollowed", me != null && follows.contains(me.id + ">" + u.id)));
			}
			return ok(Store.o("list", list, "start", end, "more", end < ids.size() ? 1 : 0));
		}
		if ("follow/add".equals(path) || "follow/cancel".equals(path)) {
			if (me == null) {
				return SIGN_IN;
			}
			boolean add = "follow/add".equals(path);
			String targets = add ? p.get("fids") : p.get("fid");
			List<String> ids = new ArrayList<String>();
			for (String t : (targets == null ? "" : targets).split(",")) {
				if (!users.containsKey(t.trim()) || t.trim().equals(me.id)) {
					return err(4, "no such user " + t);
				}
				ids.add(t.trim());
			}
			for (String t : ids) {
				if (add) {
					follows.add(me.id + ">" + t);
				} else {
					follows.remove(me.id + ">" + t);
				}
			}
			return ok(null);
		}
		if ("follow/check".equals(path)) {
			if (me == null) {
				return SIGN_IN;
			}
			JsonArray list = new JsonArray();
			for (String t : (p.get("fids") == null ? "" : p.get("fids")).split(",")) {
				if (!t.isEmpty()) {
					list.add(o("userid", t, "isFollowed", follows.contains(me.id + ">" + t)));
				}
			}
			return ok(list);
		}
		if ("home/list".equals(path)) {
			long time = start == 0 || num(p.get("time")) == 0 ? now() : num(p.get("time"));
			List<Video> snapshot = new ArrayList<Video>();
			for (Video v : videos) {
				if (v.time <= time) {
					snapshot.add(v);
				}
			}
			JsonObject page = page(snapshot, start, me);
			page.addProperty("time", time);
			page.addProperty("vid", snapshot.isEmpty() ? 0 : snapshot.get(0).vid);
			if (start == 0) {
				page.add("banner", banner);
			}
			return ok(page);
		}
		if ("home/follow".equals(path)) {
			List<Video> list = new ArrayList<Video>();
			for (Video v : videos) {
				if (me != null && follows.contains(me.id + ">" + v.userid)) {
					list.add(v);
				}
			}
			JsonObject page = page(list, start, me);
			if (list.isEmpty() && start == 0) {
				JsonArray focus = new JsonArray();
				for (User u : users.values()) {
					int n = videosOf(u.id).size();
					if (n > 0 && (me == null || (!u.id.equals(me.id) && !follows.contains(me.id + ">" + u.id)))) {
						focus.add(Store.o("userid", u.id, "nickname", u.nickname, "imageUrl", u.avatar, "avatar", u.avatar,
								"spec_sign", u.signature, "vcounts", n));
					}
				}
				page.add("focus", focus);
			}
			return ok(page);
		}
		if ("home/nearby".equals(path)) {
			List<Video> list = new ArrayList<Video>(videos);
			final double lat = dbl(p.get("latitude"));
			final double lng = dbl(p.get("longitude"));
			final boolean located = lat != 0 || lng != 0;
			if (located) {
				Collections.sort(list, new Comparator<Video>() {
					public int compare(Video a, Video b) {
						return Double.compare(km(a, lat, lng), km(b, lat, lng));
					}
				});
			}
			JsonObject page = page(list, start, me);
			if (located) {
				for (JsonElement e : page.getAsJsonArray("list")) {
					Video v = video(e.getAsJsonObject().get("vid").getAsInt());
					e.getAsJsonObject().addProperty("distance", Math.round(km(v, lat, lng) * 10) / 10.0);
				}
			}
			return ok(page);
		}
		if ("user/mylist".equals(path)) {
			return users.containsKey(userid) ? ok(page(videosOf(userid), start, me)) : err(4, "no such user " + userid);
		}
		if ("user/collectlist".equals(path)) {
			List<Video> list = new ArrayList<Video>();
			List<String> keys = new ArrayList<String>(praises.keySet());
			Collections.reverse(keys);
			for (String k : keys) {
				if (k.startsWith(userid + ">")) {
					list.add(video(Integer.parseInt(k.substring(k.indexOf('>') + 1))));
				}
			}
			return users.containsKey(userid) ? ok(page(list, start, me)) : err(4, "no such user " + userid);
		}
		if ("user/mycollectlist".equals(path)) {
			if (!users.containsKey(userid)) {
				return err(4, "no such user " + userid);
			}
			List<String> keys = praisesOf(userid);
			Collections.reverse(keys);
			JsonArray list = new JsonArray();
			int end = Math.min(keys.size(), start + USER_PAGE);
			for (int i = start; i < end; i++) {
				String k = keys.get(i);
				User u = users.get(k.substring(0, k.indexOf('>')));
				long when = praises.get(k);
				list.add(Store.o("video", json(video(Integer.parseInt(k.substring(k.indexOf('>') + 1))), me),
						"userinfo", Store.o("userid", u.id, "imageUrl", u.avatar, "imageBig", u.avatar, "nickname", u.nickname,
								"createline", String.valueOf(when), "updateline", String.valueOf(when))));
			}
			return ok(Store.o("list", list, "start", end, "total", keys.size(), "more", end < keys.size() ? 1 : 0));
		}
		if ("video/detail".equals(path)) {
			Video v = video(num(p.get("vid") != null ? p.get("vid") : p.get("id")));
			return v == null ? err(4, "no such video") : ok(json(v, me));
		}
		if ("video/playurl".equals(path)) {
			String id = p.get("id") == null ? "" : p.get("id");
			Video v = video(num(id.startsWith("d") ? id.substring(1) : id));
			return v == null ? err(4, "no such video") : ok(Store.o("url", v.url, "width", v.width, "height", v.height));
		}
		if ("report/add".equals(path)) {
			if (empty(p.get("fid"))) {
				return err(3, "nothing reported");
			}
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("fid", p.get("fid"));
			r.put("type", p.get("type"));
			r.put("reason", p.get("reason"));
			r.put("by", me == null ? "" : me.id);
			reports.add(r);
			return ok(Store.o("id", reports.size()));
		}
		if ("dynamic/add".equals(path)) {
			if (me == null) {
				return SIGN_IN;
			}
			if (empty(p.get("mp4"))) {
				return err(3, "no video");
			}
			Map<String, String> d = new LinkedHashMap<String, String>(p);
			d.remove("token");
			d.put("userid", me.id);
			dynamics.add(d);
			return ok(Store.o("id", dynamics.size()));
		}
		return err(404, "unknown request " + path);
	}

	private JsonObject feedback(Map<String, String> p) {
		String content = p.get("content");
		if (content == null || content.trim().isEmpty()) {
			return err(1, "empty feedback");
		}
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("content", content);
		f.put("contact", p.get("contact") == null ? "" : p.get("contact"));
		if (p.containsKey("model")) {
			f.put("model", p.get("model"));
			f.put("android_ver", p.get("android_ver"));
		}
		feedbacks.add(f);
		return ok(Store.o("id", feedbacks.size()));
	}

	private String newCaptcha(String mobile) {
		String text = String.format("%04d", random.nextInt(10000));
		captchas.put(mobile == null ? "" : mobile, text);
		return store.putFile("video/captcha/" + (nextFile++) + ".png", Png.digits(text));
	}

	private JsonObject sendCode(String mobile, String type, String captcha) {
		if (empty(mobile)) {
			return err(1101, "no mobile number");
		}
		User u = byMobile(mobile);
		if ("reg".equals(type) && u != null) {
			return err(1103, "this number is registered already");
		}
		if ("forgot".equals(type) && u == null) {
			return err(1105, "this number is not registered");
		}
		String[] last = smsCodes.get(mobile);
		if (last != null && System.currentTimeMillis() - Long.parseLong(last[2]) < 60000) {
			String c = captchas.get(mobile);
			if (c == null || !c.equals(captcha)) {
				return Store.o("errno", 1120, "errmsg", "enter the captcha first", "data", Store.o("captcha", newCaptcha(mobile)));
			}
			captchas.remove(mobile);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, new String[] {code, type == null ? "" : type, String.valueOf(System.currentTimeMillis())});
		System.out.println("video server: SMS code " + code + " (" + type + ") to " + mobile);
		return ok(Store.o("mobile", mobile));
	}

	/** Whether code is the one sent to mobile for type; a right code is used up. */
	private boolean takeCode(String mobile, String type, String code) {
		String[] sent = smsCodes.get(mobile);
		if (sent == null || !sent[0].equals(code) || !sent[1].equals(type)) {
			return false;
		}
		smsCodes.remove(mobile);
		return true;
	}

	private JsonObject modify(User me, String info) {
		JsonObject o;
		try {
			o = JsonParser.parseString(info == null ? "" : info).getAsJsonObject();
		} catch (RuntimeException e) {
			return err(3, "no changes");
		}
		if (o.has("nickname")) {
			String nick = o.get("nickname").getAsString().trim();
			if (nick.isEmpty()) {
				return err(1110, "nickname not allowed");
			}
			if (nick.length() > 16) {
				return err(1124, "nickname longer than 16");
			}
			for (User u : users.values()) {
				if (u != me && nick.equals(u.nickname)) {
					return err(1106, "nickname taken");
				}
			}
			me.nickname = nick;
		}
		if (o.has("signature")) {
			me.signature = o.get("signature").getAsString();
		}
		if (o.has("gender")) {
			me.gender = o.get("gender").getAsString();
		}
		if (o.has("constellation")) {
			me.constellation = o.get("constellation").getAsString();
		}
		if (o.has("address")) {
			me.address = o.get("address").getAsString();
		}
		if (o.has("avatar")) {
			me.avatar = o.get("avatar").getAsString();
		}
		return ok(account(me));
	}

	// ---- the camera API --------------------------------------------------------------------------

	private JsonObject cameraAnswer(String path, Map<String, String> p, byte[] file) {
		User me = signedIn(p);
		if ("xja/emoticon/category".equals(path)) {
			JsonArray list = new JsonArray();
			for (JsonObject c : stickerCats) {
				if (c.get("cat").getAsString().equals(p.get("cat"))) {
					list.add(Store.o("cid", c.get("cid"), "title", c.get("title"), "show_img", c.get("show_img"),
							"focus_img", c.get("focus_img")));
				}
			}
			return ok(list);
		}
		if ("xja/emoticon/catlist".equals(path)) {
			String cat = p.get("cat");
			String id = p.get("id") == null ? "0" : p.get("id");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject s : stickers) {
				if (s.get("cat").getAsString().equals(cat) && ("0".equals(id) || "new".equals(id) || s.get("cid").getAsString().equals(id))) {
					list.add(s);
				}
			}
			if ("0".equals(id)) {
				sortByUse(list);
			} else if ("new".equals(id)) {
				Collections.reverse(list);
			}
			JsonArray out = new JsonArray();
			for (JsonObject s : list) {
				JsonObject o = s.deepCopy();
				o.remove("cat");
				o.remove("cid");
				out.add(o);
			}
			return ok(out);
		}
		if ("xja/music/cate".equals(path)) {
			JsonArray list = new JsonArray();
			for (JsonObject c : musicCats) {
				list.add(c);
			}
			return ok(Store.o("list", list, "total", list.size()));
		}
		if ("xja/music/list".equals(path) || "xja/music/catemusic".equals(path) || "xja/music/search".equals(path)) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			String key = p.get("keyword") == null ? "" : p.get("keyword").toLowerCase();
			for (JsonObject s : songs) {
				if ("xja/music/catemusic".equals(path) ? s.get("cid").getAsString().equals(p.get("id"))
						: !"xja/music/search".equals(path) || (!key.isEmpty()
								&& (s.get("title").getAsString().toLowerCase().contains(key)
										|| s.get("singer").getAsString().toLowerCase().contains(key)))) {
					list.add(s);
				}
			}
			int offset = num(p.get("offset"));
			JsonArray out = new JsonArray();
			int end = Math.min(list.size(), offset + PAGE);
			for (int i = offset; i < end; i++) {
				JsonObject o = list.get(i).deepCopy();
				o.remove("cid");
				out.add(o);
			}
			return ok(Store.o("list", out, "total", list.size(), "offset", end));
		}
		if ("xja/common/configer".equals(path)) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, String> e : config.entrySet()) {
				o.addProperty(e.getKey(), e.getValue());
			}
			return ok(o);
		}
		if ("xja/feedback/feedback".equals(path)) {
			return feedback(p);
		}
		if ("xja/work/sinit".equals(path)) {
			if (num(p.get("fsize")) <= 0 || empty(p.get("name"))) {
				return err(3, "no file named");
			}
			Work w = new Work();
			w.id = nextWork++;
			w.token = Long.toHexString(random.nextLong());
			w.userid = me == null ? null : me.id;
			w.name = p.get("name");
			w.width = num(p.get("width"));
			w.height = num(p.get("height"));
			w.duration = num(p.get("duration"));
			w.lat = dbl(p.get("latitude"));
			w.lng = dbl(p.get("longitude"));
			w.province = p.get("province");
			w.city = p.get("city");
			works.put(w.id, w);
			return ok(Store.o("id", String.valueOf(w.id), "token", w.token,
					"uploadurl", store.baseUrl + "xja/work/put?id=" + w.id + "&token=" + w.token,
					"playurl", store.baseUrl + "files/video/w" + w.id + ".mp4"));
		}
		Work w = works.get(num(p.get("id")));
		if ("xja/work/put".equals(path)) {
			if (w == null || !w.token.equals(p.get("token"))) {
				return err(4, "no such work");
			}
			if (file == null || file.length == 0) {
				return err(3, "no video");
			}
			w.video = store.putFile("video/w" + w.id + ".mp4", file);
			return ok(Store.o("id", String.valueOf(w.id), "url", w.video));
		}
		if (path.startsWith("xja/work/") || "xja/activity/share".equals(path)) {
			if (w == null) {
				return err(4, "no such work");
			}
			if ("xja/work/upload".equals(path)) {
				String cover = p.get("cover");
				if (empty(cover)) {
					return err(3, "no cover");
				}
				if (!cover.startsWith("http")) {
					try {
						cover = store.putFile("video/w" + w.id + ".jpg", java.util.Base64.getMimeDecoder().decode(cover));
					} catch (IllegalArgumentException e) {
						return err(3, "cover is no URL nor an image");
					}
				}
				w.cover = cover;
				return ok(Store.o("id", String.valueOf(w.id), "cover", cover));
			}
			if (w.video == null) {
				return err(5, "the video has not arrived");
			}
			if ("xja/work/cb".equals(path) || "xja/work/acb".equals(path)) {
				return ok(Store.o("id", String.valueOf(w.id), "playurl", w.video, "cover", w.cover));
			}
			if ("xja/work/publish".equals(path)) {
				if (me == null) {
					return SIGN_IN;
				}
				Video v = new Video();
				v.vid = nextVid++;
				v.userid = me.id;
				v.title = p.get("title") == null ? "" : p.get("title");
				v.url = w.video;
				v.cover = w.cover != null ? w.cover : store.image("video/cover" + v.vid + ".png", 270, 480, 0x607d8b);
				v.width = num(p.get("width")) > 0 ? num(p.get("width")) : w.width;
				v.height = num(p.get("height")) > 0 ? num(p.get("height")) : w.height;
				v.duration = num(p.get("duration")) > 0 ? num(p.get("duration")) : w.duration;
				v.time = now();
				v.lat = w.lat;
				v.lng = w.lng;
				v.locate = w.city == null ? "" : w.city;
				videos.add(0, v);
				return ok(Store.o("vid", v.vid, "id", String.valueOf(w.id), "url", store.putPage("video" + v.vid, v.title)));
			}
			if ("xja/activity/share".equals(path)) {
				return ok(Store.o("id", String.valueOf(w.id), "hjid", p.get("hjid"), "url", w.video));
			}
		}
		return err(404, "unknown request " + path);
	}

	private void sortByUse(List<JsonObject> list) {
		final Map<String, Integer> u = uses;
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				Integer x = u.get(a.get("id").getAsString());
				Integer y = u.get(b.get("id").getAsString());
				return (y == null ? 0 : y) - (x == null ? 0 : x);
			}
		});
	}

	// ---- state helpers ---------------------------------------------------------------------------

	/** The user whose token (or fquc "Q=" + token) was sent, else null. */
	private User signedIn(Map<String, String> p) {
		String token = p.get("token");
		if (empty(token) && p.get("fquc") != null && p.get("fquc").startsWith("Q=")) {
			token = p.get("fquc").substring(2);
		}
		for (User u : users.values()) {
			if (u.token != null && u.token.equals(token)) {
				return u;
			}
		}
		return null;
	}

	private User byMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private User newUser(String mobile, String pwd, String nickname) {
		User u = new User("v" + nextUser++);
		u.mobile = mobile;
		u.pwd = pwd;
		u.nickname = nickname;
		users.put(u.id, u);
		return u;
	}

	/** A new token for each sign-in. */
	private User signIn(User u) {
		u.token = "t" + u.id.substring(1) + Long.toHexString(random.nextLong() & 0xffffffL);
		return u;
	}

	private JsonObject account(User u) {
		String[] place = u.address.trim().isEmpty() ? new String[0] : u.address.trim().split("\\s+", 2);
		return Store.o("userid", u.id, "token", u.token, "fquc", "Q=" + u.token, "nickname", u.nickname,
				"avatar", u.avatar, "gender", u.gender, "constellation", u.constellation,
				"province", place.length > 0 ? place[0] : "", "city", place.length > 1 ? place[1] : "",
				"address", u.address, "signature", u.signature, "mobile", u.mobile);
	}

	private JsonObject detail(User u) {
		int praised = 0;
		for (String k : praises.keySet()) {
			if (k.startsWith(u.id + ">")) {
				praised++;
			}
		}
		String received = String.valueOf(praisesOf(u.id).size());
		return Store.o("userid", u.id, "nickname", u.nickname, "gender", u.gender, "imageUrl", u.avatar,
				"imageBig", u.avatar, "spec_sign", u.signature, "location", u.address, "astro", u.constellation,
				"fromsite", "mobile", "followings", String.valueOf(count(u.id, true)),
				"followers", String.valueOf(count(u.id, false)), "praises", received,
				"collectCount", String.valueOf(praised), "collectedCount", received,
				"vcounts", String.valueOf(videosOf(u.id).size()));
	}

	/** How many users id follows (followings) or follow id. */
	private int count(String id, boolean followings) {
		int n = 0;
		for (String f : follows) {
			if (followings ? f.startsWith(id + ">") : f.endsWith(">" + id)) {
				n++;
			}
		}
		return n;
	}

	/** The praise keys of the videos of a user, in the order given. */
	private List<String> praisesOf(String userid) {
		List<String> keys = new ArrayList<String>();
		for (String k : praises.keySet()) {
			Video v = video(Integer.parseInt(k.substring(k.indexOf('>') + 1)));
			if (v != null && v.userid.equals(userid)) {
				keys.add(k);
			}
		}
		return keys;
	}

	private List<Video> videosOf(String userid) {
		List<Video> list = new ArrayList<Video>();
		for (Video v : videos) {
			if (v.userid.equals(userid)) {
				list.add(v);
			}
		}
		return list;
	}

	private Video video(int vid) {
		for (Video v : videos) {
			if (v.vid == vid) {
				return v;
			}
		}
		return null;
	}

	private JsonObject page(List<Video> list, int start, User me) {
		JsonArray out = new JsonArray();
		int end = Math.min(list.size(), start + PAGE);
		for (int i = start; i < end; i++) {
			out.add(json(list.get(i), me));
		}
		return Store.o("list", out, "start", end, "total", list.size(), "more", end < list.size() ? 1 : 0);
	}

	private JsonObject json(Video v, User me) {
		User u = users.get(v.userid);
		int n = 0;
		for (String k : praises.keySet()) {
			if (k.endsWith(">" + v.vid)) {
				n++;
			}
		}
		return o("vid", v.vid, "id", String.valueOf(v.vid), "dataId", "d" + v.vid, "title", v.title,
				"cover", v.cover, "url", v.url, "width", v.width, "height", v.height, "duration", v.duration,
				"time", v.time, "userid", v.userid, "name", u.nickname, "avatar", u.avatar, "comment", "0",
				"praises", n, "praised", me != null && praises.containsKey(me.id + ">" + v.vid),
				"locate", v.locate, "latitude", v.lat, "longitude", v.lng,
				"base", Store.o("vid", v.vid, "img", v.cover, "url", v.url, "title", v.title, "width", v.width,
						"height", v.height));
	}

	private static double km(Video v, double lat, double lng) {
		double dLat = Math.toRadians(v.lat - lat), dLng = Math.toRadians(v.lng - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(v.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int num(String s) {
		try {
			return s == null ? 0 : (int) Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double dbl(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- seed ------------------------------------------------------------------------------------

	private void seed() {
		String[][] people = {{"v2001", "Ava", "abc123", "0xe57373", "Beijing Chaoyang"},
				{"v2002", "Ben", "ben123", "0x64b5f6", "Shanghai Pudong"}, {"v2003", "Cleo", "cleo123", "0x81c784", "Beijing Haidian"}};
		for (int i = 0; i < people.length; i++) {
			User u = new User(people[i][0]);
			u.token = "t" + u.id.substring(1);
			u.nickname = people[i][1];
			u.pwd = md5Hex(people[i][2]);
			u.mobile = "+861380000000" + (i + 1);
			u.avatar = store.image("video/avatar/" + u.id + ".png", 96, 96, Integer.decode(people[i][3]));
			u.address = people[i][4];
			users.put(u.id, u);
		}
		follows.add("v2002>v2001");
		follows.add("v2003>v2001");
		follows.add("v2001>v2002");
		store.putPage("LICENSE.html", "Licence agreement");
		banner = Store.o("cover", store.image("video/banner.png", 750, 320, 0xff7043),
				"url", store.putPage("video_banner", "Video of the week"), "show_type", "1");
		// vid, owner, title, place, lat, lng, seconds, colour
		Object[][] clips = {{101, "v2001", "Morning run", "Beijing", 39.92, 116.46, 12, 0xffb74d},
				{102, "v2001", "Noodles", "Beijing", 39.93, 116.45, 8, 0xba68c8},
				{103, "v2001", "Snow day", "Beijing", 39.91, 116.47, 15, 0x4dd0e1},
				{104, "v2002", "The Bund at night", "Shanghai", 31.24, 121.49, 10, 0x7986cb},
				{105, "v2002", "Cat nap", "Shanghai", 31.22, 121.54, 6, 0xa1887f},
				{106, "v2003", "Campus", "Beijing", 39.99, 116.31, 9, 0xaed581},
				{107, "v2003", "Guitar", "Beijing", 39.98, 116.30, 14, 0xf06292}};
		long t = now() - 3600 * clips.length;
		for (Object[] c : clips) {
			Video v = new Video();
			v.vid = (Integer) c[0];
			v.userid = (String) c[1];
			v.title = (String) c[2];
			v.locate = (String) c[3];
			v.lat = (Double) c[4];
			v.lng = (Double) c[5];
			v.duration = (Integer) c[6];
			v.time = t += 3600;
			v.cover = store.image("video/cover" + v.vid + ".png", 270, 480, (Integer) c[7]);
			v.url = store.putFile("video/" + v.vid + ".mp4", mp4(v.duration, v.width, v.height));
			videos.add(0, v);
		}
		long p = now() - 1800;
		praises.put("v2003>102", p - 300);
		praises.put("v2002>101", p - 200);
		praises.put("v2003>101", p - 100);
		praises.put("v2001>104", p);

		config.put("max_record_seconds", "15");
		config.put("min_record_seconds", "3");
		config.put("music", "1");
		config.put("gift", "1");

		String[][] cats = {{"1", "11", "Cute"}, {"1", "12", "Funny"}, {"3", "31", "Gifts"}};
		int id = 1001;
		for (String[] c : cats) {
			stickerCats.add(Store.o("cat", c[0], "cid", c[1], "title", c[2],
					"show_img", store.image("video/sticker/cat" + c[1] + ".png", 48, 48, 0x9e9e9e),
					"focus_img", store.image("video/sticker/cat" + c[1] + "_focus.png", 48, 48, 0xffc107)));
			for (int k = 1; k <= 3; k++, id++) {
				String sid = String.valueOf(id);
				stickers.add(Store.o("cat", c[0], "cid", c[1], "id", sid, "ct", "1", "title", c[2] + " " + k,
						"img", store.image("video/sticker/" + sid + ".png", 64, 64, 0x3f51b5 + id * 0x0a0b0c % 0xffffff),
						"url", store.baseUrl + "xja/pack/" + sid + ".zip", "type", "3".equals(c[0]) ? 1 : 0, "ismusic", 0,
						"filename", sid + ".zip"));
			}
		}
		for (int k = 1; k <= 3; k++) {
			String cid = String.valueOf(4000 + k);
			chartlets.add(Store.o("id", cid, "img", store.image("video/chartlet/" + cid + ".png", 64, 64, 0xe91e63 + k * 0x101010),
					"url", store.baseUrl + "xji/chartlet/" + cid + ".zip", "ct", "1", "type", k == 3 ? 1 : 0));
		}
		String[][] mcats = {{"1", "Pop"}, {"2", "Rock"}, {"3", "Calm"}};
		String[] singers = {"Aria", "Bo", "Chen", "Dana"};
		int sid = 3001;
		for (String[] c : mcats) {
			musicCats.add(Store.o("id", c[0], "title", c[1], "icon", store.image("video/music/cat" + c[0] + ".png", 64, 64, 0x26a69a),
					"url", store.baseUrl + "xja/music/catemusic?id=" + c[0]));
			for (int k = 0; k < 4; k++, sid++) {
				int seconds = 5 + k;
				songs.add(Store.o("cid", c[0], "id", String.valueOf(sid), "title", c[1] + " song " + (k + 1), "singer", singers[k],
						"img", store.image("video/music/" + sid + ".png", 64, 64, 0x8d6e63 + k * 0x111111),
						"url", store.putFile("video/music/" + sid + ".wav", wav(seconds, 220 + 110 * k)),
						"duration", seconds, "filename", sid + ".wav"));
			}
		}
	}

	/** The zip of a sticker pack (counted as a use of it). */
	byte[] pack(String id) {
		synchronized (this) {
			JsonObject found = null;
			for (JsonObject s : stickers) {
				if (s.get("id").getAsString().equals(id)) {
					found = s;
				}
			}
			if (found == null) {
				return null;
			}
			uses.put(id, (uses.containsKey(id) ? uses.get(id) : 0) + 1);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry(id + "/config"));
			zip.write(Store.o("id", id, "frames", 1, "image", "0.png").toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry(id + "/0.png"));
			zip.write(Png.solid(64, 64, 0xffeb3b));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The zip of an editor sticker: its manifest and its picture. */
	static byte[] chartlet(String id) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("manifest.json"));
		zip.write(Store.o("id", id, "name", "Sticker " + id, "text", "", "stickId", id, "type", 0, "gravity", 0,
				"imageFolder", "img").toString().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.putNextEntry(new ZipEntry("img/image.png"));
		zip.write(Png.solid(128, 128, 0xe91e63));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	/** How many stickers the editor's list holds. */
	public synchronized int chartlets() {
		return chartlets.size();
	}

	/** A minimal MP4 file: ftyp and a moov with its mvhd (the duration), no media track. */
	static byte[] mp4(int seconds, int width, int height) {
		ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
		int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
		int32(mvhd, 0); // version, flags
		int32(mvhd, 0);
		int32(mvhd, 0);
		int32(mvhd, 1000); // time scale
		int32(mvhd, seconds * 1000);
		int32(mvhd, 0x10000); // rate 1.0
		mvhd.write(1);
		mvhd.write(0); // volume 1.0
		mvhd.write(new byte[10], 0, 10);
		for (int m : matrix) {
			int32(mvhd, m);
		}
		mvhd.write(new byte[24], 0, 24);
		int32(mvhd, 1); // next track id
		ByteArrayOutputStream ftyp = new ByteArrayOutputStream();
		ftyp.write('i');
		ftyp.write('s');
		ftyp.write('o');
		ftyp.write('m');
		int32(ftyp, 0x200);
		for (String b : new String[] {"isom", "iso2", "mp41"}) {
			byte[] x = b.getBytes(StandardCharsets.US_ASCII);
			ftyp.write(x, 0, 4);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		box(out, "ftyp", ftyp.toByteArray());
		ByteArrayOutputStream moov = new ByteArrayOutputStream();
		box(moov, "mvhd", mvhd.toByteArray());
		box(out, "moov", moov.toByteArray());
		return out.toByteArray();
	}

	/** A WAV file: seconds of a tone of hz, 8 kHz mono 8-bit. */
	static byte[] wav(int seconds, int hz) {
		int n = 8000 * seconds;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {'R', 'I', 'F', 'F'}, 0, 4);
		le32(out, 36 + n);
		out.write(new byte[] {'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}, 0, 8);
		le32(out, 16);
		le32(out, 1 | (1 << 16)); // PCM, mono
		le32(out, 8000);
		le32(out, 8000);
		le32(out, 1 | (8 << 16)); // block align 1, 8 bits
		out.write(new byte[] {'d', 'a', 't', 'a'}, 0, 4);
		le32(out, n);
		for (int i = 0; i < n; i++) {
			out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
		}
		return out.toByteArray();
	}

	private static void box(ByteArrayOutputStream out, String type, byte[] payload) {
		int32(out, 8 + payload.length);
		out.write(type.getBytes(StandardCharsets.US_ASCII), 0, 4);
		out.write(payload, 0, payload.length);
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private static void le32(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >>> 8);
		out.write(v >>> 16);
		out.write(v >>> 24);
	}

	// ---- for tests -------------------------------------------------------------------------------

	/** Whether follower follows followed. */
	public synchronized boolean follows(String follower, String followed) {
		return follows.contains(follower + ">" + followed);
	}

	/** The encoded password the server keeps for a user (null: no such user). */
	public synchronized String password(String userId) {
		User u = users.get(userId);
		return u == null ? null : u.pwd;
	}

	/** The last SMS code sent to a number (null: none pending). */
	public synchronized String smsCode(String mobile) {
		String[] sent = smsCodes.get(mobile);
		return sent == null ? null : sent[0];
	}

	/** The captcha a number must type (null: none). */
	public synchronized String captcha(String mobile) {
		return captchas.get(mobile);
	}

	/** The current token of a user (null: never signed in). */
	public synchronized String token(String userId) {
		User u = users.get(userId);
		return u == null ? null : u.token;
	}

	/** The user id of a mobile number (null: not registered). */
	public synchronized String userOf(String mobile) {
		User u = byMobile(mobile);
		return u == null ? null : u.id;
	}

	/** A user's profile as user/detail gives it (null: no such user). */
	public synchronized JsonObject profile(String userId) {
		User u = users.get(userId);
		return u == null ? null : detail(u);
	}

	/** The vids of a user's videos, newest first. */
	public synchronized List<Integer> videosOfUser(String userId) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Video v : videosOf(userId)) {
			ids.add(v.vid);
		}
		return ids;
	}

	public synchronized List<Map<String, String>> reports() {
		return new ArrayList<Map<String, String>>(reports);
	}

	public synchronized List<Map<String, String>> dynamics() {
		return new ArrayList<Map<String, String>>(dynamics);
	}

	public synchronized List<Map<String, String>> stats() {
		return new ArrayList<Map<String, String>>(stats);
	}

	/** Sets one of the camera's settings (common/configer). */
	public synchronized void setConfig(String key, String value) {
		config.put(key, value);
	}

	static String md5Hex(String text) {
		return LocalServer.md5(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Every request received so far, in order. */
	public synchronized List<Call> calls() {
		return new ArrayList<Call>(calls);
	}

	/** Waits until a request of that path has been answered; false on timeout. */
	public synchronized boolean awaitCall(String path, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!answered.contains(path)) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return false;
			}
			wait(left);
		}
		return true;
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return m;
		}
		for (String kv : form.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
			m.put(k, v);
		}
		return m;
	}
}
