/*
 * Stand-in for the video program's web server (com.bralefen.video.net.ApiRequest), which cannot
 * be had. Part of LocalServer: it answers under base + "video/..." with the reply the app reads,
 * {"errno":0,"errmsg":"","data":...}, from its own in-memory state:
 *   video/feedback/feedback   content (required), contact: the message is kept.
 *   video/user/modifypwd      userid, token, oldpwd, newpwd (encoded): changes a user's password.
 *   video/user/followers      userid, start: a page (10) of the users who follow userid, each
 *                             with isFollowed (does the signed-in user follow them); more 1|0.
 *   video/user/followings     userid, start: the same for the users userid follows.
 *   video/follow/add          userid, token, fids (comma-separated): the signed-in user follows them.
 *   video/follow/cancel       userid, token, fid: the signed-in user no longer follows fid.
 * Seeded users: v2001 "Ava" (token "t2001", password "abc123", kept as its hex MD5 like the app
 * sends it), v2002 "Ben", v2003 "Cleo"; v2002 and v2003 follow v2001, v2001 follows v2002.
 * Each request is logged (path and form/query fields) for tests to read.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoServer {

	/** One request as received: its path under video/ and its fields. */
	public static class Call {
		public final String path;
		public final Map<String, String> params;

		Call(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}
	}

	private final List<Call> calls = new ArrayList<Call>();
	private final List<String> answered = new ArrayList<String>();
	/** The feedback messages received (content, contact). */
	public final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();

	/** Users by id: token and encoded password. */
	private final Map<String, String[]> users = new LinkedHashMap<String, String[]>();
	/** Names by user id. */
	private final Map<String, String> names = new LinkedHashMap<String, String>();
	/** Who follows whom: "follower>followed". */
	private final java.util.Set<String> follows = new java.util.LinkedHashSet<String>();

	VideoServer(HttpServer http) {
		users.put("v2001", new String[] {"t2001", md5Hex("abc123")});
		users.put("v2002", new String[] {"t2002", md5Hex("ben123")});
		users.put("v2003", new String[] {"t2003", md5Hex("cleo123")});
		names.put("v2001", "Ava");
		names.put("v2002", "Ben");
		names.put("v2003", "Cleo");
		follows.add("v2002>v2001");
		follows.add("v2003>v2001");
		follows.add("v2001>v2002");
		http.createContext("/video/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath().substring("/video/".length());
				Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
				if ("POST".equals(ex.getRequestMethod())) {
					params.putAll(parse(new String(LocalServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
				}
				synchronized (VideoServer.this) {
					calls.add(new Call(path, params));
				}
				JsonObject reply = answer(path, params);
				LocalServer.send(ex, 200, "application/json; charset=UTF-8",
						reply.toString().getBytes(StandardCharsets.UTF_8));
				synchronized (VideoServer.this) {
					answered.add(path);
					VideoServer.this.notifyAll();
				}
			}
		});
	}

	private JsonObject answer(String path, Map<String, String> p) {
		if ("feedback/feedback".equals(path)) {
			String content = p.get("content");
			if (content == null || content.trim().isEmpty()) {
				return Store.o("errno", 1, "errmsg", "empty feedback");
			}
			Map<String, String> f = new LinkedHashMap<String, String>();
			f.put("content", content);
			f.put("contact", p.get("contact") == null ? "" : p.get("contact"));
			synchronized (this) {
				feedbacks.add(f);
			}
			return Store.o("errno", 0, "errmsg", "", "data", Store.o("id", feedbacks.size()));
		}
		if ("user/modifypwd".equals(path)) {
			synchronized (this) {
				String[] user = users.get(p.get("userid"));
				if (user == null || !user[0].equals(p.get("token"))) {
					return Store.o("errno", 401, "errmsg", "not signed in");
				}
				if (!user[1].equals(p.get("oldpwd"))) {
					return Store.o("errno", 2, "errmsg", "wrong password");
				}
				String newPwd = p.get("newpwd");
				if (newPwd == null || newPwd.isEmpty()) {
					return Store.o("errno", 3, "errmsg", "no new password");
				}
				user[1] = newPwd;
				return Store.o("errno", 0, "errmsg", "", "data", Store.o("userid", p.get("userid")));
			}
		}
		if ("user/followers".equals(path) || "user/followings".equals(path)) {
			synchronized (this) {
				String of = p.get("userid");
				String me = signedIn(p);
				boolean followers = "user/followers".equals(path);
				int start = p.get("start") == null || p.get("start").isEmpty() ? 0 : Integer.parseInt(p.get("start"));
				List<String> ids = new ArrayList<String>();
				for (String f : follows) {
					String a = f.substring(0, f.indexOf('>'));
					String b = f.substring(f.indexOf('>') + 1);
					if (followers ? b.equals(of) : a.equals(of)) {
						ids.add(followers ? a : b);
					}
				}
				com.google.gson.JsonArray list = new com.google.gson.JsonArray();
				int end = Math.min(ids.size(), start + 10);
				for (int i = start; i < end; i++) {
					String id = ids.get(i);
					list.add(Store.o("userid", id, "nickname", names.get(id),
							"isFollowed", me != null && follows.contains(me + ">" + id)));
				}
				return Store.o("errno", 0, "errmsg", "", "data",
						Store.o("list", list, "start", end, "more", end < ids.size() ? 1 : 0));
			}
		}
		if ("follow/add".equals(path) || "follow/cancel".equals(path)) {
			synchronized (this) {
				String me = signedIn(p);
				if (me == null) {
					return Store.o("errno", 401, "errmsg", "not signed in");
				}
				boolean add = "follow/add".equals(path);
				String targets = add ? p.get("fids") : p.get("fid");
				for (String t : (targets == null ? "" : targets).split(",")) {
					if (!users.containsKey(t) || t.equals(me)) {
						return Store.o("errno", 4, "errmsg", "no such user " + t);
					}
					if (add) {
						follows.add(me + ">" + t);
					} else {
						follows.remove(me + ">" + t);
					}
				}
				return Store.o("errno", 0, "errmsg", "");
			}
		}
		return Store.o("errno", 404, "errmsg", "unknown request " + path);
	}

	/** The user id of a request whose userid and token match, else null. */
	private String signedIn(Map<String, String> p) {
		String[] user = users.get(p.get("userid"));
		return user != null && user[0].equals(p.get("token")) ? p.get("userid") : null;
	}

	/** Whether follower follows followed. */
	public synchronized boolean follows(String follower, String followed) {
		return follows.contains(follower + ">" + followed);
	}

	/** The encoded password the server keeps for a user (null: no such user). */
	public synchronized String password(String userId) {
		String[] user = users.get(userId);
		return user == null ? null : user[1];
	}

	static String md5Hex(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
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
