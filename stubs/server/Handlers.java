/*
 * Part of the local stand-in for the app's web servers (see LocalServer): the work behind each
 * request code the app sends (com.velbevik.show.server.RequestCode). Each reply is built from
 * what the request carries and from the Store's state, which the requests change.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Handlers {

	private static final Set<Integer> CODES = new HashSet<Integer>(Arrays.asList(112, 113, 118, 198, 199, 200,
			201, 204, 205, 206, 208, 209, 211, 212, 213, 214, 301, 302, 303, 304, 307, 309, 310, 311, 315, 316, 317, 318,
			319, 320, 321, 324, 326, 327, 328, 330, 332, 334, 337, 339, 341, 342, 343));

	private final Store s;

	Handlers(Store store) {
		this.s = store;
	}

	boolean knows(int code) {
		return CODES.contains(code);
	}

	/** The reply to one request, or null for a code it does not know. */
	JsonObject handle(LocalServer.Request r, byte[] file) {
		synchronized (s) {
			switch (r.code) {
				case 112: return deviceToken(r);
				case 113: return gps(r);
				case 118: return checkReply(r);
				case 198: return autoReplyNotify(r);
				case 199: return replyList(r);
				case 200: return feedback(r);
				case 201: return trackLogList(r);
				case 204: return puzzleTemplates(r);
				case 205: return Store.o("code", 1, "ver", s.puzzleVersion);
				case 206: return actionResource(r);
				case 208: case 303: case 330: return upload(r, file);
				case 209: return Store.o("code", 1, "ver", s.makeupVersion, "list", array(s.makeupTemplates));
				case 211: return promotionHairs(r);
				case 212: return notices(r);
				case 213: return templates(r, s.wordGroups);
				case 214: return templates(r, s.frameGroups);
				case 301: return account(r);
				case 302: return accountSync(r);
				case 304: return followList(r);
				case 307: return courses(r);
				case 309: return comments(r);
				case 310: return like(r);
				case 311: return addComment(r);
				case 315: return report(r);
				case 316: return favorite(r);
				case 317: return follow(r, true);
				case 318: return follow(r, false);
				case 319: return myTopics(r);
				case 320: return probations(r);
				case 321: return messages(r);
				case 324: return phase(r);
				case 326: return Store.o("code", 1, "list", array(s.collegeBanners));
				case 327: return articleList(r);
				case 328: return writeArticle(r);
				case 332: return Store.o("code", 1, "list", array(s.dailyMakeups));
				case 334: return participation(r);
				case 337: return redirectFloors(r);
				case 339: return sectionCourse(r);
				case 341: return trackLog(r);
				case 342: return scoreAdd(r);
				case 343: return pointTasks(r);
				default: return null;
			}
		}
	}

	// ---- start and home -------------------------------------------------------------------------

	private JsonObject deviceToken(LocalServer.Request r) {
		String uuid = r.param("uuid");
		if (uuid == null || uuid.length() == 0) {
			return Store.o("code", 0, "msg", "no device id");
		}
		s.devices.put(uuid, r.params);
		JsonObject info = new JsonObject();
		info.addProperty("textversion", s.wordVersion);
		info.addProperty("frameversion", s.frameVersion);
		info.addProperty("hairversion", s.hairVersion);
		info.addProperty("hairpromotionver", s.hairPromotionVersion);
		info.addProperty("girlpromotionver", s.girlPromotionVersion);
		info.addProperty("puzzleversion", s.puzzleVersion);
		info.addProperty("makeupversion", s.makeupVersion);
		info.addProperty("showappbar", s.downloadApps.isEmpty() ? 0 : 1);
		info.addProperty("shownsxy", s.courses.isEmpty() ? 0 : 1);
		info.addProperty("serverdate", Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
		info.addProperty("hairunlockurl", s.hairUnlockUrl);
		info.addProperty("snsheadicon", s.snsHeadIcon);
		// an upgrade is offered only to a client older than the latest version
		if (compareVersions(r.param("ver"), Store.LATEST_APP_VERSION) < 0) {
			info.add("appversion", Store.o("ver", Store.LATEST_APP_VERSION,
					"upgradeurl", s.putFile("apps/show-" + Store.LATEST_APP_VERSION + ".apk",
							("APK " + Store.LATEST_APP_VERSION).getBytes(StandardCharsets.UTF_8))));
		}
		info.add("downloadapp", array(s.downloadApps));
		info.add("promotions", array(s.promotions));
		// the live-makeup tile is only for devices that can run it
		JsonArray functions = new JsonArray();
		for (JsonObject f : s.functions) {
			if (!"f1".equals(f.get("id").getAsString()) || "1".equals(r.param("liveface"))) {
				functions.add(f);
			}
		}
		info.add("functions", functions);
		info.add("modules", array(s.modules));
		info.add("favourite", array(s.favourites));
		info.add("actions", array(s.actions));
		info.add("recommend", array(s.recommends));
		info.add("background", array(s.backgrounds));
		info.add("groupicon", array(s.groupIcons));
		info.add("savesharebanner", array(s.shareBanners));
		info.add("snsicon_v2", array(s.snsIcons));
		info.add("scroll", array(s.scrollBanners));
		info.add("nsxyicon", array(s.collegeIcons));
		info.add("hairicon", s.hairIcon);
		return Store.o("code", 1, "info", info);
	}

	static int compareVersions(String a, String b) {
		if (a == null || a.length() == 0) {
			return -1;
		}
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? toInt(x[i]) : 0;
			int q = i < y.length ? toInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.replaceAll("[^0-9].*$", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private JsonObject gps(LocalServer.Request r) {
		s.locations.put(String.valueOf(r.param("uuid")), r.params);
		return Store.o("code", 1);
	}

	private JsonObject promotionHairs(LocalServer.Request r) {
		JsonArray list = new JsonArray();
		for (JsonObject h : s.hairs) {
			if (h.get("ispromotion").getAsInt() == 1) {
				list.add(h);
			}
		}
		return Store.o("code", 1, "list", list);
	}

	/** Each notice goes once to each device. */
	private JsonObject notices(LocalServer.Request r) {
		String uuid = String.valueOf(r.param("uuid"));
		Set<String> sent = s.noticesSent.get(uuid);
		if (sent == null) {
			sent = new HashSet<String>();
			s.noticesSent.put(uuid, sent);
		}
		JsonArray list = new JsonArray();
		for (JsonObject n : s.notices) {
			if (sent.add(n.get("id").getAsString())) {
				list.add(n);
			}
		}
		return Store.o("code", 1, "list", list);
	}

	/** Word (213) and frame (214) lists: typeid 0 is every group; ispromotion 1 only promoted items. */
	private JsonObject templates(LocalServer.Request r, List<JsonObject> groups) {
		int typeid = intParam(r, "typeid", 0);
		boolean promotedOnly = intParam(r, "ispromotion", 0) == 1;
		JsonArray list = new JsonArray();
		for (JsonObject g : groups) {
			if (typeid != 0 && g.get("id").getAsInt() != typeid) {
				continue;
			}
			JsonObject group = g.deepCopy();
			JsonArray items = new JsonArray();
			for (JsonElement e : g.getAsJsonArray("items")) {
				if (!promotedOnly || e.getAsJsonObject().get("ispromotion").getAsInt() == 1) {
					items.add(e);
				}
			}
			group.add("items", items);
			list.add(group);
		}
		return Store.o("code", 1, "list", list);
	}

	/** Puzzle templates: ispromotion 1 is the home pick (first item of each group), 2 the full store. */
	private JsonObject puzzleTemplates(LocalServer.Request r) {
		int typid = intParam(r, "typid", 0);
		int promotion = intParam(r, "ispromotion", 0);
		JsonArray list = new JsonArray();
		for (JsonObject g : s.puzzleGroups) {
			if (typid != 0 && g.get("id").getAsInt() != typid) {
				continue;
			}
			JsonObject group = g.deepCopy();
			if (promotion == 1) {
				JsonArray first = new JsonArray();
				first.add(g.getAsJsonArray("items").get(0));
				group.add("items", first);
			}
			list.add(group);
		}
		return Store.o("code", 1, "ver", s.puzzleVersion, "list", list);
	}

	private JsonObject actionResource(LocalServer.Request r) {
		List<JsonObject> list = s.actionResources.get(intParam(r, "actionid", 0));
		return Store.o("code", 1, "list", list == null ? new JsonArray() : array(list));
	}

	// ---- feedback -------------------------------------------------------------------------------

	private List<JsonObject> replies(String uuid) {
		List<JsonObject> list = s.pendingReplies.get(uuid);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			s.pendingReplies.put(uuid, list);
		}
		return list;
	}

	private JsonObject checkReply(LocalServer.Request r) {
		return Store.o("code", 1, "num", replies(String.valueOf(r.param("uuid"))).size());
	}

	/**
	 * A feedback message is stored; the answer names the question's help page when the text
	 * touches a known topic (an automatic answer, mtype 1), else it thanks the sender (mtype 0),
	 * and a staff reply is queued for the reply list.
	 */
	private JsonObject feedback(LocalServer.Request r) {
		String text = r.param("f");
		if (text == null || text.trim().length() == 0) {
			return Store.o("code", 0, "msg", "empty feedback");
		}
		String uuid = String.valueOf(r.param("uuid"));
		s.feedbacks.add(r.params);
		String lower = text.toLowerCase(Locale.US);
		JsonObject pm;
		int auto;
		if (lower.contains("crash") || lower.contains("save") || lower.contains("camera")) {
			String topic = lower.contains("crash") ? "crash" : lower.contains("save") ? "save" : "camera";
			pm = Store.o("type", 1, "title", "About " + topic, "description", "This may help with " + topic + ".",
					"url", "/web/help/" + topic, "pic", null);
			s.putPage("help/" + topic, "About " + topic);
			auto = 1;
		} else {
			pm = Store.o("type", 0, "description", "Thanks, we got your message (" + s.feedbacks.size() + ").");
			auto = 0;
		}
		replies(uuid).add(Store.o("mtype", 0, "description", "We are looking into: " + text));
		return Store.o("code", 1, "auto", auto, "pmmessage", pm);
	}

	/** The queued replies of this device, once. */
	private JsonObject replyList(LocalServer.Request r) {
		List<JsonObject> list = replies(String.valueOf(r.param("uuid")));
		JsonArray out = array(list);
		list.clear();
		return Store.o("code", 1, "lists", out);
	}

	private JsonObject autoReplyNotify(LocalServer.Request r) {
		int solved = intParam(r, "solved", 0);
		if (solved == 0) {
			replies(String.valueOf(r.param("uuid"))).add(
					Store.o("mtype", 0, "description", "A colleague will contact you soon."));
		}
		return Store.o("code", 1, "message", solved == 1 ? "Glad it helped!" : "Sorry - we will follow up.");
	}

	// ---- logs and uploads -----------------------------------------------------------------------

	private JsonObject trackLogList(LocalServer.Request r) {
		JsonElement list = r.params.get("list");
		int n = 0;
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				s.trackLogs.add(e.getAsJsonObject());
				n++;
			}
		}
		return Store.o("code", 1, "num", n);
	}

	private JsonObject trackLog(LocalServer.Request r) {
		s.trackLogs.add(r.params);
		return Store.o("code", 1);
	}

	/** The bytes must have the size and MD5 the request names; they are then served back. */
	private JsonObject upload(LocalServer.Request r, byte[] file) {
		if (r.code == 303 && (file == null || file.length == 0)) {
			return profile(r, null); // the profile without a new avatar
		}
		if (file == null) {
			return Store.o("code", 0, "errMsg", "no file");
		}
		String md5 = LocalServer.md5(file);
		String fmd5 = r.param("fmd5");
		int size = intParam(r, "size", -1);
		if (fmd5 == null || !fmd5.equalsIgnoreCase(md5) || size != file.length) {
			return Store.o("code", 0, "errMsg", "file check failed");
		}
		s.uploads.put(md5, file);
		String url = s.putFile("uploads/" + md5 + ".jpg", file);
		if (r.code == 303) {
			return profile(r, url);
		}
		return Store.o("code", 1, "url", url);
	}

	/**
	 * The profile (303): a nickname another user has is refused (-212); the fields sent are kept,
	 * and url, when given, is the new avatar.
	 */
	private JsonObject profile(LocalServer.Request r, String url) {
		String userid = r.param("useid") != null ? r.param("useid") : r.param("userid");
		Store.User u = s.users.get(userid);
		if (u == null) {
			return Store.o("code", 0, "errMsg", "no such user");
		}
		String nickname = r.param("nickname");
		for (Store.User other : s.users.values()) {
			if (other != u && other.nickname.equals(nickname)) {
				return Store.o("code", -212, "errMsg", "nickname already exists");
			}
		}
		if (nickname != null && nickname.length() > 0) {
			u.nickname = nickname;
		}
		u.gender = r.param("gender") != null ? r.param("gender") : u.gender;
		u.city = r.param("city") != null ? r.param("city") : u.city;
		u.skin = r.param("skin") != null ? r.param("skin") : u.skin;
		u.birthYear = intParam(r, "birday_year", u.birthYear);
		u.birthMonth = intParam(r, "birday_month", u.birthMonth);
		u.birthDay = intParam(r, "birday_day", u.birthDay);
		int score = 0;
		if (url != null) {
			u.icon = url;
			score = award(u, "avatar", 5);
		}
		return Store.o("code", 1, "url", url, "myscore", Store.o("score", score));
	}

	/** The face-key service: a 760-byte key derived from the face rectangle and the request. */
	byte[] faceKey(byte[] rect, String query) {
		try {
			byte[] out = new byte[760];
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] seed = md.digest((String.valueOf(query) + LocalServer.md5(rect)).getBytes(StandardCharsets.UTF_8));
			for (int i = 0; i < out.length; i += 16) {
				seed = md.digest(seed);
				System.arraycopy(seed, 0, out, i, Math.min(16, out.length - i));
			}
			return out;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the college ----------------------------------------------------------------------------

	private Store.User user(LocalServer.Request r) {
		return s.users.get(r.param("userid"));
	}

	private int award(Store.User u, String task, int score) {
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		Set<String> done = u.tasksDone.get(today);
		if (done == null) {
			done = new HashSet<String>();
			u.tasksDone.put(today, done);
		}
		if (!done.add(task)) {
			return 0;
		}
		u.points += score;
		return score;
	}

	private JsonObject account(LocalServer.Request r) {
		String target = r.param("targetid");
		Store.User u = s.users.get(target);
		if (u == null) {
			return Store.o("code", 0);
		}
		String viewer = r.param("userid");
		int followers = 0;
		int followings = 0;
		int newfollowers = 0;
		for (String f : s.follows) {
			if (f.endsWith(">" + u.id)) {
				followers++;
			}
			if (f.startsWith(u.id + ">")) {
				followings++;
			}
		}
		List<JsonObject> msgs = s.messages.get(u.id);
		int unread = 0;
		if (msgs != null) {
			for (JsonObject m : msgs) {
				if (!m.has("read")) {
					unread++;
				}
				if (m.has("follow") && !m.has("read")) {
					newfollowers++;
				}
			}
		}
		String newfriendcid = null;
		for (Store.Course c : s.courses) {
			if (s.follows.contains(u.id + ">" + c.authorId)) {
				newfriendcid = c.cid;
			}
		}
		return Store.o("code", 1, "userid", u.id, "nickname", u.nickname, "icon", u.icon, "gender", u.gender,
				"city", u.city, "skin", u.skin, "phone", u.phone, "birday_year", u.birthYear,
				"birday_month", u.birthMonth, "birday_day", u.birthDay,
				"followed", viewer != null && s.follows.contains(viewer + ">" + u.id) ? 1 : 0,
				"followers", followers, "followings", followings, "newfollowers", newfollowers,
				"newmessages", unread, "imnewmessages", 0, "myscore", u.points, "newfriendcid", newfriendcid);
	}

	/**
	 * Binds a platform account (platform + openid, with its token) to a college account: the first
	 * time a new account is made (isfirst 1), later the same one is returned.
	 */
	private JsonObject accountSync(LocalServer.Request r) {
		String platform = r.param("platform");
		String openid = r.param("openid");
		String token = r.param("token");
		if (platform == null || openid == null || openid.length() == 0 || token == null || token.length() == 0) {
			return Store.o("code", 0);
		}
		String key = platform + ":" + openid;
		String userid = s.bindings.get(key);
		int isfirst = 0;
		if (userid == null) {
			userid = "u" + (1000 + s.users.size() + 1);
			Store.User u = new Store.User(userid, platform + " user " + (s.users.size() + 1), "F", null, 0);
			u.icon = s.image("user/" + userid + ".png", 96, 96, 0xb0c4de);
			s.users.put(userid, u);
			s.bindings.put(key, userid);
			isfirst = 1;
		}
		return Store.o("code", 1, "isfirst", isfirst, "userid", userid, "nickname", s.users.get(userid).nickname);
	}

	/** A new article of group gid, or with cid a new floor of that article. */
	private JsonObject writeArticle(LocalServer.Request r) {
		Store.User u = user(r);
		String content = r.param("content");
		if (u == null) {
			return Store.o("code", 0, "errMsg", "please sign in");
		}
		if (content == null || content.trim().length() == 0) {
			return Store.o("code", 0, "errMsg", "empty article");
		}
		String cid = r.param("cid");
		Store.Course c;
		if (cid != null && cid.length() > 0) {
			c = s.course(cid);
			if (c == null) {
				return Store.o("code", 0, "errMsg", "no such article");
			}
		} else {
			String title = r.param("title");
			if (title == null || title.trim().length() == 0) {
				return Store.o("code", 0, "errMsg", "no title");
			}
			c = new Store.Course("c" + (100 + s.courses.size() + 1), 201, intParam(r, "gid", 1), title,
					content, u.id, now());
			c.url = s.putPage("college/" + c.cid, title);
			c.thumburl = s.image("college/" + c.cid + "/thumb.png", 480, 300, 0xfdd5b1);
			s.courses.add(c);
		}
		Store.Floor f = new Store.Floor(c.floors.size() + 1, u.id, now());
		f.phases.add(Store.o("type", "text", "content", content));
		c.floors.add(f);
		c.replydate = f.adddate;
		if (!u.id.equals(c.authorId)) {
			s.message(c.authorId, Store.o("type", 2, "cid", c.cid, "ctype", c.ctype, "title", c.title,
					"content", content, "sectionid", f.sectionid, "adddate", f.adddate, "author", s.author(u.id, c.authorId)));
		}
		return Store.o("code", 1, "id", c.cid, "myscore", Store.o("score", award(u, "write", 5)));
	}

	/** flag 0: the people target follows; 1: the people who follow target. Paged after preid. */
	private JsonObject followList(LocalServer.Request r) {
		String target = r.param("targetid");
		int flag = intParam(r, "flag", 0);
		List<String> ids = new ArrayList<String>();
		for (String f : sorted(s.follows)) {
			String[] p = f.split(">");
			if (flag == 0 && p[0].equals(target)) {
				ids.add(p[1]);
			} else if (flag == 1 && p[1].equals(target)) {
				ids.add(p[0]);
			}
		}
		JsonArray list = new JsonArray();
		for (String id : page(ids, r.param("preid"), intParam(r, "pagesize", 10))) {
			list.add(s.author(id, r.param("userid")));
		}
		return Store.o("code", 1, "list", list);
	}

	private JsonObject follow(LocalServer.Request r, boolean on) {
		String me = r.param("userid");
		String target = r.param("targetid");
		if (me == null || !s.users.containsKey(me) || !s.users.containsKey(target) || me.equals(target)) {
			return Store.o("code", 0);
		}
		if (on) {
			if (s.follows.add(me + ">" + target)) {
				s.message(target, Store.o("type", 3, "follow", 1, "title", s.users.get(me).nickname + " follows you",
						"author", s.author(me, target), "adddate", now(), "sectionid", -1));
			}
		} else {
			s.follows.remove(me + ">" + target);
		}
		return Store.o("code", 1);
	}

	private JsonObject courseJson(Store.Course c, String viewer) {
		return Store.o("cid", c.cid, "ctype", c.ctype, "stype", c.ctype == 100 ? 1 : 0, "title", c.title,
				"description", c.description, "thumburl", c.thumburl, "url", c.url, "adddate", c.adddate,
				"replydate", c.replydate, "likes", c.likes.size(), "like2", c.likes.size(),
				"liked", viewer != null && c.likes.contains(viewer) ? 1 : 0, "comments", c.comments(),
				"ishot", c.ishot, "istop", c.istop, "isessence", c.isessence, "haveimg", c.floors.isEmpty() ? 0 : 1,
				"canmakeup", c.canmakeup, "author", s.author(c.authorId, viewer));
	}

	private JsonObject courses(LocalServer.Request r) {
		List<Store.Course> list = new ArrayList<Store.Course>(s.courses);
		if (intParam(r, "ishot", 0) == 1) {
			List<Store.Course> hot = new ArrayList<Store.Course>();
			for (Store.Course c : list) {
				if (c.ishot == 1) {
					hot.add(c);
				}
			}
			list = hot;
		}
		JsonArray out = new JsonArray();
		for (Store.Course c : pageCourses(list, r.param("preid"), intParam(r, "pagesize", 10))) {
			out.add(courseJson(c, r.param("userid")));
		}
		JsonArray hottopics = new JsonArray();
		for (Store.Course c : s.courses) {
			if (c.ishot == 1 || c.isessence == 1) {
				hottopics.add(Store.o("id", c.cid, "cid", c.cid, "ctype", c.ctype, "title", c.title,
						"thumburl", c.thumburl, "url", c.url));
			}
		}
		JsonArray trybanner = new JsonArray();
		for (JsonObject p : s.probations) {
			trybanner.add(Store.o("bid", p.get("cid").getAsString(), "thumburl", p.get("thumburl").getAsString()));
		}
		return Store.o("code", 1, "totalnum", list.size(), "list", out, "bannerlist", array(s.collegeBanners),
				"hottopics", hottopics, "trybanner", trybanner, "snsicon_v2", array(s.snsIcons));
	}

	/** sort 2: essence only; 1: latest reply first; 0: latest article first. */
	private JsonObject articleList(LocalServer.Request r) {
		int gid = intParam(r, "gid", 0);
		final int sort = intParam(r, "sort", 0);
		List<Store.Course> list = new ArrayList<Store.Course>();
		for (Store.Course c : s.courses) {
			if ((gid == 0 || c.gid == gid) && (sort != 2 || c.isessence == 1)) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<Store.Course>() {
			public int compare(Store.Course a, Store.Course b) {
				if (a.istop != b.istop) {
					return b.istop - a.istop;
				}
				return sort == 1 ? b.replydate.compareTo(a.replydate) : b.adddate.compareTo(a.adddate);
			}
		});
		JsonArray out = new JsonArray();
		for (Store.Course c : pageCourses(list, r.param("preid"), intParam(r, "pagesize", 10))) {
			out.add(courseJson(c, r.param("userid")));
		}
		return Store.o("code", 1, "totalnum", list.size(), "list", out,
				"rule", Store.o("cid", "rule" + gid, "ctype", 100));
	}

	/**
	 * flag 0: topics by target; 1: topics by the people target follows; 2: target's favourites;
	 * 3: others' topics target joined (commented on or added a floor to).
	 */
	private JsonObject myTopics(LocalServer.Request r) {
		String target = r.param("targetid");
		int flag = intParam(r, "flag", 0);
		List<Store.Course> list = new ArrayList<Store.Course>();
		for (Store.Course c : s.courses) {
			boolean in = flag == 0 ? c.authorId.equals(target)
					: flag == 1 ? s.follows.contains(target + ">" + c.authorId)
					: flag == 3 ? joined(c, target)
					: c.favorites.contains(target);
			if (in) {
				list.add(c);
			}
		}
		JsonArray out = new JsonArray();
		for (Store.Course c : pageCourses(list, r.param("preid"), intParam(r, "pagesize", 10))) {
			out.add(courseJson(c, r.param("userid")));
		}
		return Store.o("code", 1, "list", out);
	}

	private static boolean joined(Store.Course c, String userid) {
		if (c.authorId.equals(userid)) {
			return false;
		}
		for (Store.Floor f : c.floors) {
			if (f.userid.equals(userid)) {
				return true;
			}
			for (Store.Comment cm : f.comments) {
				if (cm.userid.equals(userid)) {
					return true;
				}
			}
		}
		return false;
	}

	private JsonObject favorite(LocalServer.Request r) {
		Store.Course c = s.course(r.param("cid"));
		Store.User u = user(r);
		if (c == null || u == null) {
			return Store.o("code", 0);
		}
		int score = 0;
		if (intParam(r, "flag", 1) == 1) {
			if (c.favorites.add(u.id)) {
				score = award(u, "favorite", 1);
			}
		} else {
			c.favorites.remove(u.id);
		}
		return Store.o("code", 1, "myscore", Store.o("score", score));
	}

	/** A report of a topic, one of its floors or a comment, with the reason picked; kept for review. */
	private JsonObject report(LocalServer.Request r) {
		Store.Course c = s.course(r.param("cid"));
		String reason = r.param("reason");
		if (c == null || reason == null || reason.trim().length() == 0) {
			return Store.o("code", 0, "errMsg", "nothing to report");
		}
		s.reports.add(r.params);
		return Store.o("code", 1);
	}

	/** sectionid 0 likes the course; another likes that floor. flag 1 likes, 0 takes it back. */
	private JsonObject like(LocalServer.Request r) {
		Store.Course c = s.course(r.param("cid"));
		Store.User u = user(r);
		if (c == null || u == null) {
			return Store.o("code", 0);
		}
		int sectionid = intParam(r, "sectionid", 0);
		Set<String> likes = c.likes;
		if (sectionid != 0) {
			Store.Floor f = floor(c, sectionid);
			if (f == null) {
				return Store.o("code", 0);
			}
			likes = f.likes;
		}
		int score = 0;
		if (intParam(r, "flag", 1) == 1) {
			if (likes.add(u.id)) {
				score = award(u, "like", 1);
			}
		} else {
			likes.remove(u.id);
		}
		return Store.o("code", 1, "myscore", Store.o("score", score));
	}

	private Store.Floor floor(Store.Course c, int sectionid) {
		for (Store.Floor f : c.floors) {
			if (f.sectionid == sectionid) {
				return f;
			}
		}
		return null;
	}

	private JsonObject commentJson(Store.Comment cm, String viewer) {
		return Store.o("commentid", cm.id, "author", s.author(cm.userid, viewer), "content", cm.content,
				"likes", cm.likes.size(), "liked", viewer != null && cm.likes.contains(viewer) ? 1 : 0,
				"adddate", cm.adddate, "to", cm.toUserid == null ? null : s.author(cm.toUserid, viewer));
	}

	private JsonObject comments(LocalServer.Request r) {
		Store.Course c = s.course(r.param("cid"));
		Store.Floor f = c == null ? null : floor(c, intParam(r, "sectionid", 0));
		if (f == null) {
			return Store.o("code", 0);
		}
		String preid = r.param("preid");
		int size = intParam(r, "pagesize", 5);
		JsonArray out = new JsonArray();
		boolean started = preid == null || preid.length() == 0;
		for (Store.Comment cm : f.comments) {
			if (started && out.size() < size) {
				out.add(commentJson(cm, r.param("userid")));
			}
			if (cm.id.equals(preid)) {
				started = true;
			}
		}
		return Store.o("code", 1, "comments", out);
	}

	/**
	 * A comment on a floor; commentid answers another comment. The floor's author is told (notice
	 * type 1, with the comment; type 2 is a new floor, whose text is the floor itself).
	 */
	private JsonObject addComment(LocalServer.Request r) {
		Store.Course c = s.course(r.param("cid"));
		Store.User u = user(r);
		String content = r.param("content");
		if (c == null || u == null) {
			return Store.o("code", 0, "errMsg", "not found");
		}
		if (content == null || content.trim().length() == 0) {
			return Store.o("code", 0, "errMsg", "empty comment");
		}
		Store.Floor f = floor(c, intParam(r, "sectionid", 1));
		if (f == null) {
			return Store.o("code", 0, "errMsg", "no such floor");
		}
		String to = null;
		String answered = r.param("commentid");
		for (Store.Comment cm : f.comments) {
			if (cm.id.equals(answered)) {
				to = cm.userid;
			}
		}
		Store.Comment cm = new Store.Comment("cm" + s.nextComment++, u.id, content, now(), to);
		f.comments.add(cm);
		c.replydate = cm.adddate;
		String notify = to != null ? to : f.userid;
		if (!u.id.equals(notify)) {
			s.message(notify, Store.o("type", 1, "cid", c.cid, "ctype", c.ctype, "title", c.title, "content", content,
					"commentid", cm.id, "sectionid", f.sectionid, "adddate", cm.adddate, "author", s.author(u.id, notify)));
		}
		return Store.o("code", 1, "commentid", cm.id, "myscore", Store.o("score", award(u, "comment", 2)));
	}

	private JsonArray sections(Store.Course c, List<Store.Floor> floors, String viewer) {
		JsonArray out = new JsonArray();
		for (Store.Floor f : floors) {
			JsonArray comments = new JsonArray();
			for (int i = 0; i < f.comments.size() && i < 5; i++) {
				comments.add(commentJson(f.comments.get(i), viewer));
			}
			JsonObject detail = Store.o("sectionid", f.sectionid, "floorid", f.sectionid - 1,
					"isfirst", f.sectionid == 1 ? 1 : 0, "adddate", f.adddate, "comments", f.comments.size(),
					"likes", f.likes.size(), "liked", viewer != null && f.likes.contains(viewer) ? 1 : 0,
					"author", s.author(f.userid, viewer));
			out.add(Store.o("type", f.sectionid == 1 ? 0 : 1, "detail", detail, "list", array(f.phases),
					"commentlist", comments));
		}
		return out;
	}

	private JsonObject courseDetail(Store.Course c, String viewer) {
		return Store.o("cid", c.cid, "ctype", c.ctype, "gid", c.gid, "title", c.title, "url", c.url,
				"thumburl", c.thumburl, "shareurl", c.url, "sharetitle", c.title, "sectionnum", c.floors.size(),
				"favorited", viewer != null && c.favorites.contains(viewer) ? 1 : 0,
				"likes", c.likes.size(), "liked", viewer != null && c.likes.contains(viewer) ? 1 : 0,
				"author", s.author(c.authorId, viewer), "video", c.video);
	}

	/**
	 * Floors after preid (direction 0) or before it (direction 1); preid -1 is the start.
	 * flag 1 keeps only the author's own floors.
	 */
	private JsonObject sectionCourse(LocalServer.Request r) {
		Store.Course c = s.course(r.param("cid"));
		if (c == null) {
			return Store.o("code", 0);
		}
		String viewer = r.param("userid");
		int preid = intParam(r, "preid", -1);
		int size = intParam(r, "pagesize", 10);
		boolean back = intParam(r, "direction", 0) == 1;
		boolean authorOnly = intParam(r, "flag", 0) == 1;
		List<Store.Floor> floors = new ArrayList<Store.Floor>();
		for (Store.Floor f : c.floors) {
			if (authorOnly && !f.userid.equals(c.authorId)) {
				continue;
			}
			if (preid == -1 || (back ? f.sectionid < preid : f.sectionid > preid)) {
				floors.add(f);
			}
		}
		if (back && floors.size() > size) {
			floors = floors.subList(floors.size() - size, floors.size());
		} else if (floors.size() > size) {
			floors = floors.subList(0, size);
		}
		boolean end = floors.isEmpty() || floors.get(floors.size() - 1) == c.floors.get(c.floors.size() - 1);
		return Store.o("code", 1, "end", end ? 1 : 0, "shareurl", c.url + "?cid=" + c.cid,
				"coursedetail", courseDetail(c, viewer), "sections", sections(c, floors, viewer));
	}

	/** Floors from floor id on (flag 0) or up to it (flag 1). */
	private JsonObject redirectFloors(LocalServer.Request r) {
		Store.Course c = s.course(r.param("cid"));
		if (c == null) {
			return Store.o("code", 0);
		}
		int id = intParam(r, "id", 1);
		int size = intParam(r, "pagesize", 10);
		boolean upTo = intParam(r, "flag", 0) == 1;
		List<Store.Floor> floors = new ArrayList<Store.Floor>();
		for (Store.Floor f : c.floors) {
			if (upTo ? f.sectionid <= id : f.sectionid >= id) {
				floors.add(f);
			}
		}
		if (floors.size() > size) {
			floors = upTo ? floors.subList(floors.size() - size, floors.size()) : floors.subList(0, size);
		}
		boolean end = floors.isEmpty() || floors.get(floors.size() - 1) == c.floors.get(c.floors.size() - 1);
		return Store.o("code", 1, "end", end ? 1 : 0, "shareurl", c.url + "?cid=" + c.cid,
				"coursedetail", courseDetail(c, r.param("userid")), "sections", sections(c, floors, r.param("userid")));
	}

	/** The floors the user (flag 0) or the target (flag 1) wrote or commented on. */
	private JsonObject participation(LocalServer.Request r) {
		Store.Course c = s.course(r.param("cid"));
		if (c == null) {
			return Store.o("code", 0);
		}
		String who = intParam(r, "flag", 0) == 1 && r.param("targetid") != null ? r.param("targetid") : r.param("userid");
		List<Store.Floor> floors = new ArrayList<Store.Floor>();
		for (Store.Floor f : c.floors) {
			boolean in = f.userid.equals(who);
			for (Store.Comment cm : f.comments) {
				in |= cm.userid.equals(who);
			}
			if (in) {
				floors.add(f);
			}
		}
		int size = intParam(r, "pagesize", 10);
		int[] ids = new int[floors.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = floors.get(i).sectionid;
		}
		JsonArray sectionids = new JsonArray();
		for (int id : ids) {
			sectionids.add(id);
		}
		List<Store.Floor> shown = floors.size() > size ? floors.subList(0, size) : floors;
		return Store.o("code", 1, "end", shown.size() == floors.size() ? 1 : 0, "sectionids", sectionids,
				"coursedetail", courseDetail(c, r.param("userid")), "sections", sections(c, shown, r.param("userid")));
	}

	private JsonObject phase(LocalServer.Request r) {
		Store.Course c = s.course(r.param("cid"));
		Store.Floor f = c == null ? null : floor(c, intParam(r, "sectionid", 1));
		if (f == null) {
			return Store.o("code", 0);
		}
		return Store.o("code", 1, "adddate", f.adddate, "author", s.author(f.userid, r.param("userid")),
				"list", array(f.phases));
	}

	private JsonObject messages(LocalServer.Request r) {
		Store.User u = user(r);
		if (u == null) {
			return Store.o("code", 0);
		}
		List<JsonObject> all = s.messages.get(u.id);
		int page = Math.max(1, intParam(r, "page", 1));
		int size = intParam(r, "pagesize", 10);
		JsonArray out = new JsonArray();
		if (all != null) {
			for (int i = (page - 1) * size; i < all.size() && out.size() < size; i++) {
				JsonObject m = all.get(i);
				m.addProperty("read", 1);
				JsonObject copy = m.deepCopy();
				copy.remove("read");
				copy.remove("follow");
				out.add(copy);
			}
		}
		return Store.o("code", 1, "list", out);
	}

	private JsonObject probations(LocalServer.Request r) {
		int page = Math.max(1, intParam(r, "page", 1));
		int size = intParam(r, "pagesize", 10);
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < s.probations.size() && out.size() < size; i++) {
			out.add(s.probations.get(i));
		}
		return Store.o("code", 1, "serverdate", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()),
				"list", out);
	}

	/** A task's points once a day. */
	private JsonObject scoreAdd(LocalServer.Request r) {
		Store.User u = user(r);
		String task = r.param("taskid");
		Integer score = task == null ? null : s.taskScores.get(task);
		if (u == null || score == null) {
			return Store.o("code", 0, "myscore", Store.o("score", 0));
		}
		int got = award(u, "task" + task, score);
		return Store.o("code", got > 0 ? 1 : 0, "myscore", Store.o("score", got));
	}

	private JsonObject pointTasks(LocalServer.Request r) {
		Store.User u = user(r);
		if (u == null) {
			return Store.o("code", 0);
		}
		JsonArray tasks = new JsonArray();
		int type = 1;
		for (String id : s.taskScores.keySet()) {
			tasks.add(Store.o("taskid", id, "tasktype", type++, "title", "Task " + id, "score", s.taskScores.get(id)));
		}
		return Store.o("code", 1, "score", u.points, "tasks", tasks);
	}

	// ---- helpers --------------------------------------------------------------------------------

	private static int intParam(LocalServer.Request r, String name, int def) {
		String v = r.param(name);
		try {
			return v == null ? def : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o.deepCopy());
		}
		return a;
	}

	private static List<String> sorted(Set<String> set) {
		List<String> list = new ArrayList<String>(set);
		Collections.sort(list);
		return list;
	}

	private static List<String> page(List<String> ids, String preid, int size) {
		int from = preid == null ? 0 : ids.indexOf(preid) + 1;
		return ids.subList(Math.min(from, ids.size()), Math.min(from + size, ids.size()));
	}

	private static List<Store.Course> pageCourses(List<Store.Course> list, String preid, int size) {
		int from = 0;
		if (preid != null && preid.length() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).cid.equals(preid)) {
					from = i + 1;
				}
			}
		}
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
