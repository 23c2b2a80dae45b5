/*
 * Part of the local stand-in for the app's web servers (see LocalServer): the college chat's
 * Socket.IO server (netty-socketio from Maven Central), on 127.0.0.1. It answers the events that
 * college.SocketConfig emits - login (signed), send, notify_done, report, GetUserProfile - with
 * the events it listens for, delivers messages between signed-in users of the Store, keeps those
 * for users who are away and hands them over as receive_offlinemsg at their next login.
 */
package server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class ChatServer {

	private final Store store;
	private final String secret;
	private final SocketIOServer io;
	private final int port;
	/** user id -> the session signed in as that user */
	private final Map<String, UUID> online = new HashMap<String, UUID>();
	private final Map<UUID, String> userOf = new HashMap<UUID, String>();
	/** user id -> messages kept while away: {from, mid, msg, adddate} */
	private final Map<String, List<JsonObject>> offline = new HashMap<String, List<JsonObject>>();
	/** "reporter>reported": the reported user may no longer write to the reporter */
	private final Set<String> reports = new HashSet<String>();

	ChatServer(Store store, String secret, int port) {
		this.store = store;
		this.secret = secret;
		this.port = port == 0 ? freePort() : port;
		Configuration config = new Configuration();
		config.setHostname("127.0.0.1");
		config.setPort(this.port);
		io = new SocketIOServer(config);
		io.addConnectListener(new ConnectListener() {
			public void onConnect(SocketIOClient client) {
				send(client, "connect_result", Store.o("code", 1));
			}
		});
		io.addDisconnectListener(new DisconnectListener() {
			public void onDisconnect(SocketIOClient client) {
				synchronized (ChatServer.this) {
					String user = userOf.remove(client.getSessionId());
					if (user != null && client.getSessionId().equals(online.get(user))) {
						online.remove(user);
					}
				}
			}
		});
		on("login", new Handler() {
			public void handle(SocketIOClient client, JsonObject data) {
				login(client, data);
			}
		});
		on("send", new Handler() {
			public void handle(SocketIOClient client, JsonObject data) {
				message(client, data);
			}
		});
		on("notify_done", new Handler() {
			public void handle(SocketIOClient client, JsonObject data) {
				notifyDone(client, data);
			}
		});
		on("report", new Handler() {
			public void handle(SocketIOClient client, JsonObject data) {
				report(client, data);
			}
		});
		on("GetUserProfile", new Handler() {
			public void handle(SocketIOClient client, JsonObject data) {
				String target = str(data, "targetid");
				synchronized (store) {
					if (target == null || !store.users.containsKey(target)) {
						send(client, "GetUserProfile_result", Store.o("code", 0));
					} else {
						send(client, "GetUserProfile_result", Store.o("code", 1, "user", store.author(target, userOf(client))));
					}
				}
			}
		});
	}

	private interface Handler {
		void handle(SocketIOClient client, JsonObject data);
	}

	private void on(String event, final Handler handler) {
		io.addEventListener(event, Object.class, new DataListener<Object>() {
			public void onData(SocketIOClient client, Object data, AckRequest ack) {
				JsonObject json;
				try {
					json = JsonParser.parseString(String.valueOf(data)).getAsJsonObject();
				} catch (RuntimeException e) {
					return;
				}
				handler.handle(client, json);
			}
		});
	}

	void start() {
		io.start();
	}

	void stop() {
		io.stop();
	}

	String url() {
		return "ws://127.0.0.1:" + port;
	}

	private synchronized String userOf(SocketIOClient client) {
		return userOf.get(client.getSessionId());
	}

	/** The login is signed: MD5 of the JSON without "sign", followed by the app secret. */
	private void login(SocketIOClient client, JsonObject data) {
		JsonElement sign = data.remove("sign");
		String expected = LocalServer.md5((data.toString() + secret).getBytes(StandardCharsets.UTF_8));
		String user = str(data, "userid");
		if (sign == null || !expected.equals(sign.getAsString())) {
			send(client, "login_result", Store.o("code", 0, "msg", "bad sign"));
			return;
		}
		synchronized (store) {
			if (user == null || !store.users.containsKey(user)) {
				send(client, "login_result", Store.o("code", 0, "msg", "please sign in"));
				return;
			}
		}
		UUID old;
		synchronized (this) {
			old = online.put(user, client.getSessionId());
			userOf.put(client.getSessionId(), user);
		}
		if (old != null && !old.equals(client.getSessionId())) {
			SocketIOClient other = io.getClient(old);
			if (other != null) {
				send(other, "notify_disconnect", Store.o("code", 1, "msg", "Signed in on another device"));
			}
		}
		send(client, "login_result", Store.o("code", 1));
		sendOffline(client, user);
	}

	private void sendOffline(SocketIOClient client, String user) {
		List<JsonObject> kept;
		synchronized (this) {
			kept = offline.get(user);
			kept = kept == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(kept);
		}
		if (kept.isEmpty()) {
			return;
		}
		Map<String, JsonObject> byUser = new HashMap<String, JsonObject>();
		JsonArray list = new JsonArray();
		long timestamp = 0;
		synchronized (store) {
			for (JsonObject m : kept) {
				String from = m.get("from").getAsString();
				JsonObject entry = byUser.get(from);
				if (entry == null) {
					entry = Store.o("user", store.author(from, user), "imnewmessages", 0, "list", new JsonArray());
					byUser.put(from, entry);
					list.add(entry);
				}
				entry.addProperty("imnewmessages", entry.get("imnewmessages").getAsInt() + 1);
				entry.getAsJsonArray("list").add(Store.o("mid", m.get("mid").getAsString(),
						"msg", m.get("msg").getAsString(), "adddate", m.get("adddate").getAsLong()));
				timestamp = Math.max(timestamp, m.get("adddate").getAsLong());
			}
		}
		send(client, "receive_offlinemsg", Store.o("code", 1, "timestamp", timestamp, "list", list));
	}

	/** A message to a user: handed over at once when the user is signed in, else kept. */
	private void message(SocketIOClient client, JsonObject data) {
		String from = userOf(client);
		String to = str(data, "targetId");
		String mid = str(data, "mid");
		String text = str(data, "msg");
		if (from == null) {
			send(client, "send_result", Store.o("code", -1, "mid", mid, "msg", "Please sign in again"));
			return;
		}
		synchronized (store) {
			if (to == null || !store.users.containsKey(to) || text == null || text.length() == 0) {
				send(client, "send_result", Store.o("code", -1, "mid", mid, "msg", "No such user"));
				return;
			}
		}
		UUID target;
		synchronized (this) {
			if (reports.contains(to + ">" + from)) {
				send(client, "send_result", Store.o("code", -213, "mid", mid, "msg", "This user does not take your messages"));
				return;
			}
			target = online.get(to);
		}
		long time = System.currentTimeMillis();
		SocketIOClient other = target == null ? null : io.getClient(target);
		if (other != null) {
			send(other, "receive_msg", Store.o("code", 1, "mid", mid, "userid", from, "msg", text, "time", time));
		} else {
			synchronized (this) {
				List<JsonObject> kept = offline.get(to);
				if (kept == null) {
					kept = new ArrayList<JsonObject>();
					offline.put(to, kept);
				}
				kept.add(Store.o("from", from, "mid", mid, "msg", text, "adddate", time));
			}
		}
		send(client, "send_result", Store.o("code", 1, "mid", mid));
	}

	/** The app confirms what it stored: receive_offlinemsg up to value (a timestamp). */
	private void notifyDone(SocketIOClient client, JsonObject data) {
		String user = userOf(client);
		if (user == null) {
			send(client, "notify_done_result", Store.o("code", 0, "msg", "Please sign in again"));
			return;
		}
		if ("receive_offlinemsg".equals(str(data, "action"))) {
			long upTo;
			try {
				upTo = Long.parseLong(str(data, "value"));
			} catch (RuntimeException e) {
				send(client, "notify_done_result", Store.o("code", 0, "msg", "bad value"));
				return;
			}
			synchronized (this) {
				List<JsonObject> kept = offline.get(user);
				if (kept != null) {
					for (Iterator<JsonObject> it = kept.iterator(); it.hasNext();) {
						if (it.next().get("adddate").getAsLong() <= upTo) {
							it.remove();
						}
					}
				}
			}
		}
		send(client, "notify_done_result", Store.o("code", 1, "msg", ""));
	}

	private void report(SocketIOClient client, JsonObject data) {
		String user = userOf(client);
		String target = str(data, "targetid");
		JsonElement list = data.get("list");
		if (user == null || target == null || list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
			send(client, "report_result", Store.o("code", 0, "msg", "Nothing to report"));
			return;
		}
		synchronized (this) {
			reports.add(user + ">" + target);
		}
		send(client, "report_result", Store.o("code", 1));
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		try {
			return URLDecoder.decode(e.getAsString(), "UTF-8");
		} catch (Exception ex) {
			return e.getAsString();
		}
	}

	/** As over HTTP: '%' and '+' are sent encoded, since the app URL-decodes what it gets. */
	private static void send(SocketIOClient client, String event, JsonObject data) {
		client.sendEvent(event, encode(data).toString());
	}

	private static JsonElement encode(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				o.add(en.getKey(), encode(en.getValue()));
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(encode(x));
			}
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			return new JsonPrimitive(e.getAsString().replace("%", "%25").replace("+", "%2B"));
		}
		return e;
	}

	private static int freePort() {
		try {
			ServerSocket s = new ServerSocket(0);
			int p = s.getLocalPort();
			s.close();
			return p;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
