/*
 * Turns typed parameter objects into signed JSON posts and typed replies for the rest of the app.
 * Each public request method only pairs a RequestCode with the simple name of its reply class,
 * then hands off to send or upload. Those take a fresh id, URL-encode and sign the params on the
 * caller's thread, and queue exchange on a thread pool. exchange does the HTTP round trip, loads
 * the reply class by name, decodes it, keeps the raw body of template replies for
 * getTemplateResponseBody, and calls the listener unless the id was cancelled. The id counter,
 * cancel set and template body belong to the one shared instance and are used from caller and
 * worker threads alike.
 */
package com.velbevik.show.server;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountSyncParam;
import com.velbevik.show.server.data.ActionResourceParam;
import com.velbevik.show.server.data.AddCommentParam;
import com.velbevik.show.server.data.ArticleListParam;
import com.velbevik.show.server.data.AutoReplyNotifyParam;
import com.velbevik.show.server.data.BannerParam;
import com.velbevik.show.server.data.CheckreplyParam;
import com.velbevik.show.server.data.CommentsParam;
import com.velbevik.show.server.data.CommonParam;
import com.velbevik.show.server.data.CommonRes;
import com.velbevik.show.server.data.ConcernedMessageParam;
import com.velbevik.show.server.data.CoursesParam;
import com.velbevik.show.server.data.DoFavoriteParam;
import com.velbevik.show.server.data.DoFollowParam;
import com.velbevik.show.server.data.DoLikeParam;
import com.velbevik.show.server.data.FeedBackParam;
import com.velbevik.show.server.data.FollowsParam;
import com.velbevik.show.server.data.GetFrameTemplatesParam;
import com.velbevik.show.server.data.GetMakeUpListParam;
import com.velbevik.show.server.data.GetMakeupTemplatesParam;
import com.velbevik.show.server.data.GetTemplatesParam;
import com.velbevik.show.server.data.GetWordTemplatesParam;
import com.velbevik.show.server.data.MessagesParam;
import com.velbevik.show.server.data.MyParticipationParam;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.server.data.PMReplyListParam;
import com.velbevik.show.server.data.PhaseParam;
import com.velbevik.show.server.data.PointTaskParam;
import com.velbevik.show.server.data.ProbationParam;
import com.velbevik.show.server.data.PromotionHairParam;
import com.velbevik.show.server.data.RedirectFloorsParam;
import com.velbevik.show.server.data.ReportParam;
import com.velbevik.show.server.data.ScoreAddParam;
import com.velbevik.show.server.data.SectionCourseInfoParam;
import com.velbevik.show.server.data.TemplateVersionParam;
import com.velbevik.show.server.data.TrackLogListParam;
import com.velbevik.show.server.data.TrackLogParam;
import com.velbevik.show.server.data.UpdateDeviceTokenParam;
import com.velbevik.show.server.data.UpdateGpsParam;
import com.velbevik.show.server.data.UploadFileParam;
import com.velbevik.show.server.data.UploadImageParam;
import com.velbevik.show.server.data.UploadProfileParam;
import com.velbevik.show.server.data.WriteArticleParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Talks to the app's server. Each request is one HTTP POST of a JSON envelope to
 * ServerConfig.url("rpc"):
 * <pre>
 * {"id": 7, "code": 112, "params": {...the *Param's fields...}, "sign": "md5 hex"}
 * </pre>
 * id is the request id that sendRequest returns and the listener gets back, code the RequestCode
 * of the request, and sign the MD5 of the params JSON followed by the app secret. The params are
 * URL-encoded (CommonParam.URLEncode) before they are sent. The reply is the *Res bean of that
 * code as JSON; its URLDecode() runs before the listener gets it. Uploads post the same envelope
 * and the bytes as multipart/form-data to ServerConfig.url("upload").
 * <p>
 * The listener is called once per request, on a worker thread, with the HTTP status (200 when a
 * reply was read), or RESULT_NETWORK_ERROR when no reply came, or RESULT_BAD_RESPONSE when the
 * reply could not be read; the response is null in the last two cases. A cancelled request calls
 * nothing.
 */
public class RPCClient {

	/**
	 * The listener can fire before the sending method has returned its id to the caller, because
	 * the task is queued before that return.
	 */
	public interface OnRequestListener {
		/**
		 * @param result HTTP status of the reply (200 ok), RESULT_NETWORK_ERROR or RESULT_BAD_RESPONSE
		 * @param requestCode the RequestCode of the request
		 * @param requestId the id the request was sent under
		 * @param response the reply's *Res bean, or null
		 */
		void onRequestResult(int result, int requestCode, int requestId, Object response);
	}

	/**
	 * Negative so they can never be mistaken for an HTTP status, which exchange otherwise passes
	 * through as the result.
	 */
	public static final int RESULT_NETWORK_ERROR = -1;
	public static final int RESULT_BAD_RESPONSE = -2;

	private static final String TAG = "RPCClient";
	/** The reply beans, named by class (each reply class is loaded when its reply is read). */
	private static final String DATA_PACKAGE = "com.velbevik.show.server.data.";
	/**
	 * Appended to the params JSON before hashing in sign, and handed out as it is by getAppSecret.
	 */
	private static final String APP_SECRET = "c560d9302ca30bc303ab6238f7275b98";
	/**
	 * Used as both the connect timeout and the read timeout; the read limit applies to each wait
	 * for data, not to the whole body, so a slow reply can take longer than this in total.
	 */
	private static final int TIMEOUT_MS = 20000;
	/**
	 * Separator of the multipart body; it appears both in the Content-Type set in upload and in
	 * the body built by multipart, so the two uses must stay equal.
	 */
	private static final String BOUNDARY = "----velbevikFormBoundary7MA4YWxk";

	/**
	 * Created lazily by getInstance; through it every caller shares one id counter, cancel set and
	 * thread pool.
	 */
	private static RPCClient instance;

	/**
	 * Cached pool: a request never waits for another to finish, so replies and listener calls can
	 * come back concurrently and in any order.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Starts at 1 so issued ids are positive, which cancelRequest relies on to tell a real id from
	 * 0 or a negative value.
	 */
	private final AtomicInteger nextId = new AtomicInteger(1);
	/**
	 * Filled by cancelRequest on the caller's thread and emptied by exchange on worker threads,
	 * hence the synchronized wrapper; a mark is removed when its reply arrives, so each cancel is
	 * used once.
	 */
	private final Set<Integer> cancelled = Collections.synchronizedSet(new HashSet<Integer>());
	/**
	 * Holds the raw JSON of a template reply only on the worker thread and only while its listener
	 * runs, so concurrent template requests each see their own body.
	 */
	private final ThreadLocal<String> templateBody = new ThreadLocal<String>();
	/**
	 * Latest template body read on any thread, for callers that ask outside a listener; volatile
	 * so a read on another thread sees the last write.
	 */
	private volatile String lastTemplateBody;

	/**
	 * synchronized so two threads racing on the first call cannot create two clients with separate
	 * id counters.
	 */
	public static synchronized RPCClient getInstance() {
		if (instance == null) {
			instance = new RPCClient();
		}
		return instance;
	}

	public static String getAppSecret() {
		return APP_SECRET;
	}

	// ---- encoding helpers -------------------------------------------------------------------

	/** UTF-8 URL encoding; null stays null. */
	public static String urlEncode(String s) {
		// Null in, null out, so optional fields can be passed through without checks.
		if (s == null) {
			return null;
		}
		// URLEncoder turns spaces into '+' and reserved characters into %XX of their UTF-8 bytes,
		// so "a b&c" becomes "a+b%26c".
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** UTF-8 URL decoding; null stays null, and a string that is not encoded stays as it is. */
	public static String urlDecode(String s) {
		if (s == null) {
			return null;
		}
		// Inverse of urlEncode: "a+b%26c" gives back "a b&c"; a plain '+' in text that was never
		// encoded also turns into a space.
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Decodes one value taken from a link's query (title=..., url=...). */
	public static String decodeParam(String s) {
		return urlDecode(s);
	}

	/** A link the server sends as a path on itself ("/pm/1.htm") made absolute; others stay. */
	public static String convertUrl(String url) {
		// Anything with a scheme, and null or empty strings, pass through untouched.
		if (url == null || url.length() == 0 || url.contains("://")) {
			return url;
		}
		// ServerConfig.url drops one leading slash before appending, so "/pm/1.htm" becomes the
		// base address followed by pm/1.htm.
		return ServerConfig.url(url);
	}

	/**
	 * The common user fields as a form body (userid=...&uuid=...&...), which web pages are posted
	 * with so they know the user and the device.
	 */
	public byte[] getPostData(Context context) {
		// The empty body makes an anonymous subclass with no fields of its own, so only
		// CommonParam's fields end up in the JSON.
		CommonParam param = new CommonParam(context) {
		};
		JsonObject json = GsonUtil.toJsonObject(param);
		StringBuilder sb = new StringBuilder();
		// Pairs come out in the order of the JSON object's entries; keys are written as they are
		// and only values are encoded.
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			// Fields the param left null are dropped rather than sent as the text "null".
			if (e.getValue().isJsonNull()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			// getAsString also turns numbers into text, so an int field holding 12 is written as
			// 12.
			sb.append(e.getKey()).append('=').append(urlEncode(e.getValue().getAsString()));
		}
		try {
			// UTF-8 always exists, as in urlEncode, so the platform-default fallback is not used
			// in practice.
			return sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return sb.toString().getBytes();
		}
	}

	/** The raw JSON of the template list reply being handled (204, 213, 214). */
	public String getTemplateResponseBody() {
		// Inside a listener for 204, 213 or 214 this is that reply's own body; anywhere else it
		// falls back to the last template body read on any thread, which may belong to another
		// request.
		String body = templateBody.get();
		return body != null ? body : lastTemplateBody;
	}

	public void cancelRequest(int requestId) {
		// Ids of 0 and below are never issued and are ignored; a cancel only stops the listener
		// call, and the HTTP request itself still runs to the end.
		if (requestId > 0) {
			cancelled.add(requestId);
		}
	}

	// ---- requests -----------------------------------------------------------------------------

	public int updateDeviceToken(UpdateDeviceTokenParam p, OnRequestListener l) {
		// Reply classes are named by simple name and resolved only when the reply arrives, so a
		// misspelt name shows up as RESULT_BAD_RESPONSE at the listener, not at compile time.
		return send(RequestCode.REQUEST_112, p, "UpdateDeviceTokenRes", l);
	}

	public int updateGps(UpdateGpsParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_113, p, "CommonRes", l);
	}

	public int checkReply(CheckreplyParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_118, p, "CheckreplyRes", l);
	}

	public int sendTrackLogList(TrackLogListParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_201, p, "CommonRes", l);
	}

	public int getTemplates(GetTemplatesParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_204, p, "GetTemplatesRes", l);
	}

	public int getTemplateVersion(TemplateVersionParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_205, p, "TemplateVersionRes", l);
	}

	public int requestActionResource(ActionResourceParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_206, p, "ActionResourceRes", l);
	}

	public int getMakeupTemplates(GetMakeupTemplatesParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_209, p, "GetMakeupTemplatesRes", l);
	}

	public int getPromotionHair(PromotionHairParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_211, p, "PromotionHairRes", l);
	}

	public int getConcernedMessage(ConcernedMessageParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_212, p, "ConcernedMessageRes", l);
	}

	public int getWordTemplates(GetWordTemplatesParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_213, p, "GetWordTemplatesRes", l);
	}

	public int getFrameTemplates(GetFrameTemplatesParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_214, p, "GetFrameTemplatesRes", l);
	}

	public int requestAccount(AccountParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_301, p, "AccountRes", l);
	}

	public int getFollows(FollowsParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_304, p, "FollowsRes", l);
	}

	public int getComments(CommentsParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_309, p, "CommentsRes", l);
	}

	public int doLike(DoLikeParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_310, p, "CommonCollegeRes", l);
	}

	public int addComment(AddCommentParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_311, p, "AddCommentRes", l);
	}

	public int doFavorite(DoFavoriteParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_316, p, "CommonCollegeRes", l);
	}

	public int cancelFavorite(DoFavoriteParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_316, p, "CommonCollegeRes", l);
	}

	public int doFollow(DoFollowParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_317, p, "DoFollowRes", l);
	}

	public int cancelFollow(DoFollowParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_318, p, "DoFollowRes", l);
	}

	public int requestMyTopics(MyTopicsParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_319, p, "MyTopicsRes", l);
	}

	public int syncAccount(AccountSyncParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_302, p, "AccountSyncRes", l);
	}

	public int writeArticle(WriteArticleParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_328, p, "WriteArticleRes", l);
	}

	public int getProbations(ProbationParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_320, p, "ProbationRes", l);
	}

	public int getMessages(MessagesParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_321, p, "MessagesRes", l);
	}

	public int getPhase(PhaseParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_324, p, "PhaseRes", l);
	}

	public int report(ReportParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_315, p, "CommonCollegeRes", l);
	}

	public int requestArticleList(ArticleListParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_327, p, "ArticleListRes", l);
	}

	public int getMakeUpList(GetMakeUpListParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_332, p, "GetMakeUpListRes", l);
	}

	public int getMyParticipation(MyParticipationParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_334, p, "MyParticipationRes", l);
	}

	public int redirectFloors(RedirectFloorsParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_337, p, "SectionCourseInfoRes", l);
	}

	public int getSectionCourseInfo(SectionCourseInfoParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_339, p, "SectionCourseInfoRes", l);
	}

	public int addTrackLog(TrackLogParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_341, p, "CommonRes", l);
	}

	public int requestScoreAdd(ScoreAddParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_342, p, "CommonCollegeRes", l);
	}

	public int requestPointTasks(PointTaskParam p, OnRequestListener l) {
		return send(RequestCode.REQUEST_343, p, "PointTaskRes", l);
	}

	public int uploadFile(UploadFileParam p, OnRequestListener l, byte[] data) {
		// Name and content type are fixed here, so every upload through this method is labelled as
		// a JPEG whatever the bytes are.
		return upload(RequestCode.REQUEST_208, p, "UploadFileRes", l, data, "file.jpg", "image/jpeg");
	}

	public int uploadImage(UploadImageParam p, OnRequestListener l, byte[] data, String fileName,
			String contentType) {
		// Name and type come from the caller and go into the multipart header unchanged.
		return upload(RequestCode.REQUEST_330, p, "UploadImageRes", l, data, fileName, contentType);
	}

	public int uploadAvatar(UploadProfileParam p, OnRequestListener l, byte[] data) {
		// The reply is read as UpdateAccountRes, not as a class named after the param.
		return upload(RequestCode.REQUEST_303, p, "UpdateAccountRes", l, data, "avatar.jpg", "image/jpeg");
	}

	/** Sends a request whose code follows from the type of its parameters. */
	public int sendRequest(Object param, OnRequestListener l) {
		// Checked in this order with instanceof, so a param that is a subclass of one of these
		// types takes the first branch that fits.
		if (param instanceof FeedBackParam) {
			return send(RequestCode.REQUEST_200, param, "FeedBackRes", l);
		} else if (param instanceof PMReplyListParam) {
			return send(RequestCode.REQUEST_199, param, "PMReplyListRes", l);
		} else if (param instanceof AutoReplyNotifyParam) {
			return send(RequestCode.REQUEST_198, param, "AutoReplyNotifyRes", l);
		} else if (param instanceof CoursesParam) {
			return send(RequestCode.REQUEST_307, param, "CoursesRes", l);
		} else if (param instanceof BannerParam) {
			return send(RequestCode.REQUEST_326, param, "BannerRes", l);
		} else if (param instanceof MyTopicsParam) {
			// Routed through the typed method so it uses the same code and reply class.
			return requestMyTopics((MyTopicsParam) param, l);
		}
		// Thrown on the caller's thread before any id is taken or anything is queued, so no
		// listener call follows.
		throw new IllegalArgumentException("no request for " + param.getClass().getName());
	}

	// ---- transport ----------------------------------------------------------------------------

	private int send(final int code, final Object param, final String resClass,
			final OnRequestListener listener) {
		// getAndIncrement keeps ids unique across threads without a lock.
		final int id = nextId.getAndIncrement();
		// Built on the caller's thread before queueing, so encoding and signing happen now and
		// later changes to the param object do not reach this request.
		final byte[] body = envelope(id, code, param).getBytes(UTF8);
		executor.execute(new Runnable() {
			public void run() {
				exchange(id, code, ServerConfig.url("rpc"), "application/json; charset=UTF-8", body,
						resClass, listener);
			}
		});
		// Returned right after queueing, so the listener may run before the caller has stored this
		// id.
		return id;
	}

	private int upload(final int code, final Object param, final String resClass,
			final OnRequestListener listener, final byte[] data, final String fileName,
			final String contentType) {
		final int id = nextId.getAndIncrement();
		// Same envelope as send, carried as the "data" part, with the bytes as the "file" part.
		final byte[] body = multipart(envelope(id, code, param), data, fileName, contentType);
		executor.execute(new Runnable() {
			public void run() {
				exchange(id, code, ServerConfig.url("upload"), "multipart/form-data; boundary=" + BOUNDARY,
						body, resClass, listener);
			}
		});
		return id;
	}

	private static final java.nio.charset.Charset UTF8 = java.nio.charset.Charset.forName("UTF-8");

	/** The JSON envelope of one request; the params are URL-encoded first. */
	String envelope(int id, int code, Object param) {
		// URLEncode rewrites the param's own fields, as the overrides in the data classes do, so
		// after sending the object holds encoded values; encoding comes first so the signature
		// covers the encoded text that is sent.
		if (param instanceof CommonParam) {
			((CommonParam) param).URLEncode();
		}
		JsonElement params = GsonUtil.toJsonObject(param);
		JsonObject env = new JsonObject();
		env.addProperty("id", id);
		env.addProperty("code", code);
		env.add("params", params);
		// Signed over params.toString(), the same compact Gson serialization that env.toString()
		// embeds, so the signed text matches the sent params.
		env.addProperty("sign", sign(params.toString()));
		return env.toString();
	}

	/** The signature of a params JSON: MD5 hex of the JSON followed by the app secret. */
	public static String sign(String paramsJson) {
		// The secret follows the JSON with no separator: for params {"a":1} the hashed text is
		// {"a":1} immediately followed by the secret.
		return FileMD5.getMD5((paramsJson + APP_SECRET).getBytes(UTF8));
	}

	private static byte[] multipart(String json, byte[] data, String fileName, String contentType) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each part's header block ends with an empty line (CRLF CRLF) before the part's content;
		// fileName is placed inside the quotes as given.
		String head = "--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"data\"\r\n"
				+ "Content-Type: application/json; charset=UTF-8\r\n\r\n"
				+ json + "\r\n"
				+ "--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: " + contentType + "\r\n\r\n";
		out.write(head.getBytes(UTF8), 0, head.getBytes(UTF8).length);
		// With null data the file part is sent empty rather than left out.
		if (data != null) {
			out.write(data, 0, data.length);
		}
		// CRLF ends the file content, and the boundary followed by "--" marks the end of the whole
		// body.
		byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(UTF8);
		out.write(tail, 0, tail.length);
		return out.toByteArray();
	}

	private void exchange(int id, int code, String url, String contentType, byte[] body,
			String resClass, OnRequestListener listener) {
		int result;
		Object response = null;
		String text = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			// Declares a Content-Length of exactly body.length and streams without buffering;
			// writing any other number of bytes makes the request fail.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			// Blocks until the status line arrives; a timeout or a missing reply throws and lands
			// in the IOException branch as RESULT_NETWORK_ERROR.
			result = conn.getResponseCode();
			// For statuses of 400 and up the body is on the error stream, which may be null, so
			// text can stay null.
			InputStream in = result < 400 ? conn.getInputStream() : conn.getErrorStream();
			text = in == null ? null : new String(readAll(in), UTF8);
			// Only a 200 is parsed; any other status, such as 404, reaches the listener as the
			// result with a null response.
			if (result == HttpURLConnection.HTTP_OK) {
				// Gson returns null for a null or empty body, which the next check turns into
				// RESULT_BAD_RESPONSE.
				response = GsonUtil.getGson().fromJson(text, Class.forName(DATA_PACKAGE + resClass));
				if (response == null) {
					result = RESULT_BAD_RESPONSE;
				} else if (response instanceof CommonRes) {
					((CommonRes) response).URLDecode();
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "request " + code + " failed: " + e);
			// Covers a failure at any step (connect, write, status or body read), so a partly read
			// reply also counts as no reply.
			result = RESULT_NETWORK_ERROR;
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "no reply class for " + code + ": " + e);
			result = RESULT_BAD_RESPONSE;
			response = null;
		} catch (JsonParseException e) {
			Log.w(TAG, "reply to " + code + " unreadable: " + e);
			result = RESULT_BAD_RESPONSE;
			response = null;
		} finally {
			if (conn != null) {
				// Runs on every path, so the connection is released even when the reply could not
				// be read.
				conn.disconnect();
			}
		}
		// Only these three codes keep their raw body; other replies drop it after parsing.
		boolean template = code == RequestCode.REQUEST_204 || code == RequestCode.REQUEST_213
				|| code == RequestCode.REQUEST_214;
		// Only a parsed reply is kept, so a failed template request leaves the previous
		// lastTemplateBody in place.
		if (template && response != null) {
			lastTemplateBody = text;
			templateBody.set(text);
		}
		try {
			// remove both checks and clears the cancel mark in one step; with a null listener the
			// result is simply discarded.
			if (listener != null && !cancelled.remove(id)) {
				listener.onRequestResult(result, code, id, response);
			}
		} finally {
			// Cleared in finally so a pool thread reused for a later request never sees this body,
			// even if the listener throws.
			templateBody.remove();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 8 KB chunks until read reports the end of the stream with -1.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closes the stream even when a read fails, and the IOException still reaches
			// exchange's handler.
			in.close();
		}
	}
}
