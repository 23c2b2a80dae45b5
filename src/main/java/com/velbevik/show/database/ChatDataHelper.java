/*
 * Reads and writes chat messages and per-conversation chat list rows through a ContentResolver,
 * with rows keyed by the pair of local user id and target id. Query helpers return cursors that
 * the caller must close. The existence and count helpers close their own cursors and fall back to
 * false or 0 on any error. saveChatMessage and saveOffLineMessages first read current state
 * (whether a message or list row exists, and the stored new-message count), then build insert or
 * update operations and send them in one applyBatch call. The three save methods are synchronized
 * on the class, so their read-then-write steps don't interleave with each other.
 */
package com.velbevik.show.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.server.data.ChatUserListMsgInfo;
import com.velbevik.show.server.data.OffLineChatMsgInfo;
import com.velbevik.show.server.data.OffLineMessageRes;
import com.velbevik.show.server.data.OffLineUserMsgInfo;
import com.velbevik.show.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatDataHelper {
	/**
	 * Log tag for the debug messages written when a lookup or a batch fails.
	 */
	private final static String TAG = ChatDataHelper.class.getSimpleName();
	
	// user_id=? AND target_id=? ORDER BY date ASC
	public static Cursor queryChatMessages(ContentResolver resolver, String userID, String targetID) {
		// Returns every message between the two ids, oldest first; the caller owns the cursor and
		// must close it.
		String selection = "user_id=? AND target_id=?";
		String[] selectionArgs = new String[]{userID, targetID};
		return resolver.query(ChatDBAdapter.CONTENT_URI, null, selection, selectionArgs, "date ASC");
	}
	
	/**
	 * Pages backward through a conversation, returning up to maxCount messages older than
	 * beforeDate, newest first, so rows come back in reverse display order. A beforeDate of 0
	 * means no bound and yields the latest maxCount messages instead. Example: beforeDate 5000 and
	 * maxCount 20 selects the 20 messages with the greatest dates below 5000.
	 */
	public static Cursor queryChatMessagesBefore(ContentResolver resolver, String userID, String targetID, long beforeDate, int maxCount) {
		
		Cursor cursor = null; 
		if (beforeDate == 0) {
			//未指定时间时，查询最新的若干条消息
			cursor = queryLatestChatMessages( resolver,  userID,  targetID,  maxCount);
		}else {
			String selection = "user_id=? AND target_id=? AND date<?";
			// The long bound becomes text because selection arguments are strings.
			String[] selectionArgs = new String[]{userID, targetID, "" + beforeDate};
			// The row cap is appended to the sort order because this query call has no separate
			// limit parameter, so the text must stay a valid ORDER BY tail.
			String sortOrder = "date DESC LIMIT " + maxCount; 
			cursor = resolver.query(ChatDBAdapter.CONTENT_URI, null, selection, selectionArgs, sortOrder);
		}
		
		return cursor;
	}
	
	/**
	 * The same query as the dated branch without the date bound: the newest maxCount messages of
	 * the conversation, newest first.
	 */
	private static Cursor queryLatestChatMessages(ContentResolver resolver, String userID, String targetID, int maxCount){
		String selection = "user_id=? AND target_id=?";
		String[] selectionArgs = new String[]{userID, targetID};
		String sortOrder = "date DESC LIMIT " + maxCount;
		return resolver.query(ChatDBAdapter.CONTENT_URI, null, selection, selectionArgs, sortOrder);
	
	}
	/**
	 * Looks up a message by its id; hasMessage uses it to decide between insert and update before
	 * saving.
	 */
	public static Cursor queryMessageById(ContentResolver resolver, String messageID) {
		String selection = "message_id=?";
		String[] selectionArgs = new String[]{messageID};
		return resolver.query(ChatDBAdapter.CONTENT_URI, null, selection, selectionArgs, null);
	}
	
	/**
	 * Changes only send_state on the message with this id, leaving every other column as stored.
	 */
	public static boolean updateSendState(ContentResolver resolver, String messageID, int sendState) {
		
		String selection = "message_id=?" ;
		String[] selectionArgs = new String[]{messageID};
		ContentValues values = new ContentValues();
		values.put("send_state", sendState);
		int count = resolver.update(ChatDBAdapter.CONTENT_URI, values, selection, selectionArgs);
		
		// True when at least one row changed; false when no message has that id.
		return count > 0;
	}
	

	/**
	 * Stores one live message and keeps its conversation's list row in step with it. An unseen
	 * message id inserts the message and inserts or updates the list row with the new-message
	 * count raised by one. An id already stored only overwrites the message row, leaving the list
	 * row and its count untouched. Example: a stored count of 2 and an unseen id give a count of 3
	 * on the list row.
	 */
	public synchronized static void saveChatMessage(ContentResolver resolver, ChatMsgInfo imMsgInfo) {
		// Messages missing either id are dropped without notice, since every row here is keyed by
		// the user/target pair.
		if(imMsgInfo == null || imMsgInfo.getUserId() == null || imMsgInfo.getUserId().length() == 0
				|| imMsgInfo.getTargetId() == null || imMsgInfo.getTargetId().length() == 0) {
			return;
		}
		
		// The count is read before any write so the +1 below builds on the stored value; with no
		// list row it reads as 0.
		int msgCount = getNewMessageCount(resolver, imMsgInfo.getUserId(), imMsgInfo.getTargetId());
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		//只有在本地没有此消息时才需要更新列表
		if(!hasMessage(resolver, imMsgInfo.getMsgid())) {
			//插入聊天消息
			
			operationList.add(buildInsertMessageOp(imMsgInfo));
			
			//更新/插入聊天列表
			if(!hasChatListEntry(resolver, imMsgInfo.getUserId(), imMsgInfo.getTargetId())) {
				// A first message for this pair starts the list row at 1 (0 read plus 1).
				msgCount = msgCount + 1;
				operationList.add(buildInsertChatListFromMsgOp(imMsgInfo, msgCount));
			}else {
				msgCount = msgCount + 1;
				operationList.add(buildUpdateChatListFromMsgOp(imMsgInfo, msgCount));
			}
		}else {
			// A known id is rewritten but not counted as new a second time.
			operationList.add(buildUpdateMessageOp(imMsgInfo));
		}
		
		try {
		
			// Batch failures are only logged, so the caller cannot tell whether anything was
			// stored.
			resolver.applyBatch("com.velbevik.provider.mkxj", operationList);
		} catch (RemoteException e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}
	
	/**
	 * Stores a server batch of offline messages for userID, grouped by sender. For each sender
	 * with a non-empty id, every message whose id is not yet stored is inserted with direction 1.
	 * The list row is created or updated from the first message in that sender's list only.
	 * Operations for all senders go into a single batch.
	 */
	public synchronized static void saveOffLineMessages(ContentResolver resolver, OffLineMessageRes offlineMessageRes, String userID) {
		if(offlineMessageRes == null || userID == null || userID.length() == 0) {
			return;
		}
		
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		List<OffLineUserMsgInfo> offLineUsers = offlineMessageRes.getList();
		
		if(offLineUsers != null) {
			
			
			for(int i = 0; i < offLineUsers.size(); i++) {
				
				OffLineUserMsgInfo user = offLineUsers.get(i);
				
				if(user == null) {
					continue;
				}
				
				// Senders without an id are skipped because the id becomes target_id on every row
				// written for them.
				AuthorInfo author = user.getUser();
				
				if(author == null || author.getUserid() == null || author.getUserid().length() == 0) {
					continue;
				}
				
				List<OffLineChatMsgInfo> messageList = user.getList();
				
				if(messageList != null) {
					
					// The count is the stored count plus the server's new-message count for this
					// sender, worked out once per sender; e.g. stored 2 and getImnewmessages 5
					// give 7.
					int msgCount = getNewMessageCount(resolver, userID, author.getUserid());
					msgCount = msgCount + user.getImnewmessages();
					
					//只用列表中的第一条消息插入/更新聊天列表
					for(int j = 0; j < messageList.size(); j++) {
						OffLineChatMsgInfo message = messageList.get(j);
						
						if(message == null) {
							continue;
						}
						//只有在本地没有此条离线消息时才插入
						if(!hasMessage(resolver, message.getMid())) {
							operationList.add(buildOffLineInsertMessageOp( message, userID,  author));
							// Only the element at index 0 drives the list row; if that element is
							// null or already stored, the list row keeps its old values even when
							// later messages are inserted.
							if(j == 0) {
								if(!hasChatListEntry(resolver, userID, author.getUserid())) {
									operationList.add(buildInsertChatListFromOffLineOp(message, userID, author, msgCount));
								}else {
									operationList.add(buildUpdateChatListFromOffLineOp(message, userID, author, msgCount));
								}
							}
						}
					}
				}
			}
			
			// The batch runs only when the response carried a user list, possibly with no
			// operations; failures are logged and dropped.
			try {

				resolver.applyBatch("com.velbevik.provider.mkxj", operationList);
			} catch (RemoteException e) {
				LogUtils.d(TAG, e.getMessage());
			} catch (OperationApplicationException e) {
				LogUtils.d(TAG, e.getMessage());
			}
		}
		
	}
	
	/**
	 * Deletes every row at the message URI, for all users and targets.
	 */
	public static void clearChatMessages(ContentResolver resolver) {
		resolver.delete(ChatDBAdapter.CONTENT_URI, null, null);
	}
	
	/**
	 * True when at least one row with this message id was removed.
	 */
	public static boolean deleteMessageById(ContentResolver resolver, String messageID) {
		
		String selection = "message_id=?" ;
		String[] selectionArgs = new String[]{messageID};
		int count = resolver.delete(ChatDBAdapter.CONTENT_URI, selection, selectionArgs);
		
		return count > 0;
	}
	
	/**
	 * Removes the pair's whole message history; deleteChatListEntry uses the result to decide
	 * whether to remove the list row too.
	 */
	public static boolean deleteChatMessages(ContentResolver resolver, String userID, String targetID) {
		
		String selection =  "user_id=? AND target_id=?";
		String[] selectionArgs = new String[]{userID, targetID};
		int count = resolver.delete(ChatDBAdapter.CONTENT_URI, selection, selectionArgs);
		
		return count > 0;
		
	}
	
	/**
	 * True when any row with this id comes back; a null cursor or a read error counts as absent,
	 * which sends the save methods down their insert path.
	 */
	public static boolean hasMessage(ContentResolver resolver, String messageID) {
		boolean hasMessage = false;
		Cursor cursor = queryMessageById(resolver, messageID);
		if(cursor != null) {
			try {
				if(cursor.moveToNext()) {
					hasMessage = true;
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			}finally {
				cursor.close();
			}
		}
		
		return hasMessage;
	}
	
	/**
	 * Full insert of a live message, including user_icon and send_state taken from the message
	 * object.
	 */
	private static ContentProviderOperation buildInsertMessageOp(ChatMsgInfo info) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ChatDBAdapter.CONTENT_URI);
		
		builder.withValue("message_id", info.getMsgid());
		builder.withValue("user_id", info.getUserId());
		builder.withValue("user_icon", info.getUserIcon());
		builder.withValue("target_id", info.getTargetId());
		builder.withValue("target_name", info.getTargetName());
		builder.withValue("target_icon", info.getTargetIcon());
		builder.withValue("content", info.getMsg());
		builder.withValue("date", info.getTimestamp());
		builder.withValue("direction", info.getDirection());
		builder.withValue("send_state", info.getSendState());
		
		return builder.build();
	}
	
	/**
	 * Offline rows take their target fields from the sending author and their date from
	 * getAdddate; user_icon and send_state are not set.
	 */
	private static ContentProviderOperation buildOffLineInsertMessageOp(OffLineChatMsgInfo info, String userID, AuthorInfo author) {
		
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ChatDBAdapter.CONTENT_URI);
		
		builder.withValue("message_id", info.getMid());
		builder.withValue("user_id", userID);
		builder.withValue("target_id", author.getUserid());
		builder.withValue("target_name", author.getNickname());
		builder.withValue("target_icon", author.getIcon());
		builder.withValue("content", info.getMsg());
		builder.withValue("date", info.getAdddate());
		
		//离线消息的方向固定为1
		builder.withValue("direction", 1);
		
		return builder.build();
	}
	
	/**
	 * Overwrites every column but message_id on rows with this id, null values included, whereas
	 * the list-row updates below skip empty names and icons.
	 */
	private static ContentProviderOperation buildUpdateMessageOp(ChatMsgInfo info) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ChatDBAdapter.CONTENT_URI);
		String whereClause = "message_id=?";
		String[] whereArgs = new String[]{info.getMsgid()};
		builder.withSelection(whereClause, whereArgs);
		
		builder.withValue("user_id", info.getUserId());
		builder.withValue("user_icon", info.getUserIcon());
		builder.withValue("target_id", info.getTargetId());
		builder.withValue("target_name", info.getTargetName());
		builder.withValue("target_icon", info.getTargetIcon());
		builder.withValue("content", info.getMsg());
		builder.withValue("date", info.getTimestamp());
		builder.withValue("direction", info.getDirection());
		builder.withValue("send_state", info.getSendState());
		
		return builder.build();
	}
	
	/**
	 * Number of list rows (conversations) for the user; 0 when no cursor comes back or the read
	 * fails.
	 */
	public static int countChatListByUser(ContentResolver resolver, String userID) {
		
		int chatListCount = 0;
		Cursor cursor = queryChatListByUser(resolver, userID);
		if(cursor != null) {
			try {
				chatListCount = cursor.getCount();
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			}finally {
				cursor.close();
			}
		}
		
		return chatListCount;
	}
	
	/**
	 * The user's list rows with the largest date first; the caller closes the cursor.
	 */
	public static Cursor queryChatListByUser(ContentResolver resolver, String userID) {
	
		String selection = ChatListDBAdapter.COLUMN_USER_ID + "=?";
		String[] selectionArgs = new String[]{userID};	
		String sortOrder = ChatListDBAdapter.COLUMN_DATE + " DESC";
		
		return resolver.query(ChatListDBAdapter.CONTENT_URI, null, selection, selectionArgs, sortOrder);
	}
	
	/**
	 * Rows for the pair; hasChatListEntry only checks whether one exists.
	 */
	public static Cursor queryChatListEntry(ContentResolver resolver, String userID, String targetID) {
		String selection = ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
		String[] selectionArgs = new String[]{userID, targetID};
		return resolver.query(ChatListDBAdapter.CONTENT_URI, null, selection, selectionArgs, null);
	}
	
	/**
	 * Reads the new-message count of the first matching list row; 0 when there is no row, no such
	 * column, a NULL value or a read error.
	 */
	public static int getNewMessageCount(ContentResolver resolver, String userID, String targetID) {
		int msgCount = 0;
		String selection = ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
		String[] selectionArgs = new String[]{userID, targetID};
		Cursor cursor = resolver.query(ChatListDBAdapter.CONTENT_URI, null, selection, selectionArgs, null);
		if(cursor != null) {
			try {
				if(cursor.moveToNext()) {
					int columnIndex = cursor.getColumnIndex(ChatListDBAdapter.COLUMN_NEW_MESSAGE_COUNT);
					if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
						msgCount = cursor.getInt(columnIndex);
					}
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			}finally {
				cursor.close();
			}
		}
		
		return msgCount;
	}
	
	/**
	 * Sets the count outright rather than adding to it, e.g. passing 0 clears it; false when the
	 * pair has no list row.
	 */
	public static boolean updateNewMessageCount(ContentResolver resolver, String userID, String targetID, int count) {
		String selection = ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
		String[] selectionArgs = new String[]{userID, targetID};
		ContentValues values = new ContentValues();
		values.put(ChatListDBAdapter.COLUMN_NEW_MESSAGE_COUNT, count);
		
		int updateCount = resolver.update(ChatListDBAdapter.CONTENT_URI, values, selection, selectionArgs);
		
		return updateCount > 0;
	}
	
	/**
	 * Replaces name and icon on the pair's list row even with null values; message rows keep their
	 * own copies of these fields.
	 */
	public static boolean updateTargetInfo(ContentResolver resolver, String userID, String targetID, String targetName, String targetIcon) {
		String selection = ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
		String[] selectionArgs = new String[]{userID, targetID};
		ContentValues values = new ContentValues();
		values.put(ChatListDBAdapter.COLUMN_TARGET_NAME, targetName);
		values.put(ChatListDBAdapter.COLUMN_TARGET_ICON, targetIcon);
		
		int updateCount = resolver.update(ChatListDBAdapter.CONTENT_URI, values, selection, selectionArgs);
		
		return updateCount > 0;
	}
	
	/**
	 * Writes a list row from a prepared list item, inserting when the pair has none and updating
	 * otherwise, in a one-operation batch.
	 */
	@Deprecated
	public synchronized static void saveChatListItem(ContentResolver resolver, ChatUserListMsgInfo chatListItem) {
		
		if(chatListItem == null) {
			return;
		}
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		
		if(!hasChatListEntry(resolver, chatListItem.getUserId(), chatListItem.getTargetId())) {
			operationList.add(buildInsertChatListOp(chatListItem));
		}else {
			operationList.add(buildUpdateChatListOp(chatListItem));
		}
		try {
			resolver.applyBatch("com.velbevik.provider.mkxj", operationList);
		} catch (RemoteException e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}
	
	public static void clearChatList(ContentResolver resolver) {
		resolver.delete(ChatListDBAdapter.CONTENT_URI, null, null);
	}
	
	/**
	 * Deletes the conversation's messages first and the list row only when that removed something,
	 * so a list row with no messages stays and false is returned.
	 */
	public static boolean deleteChatListEntry(ContentResolver resolver, String userID, String targetID) {
		
		boolean isDeleted = deleteChatMessages(resolver, userID, targetID);
		
		if(isDeleted) {
			String selection = ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
			String[] selectionArgs = new String[]{userID, targetID};
			int deletedCount = resolver.delete(ChatListDBAdapter.CONTENT_URI, selection, selectionArgs);
			isDeleted = deletedCount > 0;
		}
		
		return isDeleted;
	}
	
	//查询本地是否有此聊天记录
	public static boolean hasChatListEntry(ContentResolver resolver, String userID, String targetID) {
		// Any returned row counts as an entry; a null cursor or a read error reads as none, which
		// makes the save methods choose an insert.
		boolean hasEntry = false;
		Cursor cursor = queryChatListEntry(resolver, userID, targetID);
		if(cursor != null) {
			try {
				if(cursor.moveToNext()) {
					hasEntry = true;
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			}finally {
				cursor.close();
			}
		}
		return hasEntry;
	}
	
	/**
	 * Only a stored 1 gives true, so a missing row, a NULL flag or a read error all give false.
	 */
	public static boolean isSafeTipShowed(ContentResolver resolver, String userId, String friendId) {
		boolean isShown = false;
		String selection =  ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
		String[] selectionArgs = new String[]{userId, friendId};
		Cursor c = resolver.query(ChatListDBAdapter.CONTENT_URI, null, selection, selectionArgs, null);
		if(c != null) {
			try {
				if(c.moveToNext()) {
				
					int columnIndex = c.getColumnIndex(ChatListDBAdapter.COLUMN_SAFE_TIP_SHOWED);
					if (columnIndex != -1 && !c.isNull(columnIndex)) {
						isShown = c.getInt(columnIndex) == 1? true : false;
					}
				}
				
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			}finally {
				c.close();
			}
			
		}
		
		return isShown;
	}
	
	public static boolean updateSafeTipShowed(ContentResolver resolver, String userId, String friendId, boolean isShown) {
		String selection =  ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
		String[] selectionArgs = new String[]{userId, friendId};
		ContentValues values = new ContentValues();
		// The flag goes in as a Boolean, which SQLite binding stores as 1 or 0, matching the == 1
		// check in isSafeTipShowed.
		values.put(ChatListDBAdapter.COLUMN_SAFE_TIP_SHOWED, isShown);
		
		int updateCount = resolver.update(ChatListDBAdapter.CONTENT_URI, values, selection, selectionArgs);
		
		return updateCount > 0;
	}
	
	/**
	 * Insert from a list item; new rows start with the safe-tip flag false.
	 */
	private static ContentProviderOperation buildInsertChatListOp(ChatUserListMsgInfo chatListItem) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ChatListDBAdapter.CONTENT_URI);
		builder.withValue(ChatListDBAdapter.COLUMN_USER_ID, chatListItem.getUserId());
		builder.withValue(ChatListDBAdapter.COLUMN_USER_ICON, chatListItem.getUserIcon());
		builder.withValue(ChatListDBAdapter.COLUMN_TARGET_ID, chatListItem.getTargetId());
		builder.withValue(ChatListDBAdapter.COLUMN_TARGET_NAME, chatListItem.getNickname());
		builder.withValue(ChatListDBAdapter.COLUMN_TARGET_ICON, chatListItem.getTargetIcon());
		builder.withValue(ChatListDBAdapter.COLUMN_LATEST_CONTENT, chatListItem.getLastestContent());
		builder.withValue(ChatListDBAdapter.COLUMN_DATE, chatListItem.getDate());
		builder.withValue(ChatListDBAdapter.COLUMN_NEW_MESSAGE_COUNT, chatListItem.getNewMsgCount());
		builder.withValue(ChatListDBAdapter.COLUMN_SAFE_TIP_SHOWED, false);
		
		return builder.build();
	}
	
	/**
	 * Insert for the pair's first message: its text and timestamp become the latest content and
	 * date, with the computed count.
	 */
	private static ContentProviderOperation buildInsertChatListFromMsgOp(ChatMsgInfo chatMsgInfo, int msgCount) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ChatListDBAdapter.CONTENT_URI);
		builder.withValue(ChatListDBAdapter.COLUMN_USER_ID, chatMsgInfo.getUserId());
		builder.withValue(ChatListDBAdapter.COLUMN_USER_ICON, chatMsgInfo.getUserIcon());
		builder.withValue(ChatListDBAdapter.COLUMN_TARGET_ID, chatMsgInfo.getTargetId());
		builder.withValue(ChatListDBAdapter.COLUMN_TARGET_NAME, chatMsgInfo.getTargetName());
		builder.withValue(ChatListDBAdapter.COLUMN_TARGET_ICON, chatMsgInfo.getTargetIcon());
		builder.withValue(ChatListDBAdapter.COLUMN_LATEST_CONTENT, chatMsgInfo.getMsg());
		builder.withValue(ChatListDBAdapter.COLUMN_DATE, chatMsgInfo.getTimestamp());
		builder.withValue(ChatListDBAdapter.COLUMN_NEW_MESSAGE_COUNT, msgCount);
		builder.withValue(ChatListDBAdapter.COLUMN_SAFE_TIP_SHOWED, false);
		
		return builder.build();
	}
	
	/**
	 * Offline insert: target fields come from the author and user_icon is left unset.
	 */
	private static ContentProviderOperation buildInsertChatListFromOffLineOp(OffLineChatMsgInfo offLineMessage, String userID, AuthorInfo author, int msgCount) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ChatListDBAdapter.CONTENT_URI);
		
		builder.withValue(ChatListDBAdapter.COLUMN_USER_ID, userID);
		builder.withValue(ChatListDBAdapter.COLUMN_TARGET_ID, author.getUserid());
		builder.withValue(ChatListDBAdapter.COLUMN_TARGET_NAME, author.getNickname());
		builder.withValue(ChatListDBAdapter.COLUMN_TARGET_ICON, author.getIcon());
		builder.withValue(ChatListDBAdapter.COLUMN_LATEST_CONTENT, offLineMessage.getMsg());
		builder.withValue(ChatListDBAdapter.COLUMN_DATE, offLineMessage.getAdddate());
		builder.withValue(ChatListDBAdapter.COLUMN_NEW_MESSAGE_COUNT, msgCount);
		builder.withValue(ChatListDBAdapter.COLUMN_SAFE_TIP_SHOWED, false);
		
		return builder.build();
	}
	
	/**
	 * Update keyed by the pair; the safe-tip flag is not in the values, so updates keep it.
	 */
	private static ContentProviderOperation buildUpdateChatListOp(ChatUserListMsgInfo chatListItem) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ChatListDBAdapter.CONTENT_URI);
		String whereClause = ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
		String[] whereArgs = new String[]{chatListItem.getUserId(), chatListItem.getTargetId()};
		builder.withSelection(whereClause, whereArgs);
		
		builder.withValue(ChatListDBAdapter.COLUMN_USER_ICON, chatListItem.getUserIcon());
		
		// A null or empty nickname leaves the stored name in place instead of blanking it; the
		// icon below follows the same rule.
		if(chatListItem.getNickname() == null || chatListItem.getNickname().length() == 0) {
			
		}else {
			builder.withValue(ChatListDBAdapter.COLUMN_TARGET_NAME, chatListItem.getNickname());
		}
		if(chatListItem.getTargetIcon() == null || chatListItem.getTargetIcon().length() == 0) {
			
		}else {
			builder.withValue(ChatListDBAdapter.COLUMN_TARGET_ICON, chatListItem.getTargetIcon());
		}

		builder.withValue(ChatListDBAdapter.COLUMN_LATEST_CONTENT, chatListItem.getLastestContent());
		builder.withValue(ChatListDBAdapter.COLUMN_DATE, chatListItem.getDate());
		builder.withValue(ChatListDBAdapter.COLUMN_NEW_MESSAGE_COUNT, chatListItem.getNewMsgCount());
		
		return builder.build();
	}
	
	/**
	 * The same update driven by a live message and the computed count, with the message text and
	 * timestamp as latest content and date.
	 */
	private static ContentProviderOperation buildUpdateChatListFromMsgOp(ChatMsgInfo chatMsgInfo, int msgCount) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ChatListDBAdapter.CONTENT_URI);
		String whereClause = ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
		String[] whereArgs = new String[]{chatMsgInfo.getUserId(), chatMsgInfo.getTargetId()};
		builder.withSelection(whereClause, whereArgs);
		
		
		builder.withValue(ChatListDBAdapter.COLUMN_USER_ICON, chatMsgInfo.getUserIcon());
		
		if(chatMsgInfo.getTargetName() == null || chatMsgInfo.getTargetName().length() == 0) {
			
		}else {
			builder.withValue(ChatListDBAdapter.COLUMN_TARGET_NAME, chatMsgInfo.getTargetName());
		}
		if(chatMsgInfo.getTargetIcon() == null || chatMsgInfo.getTargetIcon().length() == 0) {
			
		}else {
			builder.withValue(ChatListDBAdapter.COLUMN_TARGET_ICON, chatMsgInfo.getTargetIcon());
		}

		builder.withValue(ChatListDBAdapter.COLUMN_LATEST_CONTENT, chatMsgInfo.getMsg());
		builder.withValue(ChatListDBAdapter.COLUMN_DATE, chatMsgInfo.getTimestamp());
		builder.withValue(ChatListDBAdapter.COLUMN_NEW_MESSAGE_COUNT, msgCount);
		
		return builder.build();
	}
	
	/**
	 * Offline update leaves user_icon as stored and keeps the stored name and icon when the
	 * author's are empty.
	 */
	private static ContentProviderOperation buildUpdateChatListFromOffLineOp(OffLineChatMsgInfo offLineMessage, String userID, AuthorInfo author, int msgCount) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ChatListDBAdapter.CONTENT_URI);
		String whereClause = ChatListDBAdapter.COLUMN_USER_ID + "=? AND " + ChatListDBAdapter.COLUMN_TARGET_ID + "=?";
		String[] whereArgs = new String[]{userID, author.getUserid()};
		builder.withSelection(whereClause, whereArgs);
		
		if(author.getNickname() == null || author.getNickname().length() == 0) {
			
		}else {
			builder.withValue(ChatListDBAdapter.COLUMN_TARGET_NAME, author.getNickname());
		}
		
		if(author.getIcon() == null || author.getIcon().length() == 0) {
			
		}else {
			builder.withValue(ChatListDBAdapter.COLUMN_TARGET_ICON, author.getIcon());
		}
		
		builder.withValue(ChatListDBAdapter.COLUMN_LATEST_CONTENT, offLineMessage.getMsg());
		builder.withValue(ChatListDBAdapter.COLUMN_DATE, offLineMessage.getAdddate());
		builder.withValue(ChatListDBAdapter.COLUMN_NEW_MESSAGE_COUNT, msgCount);
		
		return builder.build();
	}
}
