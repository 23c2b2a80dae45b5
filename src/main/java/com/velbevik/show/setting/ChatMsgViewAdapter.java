/*
 * Binds a list of ChatMsgEntity items to chat rows, choosing one of four row layouts per item.
 * getItemViewType and getView apply the same rule. Outgoing items (getMsgType false) get the
 * right-hand text row. Incoming items with mType 1 or 3 get the graphic row, or the feedback row
 * when the item has the reply flag and is last in the list. Other incoming items get the left text
 * row. Row views are recycled through a ViewHolder kept in the view's tag, and pictures are read
 * from bitmapCache, with a cache miss starting a download thread.
 */
package com.velbevik.show.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;

import java.util.HashMap;
import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {
	Context context;
	private List<ChatMsgEntity> entities;  
	
	private LayoutInflater inflater; 
	
	 /**
	  * Keyed by the entity's picture string. getView only reads this map and never stores into it.
	  */
	 HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	
	/**
	 * Created when the adapter is constructed, so it posts to the looper of the constructing
	 * thread.
	 */
	Handler handler = new Handler();
	
	
    static final String TAG = ChatMsgViewAdapter.class.getSimpleName();
    
	/**
	 * The values run from 0 to 3 with no gaps, as BaseAdapter requires view types from 0 to
	 * getViewTypeCount() minus one.
	 */
	public static interface IMsgViewType {  
		int TYPE_TEXT_LEFT = 0;
		int TYPE_TEXT_RIGHT = 1;  
		int TYPE_FEEDBACK_LEFT = 2;
		int TYPE_GRAPHIC_LEFT = 3;
	}  
	
	public ChatMsgViewAdapter(Context context,  List<ChatMsgEntity> entities) {  
		this.context = context;
	    this.entities = entities;
	    this.inflater = LayoutInflater.from(context);
	} 

	@Override  
	public int getCount() {  
	    return entities.size();
	}

	@Override  
	public Object getItem(int position) {  
	    return entities.get(position);
	}

	@Override  
	public long getItemId(int position) {  
	    // The id is the position itself, so an item's id changes when items before it are added or
	    // removed.
	    return position;  
	}
	
	@Override  
	public int getItemViewType(int position) {  
	    // Example: in a list of 5 items, an incoming item with mType 3 and the reply flag at
	    // position 4 gives TYPE_FEEDBACK_LEFT (2). The same item at position 2 gives
	    // TYPE_GRAPHIC_LEFT (3).
	    ChatMsgEntity entity = entities.get(position);   
	    boolean isMsg = entity.getMsgType();  
	    int mType = entity.getmType();
	    // graphic messages (type 1 or 3) show the reply buttons only on the last item
	    return isMsg ?
	    				(mType == 1 || mType == 3) ? ( (entity.getReplyType() && position == entities.size() - 1) ? IMsgViewType.TYPE_FEEDBACK_LEFT : IMsgViewType.TYPE_GRAPHIC_LEFT) : IMsgViewType.TYPE_TEXT_LEFT  
	    			: IMsgViewType.TYPE_TEXT_RIGHT;
	}  

	@Override  
	public int getViewTypeCount() {  
	    // Must equal the number of constants in IMsgViewType.
	    return 4;
	}  
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  
		ViewHolder holder = null;
		ChatMsgEntity entity = entities.get(position);
		boolean isMsg = entity.getMsgType();
		boolean isReply = entity.getReplyType();
		int mType = entity.getmType();
		RPCClient.getInstance();
		// The converted url is used only for the graphic click listener at the end of this method.
		String url = RPCClient.convertUrl(entity.getUrl());
		String title = entity.getTitle();
		// These inflate branches must match getItemViewType. The list only hands back a
		// convertView of the same view type, so a reused row already has the child views that the
		// binding below expects.
		if (convertView == null) {  
			if(isMsg){  
				if (mType == 1 || mType == 3) {
					if (isReply && position == entities.size() - 1) {
						convertView = inflater.inflate(R.layout.chatting_item_msg_text_left_feedback, null);  
					} else {
						convertView = inflater.inflate(R.layout.chatting_item_msg_graphic_left, null); 
					}
				} else {
					convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
				}
			} else {  
			    convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
			}  
			// Only the child views present in the chosen layout are looked up. The holder fields
			// for any others stay null.
			holder = new ViewHolder();  
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);  
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);  
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.isMsgType = isMsg;
			if (isMsg) {
				if (mType == 1 || mType == 3) {
					holder.picView = (ImageView) convertView.findViewById(R.id.iv_chatimage);
					holder.graphicLayout = (LinearLayout) convertView.findViewById(R.id.graphic_chat);
					holder.graphicTitleView = (TextView) convertView.findViewById(R.id.graphic_chat_title);
					// The yes and no views exist only in the feedback layout, so they are looked
					// up only for the last item with the reply flag.
					if (isReply && position == entities.size() - 1) {
						holder.yesView = (TextView) convertView.findViewById(R.id.yes);
						holder.noView = (TextView) convertView.findViewById(R.id.no);
					}
				}
			}
			convertView.setTag(holder);  
		} else {
			holder = (ViewHolder) convertView.getTag();
		}  
		// The text fields are set on every call, whether the row was just inflated or reused, so
		// recycled rows never show an earlier item's text.
		holder.timeView.setText(entity.getDate());
		holder.nameView.setText(entity.getName());  
	    String content = entity.getText(); 
	    try {
	    	holder.contentView.setText(content);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    
	    // Reply listeners are attached only while this item is still last. The null checks cover a
	    // graphic-layout holder, which has no yes or no view.
	    if (isReply && position == entities.size() - 1) {
	    	if (holder.yesView != null) {
	    		holder.yesView.setOnClickListener(new ReplyYesClickListener(this));
	    	}
	    	if (holder.noView != null) {
	    		holder.noView.setOnClickListener(new ReplyNoClickListener(this));
	    	}
	    }
	    
	    if (isMsg && (mType == 1 || mType == 3)) {
	    	holder.graphicTitleView.setText(entity.getTitle().trim());
	    	String pic = entity.getPic();
	    	if (pic != null) {
	    		Bitmap bitmap = bitmapCache.get(pic);
		    	if (bitmap != null) {
		    		int width = bitmap.getWidth();
		    		int height = bitmap.getHeight();
		    		// crop the picture to a centered square
		    		if (width > height) {
		    			// Example: a 400x300 picture gives an x offset of (400-300)/2 = 50 and a
		    			// 300x300 crop. A square picture passes through both checks unchanged.
		    			bitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
		    		}
		    		if (width < height) {
		    			// Example: a 300x400 picture gives a y offset of 50 and a 300x300 crop.
		    			bitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
		    		}
		    		holder.picView.setImageBitmap(bitmap);
		    	} else {
		    		// On a cache miss picView is not set here, and a download is started for this
		    		// picture string.
		    		downloadPicture(pic);
		    	}
	    	}
	    }
	    
	    // graphicLayout is null for text rows, so only graphic or feedback rows that have a url
	    // get a click listener. The listener carries the row's mType, url and title.
	    if (holder.graphicLayout != null && url != null) {
	    	holder.graphicLayout.setOnClickListener(new GraphicClickListener(this, mType, url, title));
	    }
	    	
	    return convertView; 
	}

	/**
	 * Caches a row's child views so that rebinding skips findViewById.
	 */
	static class ViewHolder {  
		public TextView timeView; 
		public TextView nameView; 
		public TextView contentView;
		public ImageView picView;
		public TextView graphicTitleView;
		public LinearLayout graphicLayout;
		public TextView yesView;
		public TextView noView;
		public boolean isMsgType = true;
	}  
	
	
	
	/**
	 * Each call starts a new PicDownloadThread, passing this adapter and the picture string.
	 */
	private void downloadPicture(String url) {
		PicDownloadThread downloadThread = new PicDownloadThread(this, url);
    	downloadThread.start();
	}
	
	OnUserReplyListener replyListener;
	
	public void setOnUserReplyListener(OnUserReplyListener replyListener) {
		this.replyListener = replyListener;
	}
	
	/**
	 * Implemented by FeedbackActivity: onSolved and onUnsolved turn into auto-reply requests, and
	 * openLink opens a web page.
	 */
	public static interface OnUserReplyListener {
		public void onSolved();
		public void onUnsolved();
		public void openLink(String url, String title);
	}
}
