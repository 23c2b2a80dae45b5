/*
 * Process-wide chat client that connects to the chat server, logs in, and emits messages, reports,
 * profile queries and notifications as JSON events. connect checks the network first. It then logs
 * in on an already-open socket, or opens a new connection and registers the event handlers once.
 * The connected and loggedIn flags gate every outgoing request; when they are not both set, the
 * request calls connect instead. report and getUserProfile also schedule a retry 500 ms later
 * through the handler. setContext must be called before connect or sendMessage, since both use the
 * context.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.magnux.iobahn.SocketIO;
import com.magnux.iobahn.SocketIOConnection;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.FileMD5;
import com.velbevik.show.server.GsonUtil;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.ServerConfig;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.server.data.GetUserProfileParam;
import com.velbevik.show.server.data.GetUserProfileRes;
import com.velbevik.show.server.data.NotifyDisconnectRes;
import com.velbevik.show.server.data.NotifyDoneParam;
import com.velbevik.show.server.data.NotifyDoneRes;
import com.velbevik.show.server.data.OffLineMessageRes;
import com.velbevik.show.server.data.ReportInfo;
import com.velbevik.show.server.data.SocketConnectRes;
import com.velbevik.show.server.data.SocketLoginParam;
import com.velbevik.show.server.data.SocketLoginRes;
import com.velbevik.show.server.data.SocketReceiveRes;
import com.velbevik.show.server.data.SocketReportParam;
import com.velbevik.show.server.data.SocketReportRes;
import com.velbevik.show.server.data.SocketSendParam;
import com.velbevik.show.server.data.SocketSendRes;
import com.velbevik.show.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SocketConfig {

	/**
	 * Only one listener is held, and a later call replaces it; every call to it in this class is
	 * null-checked first.
	 */
	public void setSocketCallBackListener(SocketCallBckListener callBackListener) {
		this.callBackListener = callBackListener;
	}


	public interface SocketCallBckListener{
        public void onMessageReceived(ChatMsgInfo msg, String targetId);
        public void onMessageFailed(String msgId);
        public void onReportResult(String result);
        public void onNoNetwork();
        public void onConnected();
        public void onLoggedIn();
        public void onDisconnected();
        public void onNotifyResult(String result);
        public void onUserProfile(AuthorInfo info);
    }

    private static SocketConfig instance = null ;

	private Gson gson = GsonUtil.getGson() ;

    Context context;
    SocketCallBckListener callBackListener;
	boolean connected = false ;
	boolean loggedIn = false ;
    boolean disconnecting = false ;
    private boolean handlersRegistered = false;

	/**
	 * The no-argument constructor binds this Handler to the Looper of the thread that creates the
	 * singleton, so delayed retries run on that thread.
	 */
	private Handler handler = new Handler() ;

	private SocketIO socket = new SocketIOConnection();
	private String appKey = "YOUR_APP_KEY";
	/**
	 * Used only when signing the login payload in toSignedJson.
	 */
	private String appSecret = RPCClient.getAppSecret();

	/**
	 * Created without locking on the first call and reused for the rest of the process.
	 */
	public static SocketConfig getInstance(){
		if(instance == null){
			instance = new SocketConfig();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context ;
	}
	
	public void connect(){

		if(!NetworkUtils.isNetworkAvailable(context)){
            if(callBackListener != null) {
                callBackListener.onNoNetwork();
            }
        }else{
                // Recreates the socket if it was cleared, so that connect always has one to use.
                if(socket == null){
                    socket = new SocketIOConnection();
                }
                // An already-open socket only needs a fresh login, not a new connection.
                if (socket.isConnected()) {
                    login();
                } else {

                    socket.connect(ServerConfig.getChatUrl(), new SocketConnectionHandler(this));
                    // The handlers stay registered on the socket across reconnects, so they are
                    // added once.
                    if (!handlersRegistered) {
                        handlersRegistered = true;
                        socket.on("connect_result", SocketConnectRes.class, new SocketConnectEventHandler(this));
                        socket.on("login_result", SocketLoginRes.class, new SocketLoginEventHandler(this));
                        socket.on("send_result", SocketSendRes.class, new SocketSendEventHandler(this));
                        socket.on("receive_msg", SocketReceiveRes.class, new SocketReceiveEventHandler(this));
                        socket.on("receive_offlinemsg", OffLineMessageRes.class, new OffLineMessageEventHandler(this));
                        socket.on("notify_disconnect", NotifyDisconnectRes.class, new NotifyDisconnectEventHandler(this));
                        socket.on("report_result", SocketReportRes.class, new ReportResultHandler(this));
                        socket.on("notify_done_result", NotifyDoneRes.class, new NotifyDoneHandler(this));
                        socket.on("GetUserProfile_result", GetUserProfileRes.class, new UserProfileEventHandler(this));
                    }

                }
		}

    }

	public void login(){

		// Login is the only event sent as signed JSON; the other events use plain gson.toJson
		// output.
		SocketLoginParam param = new SocketLoginParam(context);
		param.setUserid(UserConfig.getInstance().getUserId());
		param.setAppkey(appKey);
		param.URLEncode();
		socket.emit("login", toSignedJson(param));

	}
	
	public void sendMessage(String targetId, ChatMsgInfo info){

		// Invalid input returns silently, without calling the listener or showing a toast.
		if(targetId == null || info == null || info.getMsg() == null || info.getMsg().length() == 0)
			return;
		// The message is stored on a background thread before the connection check, so a message
		// that fails to send is stored as well.
		saveChatMsg(info);
        if(connected && loggedIn) {

			SocketSendParam param = new SocketSendParam(context);
			param.setTargetId(targetId);
			param.setMsg(info.getMsg());
			param.setMid(info.getMsgid());
            param.URLEncode();
            socket.emit("send", gson.toJson(param));

		}else{

            // On failure the listener gets the message id, a toast is shown and a reconnect is
            // started; this method does not resend the message.
            if(callBackListener != null) {
                callBackListener.onMessageFailed(info.getMsgid());
            }
            Toast.makeText(context, context.getResources().getString(R.string.send_msg_failed), Toast.LENGTH_SHORT).show();

			connect();
		}
	}

	private void saveChatMsg(ChatMsgInfo info){

        new SaveChatMsgThread(this, info).start();
	}

    void updateMsgState(String msgtId, int status){

        // Runs the status update on a new thread so the caller is not blocked.
        new UpdateMsgStatusThread(this, msgtId, status).start();
    }

	public void disconnect(){

        // Nothing happens unless the socket is both connected and logged in. disconnecting is set
        // before the disconnect event is emitted and the socket is closed.
        if(connected && loggedIn){
            disconnecting = true ;
            socket.emit("disconnect", null);
            socket.disconnect() ;
        }

	}

    public void notifyDone(String action, String value){

        if(connected && loggedIn){
            NotifyDoneParam param = new NotifyDoneParam();
            param.setAction(action);
            param.setValue(value);
            param.URLEncode();
            socket.emit("notify_done", gson.toJson(param));
        }else{
            connect();
        }
    }

    public void report(String targetId, List<ReportInfo> reportList){

        if(connected && loggedIn){
            SocketReportParam param = new SocketReportParam();
            param.setTargetid(targetId);
            param.setList(reportList);
            param.URLEncode();
            socket.emit("report", gson.toJson(param));

        }else{
            connect();
            // The same report is retried after 500 ms by a task that holds the target id and list.
            handler.postDelayed(new SocketSendListTask(this, targetId, reportList), 500);
        }
    }

    public void getUserProfile(String targetId){
        if(connected && loggedIn){
            GetUserProfileParam param = new GetUserProfileParam();
            param.setTargetid(targetId);
            param.URLEncode();
            socket.emit("GetUserProfile", gson.toJson(param));
        }else{
            connect();
            // The profile request is retried after 500 ms with the same target id.
            handler.postDelayed(new SocketRequestTask(this, targetId), 500);
        }
    }

    // 在JSON末尾追加由内容和应用密钥计算出的MD5签名
    private String toSignedJson(Object o) {

        // Removes the outer braces from the gson output and closes a new object with a "sign"
        // field. The signature is the MD5 hex of the full, unstripped JSON followed by appSecret,
        // encoded as UTF-8. For example, {"userid":"7"} becomes {"userid":"7","sign":"<md5 of
        // {"userid":"7"} plus secret>"}.
        String content = gson.toJson(o);
        String jsonData = content.substring(1, content.length() - 1);
        String signature = null;
        try {
            signature = FileMD5.md5Hex((content + appSecret).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(jsonData);
        builder.append(",");
        builder.append("\"sign\":\"");
        builder.append(signature);
        builder.append("\"}");
        return builder.toString();
    }

}
