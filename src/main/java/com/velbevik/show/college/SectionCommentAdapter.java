/*
 * Renders one section's comments as single styled lines: the author's nickname, an image badge
 * when the author's id matches the userId passed in, an optional reply target, and then the
 * comment body. getView builds each line with buildCommentText and attaches click and long-click
 * listeners that carry the comment and its id. The adapter also receives RPC results, and a result
 * with code 312 is handed to a task run through the Activity's UI thread.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.CommentInfo;
import com.velbevik.show.server.data.ToInfo;

import java.util.List;

public class SectionCommentAdapter extends BaseAdapter implements RPCClient.OnRequestListener {
    private LayoutInflater inflater ;

    Context context;
    int sectionId ;
    List<CommentInfo> comments ;
    OnAddSectionCommentListener listener;
    int type;
    private String userId;

    /**
     * Lets the owner add a top-level comment to a section by id, or a reply to the comment at a
     * list position.
     */
    public interface OnAddSectionCommentListener {
        void onCommentAdded(int sectionId, String comment) ;
        void onReplyAdded(int position, String commentId, String content, String userId) ;
    }


    /**
     * The list is held by reference, so later changes to it appear in the rows once the adapter is
     * notified.
     */
    public SectionCommentAdapter(Context context, List<CommentInfo> comments, int sectionId, int type, String userId, OnAddSectionCommentListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context) ;
        this.comments = comments ;
        this.sectionId = sectionId ;
        this.listener = listener ;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        if (comments == null || comments.size() == 0) {
            return 0 ;
        }
        return comments.size() ;
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cached in each row's tag so that recycled rows skip the findViewById lookups.
     */
    class CommentViewHolder {
        EmojiconTextView content ;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder ;
        if (convertView == null) {
            holder = new CommentViewHolder() ;
            convertView = inflater.inflate(R.layout.college_course_section_comment_item, null) ;
            holder.content = (EmojiconTextView)convertView.findViewById(R.id.comment_content) ;
            convertView.setTag(holder) ;
        }else {
            holder = (CommentViewHolder)convertView.getTag() ;
        }
        // position indexes the comment list directly. Rows for a null comment, or for one with no
        // author, get no text or listeners set here.
        CommentInfo info = comments.get(position) ;
        if (info != null) {
            final String commentId = info.getCommentid() ;
            if (info.getAuthor() != null) {
                boolean isAuthor = false ;
                // The author badge is shown only when the comment author's id equals the viewer id
                // given to the constructor.
                if (info.getAuthor().getUserid().equals(this.userId)){
                    isAuthor = true ;
                }
                holder.content.setText(buildCommentText(context, info.getAuthor().getNickname(), isAuthor,  info.getContent(), info.getTo())) ;
                holder.content.setOnClickListener(new CommentClickListener(this,info, commentId));
                holder.content.setOnLongClickListener(new CommentLongClickListener(this, commentId));
            }
        }

        return convertView;
    }

    @Override
    public void onRequestResult(int result, int code, int requestId, Object response) {
        switch (code){
            // 删除评论的返回结果
            case 312:
                ((Activity)context).runOnUiThread(new RemoveCommentResultTask(this,result,response));
                break;
        }
    }

    /**
     * Appends name, optional badge, optional reply label with target nickname, the ":  "
     * separator, then the content, each with its own colour span. For example, name "N", no target
     * and content "hi" give "N:  hi". With target "T" the result is "N", then the reply string,
     * then "T:  hi".
     */
    private SpannableStringBuilder buildCommentText(Context context, String name, boolean isAuthor, String content, ToInfo to) {
        SpannableStringBuilder commentSpan = new SpannableStringBuilder() ;

        ForegroundColorSpan nameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.normal_color)) ;
        ForegroundColorSpan replayColor = new ForegroundColorSpan(context.getResources().getColor(R.color.gray2)) ;
        ForegroundColorSpan messageColor = new ForegroundColorSpan(context.getResources().getColor(R.color.gray2)) ;

        SpannableString nameSpan = new SpannableString(name) ;
        nameSpan.setSpan(nameColor, 0 , nameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
        commentSpan.append(nameSpan) ;

        if(isAuthor){
            // The placeholder text is covered end to end by the ImageSpan, so the drawable is
            // shown in its place.
            String tag = "[author]";
            SpannableString imageSpan = new SpannableString(tag);
            // 楼主标识图片
            ImageSpan span = new ImageSpan(context,
                    R.drawable.louzhu);
            imageSpan.setSpan(span, 0, tag.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentSpan.append(imageSpan);

        }
        String replyMobile = null ;
        if (to != null) {
            replyMobile = to.getNickname() ;
        }
        // The reply part is added only for a non-null, non-empty target nickname.
        if(replyMobile!= null && replyMobile.length() != 0){
            SpannableString replySpan = new SpannableString(context.getString(R.string.reply)) ;
            replySpan.setSpan(replayColor, 0, replySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
            commentSpan.append(replySpan) ;

            SpannableString replayerSpan = new SpannableString(replyMobile) ;
            replayerSpan.setSpan(nameColor, 0, replayerSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
            commentSpan.append(replayerSpan) ;
        }


        SpannableString split = new SpannableString(":  ") ;
        split.setSpan(nameColor, 0, split.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
        commentSpan.append(split) ;

        SpannableString msgSpan = new SpannableString(content) ;
        msgSpan.setSpan(messageColor, 0, msgSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
        commentSpan.append(msgSpan) ;

        return commentSpan ;
    }

}
