/*
 * Part of the local stand-in for the app's web servers (see LocalServer): its in-memory state
 * and the content it is seeded with - template catalogues whose zip packages it builds (from the
 * app's asset templates under src/main/assets when they are there), icons, banners, promotions,
 * accounts, college courses with their floors and comments. Everything it serves is made here,
 * at start, or by the requests (Handlers).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {

	static final String LATEST_APP_VERSION = "3.2.0";

	static final class User {
		final String id;
		String nickname;
		String icon;
		String gender;
		String city;
		String skin = "1";
		String phone;
		int birthYear;
		int birthMonth;
		int birthDay;
		int level = 1;
		int level2;
		int points;
		final Map<String, Set<String>> tasksDone = new HashMap<String, Set<String>>();

		User(String id, String nickname, String gender, String city, int birthYear) {
			this.id = id;
			this.nickname = nickname;
			this.gender = gender;
			this.city = city;
			this.birthYear = birthYear;
		}
	}

	static final class Comment {
		final String id;
		final String userid;
		final String content;
		final String adddate;
		final String toUserid;
		final Set<String> likes = new HashSet<String>();

		Comment(String id, String userid, String content, String adddate, String toUserid) {
			this.id = id;
			this.userid = userid;
			this.content = content;
			this.adddate = adddate;
			this.toUserid = toUserid;
		}
	}

	static final class Floor {
		final int sectionid;
		final String userid;
		final String adddate;
		final List<JsonObject> phases = new ArrayList<JsonObject>();
		final List<Comment> comments = new ArrayList<Comment>();
		final Set<String> likes = new HashSet<String>();

		Floor(int sectionid, String userid, String adddate) {
			this.sectionid = sectionid;
			this.userid = userid;
			this.adddate = adddate;
		}
	}

	static final class Course {
		final String cid;
		final int ctype;
		final int gid;
		final String title;
		final String description;
		final String authorId;
		final String adddate;
		String replydate;
		String thumburl;
		String url;
		int ishot;
		int istop;
		int isessence;
		int canmakeup;
		JsonObject video; // the course's video (thumburl, viewurl), or none
		final Set<String> likes = new HashSet<String>();
		final Set<String> favorites = new HashSet<String>();
		final List<Floor> floors = new ArrayList<Floor>();

		Course(String cid, int ctype, int gid, String title, String description, String authorId, String adddate) {
			this.cid = cid;
			this.ctype = ctype;
			this.gid = gid;
			this.title = title;
			this.description = description;
			this.authorId = authorId;
			this.adddate = adddate;
			this.replydate = adddate;
		}

		int comments() {
			int n = 0;
			for (Floor f : floors) {
				n += f.comments.size();
			}
			return n;
		}
	}

	final String baseUrl;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, String> pages = new ConcurrentHashMap<String, String>();

	// devices and what they sent
	final Map<String, JsonObject> devices = new ConcurrentHashMap<String, JsonObject>();
	final Map<String, JsonObject> locations = new ConcurrentHashMap<String, JsonObject>();
	final List<JsonObject> trackLogs = new ArrayList<JsonObject>();
	final Map<String, Set<String>> noticesSent = new HashMap<String, Set<String>>();
	final Map<String, List<JsonObject>> pendingReplies = new HashMap<String, List<JsonObject>>();
	final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

	// catalogues (each entry as the app's bean reads it)
	final List<JsonObject> wordGroups = new ArrayList<JsonObject>();
	final List<JsonObject> frameGroups = new ArrayList<JsonObject>();
	final List<JsonObject> hairs = new ArrayList<JsonObject>();
	final List<JsonObject> makeupTemplates = new ArrayList<JsonObject>();
	final List<JsonObject> dailyMakeups = new ArrayList<JsonObject>();
	final List<JsonObject> puzzleGroups = new ArrayList<JsonObject>();
	int wordVersion = 3;
	int frameVersion = 2;
	int hairVersion = 2;
	int hairPromotionVersion = 1;
	int girlPromotionVersion = 1;
	int puzzleVersion = 4;
	int makeupVersion = 5;

	// home screen content
	final List<JsonObject> promotions = new ArrayList<JsonObject>();
	final List<JsonObject> functions = new ArrayList<JsonObject>();
	final List<JsonObject> modules = new ArrayList<JsonObject>();
	final List<JsonObject> favourites = new ArrayList<JsonObject>();
	final List<JsonObject> actions = new ArrayList<JsonObject>();
	final List<JsonObject> recommends = new ArrayList<JsonObject>();
	final List<JsonObject> backgrounds = new ArrayList<JsonObject>();
	final List<JsonObject> groupIcons = new ArrayList<JsonObject>();
	final List<JsonObject> shareBanners = new ArrayList<JsonObject>();
	final List<JsonObject> snsIcons = new ArrayList<JsonObject>();
	final List<JsonObject> scrollBanners = new ArrayList<JsonObject>();
	final List<JsonObject> downloadApps = new ArrayList<JsonObject>();
	final List<JsonObject> collegeIcons = new ArrayList<JsonObject>();
	final List<JsonObject> notices = new ArrayList<JsonObject>();
	final Map<Integer, List<JsonObject>> actionResources = new HashMap<Integer, List<JsonObject>>();
	JsonObject hairIcon;
	String snsHeadIcon;
	String hairUnlockUrl;

	// the college
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Set<String> follows = new HashSet<String>(); // "follower>followed"
	final Map<String, String> bindings = new HashMap<String, String>(); // "platform:openid" -> userid
	final List<Course> courses = new ArrayList<Course>();
	final List<JsonObject> collegeBanners = new ArrayList<JsonObject>();
	final Map<String, List<JsonObject>> messages = new HashMap<String, List<JsonObject>>();
	final Map<String, Integer> taskScores = new LinkedHashMap<String, Integer>();
	final List<JsonObject> probations = new ArrayList<JsonObject>();
	final List<JsonObject> reports = new ArrayList<JsonObject>();
	int nextComment = 1;

	Store(String baseUrl) {
		this.baseUrl = baseUrl;
		seedTemplates();
		seedHome();
		seedCollege();
	}

	// ---- files ----------------------------------------------------------------------------------

	byte[] file(String path) {
		return files.get(path);
	}

	String page(String name) {
		return pages.get(name);
	}

	String putFile(String path, byte[] data) {
		files.put(path, data);
		return baseUrl + "files/" + path;
	}

	String putPage(String name, String title) {
		pages.put(name, "<html><head><title>" + title + "</title></head><body><h1>" + title
				+ "</h1></body></html>");
		return baseUrl + "web/" + name;
	}

	String image(String path, int w, int h, int rgb) {
		return putFile(path, Png.solid(w, h, rgb));
	}

	static String md5(byte[] data) {
		return LocalServer.md5(data);
	}

	/** A zip of the named entries; entry times are fixed, so the same content gives the same MD5. */
	static byte[] zip(Map<String, byte[]> entries) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream z = new ZipOutputStream(out);
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				ZipEntry ze = new ZipEntry(e.getKey());
				ze.setTime(1420070400000L);
				z.putNextEntry(ze);
				z.write(e.getValue());
				z.closeEntry();
			}
			z.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The files of an asset template folder (src/main/assets/...), or null when there is none. */
	static Map<String, byte[]> assetFolder(String relative) {
		File dir = new File(System.getProperty("user.dir"), "src/main/assets/" + relative);
		File[] list = dir.listFiles();
		if (list == null || list.length == 0) {
			return null;
		}
		Arrays.sort(list);
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		for (File f : list) {
			if (f.isFile()) {
				try {
					entries.put(f.getName(), Files.readAllBytes(f.toPath()));
				} catch (IOException e) {
					return null;
				}
			}
		}
		return entries;
	}

	/** Every file under an asset folder, keyed by its path inside the folder. */
	static Map<String, byte[]> assetTree(String relative) {
		Map<String, byte[]> entries = new TreeMap<String, byte[]>();
		File root = new File(System.getProperty("user.dir"), "src/main/assets/" + relative);
		File[] list = root.listFiles();
		Arrays.sort(list);
		for (File f : list) {
			Map<String, byte[]> sub = f.isDirectory() ? assetTree(relative + "/" + f.getName()) : null;
			if (sub != null) {
				for (Map.Entry<String, byte[]> e : sub.entrySet()) {
					entries.put(f.getName() + "/" + e.getKey(), e.getValue());
				}
			} else {
				try {
					entries.put(f.getName(), Files.readAllBytes(f.toPath()));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return entries;
	}

	// ---- seeds ----------------------------------------------------------------------------------

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			String k = (String) kv[i];
			if (v == null) {
				continue;
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof com.google.gson.JsonElement) {
				o.add(k, (com.google.gson.JsonElement) v);
			} else {
				o.addProperty(k, String.valueOf(v));
			}
		}
		return o;
	}

	private static String textItems(String word, String rect) {
		return "[{\"type\":5,\"rect\":\"" + rect + "\",\"defaultword\":\"" + word + "\",\"font\":30,"
				+ "\"minfont\":12,\"color\":\"ffffff\",\"textalignment\":1,\"stroke\":1,"
				+ "\"strokecolor\":\"333333\",\"strokewidth\":2}]";
	}

	private JsonObject wordItem(int id, String name, String assetDir, int color, int promotion) {
		Map<String, byte[]> entries = assetFolder("word/" + assetDir);
		if (entries == null || !entries.containsKey("tpic.txt")) { // the app's own asset folders hold template.json
			entries = new LinkedHashMap<String, byte[]>();
			entries.put("tpic.txt", ("{\"text\":" + textItems(name, "20,20,280,80") + "}")
					.getBytes(StandardCharsets.UTF_8));
			entries.put("tpic.png", Png.solid(320, 120, color));
		}
		byte[] zip = zip(entries);
		String dir = "template/text/" + id + "/";
		return obj("id", id, "name", name,
				"packagename", putFile(dir + "package.zip", zip), "packagemd5", md5(zip).toUpperCase(),
				"iconurl", image(dir + "icon.png", 96, 96, color),
				"thumburl", image(dir + "thumb.png", 160, 160, color),
				"bigthumburl", image(dir + "big_thumb.png", 480, 480, color),
				"ispromotion", promotion, "publishdate", 20150101 + id % 100);
	}

	private JsonObject frameItem(int id, String name, String assetDir, int color, int promotion) {
		Map<String, byte[]> entries = assetFolder("frame/" + assetDir);
		if (entries == null) {
			entries = new LinkedHashMap<String, byte[]>();
			entries.put("template.json", ("{\"image\":[{\"rect\":\"40,40,560,560\",\"level\":0,\"blur\":0}],"
					+ "\"text\":" + textItems(name, "40,620,560,80") + "}").getBytes(StandardCharsets.UTF_8));
			entries.put("img.png", Png.solid(640, 720, color));
			entries.put("icon.jpg", Png.solid(96, 96, color));
		}
		byte[] zip = zip(entries);
		String dir = "template/frame/" + id + "/";
		return obj("id", id, "name", name,
				"packagename", putFile(dir + "package.zip", zip), "packagemd5", md5(zip).toUpperCase(),
				"iconurl", image(dir + "icon.png", 96, 96, color),
				"thumburl", image(dir + "thumb.png", 160, 180, color),
				"bigthumburl", image(dir + "big_thumb.png", 480, 540, color),
				"ispromotion", promotion, "publishdate", 20150201 + id % 100);
	}

	private JsonObject hair(int id, String name, int color, int promotion) {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		entries.put("hair.png", Png.solid(256, 256, color));
		entries.put("config.txt", ("id=" + id + "\nname=" + name + "\n").getBytes(StandardCharsets.UTF_8));
		byte[] zip = zip(entries);
		String dir = "template/hair/" + id + "/";
		return obj("id", id, "name", name, "title", name, "description", name + " hairstyle",
				"iconurl", image(dir + "icon.png", 96, 96, color),
				"thumburl", image(dir + "thumb.png", 160, 160, color),
				"bigthumburl", image(dir + "big_thumb.png", 480, 640, color),
				"packagename", putFile(dir + "package.zip", zip), "packagemd5", md5(zip).toUpperCase(),
				"promotionid", promotion == 1 ? "hp" + id : null,
				"promotionthumburl", promotion == 1 ? image(dir + "promotion.png", 640, 400, color) : null,
				"shareurl", putPage("hair/" + id, name),
				"hairurl", putFile(dir + "hair.png", Png.solid(256, 256, color)),
				"makeupurl", putFile(dir + "makeup.png", Png.solid(256, 256, color ^ 0x202020)),
				"ispromotion", promotion, "changecolor", 1);
	}

	private JsonObject makeupTemplate(int id, String name, int type, int lock, int color) {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		entries.put("makeup.png", Png.solid(256, 256, color));
		entries.put("style.txt", ("id=" + id + "\ntype=" + type + "\n").getBytes(StandardCharsets.UTF_8));
		byte[] zip = zip(entries);
		return obj("id", id, "name", name, "type", type, "islock", lock,
				"packagename", putFile("template/makeup/" + id + "/package.zip", zip), "packagemd5", md5(zip));
	}

	/** A puzzle template built from an asset template folder: "<n>/template.xml" per photo count. */
	private JsonObject puzzleItem(int id, String name, String assetDir) {
		Map<String, byte[]> entries = assetTree("puzzle/" + assetDir);
		int count = 0;
		while (entries.containsKey((count + 1) + "/template.xml")) {
			count++;
		}
		byte[] zip = zip(entries);
		String dir = "template/puzzle/" + id + "/";
		JsonArray templatelist = new JsonArray();
		JsonArray thumbMD5 = new JsonArray();
		JsonArray bigthumbmd5 = new JsonArray();
		for (int n = 1; n <= count; n++) {
			byte[] thumb = entries.get("thumb_" + n + ".png");
			byte[] big = thumb;
			putFile(dir + "thumb_" + n + ".png", thumb);
			putFile(dir + "bigthumb_" + n + ".png", big);
			templatelist.add(n);
			thumbMD5.add(md5(thumb));
			bigthumbmd5.add(md5(big));
		}
		return obj("id", id, "name", name, "templatelist", templatelist,
				"thumburl", baseUrl + "files/" + dir + "thumb_#num#.png", "thumbMD5", thumbMD5,
				"bigthumburl", baseUrl + "files/" + dir + "bigthumb_#num#.png", "bigthumbmd5", bigthumbmd5,
				"packagename", putFile(dir + "package.zip", zip), "packageMD5", md5(zip),
				"publishdate", 20150301, "size", zip.length, "time", 0, "hot", 0, "sort", id % 10,
				"ispromotion", 0);
	}

	private static JsonArray arr(JsonObject... items) {
		JsonArray a = new JsonArray();
		for (JsonObject o : items) {
			a.add(o);
		}
		return a;
	}

	private void seedTemplates() {
		wordGroups.add(obj("id", 1, "name", "Daily", "items", arr(
				wordItem(100001, "Morning", "topic100001", 0xf4a460, 1),
				wordItem(100004, "Weekend", "topic100004", 0x87ceeb, 1),
				wordItem(100006, "Travel", "topic100006", 0x98fb98, 0))));
		wordGroups.add(obj("id", 2, "name", "Mood", "items", arr(
				wordItem(100008, "Smile", "topic100008", 0xffb6c1, 1),
				wordItem(100010, "Coffee", "topic100010", 0xd2b48c, 0))));
		frameGroups.add(obj("id", 1, "name", "Classic", "items", arr(
				frameItem(200006, "Polaroid", "template06", 0xfafafa, 1),
				frameItem(200013, "Film", "template13", 0x222222, 1),
				frameItem(200014, "Postcard", "template14", 0xe9d8b4, 0))));
		hairs.add(hair(300001, "Bob", 0x5b3a29, 1));
		hairs.add(hair(300002, "Waves", 0x8b5a2b, 1));
		hairs.add(hair(300003, "Pony", 0x2f1b0c, 0));
		makeupTemplates.add(makeupTemplate(400001, "Natural", 1, 0, 0xf5c6b0));
		makeupTemplates.add(makeupTemplate(400002, "Party", 2, 1, 0xc71585));
		makeupTemplates.add(makeupTemplate(400003, "Office", 1, 0, 0xe0a899));
		puzzleGroups.add(obj("id", 101, "name", "Simple", "items",
				arr(puzzleItem(1011101, "Heart", "conciseness/2heart"))));
		puzzleGroups.add(obj("id", 102, "name", "Cartoon", "items",
				arr(puzzleItem(1021101, "Monkey", "cartoon/monkey"))));
		puzzleGroups.add(obj("id", 103, "name", "Magazine", "items",
				arr(puzzleItem(1031101, "Moment", "magazine/1love_moment"))));
		puzzleGroups.add(obj("id", 104, "name", "Personality", "items",
				arr(puzzleItem(1041101, "Foodie", "personality/chihuo"))));
		for (int i = 1; i <= 2; i++) {
			int color = i == 1 ? 0xf08080 : 0x9370db;
			String mid = "m" + (600000 + i);
			dailyMakeups.add(obj("mid", mid, "name", i == 1 ? "Spring pink" : "Violet night",
					"icon", image("makeup/" + mid + "/icon.png", 96, 96, color),
					"thumburl", image("makeup/" + mid + "/thumb.png", 240, 320, color),
					"makeupurl", putFile("makeup/" + mid + "/makeup.png", Png.solid(256, 256, color)),
					"shareurl", putPage("makeup/" + mid, "Daily makeup " + i),
					"description", "Daily makeup number " + i,
					"author", obj("userid", "u1001", "nickname", "Lily", "level", 3)));
		}
	}

	private void seedHome() {
		promotions.add(obj("id", 7001, "icon", image("home/promotion.png", 720, 1280, 0xff8fab),
				"url", putPage("promotion/7001", "Spring promotion")));
		functions.add(obj("id", "f1", "title", "Hair studio", "icon", image("home/function1.png", 96, 96, 0x8b5a2b),
				"url", "velbevik://meikaxiangji.com/go/?action=hair", "redirect", 1));
		functions.add(obj("id", "f2", "title", "Makeup lessons", "icon", image("home/function2.png", 96, 96, 0xc71585),
				"url", putPage("function/f2", "Makeup lessons"), "redirect", 0));
		modules.add(obj("title", "Star frames", "url", putPage("module/1", "Star frames"),
				"icon", image("home/module.png", 96, 96, 0xffd700), "redirect", 0));
		favourites.add(obj("title", "Favourite looks", "url", putPage("favourite/1", "Favourite looks"),
				"icon", image("home/favourite.png", 96, 96, 0xff69b4), "description", "Looks others liked", "redirect", 0));
		JsonArray forfunctions = new JsonArray();
		forfunctions.add("beauty");
		forfunctions.add("makeup");
		actions.add(obj("pictureurl", image("home/action.png", 640, 200, 0x40e0d0),
				"url", putPage("action/1", "Weekly action"), "forfunctions", forfunctions));
		recommends.add(obj("title", "Recommended", "url", putPage("recommend/1", "Recommended apps"),
				"icon", image("home/recommend.png", 96, 96, 0x20b2aa), "description", "Apps we like", "redirect", 0));
		backgrounds.add(obj("url", image("home/background.png", 720, 1280, 0xfff0f5)));
		groupIcons.add(obj("gid", 1, "url", image("home/group_photo.png", 96, 96, 0x4682b4),
				"md5", md5(Png.solid(96, 96, 0x4682b4))));
		groupIcons.add(obj("gid", 2, "url", image("home/group_makeup.png", 96, 96, 0xdb7093),
				"md5", md5(Png.solid(96, 96, 0xdb7093))));
		for (int type = 0; type < 3; type++) {
			byte[] png = Png.solid(640, 120, 0x3366cc + type * 0x202000);
			JsonObject banner = obj("bid", "sb" + type, "title", "Share banner " + type,
					"thumburl", putFile("share/banner" + type + ".png", png), "thumbmd5", md5(png),
					"url", putPage("share/" + type, "Share banner " + type), "type", 0);
			shareBanners.add(obj("type", type, "banner", arr(banner)));
		}
		for (int i = 1; i <= 3; i++) {
			byte[] png = Png.solid(96, 96, 0x336699 * i);
			snsIcons.add(obj("cid", "c" + i, "title", "Group " + i, "icon", putFile("sns/icon" + i + ".png", png),
					"md5", md5(png), "url", putPage("sns/" + i, "Group " + i), "pagetype", i % 3));
		}
		scrollBanners.add(obj("bid", "b1", "title", "New hairstyles this week",
				"thumburl", image("home/scroll1.png", 720, 300, 0xffa07a), "url", putPage("scroll/1", "New hairstyles"),
				"type", 1, "cid", "c101", "ctype", 201));
		scrollBanners.add(obj("bid", "b2", "title", "Makeup class",
				"thumburl", image("home/scroll2.png", 720, 300, 0x9acd32), "url", putPage("scroll/2", "Makeup class"),
				"type", 1, "cid", "c102", "ctype", 201));
		downloadApps.add(obj("url", putFile("apps/camera.apk", "APK camera".getBytes(StandardCharsets.UTF_8)),
				"icon", image("apps/camera.png", 96, 96, 0x1e90ff), "packagename", "com.example.camera"));
		collegeIcons.add(obj("url", image("home/college.png", 96, 96, 0xff1493)));
		byte[] hairPng = Png.solid(96, 96, 0x8b4513);
		hairIcon = obj("url", putFile("home/hair_icon.png", hairPng), "md5", md5(hairPng));
		snsHeadIcon = image("home/sns_head.png", 64, 64, 0x6495ed);
		hairUnlockUrl = putPage("hair/unlock", "Unlock hairstyles");
		notices.add(obj("id", "n1", "url", putPage("notice/n1", "What's new")));
		actionResources.put(1001, new ArrayList<JsonObject>(Arrays.asList(
				obj("actionid", 1001, "msg", "Shared! You earned 10 points"))));
		actionResources.put(1002, new ArrayList<JsonObject>(Arrays.asList(
				obj("actionid", 1002, "msg", "Thanks for sharing"))));
	}

	private Floor floor(Course c, String userid, String adddate, JsonObject... phases) {
		Floor f = new Floor(c.floors.size() + 1, userid, adddate);
		f.phases.addAll(Arrays.asList(phases));
		c.floors.add(f);
		return f;
	}

	private void seedCollege() {
		users.put("u1001", new User("u1001", "Lily", "F", "Shanghai", 1990));
		users.put("u1002", new User("u1002", "Mia", "F", "Beijing", 1995));
		users.put("u1003", new User("u1003", "Zoe", "F", "Hangzhou", -1));
		users.get("u1001").level2 = 1;
		users.get("u1001").points = 120;
		users.get("u1002").points = 30;
		for (User u : users.values()) {
			u.icon = image("user/" + u.id + ".png", 96, 96, 0x999999 + u.id.hashCode() % 0x666666);
		}
		follows.add("u1002>u1001");
		follows.add("u1003>u1001");
		follows.add("u1001>u1002");

		Course c1 = new Course("c101", 201, 203, "Five-minute morning makeup", "A quick everyday look",
				"u1001", "20150310120000");
		c1.isessence = 1;
		c1.canmakeup = 1;
		Floor f1 = floor(c1, "u1001", "20150310120000",
				obj("type", "text", "content", "Start with a light base."),
				obj("type", "image", "thumburl", image("college/c101/1.png", 480, 360, 0xffe4c4),
						"thumb_w", 480, "thumb_h", 360, "mid", "m600001",
						"makeupurl", baseUrl + "files/makeup/m600001/makeup.png", "actors", 12, "score", 8));
		floor(c1, "u1002", "20150311090000", obj("type", "text", "content", "Tried it, love it!"),
				obj("type", "makeup", "thumburl", image("college/c101/2.png", 480, 360, 0xf08080),
						"thumb_w", 480, "thumb_h", 360, "mid", "m600001",
						"makeupurl", baseUrl + "files/makeup/m600001/makeup.png", "actors", 12, "score", 8));
		f1.comments.add(new Comment("cm" + nextComment++, "u1002", "So quick!", "20150310130000", null));
		f1.comments.add(new Comment("cm" + nextComment++, "u1003", "Which brush?", "20150310140000", null));
		c1.replydate = "20150311090000";
		c1.likes.add("u1002");
		courses.add(c1);

		Course c2 = new Course("c102", 201, 203, "Evening smoky eyes", "Step by step", "u1001", "20150312100000");
		c2.ishot = 1;
		floor(c2, "u1001", "20150312100000", obj("type", "text", "content", "Blend, blend, blend."));
		c2.video = obj("thumburl", image("college/c102/video.png", 640, 360, 0x4b0082),
				"viewurl", putFile("college/c102/video.mp4", VideoServer.mp4(90, 640, 360)));
		courses.add(c2);

		Course c3 = new Course("c103", 201, 206, "Hair care basics", "Keep it shiny", "u1002", "20150313080000");
		c3.istop = 1;
		floor(c3, "u1002", "20150313080000", obj("type", "text", "content", "Wash less often."));
		courses.add(c3);

		Course c4 = new Course("c104", 100, 203, "Spring trends", "This season's colours", "u1001", "20150314080000");
		c4.url = putPage("college/c104", "Spring trends");
		courses.add(c4);

		Course c5 = new Course("c105", 201, 208, "My first topic", "Hello everyone", "u1003", "20150315080000");
		floor(c5, "u1003", "20150315080000", obj("type", "text", "content", "Hello from Hangzhou."));
		courses.add(c5);
		// one post in each of the other groups the tabs show: skin, body, photos, gossip
		String[][] more = { { "204", "Winter skin care", "Moisturise twice a day." },
				{ "205", "Ten-minute stretch", "Every morning before work." },
				{ "202", "Holiday selfies", "Taken at the lake." },
				{ "209", "Which lipstick do you wear?", "Tell me yours." } };
		for (int i = 0; i < more.length; i++) {
			Course c = new Course("c" + (106 + i), 201, Integer.parseInt(more[i][0]), more[i][1], more[i][2],
					"u1003", "2015031" + (6 + i) + "080000");
			floor(c, "u1003", c.adddate, obj("type", "text", "content", more[i][2]));
			courses.add(c);
		}
		for (Course c : courses) {
			c.thumburl = image("college/" + c.cid + "/thumb.png", 480, 300, 0xfdd5b1 + c.cid.hashCode() % 0x1000);
			if (c.url == null) {
				c.url = putPage("college/" + c.cid, c.title);
			}
		}
		collegeBanners.add(obj("bid", "cb1", "title", "Makeup week", "thumburl",
				image("college/banner1.png", 720, 300, 0xee82ee), "url", putPage("college/banner1", "Makeup week"),
				"type", 3, "cid", "c101", "ctype", 201));
		taskScores.put("1001", 5);
		taskScores.put("1002", 10);
		taskScores.put("1003", 10);
		taskScores.put("1004", 10);
		taskScores.put("1005", 5);
		probations.add(obj("cid", "p1", "ctype", 100, "title", "Free lipstick trial", "num", 20,
				"thumburl", image("college/p1.png", 480, 300, 0xdc143c), "enddate", "20991231235959",
				"url", putPage("college/p1", "Free lipstick trial")));
	}

	// ---- helpers for the handlers ---------------------------------------------------------------

	Course course(String cid) {
		for (Course c : courses) {
			if (c.cid.equals(cid)) {
				return c;
			}
		}
		return null;
	}

	JsonObject author(String userid, String viewer) {
		User u = users.get(userid);
		if (u == null) {
			return obj("userid", userid);
		}
		return obj("userid", u.id, "nickname", u.nickname, "icon", u.icon, "level", u.level, "level2", u.level2,
				"followed", viewer != null && follows.contains(viewer + ">" + u.id) ? 1 : 0,
				"gender", u.gender, "birthdayYear", u.birthYear, "skin", u.skin);
	}

	void message(String toUser, JsonObject message) {
		if (toUser == null) {
			return;
		}
		List<JsonObject> list = messages.get(toUser);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			messages.put(toUser, list);
		}
		list.add(0, message);
	}

	static JsonObject o(Object... kv) {
		return obj(kv);
	}
}
