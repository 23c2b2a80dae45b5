/*
 * Builds the rows of a course article list, one row per Section of a SectionCourseInfoRes, drawn
 * as a video title, a recommendation block, a feedback card or a normal or reply floor with its
 * content phases, like bar and comments. getView picks the layout from the course detail and the
 * section type, and inflates a fresh view on every call. Images go through RemoteImageCache, and
 * ListImageCacheListener later finds the target view by its url tag. User actions leave through
 * OnLoadMoreCommentListener, while follow requests go to RPCClient and come back through
 * onRequestResult on the UI thread. For comments, a click listener first records a section index
 * in commentSectionIndex or loadMoreSectionIndex, and addComment or appendComments then use that
 * index when the new comments arrive.
 */
package com.velbevik.show.college;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.MakeupWebActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.CommentInfo;
import com.velbevik.show.server.data.CourseDetailInfo;
import com.velbevik.show.server.data.DoFollowParam;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PhaseInfo;
import com.velbevik.show.server.data.Section;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.server.data.SectionDetailInfo;
import com.velbevik.show.server.data.TrackLogParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.theards.MakeupDownloader;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.MyListView;
import com.velbevik.show.widget.EllipsizingTextView;
import com.velbevik.show.widget.MyRatingBar;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Several inflated layouts are searched for the same ids (floor_layout, sofa_layout,
 * section_title, author_icon), so the CutPasteId lint check is suppressed for the class.
 */
@SuppressLint("CutPasteId") 
public class ArticleSectionListAdapter extends BaseAdapter implements RPCClient.OnRequestListener{
	/**
	 * Section.getType values handled below: 0 is a normal floor, 1 a reply, 2 a recommendation
	 * block and 3 a feedback card. Any other value takes the normal/reply layout but gets neither
	 * type's visibility setup.
	 */
	private static final String TAG = ArticleSectionListAdapter.class.getSimpleName();
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_REPLY = 1;
	private static final int TYPE_RECOMMEND = 2;
	private static final int TYPE_FEEDBACK = 3;
	
	boolean hasMoreSections = true;
	private RemoteImageCache imageCache;
	/**
	 * Shared model read by getView and changed in place by the comment methods and the like
	 * listeners, such as the comment lists, comment counts and like counts.
	 */
	SectionCourseInfoRes courseInfo;
	/**
	 * Section position that addComment writes into. It is set by ArticleSectionReplyClickListener,
	 * and -1 means none is chosen, so addComment does nothing.
	 */
	int commentSectionIndex = -1;
	/**
	 * Section position that appendComments fills. SectionMoreCommentClickListener sets it before
	 * asking for more comments, and clearLoadMoreSection resets it to -1.
	 */
	int loadMoreSectionIndex = -1;
	/**
	 * Width in pixels of every image, makeup and buy block: the screen width minus 28dp. Block
	 * heights are scaled from each thumbnail's aspect ratio.
	 */
	private int imageWidth;
	private int titleColor;
	/**
	 * Text size in sp for text phases, which is half the course css font size.
	 */
	private int fontSize;
	/**
	 * Emoji size in pixels: fontSize converted from dp, plus 6.
	 */
	private int emojiSize;
	/**
	 * template and colorIndex are filled only by parseTemplateConfig.
	 */
	String template;
	String colorIndex;
	Context context;
	private LayoutInflater inflater;
    OnLoadMoreCommentListener loadMoreListener;
    
    /**
     * Footer state, read only for the last row. showFooter turns the footer on, and footerIsSofa
     * picks the sofa (refresh) layout over the floor (load more) layout.
     */
    private boolean showFooter = false;
    private boolean footerIsSofa = false;
    
    /**
     * Editable mode hides the right layout, shows the menu on other users' sections, and changes
     * which title parts the first row shows.
     */
    private boolean editable;
    
    /**
     * Every row action is reported through these callbacks. onCommentReply gets 0 when more
     * comments are asked for, 1 or 2 after a follow or unfollow result, and the row position when
     * a reply is started.
     */
    public interface OnLoadMoreCommentListener {

		void onCommentSubmit(int index, String content, String sectionid, String floord);

		void onCommentReply(int index, String sectionid);

		void onEmptyStateChanged(boolean hasMoreSections);

		void onShareUrl(String url);

		void onMakeupTryOn(String url, String tid, int mid, int width, int height);

		void onRefresh();

		void onPageSelected(int selectIndex);

		void onLoadMore();

		void onUrlOpen(String url);

		void onHairTryOn(String tid, HairTemplateItemInfo hair, String writers,
				int mid, int width, int height);
		
		void onImageClick(String url, int position);

		void onFeedbackOpen(String url);

		void onAuthorClick(AuthorInfo author, int type);

		void onCommentsEnd();

		void onEmptyStateChangedLogin();
	}

	/**
	 * With a null courseInfo only context, inflater and courseInfo are set, so the listener stays
	 * null, editable stays false and all sizes stay 0. A non-null courseInfo must carry a course
	 * detail. A css color shorter than 7 characters, such as "#FFF", falls back to gray. Example:
	 * css_fontsize 34 gives fontSize 17, and css_fontsize 1 halves to 0 and becomes 17. On a
	 * 1080px screen at density 3, imageWidth is 1080 - 84 = 996.
	 */
	public ArticleSectionListAdapter(Context context, SectionCourseInfoRes courseInfo, OnLoadMoreCommentListener loadMoreListener, boolean editable) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.courseInfo = courseInfo;
		if(courseInfo != null) {
			if (courseInfo.getCourseDetailInfo().getCss_color() != null && courseInfo.getCourseDetailInfo().getCss_color().length() >= 7) {
				titleColor = CommonUtils.parseColor(courseInfo.getCourseDetailInfo().getCss_color());
			} else {
				titleColor = CommonUtils.parseColor("#808080");
			}
			fontSize = courseInfo.getCourseDetailInfo().getCss_fontsize()/2;
			if(fontSize == 0) {
				fontSize = 17;
			}
			emojiSize = PxDpTransformer.dpToPx(context, fontSize) + 6;
			imageWidth = PxDpTransformer.getScreenWidth(context) - PxDpTransformer.dpToPx(context, 28);
			
			
			this.loadMoreListener = loadMoreListener;
			this.editable = editable;
		}
	}
	
	/**
	 * Only swaps the model. Colors, sizes and the listener from the constructor stay as they were,
	 * and no redraw is requested here.
	 */
	public void setSectionCourse(SectionCourseInfoRes courseInfo) {
		this.courseInfo = courseInfo;
	}
	
	public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.imageCache = imageCache;
	}
	
	/**
	 * Only stores the flags. They take effect when the last row is next drawn.
	 */
	public void setLoadMoreState(boolean show, boolean footerIsSofa) {
		showFooter = show;
		this.footerIsSofa = footerIsSofa;
	}
	
	/**
	 * Fills the section recorded in loadMoreSectionIndex, not one chosen by the argument, and does
	 * not redraw. An empty batch marks that section as having no more comments. Otherwise the flag
	 * is recomputed from the list size against the total. Example: a total of 12 with 5 loaded,
	 * plus 5, gives 10 < 12, so more remain. Adding 2 more gives 12, so none remain.
	 */
	public void appendComments(int sectionIndex, List<CommentInfo> comments) {
		if(courseInfo != null && courseInfo.getSections() != null && !courseInfo.getSections().isEmpty()
				&& loadMoreSectionIndex != -1 && courseInfo.getSections().get(loadMoreSectionIndex) != null
				&& courseInfo.getSections().get(loadMoreSectionIndex).getCommentlist() != null) {
			if (comments.isEmpty()) {
				courseInfo.getSections().get(loadMoreSectionIndex).setNoMoreComment(true);
				return;
			}
			courseInfo.getSections().get(loadMoreSectionIndex).getCommentlist().addAll(comments);
			if(courseInfo.getSections().get(loadMoreSectionIndex).getCommentlist().size() < courseInfo.getSections().get(loadMoreSectionIndex).getDetailSectionInfo().getComments()) {
				courseInfo.getSections().get(loadMoreSectionIndex).setNoMoreComment(false);
			} else {
				courseInfo.getSections().get(loadMoreSectionIndex).setNoMoreComment(true);
			}
		}
	}
	
	/**
	 * Only an index other than -1 clears the recorded section.
	 */
	public void clearLoadMoreSection(int sectionIndex) {
		if(sectionIndex != -1) {
			loadMoreSectionIndex = -1;
		}
	}
	
	/**
	 * Raises the section's comment total by one and puts the comment first, so the newest shows on
	 * top, always in the section recorded by commentSectionIndex. With sectionIndex -1 nothing is
	 * added, but the list is still redrawn. A failed guard returns before the redraw.
	 */
	public void addComment(int sectionIndex, CommentInfo comment) {
		if (this.courseInfo != null) {
			if (sectionIndex != -1) {
				if(this.courseInfo.getSections() == null || commentSectionIndex == -1
						|| this.courseInfo.getSections().get(commentSectionIndex) == null
						|| this.courseInfo.getSections().get(commentSectionIndex).getCommentlist() == null) {
					return;
				}
				this.courseInfo.getSections().get(commentSectionIndex).getDetailSectionInfo().setComments(
						this.courseInfo.getSections().get(commentSectionIndex).getDetailSectionInfo().getComments() + 1);
				this.courseInfo.getSections().get(commentSectionIndex).getCommentlist().add(0, comment);
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * View references for college_article_section. getView fills a new one each time it inflates a
	 * row and stores it as the row's tag.
	 */
	public class ViewHold {
		RelativeLayout sectionTitleLayout;
		EllipsizingTextView sectionTitle;
		View feedbackTag;
		View itemSpace;
		View sectionLine;
		RelativeLayout authorInfo;
		ImageView authorIcon;
		TextView authorName;
		TextView timeString;
		TextView floorNum;
		ImageView louzhuIcon;
		LinearLayout cancelFollowedLayout;
		LinearLayout addFollowedLayout;
		
		LinearLayout contentLayout;
		LinearLayout bottomLayout;
		TextView zanText;
		RelativeLayout zanLayout;
		TextView zanButton;
		ImageView zanAnimation;
		RelativeLayout replyLayout;
		LinearLayout commentLayout;
		MyListView commentListView;
		LinearLayout commentMoreLayout;
		TextView commentMoreText;
		TextView commentDownArrow;
		LinearLayout floorLayout;
		LinearLayout sofaLayout;
		
		View menuImage;
		View rightLayout;
	}
	
	/**
	 * View references for the college_feedback_section card built by buildFeedbackView.
	 */
	public class FeedbackViewHolder {
		View itemSpace;
		View sectionLine;
		View feedbackTag;
		ImageView authorIcon;
		TextView authorName;
		TextView authorTime;
		ImageView authorGender;
		TextView age;
		ImageView skin;
		ImageView sensitive;
		MyRatingBar ratingBar;
		EmojiconTextView content;
		LinearLayout picLayout;
		ImageView firstPic;
		ImageView secondPic;
		ImageView thirdPic;
	}
	
	/**
	 * Besides counting, reports the empty state on every call: true for an empty section list and
	 * false otherwise. No callback fires when the course or its list is null. getView also calls
	 * this for the footer check, so the callback fires during drawing too.
	 */
	@Override
	public int getCount() {
		if(this.courseInfo == null || this.courseInfo.getSections() == null) {
			return 0;
		}
		if(this.courseInfo.getSections().size() == 0) {
			if (loadMoreListener != null) {
				loadMoreListener.onEmptyStateChanged(true);
			}
		} else {
			if (loadMoreListener != null) {
				loadMoreListener.onEmptyStateChanged(false);
			}
		}
		return this.courseInfo.getSections().size();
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
	 * Floors 0, 1 and 2 have their own strings. Any other number gets the floor_n suffix, so floor
	 * 5 becomes "5" followed by that suffix.
	 */
	public String floorLabel(int floor) {
		String floorLabel = null;
		if (floor == 0) {
			floorLabel = context.getResources().getString(R.string.floor_0);
		} else if (floor == 1){
			floorLabel = context.getResources().getString(R.string.floor_1);
		} else if (floor == 2){
			floorLabel = context.getResources().getString(R.string.floor_2);
		} else {
			String s = context.getResources().getString(R.string.floor_n);
			floorLabel = floor + s;
		}
		return floorLabel;
	}
	/**
	 * Ignores convertView and inflates a new row each time. It also assumes getSections is
	 * non-null, which getCount guarantees by returning 0 otherwise.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = null;
		ViewHold hold;
		Section sectionData = courseInfo.getSections().get(position);
		final SectionDetailInfo sectionInfo = sectionData.getDetailSectionInfo();
		CourseDetailInfo cInfo = courseInfo.getCourseDetailInfo();
		// With no course detail, the row comes back as null.
		if(cInfo == null) {
			return view;
		}
		final int ctype = courseInfo.getCourseDetailInfo().getCtype();
		final int type = sectionData.getType();
		int isgoods = courseInfo.getCourseDetailInfo().getIsgoods();
		boolean hasVideo = false;
		if(cInfo.getVideo() != null) {
			String viewurl = cInfo.getVideo().getViewurl();
			if(viewurl != null && viewurl.length() != 0) {
				hasVideo = true;
			}
			// In a course with a non-empty video url, floor 0 becomes the video title row, and the
			// rest of this method is skipped for it.
			if(hasVideo && sectionInfo.getFloorid() == 0) {
				return buildVideoTitleView(position, convertView, parent);
			}
		}
		// A recommendation row hosts its own list, backed by CollegeRecommendAdapter over the
		// section's links and sharing this adapter's image cache.
		if(type == TYPE_RECOMMEND) {
			view = inflater.inflate(R.layout.recommend_course, null);
			final MyListView listView = (MyListView) view.findViewById(R.id.recomment_listview);
			CollegeRecommendAdapter adapter = new CollegeRecommendAdapter(context, sectionData.getLink());
			adapter.setRemoteImageCache(imageCache);
			listView.setAdapter(adapter);
			LinearLayout floorLayout = (LinearLayout) view.findViewById(R.id.floor_layout);
			LinearLayout sofaLayout = (LinearLayout) view.findViewById(R.id.sofa_layout);
			// The footer shows only under the last row and only while showFooter is set.
			// footerIsSofa shows the sofa layout, which triggers a refresh, and otherwise shows
			// the floor layout, which loads more.
			if(position == getCount() - 1 && showFooter) {
				if(footerIsSofa) {
					sofaLayout.setVisibility(View.VISIBLE);
					floorLayout.setVisibility(View.GONE);
				} else {
					floorLayout.setVisibility(View.VISIBLE);
					sofaLayout.setVisibility(View.GONE);
				}
			} else {
				sofaLayout.setVisibility(View.GONE);
				floorLayout.setVisibility(View.GONE);
			}
			floorLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loadMoreListener != null) {
						loadMoreListener.onLoadMore();
					}
				}
			});
			sofaLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loadMoreListener != null) {
						loadMoreListener.onRefresh();;
					}
				}
			});
		} else if(type == TYPE_FEEDBACK) {
			view = buildFeedbackView(position, convertView, parent);
		} else {
			// Normal and reply floors share college_article_section. Defaults are set first, and
			// the type branches then override them.
			hold = new ViewHold();
			view = inflater.inflate(R.layout.college_article_section, null);
			hold.sectionTitleLayout = (RelativeLayout) view.findViewById(R.id.section_title_layout);
			hold.sectionTitle = (EllipsizingTextView) view.findViewById(R.id.section_title);
			hold.itemSpace = view.findViewById(R.id.item_space);
			hold.sectionLine = view.findViewById(R.id.section_line);
			hold.feedbackTag = view.findViewById(R.id.feedback_tag);
			hold.authorInfo = (RelativeLayout) view.findViewById(R.id.author_info);
			hold.authorIcon = (ImageView) view.findViewById(R.id.author_icon);
			hold.authorName = (TextView) view.findViewById(R.id.author_name);
			hold.timeString = (TextView) view.findViewById(R.id.time_string);
			hold.louzhuIcon = (ImageView) view.findViewById(R.id.louzhu_icon);
			hold.cancelFollowedLayout = (LinearLayout) view.findViewById(R.id.author_cancel_followed);
			hold.addFollowedLayout = (LinearLayout) view.findViewById(R.id.author_add_followed);
			hold.floorNum = (TextView) view.findViewById(R.id.section_floor_num);
			hold.contentLayout = (LinearLayout) view.findViewById(R.id.section_content_layout);
			hold.bottomLayout = (LinearLayout) view.findViewById(R.id.section_bottom_layout);
			hold.zanText = (TextView) view.findViewById(R.id.text_section_zan);
			hold.zanLayout = (RelativeLayout) view.findViewById(R.id.section_zan_layout);
			hold.zanButton = (TextView) view.findViewById(R.id.btn_section_zan);
			hold.zanAnimation = (ImageView) view.findViewById(R.id.zan_animation);
			hold.replyLayout = (RelativeLayout) view.findViewById(R.id.section_reply_layout);
			hold.commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
			hold.commentListView = (MyListView) view.findViewById(R.id.section_comment_listview);
			hold.commentMoreLayout = (LinearLayout) view.findViewById(R.id.btn_comment_more);
			hold.commentMoreText = (TextView) view.findViewById(R.id.text_comment_more);
			hold.commentDownArrow = (TextView) view.findViewById(R.id.text_comment_down_arrow);
			hold.floorLayout = (LinearLayout) view.findViewById(R.id.floor_layout);
			hold.sofaLayout = (LinearLayout) view.findViewById(R.id.sofa_layout);
			hold.menuImage = view.findViewById(R.id.img_menu);
			hold.rightLayout = view.findViewById(R.id.right_layout);
			view.setTag(hold);
			hold.sectionLine.setVisibility(View.GONE);
			hold.floorNum.setVisibility(View.VISIBLE);
			hold.louzhuIcon.setVisibility(View.GONE);
			hold.cancelFollowedLayout.setVisibility(View.GONE);
			hold.addFollowedLayout.setVisibility(View.GONE);
			// The menu passes the author icon url and the section id as the position argument of
			// onImageClick.
			hold.menuImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loadMoreListener != null) {
						loadMoreListener.onImageClick(sectionInfo.getAuthor().getIcon(), sectionInfo.getSectionid());
					}
				}
			});
			hold.cancelFollowedLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					followAuthor(0);
				}
			});
			hold.addFollowedLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					followAuthor(1);
				}
			});
			// In editable mode the menu is hidden on sections whose author id matches the current
			// user, so it appears only on other users' floors.
			if (editable) {
				hold.rightLayout.setVisibility(View.GONE);
				String currentUserId = UserConfig.getInstance().getUserId();
				if (sectionInfo.getAuthor().getUserid().equals(currentUserId)) {
					hold.menuImage.setVisibility(View.GONE);
				} else {
					hold.menuImage.setVisibility(View.VISIBLE);
				}
			} else {
				hold.rightLayout.setVisibility(View.VISIBLE);
				hold.menuImage.setVisibility(View.GONE);
			}
			
			if(type == TYPE_NORMAL) {
				hold.itemSpace.setVisibility(View.VISIBLE);
				hold.authorInfo.setVisibility(View.VISIBLE);
				hold.feedbackTag.setVisibility(View.GONE);
				//第一楼内容布局
				if (sectionInfo.getFloorid() == 0) {
					if(isgoods == 1) {
						hold.sectionTitleLayout.setVisibility(View.GONE);
						hold.authorInfo.setVisibility(View.GONE);
						hold.bottomLayout.setVisibility(View.GONE);
					} else {
						hold.sectionTitleLayout.setVisibility(View.VISIBLE);
						hold.bottomLayout.setVisibility(View.VISIBLE);
					}
					hold.itemSpace.setVisibility(View.GONE);
					if(ctype == 201) {
						hold.replyLayout.setVisibility(View.GONE);
						hold.commentLayout.setVisibility(View.GONE);		
					}
					hold.floorNum.setVisibility(View.GONE);
					// Editable mode hides the title here, but the position-0 check below shows it
					// again for the first row, so that check must stay after this block.
					if (this.editable) {
						hold.itemSpace.setVisibility(View.VISIBLE);
						hold.louzhuIcon.setVisibility(View.GONE);
						hold.sectionTitleLayout.setVisibility(View.GONE);
					} else {
						hold.louzhuIcon.setVisibility(View.VISIBLE);
					}
					
					// Follow buttons appear only when the viewer is not the course author, and a
					// null user id counts as not the author. An author followed value of 0 offers
					// Follow, and any other value offers Unfollow.
					String userId = UserConfig.getInstance().getUserId();
					if (courseInfo.getCourseDetailInfo().getAuthor() != null) {
						if (userId == null || !userId.equals(courseInfo.getCourseDetailInfo().getAuthor().getUserid())) {
							if(courseInfo.getCourseDetailInfo().getAuthor().getFollowed() == 0) {
								hold.addFollowedLayout.setVisibility(View.VISIBLE);
								hold.cancelFollowedLayout.setVisibility(View.GONE);
							} else {
								hold.addFollowedLayout.setVisibility(View.GONE);
								hold.cancelFollowedLayout.setVisibility(View.VISIBLE);
							}
						} else {
							hold.cancelFollowedLayout.setVisibility(View.GONE);
							hold.addFollowedLayout.setVisibility(View.GONE);
						}
					}
				} else {
					// Later floors always get the bottom bar, reply and comments. In an isgoods
					// course they are split by a line, unless isfirst is 1, in which case the
					// feedback tag replaces the line and the spacing.
					hold.bottomLayout.setVisibility(View.VISIBLE);
					if(isgoods == 1) {
						hold.itemSpace.setVisibility(View.GONE);
						hold.sectionLine.setVisibility(View.VISIBLE);
						if(sectionInfo.getIsfirst() == 1) {
							hold.feedbackTag.setVisibility(View.VISIBLE);
							hold.itemSpace.setVisibility(View.GONE);
							hold.sectionLine.setVisibility(View.GONE);
						}
					}
					// In a video course, the first later floor (isfirst 1) also carries the
					// feedback tag.
					if(hasVideo && sectionInfo.getIsfirst() == 1) {
						hold.feedbackTag.setVisibility(View.VISIBLE);
						hold.itemSpace.setVisibility(View.GONE);
						hold.sectionLine.setVisibility(View.GONE);
					}
					hold.commentLayout.setVisibility(View.VISIBLE);
					hold.sectionTitleLayout.setVisibility(View.GONE);
					hold.replyLayout.setVisibility(View.VISIBLE);
				}
				if (this.editable && position == 0) {
					hold.sectionTitleLayout.setVisibility(View.VISIBLE);
					hold.itemSpace.setVisibility(View.GONE);
				}
			} else if(type == TYPE_REPLY) {
				hold.feedbackTag.setVisibility(View.GONE);
				hold.sectionLine.setVisibility(View.VISIBLE);
				hold.sectionTitleLayout.setVisibility(View.GONE);
				hold.itemSpace.setVisibility(View.GONE);
				hold.authorInfo.setVisibility(View.GONE);
				hold.commentLayout.setVisibility(View.VISIBLE);
				if(isgoods == 1) {
					hold.bottomLayout.setVisibility(View.GONE);
				}
			}
			// Returning false leaves the long press unconsumed, so the title does not start a
			// share.
			hold.sectionTitleLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});
			if(position == getCount() - 1 && showFooter) {
				if(footerIsSofa) {
					hold.sofaLayout.setVisibility(View.VISIBLE);
					hold.floorLayout.setVisibility(View.GONE);
				} else {
					hold.floorLayout.setVisibility(View.VISIBLE);
					hold.sofaLayout.setVisibility(View.GONE);
				}
			} else {
				hold.floorLayout.setVisibility(View.GONE);
				hold.sofaLayout.setVisibility(View.GONE);
			}
			hold.floorLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loadMoreListener != null) {
						loadMoreListener.onLoadMore();
					}
				}
			});
			hold.sofaLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loadMoreListener != null) {
						loadMoreListener.onRefresh();;
					}
				}
			});
			// Every normal or reply row gets the course title, capped at two lines, even where the
			// title layout is hidden.
			hold.sectionTitle.setText(courseInfo.getCourseDetailInfo().getTitle());
			hold.sectionTitle.setMaxLines(2);
			if (sectionData != null && sectionInfo != null) {
				// 开始填充数据
				if(sectionInfo.getAuthor() != null) {
					hold.timeString.setText(DateUtils.formatDate(context, sectionInfo.getAdddate()));
					hold.authorName.setText(sectionInfo.getAuthor().getNickname());
					hold.floorNum.setText(floorLabel(sectionInfo.getFloorid()));
					// The tag must equal the loaded url, because ListImageCacheListener finds the
					// view by that tag when the bitmap arrives.
					if(sectionInfo.getAuthor().getIcon() != null && sectionInfo.getAuthor().getIcon().length() != 0) {
						hold.authorIcon.setTag(sectionInfo.getAuthor().getIcon());
						loadImage(position, parent, sectionInfo.getAuthor().getIcon(), hold.authorIcon);
					} else {
						hold.authorIcon.setImageResource(R.drawable.touxiang_normal);
					}
					hold.authorIcon.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (loadMoreListener != null) {
								loadMoreListener.onAuthorClick(sectionInfo.getAuthor(), 1);
							}
						}
					});
					hold.timeString.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (loadMoreListener != null) {
								loadMoreListener.onAuthorClick(sectionInfo.getAuthor(), 1);
							}
						}
					});
					hold.authorName.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (loadMoreListener != null) {
								loadMoreListener.onAuthorClick(sectionInfo.getAuthor(), 1);
							}
						}
					});
				}
			
				// 开始填充每一楼的内容
				List<PhaseInfo> phases = sectionData.getList();
				// 获取该楼id
				final int sectionid = sectionInfo.getSectionid();
				if (phases != null) {
					// Cleared before the loop so that each phase adds exactly one child in list
					// order. Each child starts with a scaled top margin of 24, and text phases use
					// 15.
					hold.contentLayout.removeAllViews();
					for (int i = 0; i < phases.size(); i++) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.topMargin = ScaleUtils.scale(24);
						PhaseInfo phase = phases.get(i);
						
						if (phase != null) {
							if ("text".equals(phase.getType())) {
								params.topMargin = ScaleUtils.scale(15);
								EmojiconTextView txtView = new EmojiconTextView(context);
								txtView.setTextColor(titleColor);
								txtView.setEmojiconSize(emojiSize);
								txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
								txtView.setTextScaleX(1);
								txtView.setLineSpacing(10, 1);
								if (phase.getContent() != null) {
									txtView.setText(phase.getContent());
								} else {
									txtView.setText("");
								}
								hold.contentLayout.addView(txtView, params);
							} else if ("image".equals(phase.getType())) {
								try {
									RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.default_pic_loading_layout, null);
									GifImageView imgView = (GifImageView) relativeLayout.findViewById(R.id.thumb);
									String thumbUrl = phase.getThumburl();
									imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
									if(thumbUrl.endsWith(".gif")) {
										imgView.setTag(thumbUrl);
									} else {
										imgView.setTag(thumbUrl + Common.imageSuffixLarge);
									}
									imgView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (loadMoreListener != null) {
												loadMoreListener.onImageClick(phase.getThumburl(), 2);
											}
										}
									});
									imgView.setOnLongClickListener(new OnLongClickListener() {
										@Override
										public boolean onLongClick(View v) {
											return true;
										}
									});
									int thumbHeight = phase.getThumb_h();
									int thumbWidth = phase.getThumb_w();
									int height = imageWidth * thumbHeight / thumbWidth;
									params.height = height;
									params.width = imageWidth;
									hold.contentLayout.addView(relativeLayout, params);
									if(phase.getThumburl().endsWith(".gif")) {
										loadImage(position, parent, thumbUrl, imgView);
									} else {
										loadImage(position, parent, thumbUrl + Common.imageSuffixLarge, imgView);
									}
								} catch (Exception e) {
									LogUtils.d(TAG, e.getMessage());
								}
							} else if ("video".equals(phase.getType())) {
								ImageView img = new ImageView(context);
								img.setImageResource(R.drawable.pic_normal);
								hold.contentLayout.addView(img, params);
							} else if ("audio".equals(phase.getType())) {
								ImageView img = new ImageView(context);
								img.setImageResource(R.drawable.pic_normal);
								hold.contentLayout.addView(img, params);
							} else if("makeup".equals(phase.getType())) {
								RelativeLayout makeupLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.college_try_makeup, hold.contentLayout, false);
								TextView peopleNum = (TextView) makeupLayout.findViewById(R.id.makeup_people_num);
								peopleNum.setText(phase.getActors() + context.getString(R.string.score_people));
								TextView score = (TextView) makeupLayout.findViewById(R.id.score);
								score.setText(phase.getScore() + "");
								ImageView imgView = (ImageView) makeupLayout.findViewById(R.id.makeup_photo);
								imgView.setTag(phase.getThumburl() + Common.imageSuffixLarge);
								imgView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (loadMoreListener != null) {
											loadMoreListener.onImageClick(phase.getThumburl(), 1);
										}
									}
								});
								ImageView imgTry = (ImageView) makeupLayout.findViewById(R.id.try_makeup);
								imgTry.setClickable(false);
								imgTry.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (loadMoreListener != null) {
											// The try-on takes the downloaded makeup file (named by the MD5 of its url under
											// MAKEUP_DIR), the makeup id and action 1 (makeup).
											loadMoreListener.onMakeupTryOn(Common.MAKEUP_DIR + "/" + MD5Utils.getMD5(phase.getMakeupurl().getBytes()),
													phase.getMid(), 1, 0, 0);
											trackMakeupClick(phase);
										}
									}
								});
								MakeupDownloader makeup = new MakeupDownloader(context, phase.getMakeupurl(), 
										1, new MakeupDownloader.MakeupDownloadListener() {
									@Override
									public void onMakeupDownloadDone(String savePath) {
										((Activity)context).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												imgTry.setClickable(true);
											}
										});
									}
								});
								makeup.start();
								int makeupHeight = phase.getThumb_h() * imageWidth / phase.getThumb_w();
								makeupHeight += PxDpTransformer.dpToPx(context, 24);
								params.height = makeupHeight;
								params.width = imageWidth;
								hold.contentLayout.addView(makeupLayout, params);
								loadImage(position, parent, phase.getThumburl() + Common.imageSuffixLarge, imgView);
							} else if("hair".equals(phase.getType())) {
								RelativeLayout makeupLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.college_try_makeup, hold.contentLayout, false);
								TextView peopleNum = (TextView) makeupLayout.findViewById(R.id.makeup_people_num);
								peopleNum.setText(phase.getActors() + context.getString(R.string.score_people));
								TextView score = (TextView) makeupLayout.findViewById(R.id.score);
								score.setText(phase.getScore() + "");
								ImageView imgView = (ImageView) makeupLayout.findViewById(R.id.makeup_photo);
								imgView.setTag(phase.getThumburl() + Common.imageSuffixLarge);
								imgView.setOnClickListener(new PhaseClickListener2(phase));
								ImageView imgTry = (ImageView) makeupLayout.findViewById(R.id.try_makeup);
								imgTry.setClickable(false);
								imgTry.setOnClickListener(new com.velbevik.show.college.MakeupClickListener(this, phase));
								MakeupDownloader makeup = new MakeupDownloader(context, phase.getMakeupurl(), 
										2, new MakeupDownloader.MakeupDownloadListener() {
									@Override
									public void onMakeupDownloadDone(String savePath) {
										((Activity)context).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												imgTry.setClickable(true);
											}
										});
									}
								});
								makeup.start();
								int makeupHeight = phase.getThumb_h() * imageWidth / phase.getThumb_w();
								makeupHeight += PxDpTransformer.dpToPx(context, 24);
								params.height = makeupHeight;
								params.width = imageWidth;
								hold.contentLayout.addView(makeupLayout, params);
								loadImage(position, parent, phase.getThumburl() + Common.imageSuffixLarge, imgView);
							} else if("buy".equals(phase.getType())) {
								try {
									RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.default_pic_loading_layout, null);
									ImageView imgView = (ImageView) relativeLayout.findViewById(R.id.thumb);
									imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
									imgView.setTag(phase.getThumburl() + Common.imageSuffixLarge);
									imgView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (loadMoreListener != null) {
												loadMoreListener.onUrlOpen(phase.getBuyurl());
											}
										}
									});
									int thumbHeight = phase.getThumb_h();
									int thumbWidth = phase.getThumb_w();
									int height = imageWidth * thumbHeight / thumbWidth;
									params.height = height;
									params.width = imageWidth;
									hold.contentLayout.addView(relativeLayout, params);
									loadImage(position, parent, phase.getThumburl() + Common.imageSuffixLarge, imgView);
								} catch (Exception e) {
									LogUtils.d(TAG, e.getMessage());
								}
							}
						}
					}
				}
				// 添加赞布局，回复的响应点击事件，一楼的长按事件
				if (sectionInfo.getLikes() == 0) {
					hold.zanText.setText(R.string.like);
				} else {
					hold.zanText.setText(String.valueOf(sectionInfo.getLikes()));
					hold.zanText.setVisibility(View.VISIBLE);
				}
				if(sectionInfo.getLiked() == 1) {
					hold.zanButton.setBackgroundResource(R.drawable.like_push);
				} else {
					hold.zanButton.setBackgroundResource(R.drawable.like);
				}
				final TextView zanText = hold.zanText;
				final TextView zanButton = hold.zanButton;
				final ImageView zanAnim = hold.zanAnimation;
				
				// The row position is captured for the reply and comment listeners, which later
				// index courseInfo sections with it.
				final int sectionIdx = position;
				hold.zanLayout.setOnClickListener(new com.velbevik.show.college.SectionLikeClickListener(this, sectionInfo, null, zanButton, zanText, zanAnim));
				// A long press anywhere on the floor content shares a link to this section.
				hold.contentLayout.setOnLongClickListener(new ArticleLongClickListener(sectionid));
				hold.replyLayout.setOnClickListener(new com.velbevik.show.college.ArticleSectionReplyClickListener(this, sectionIdx, sectionid));
				List<CommentInfo> commentList = sectionData.getCommentlist();
				// Comments show only when the list is non-empty and the course author is known.
				// The adapter gets the live list from courseInfo, so appended comments appear on
				// the next redraw. The last comment's id goes to the more-comments listener.
				if (commentList != null && commentList.size() != 0 && courseInfo.getCourseDetailInfo().getAuthor() != null) {
					final String commentid = commentList.get(commentList.size() - 1).getCommentid();
					SectionCommentAdapter commentAdapter = new SectionCommentAdapter(context, 
							courseInfo.getSections().get(sectionIdx).getCommentlist(), sectionInfo.getSectionid(), 
							sectionInfo.getComments(), courseInfo.getCourseDetailInfo().getAuthor().getUserid(), 
							new com.velbevik.show.college.SectionCommentListener(this, sectionIdx, sectionid));
					hold.commentListView.setAdapter(commentAdapter);
					// Recomputed on every draw from the loaded size against the total. Example: 5
					// loaded of 12 means more remain.
					if (sectionData.getCommentlist().size() < sectionInfo.getComments()) {
						sectionData.setNoMoreComment(false);
					} else {
						sectionData.setNoMoreComment(true);
					}
					// With 5 or fewer comments in total the more button is hidden. Above that, the
					// button shows a gray no-more label or a clickable more label with an arrow.
					if (sectionInfo.getComments() <= 5) {
						hold.commentListView.setVisibility(View.VISIBLE);
						hold.commentMoreLayout.setVisibility(View.GONE);
					} else {
						hold.commentMoreLayout.setVisibility(View.VISIBLE);
						if (sectionData.isNoMoreComment()) {
							hold.commentMoreText.setText(R.string.no_more_comment);
							hold.commentMoreText.setTextColor(CommonUtils.parseColor("#808080"));
							hold.commentDownArrow.setVisibility(View.GONE);
						} else {
							hold.commentMoreText.setText(R.string.more_acquestion);
							hold.commentDownArrow.setVisibility(View.VISIBLE);
							hold.commentMoreText.setTextColor(context.getResources().getColor(R.color.comment_author_color));
							hold.commentMoreLayout.setOnClickListener(new SectionMoreCommentClickListener(sectionData, sectionIdx, commentid, sectionid));
							hold.commentDownArrow.setVisibility(View.VISIBLE);
						}
						hold.commentListView.setVisibility(View.VISIBLE);
						hold.commentMoreLayout.setVisibility(View.VISIBLE);
					}
				} else {
					hold.commentLayout.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}
	
	/**
	 * Sends a "makeup" track log with the makeup id, course id, user id and course title, without
	 * a result listener. It needs a logged-in user info.
	 */
	private void trackMakeupClick(PhaseInfo phase) {
		if (phase != null) {
			UserInfo userInfo = UserConfig.getInstance().getUserInfo();
			TrackLogParam params = new TrackLogParam(context);
			params.setType("makeup");
			params.setPara1(phase.getMid());
			params.setPara2(courseInfo.getCourseDetailInfo().getCid());
			params.setPara3(userInfo.getUserId());
			params.setPara4(courseInfo.getCourseDetailInfo().getTitle());
			RPCClient.getInstance().addTrackLog(params, null);
		}
	}
	
	/**
	 * Uses course-level like data rather than the section's, so the SectionLikeClickListener built
	 * here gets the course detail and changes the course counts. convertView is not reused.
	 */
	private View buildVideoTitleView(int position, View convertView, ViewGroup parent) {
		Section sectionData = courseInfo.getSections().get(position);
		SectionDetailInfo sectionInfo = sectionData.getDetailSectionInfo();
		CourseDetailInfo cInfo = courseInfo.getCourseDetailInfo();
		View view = inflater.inflate(R.layout.section_video_title, null);
		EllipsizingTextView sectionTitle = (EllipsizingTextView) view.findViewById(R.id.section_title);
		ImageView authorIcon = (ImageView) view.findViewById(R.id.author_icon);
		TextView authorName = (TextView) view.findViewById(R.id.author_name);
		TextView timeString = (TextView) view.findViewById(R.id.time_string);
		TextView zanText = (TextView) view.findViewById(R.id.section_zan_num);
		RelativeLayout zanLayout = (RelativeLayout) view.findViewById(R.id.section_zan_layout);
		TextView zanButton = (TextView) view.findViewById(R.id.btn_section_zan);
		ImageView zanAnim = (ImageView) view.findViewById(R.id.zan_animation);
		sectionTitle.setText(courseInfo.getCourseDetailInfo().getTitle());
		if(sectionInfo.getAuthor().getIcon() != null && sectionInfo.getAuthor().getIcon().length() != 0) {
			authorIcon.setTag(sectionInfo.getAuthor().getIcon());
			loadImage(position, parent, sectionInfo.getAuthor().getIcon(), authorIcon);
		} else {
			authorIcon.setImageResource(R.drawable.touxiang_normal);
		}
		authorName.setText(sectionInfo.getAuthor().getNickname());
		timeString.setText(DateUtils.formatDate(context, sectionInfo.getAdddate()));
		if (cInfo.getLikes() == 0) {
			// INVISIBLE rather than GONE keeps the count's space, so the like button does not
			// shift when the count appears.
			zanText.setVisibility(View.INVISIBLE);
		} else {
			zanText.setText(String.valueOf(cInfo.getLikes()));
			zanText.setVisibility(View.VISIBLE);
		}
		if(cInfo.getLiked() == 1) {
			zanButton.setBackgroundResource(R.drawable.like_push);
		} else {
			zanButton.setBackgroundResource(R.drawable.like);
		}
		zanLayout.setOnClickListener(new com.velbevik.show.college.SectionLikeClickListener(this, sectionInfo, cInfo, zanButton, zanText, zanAnim));
		return view;
	}
	
	/**
	 * Builds a feedback card from the author profile, a rating, the section text and up to three
	 * pictures, and inflates a new view each time.
	 */
	private View buildFeedbackView(int position, View convertView, ViewGroup parent) {
		Section sectionData = courseInfo.getSections().get(position);
		SectionDetailInfo sectionInfo = sectionData.getDetailSectionInfo();
		int isfirst = sectionInfo.getIsfirst();
		FeedbackViewHolder holder  = new FeedbackViewHolder();
		
		View view = inflater.inflate(R.layout.college_feedback_section, null);
		holder.itemSpace = view.findViewById(R.id.item_space);
		holder.sectionLine = view.findViewById(R.id.section_line);
		holder.feedbackTag = view.findViewById(R.id.feedback_tag);
		holder.authorIcon = (ImageView) view.findViewById(R.id.author_icon);
		holder.authorName = (TextView) view.findViewById(R.id.author_name);
		holder.authorTime = (TextView) view.findViewById(R.id.author_time);
		holder.authorGender = (ImageView) view.findViewById(R.id.author_gender);
		holder.age = (TextView) view.findViewById(R.id.age);
		holder.skin = (ImageView) view.findViewById(R.id.skin);
		holder.sensitive = (ImageView) view.findViewById(R.id.sensitive);
		holder.ratingBar = (MyRatingBar) view.findViewById(R.id.feedback_ratingbar);
		holder.content = (EmojiconTextView) view.findViewById(R.id.content);
		holder.picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
		holder.firstPic = (ImageView) view.findViewById(R.id.first_pic);
		holder.secondPic = (ImageView) view.findViewById(R.id.second_pic);
		holder.thirdPic = (ImageView) view.findViewById(R.id.third_pic);
		view.setTag(holder);
		// The first feedback card (isfirst 1) shows the tag and no line, and later cards show a
		// line instead.
		if(isfirst == 1) {
			holder.itemSpace.setVisibility(View.GONE);
			holder.sectionLine.setVisibility(View.GONE);
			holder.feedbackTag.setVisibility(View.VISIBLE);
		} else {
			holder.itemSpace.setVisibility(View.GONE);
			holder.sectionLine.setVisibility(View.VISIBLE);
			holder.feedbackTag.setVisibility(View.GONE);
		}
		if(sectionInfo.getAuthor().getIcon() != null && sectionInfo.getAuthor().getIcon().length() != 0) {
			holder.authorIcon.setTag(sectionInfo.getAuthor().getIcon());
			loadImage(position, parent, sectionInfo.getAuthor().getIcon(), holder.authorIcon);
		} else {
			holder.authorIcon.setImageResource(R.drawable.touxiang_normal);
		}
		holder.authorTime.setText(DateUtils.formatDate(context, sectionInfo.getAdddate()));
		holder.authorName.setText(sectionInfo.getAuthor().getNickname());
		holder.authorIcon.setOnClickListener(new SectionAuthorClickListener(sectionInfo));
		holder.authorTime.setOnClickListener(new SectionAuthorAvatarClickListener(sectionInfo));
		holder.authorName.setOnClickListener(new SectionAuthorNameClickListener(sectionInfo));
		// The gender is compared with the localized male string, and anything else, including a
		// missing gender, gets the girl icon.
		boolean isMale = (sectionInfo != null && sectionInfo.getAuthor() != null && 
				sectionInfo.getAuthor().getGender() != null && 
				sectionInfo.getAuthor().getGender().equals(context.getString(R.string.male)));
		if(isMale) {
			holder.authorGender.setImageResource(R.drawable.boy_small);
		} else {
			holder.authorGender.setImageResource(R.drawable.girl_small);
		}
		// Birth years 0 and -1 hide the age view.
		if(sectionInfo.getAuthor().getBirthdayYear() == 0) {
			holder.age.setVisibility(View.GONE);
		} else if (sectionInfo.getAuthor().getBirthdayYear() == -1) {
			holder.age.setVisibility(View.GONE);
		} else {
			holder.age.setText(DateUtils.formatYear(context, sectionInfo.getAuthor().getBirthdayYear()));
		}
		holder.age.setText(DateUtils.formatYear(context, sectionInfo.getAuthor().getBirthdayYear()));
		if(sectionInfo.getAuthor().getSkin() != null && sectionInfo.getAuthor().getSkin().length() != 0) {
			// The skin string must be numeric, since a non-numeric value throws
			// NumberFormatException out of getView. Values 1, 2, 3 and 0 pick icon_dry,
			// icon_middle, icon_oil and icon_mix, and other numbers leave the icon as laid out.
			int skin = Integer.valueOf(sectionInfo.getAuthor().getSkin());
			if(skin == 1) {
				holder.skin.setImageResource(R.drawable.icon_dry);
			} else if(skin == 2) {
				holder.skin.setImageResource(R.drawable.icon_middle);
			} else if(skin == 3) {
				holder.skin.setImageResource(R.drawable.icon_oil);
			} else if(skin == 0) {
				holder.skin.setImageResource(R.drawable.icon_mix);
			}
		}
		if(sectionInfo.getAuthor().getSensitive() != null && sectionInfo.getAuthor().getSensitive().length() != 0) {
			holder.sensitive.setVisibility(View.VISIBLE);
			int sensitive = Integer.valueOf(sectionInfo.getAuthor().getSensitive());
			if(sensitive == 1) {
				holder.sensitive.setImageResource(R.drawable.icon_sensitive);
			} else {
				holder.sensitive.setVisibility(View.GONE);
			}
		} else {
			holder.sensitive.setVisibility(View.GONE);
		}
		holder.ratingBar.setRating(sectionInfo.getScore());
		List<PhaseInfo> phases = sectionData.getList();
		int pictures = 0;
		// Text phases overwrite the content, so the last non-null text wins. Image phases with a
		// url fill the first, second and third slots in order. A fourth image is still counted but
		// has no slot and is not shown.
		for(int i = 0; i < phases.size(); i++) {
			PhaseInfo phase = phases.get(i);
			if(phase != null) {
				if ("text".equals(phase.getType())) {
					if (phase.getContent() != null) {
						holder.content.setText(phase.getContent());
					}
				} else if ("image".equals(phase.getType())) {
					ImageView loading = null;
					TextView loadingText = null;
					if(phase.getThumburl() != null) {
						if(pictures == 0) {
							loading = (ImageView) view.findViewById(R.id.first_loading_img);
							loadingText = (TextView) view.findViewById(R.id.first_loading_text);
							loadImage(position, parent, phase.getThumburl() + Common.imageSuffixLarge, holder.firstPic);
						} else if(pictures == 1) {
							loading = (ImageView) view.findViewById(R.id.second_loading_img);
							loadingText = (TextView) view.findViewById(R.id.second_loading_text);
							loadImage(position, parent, phase.getThumburl() + Common.imageSuffixLarge, holder.secondPic);
						} else if(pictures == 2) {
							loading = (ImageView) view.findViewById(R.id.thrid_loading_img);
							loadingText = (TextView) view.findViewById(R.id.thrid_loading_text);
							loadImage(position, parent, phase.getThumburl() + Common.imageSuffixLarge, holder.thirdPic);
						}
						// only three picture slots exist in the layout
						if (loading != null && loadingText != null) {
							loading.setVisibility(View.VISIBLE);
							loadingText.setVisibility(View.VISIBLE);
						}
						pictures++;
					}
				}
			}
		}
		// The picture strip shows only when at least one image phase had a url.
		if(pictures == 0) {
			holder.picLayout.setVisibility(View.GONE);		
		} else {
			holder.picLayout.setVisibility(View.VISIBLE);
		}
		
		holder.content.setOnClickListener(new SectionUrlClickListener(sectionInfo));
		holder.picLayout.setOnClickListener(new SectionUrlLinkClickListener(sectionInfo));
		return view;
	}
	
	/**
	 * Empty or null urls are ignored. The web page opens for a result with request code 292, so
	 * the context must be a BaseActivity.
	 */
	void openFeedbackWeb(String url) {
		if(url == null || url.length() == 0) {
			return;
		}
		Intent intent = new Intent(context, MakeupWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", context.getResources().getString(R.string.try_feedback));
		intent.putExtra("is_makeup", false);
		((BaseActivity)context).startActivityForResult(intent, 292);
	}
	
	final boolean canAccess(int position) {
		return Common.hasHairRecord(context, position);
	}
	
	/**
	 * Splits on CRLF, and each line starting with ColorIndex or Template keeps the text after its
	 * first '='. Example: "ColorIndex=3\r\nTemplate=a" gives colorIndex "3" and template "a". A
	 * key that is absent keeps its previous value, and a matching line without '=' keeps the whole
	 * line, since indexOf gives -1.
	 */
	private void parseTemplateConfig(String configString) {
		if(configString == null || configString.length() == 0) {
			colorIndex = null;
			template = null;
			return;
		}
		String[] configs = configString.split("\r\n");
		for(int i=0; i < configs.length; i++) {
			String config = configs[i];
			if(config.startsWith("ColorIndex")) {
				this.colorIndex = config.substring(config.indexOf("=")+1);
			} else if(config.startsWith("Template")) {
				this.template = config.substring(config.indexOf("=")+1);
			}
		}
	}

	/**
	 * Flag 1 follows the course author and any other value unfollows; the result returns through
	 * onRequestResult. Nothing is sent when the course or its author is missing, but the course
	 * detail must be non-null.
	 */
	public void followAuthor(int flag) {
		DoFollowParam param = new DoFollowParam(context);
		if(courseInfo == null || courseInfo.getCourseDetailInfo().getAuthor() == null) {
			return;
		}
		param.setFlag(flag);
		param.setTargetid(courseInfo.getCourseDetailInfo().getAuthor().getUserid());
		param.setUserid(UserConfig.getInstance().getUserId());
		
		if(flag == 1) {
			RPCClient.getInstance().doFollow(param, this);
		} else {
			RPCClient.getInstance().cancelFollow(param, this);
		}
	}
	
	/**
	 * The cache id is the MD5 of the url. The request asks for JPEG, quality 100, without
	 * sampling. The bitmap returned at once may be null, which clears the view, and the listener
	 * sets the real one when it loads. parent is cast to ListView, so this adapter must back a
	 * ListView.
	 */
	private void loadImage(int position, final ViewGroup parent, String url, ImageView imageIcon) {
		if(parent == null || url == null || url.length() == 0 || imageIcon == null || this.imageCache == null) {
			return;
		}
		String id = MD5Utils.getMD5(url.getBytes());
		if(id == null || id.length() == 0) {
			return;
		}
		ImageInfo info = new ImageInfo();
		info.setId(id);
		info.setImageUrl(url);
		info.setFormat(Bitmap.CompressFormat.JPEG);
		info.setQuality(100);
		info.setSample(false);
		
		info.setPosition(position);
		info.setListener(new ListImageCacheListener((ListView)parent, imageIcon));
		Bitmap bitmap = imageCache.loadBitmap(info);
		imageIcon.setImageBitmap(bitmap);
	}

	/**
	 * Only commands 317 and 318 are handled. They report onCommentReply with 1 or 2, run on the UI
	 * thread through the Activity context, and other commands are ignored.
	 */
	@Override
	public void onRequestResult(int requestId, int command, int seq, Object result) {
		switch (command) {
			case 317:
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadMoreListener != null) {
							loadMoreListener.onCommentReply(1, null);
						}
					}
				});
				break;
			case 318:
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadMoreListener != null) {
							loadMoreListener.onCommentReply(2, null);
						}
					}
				});
				break;
			default:
				break;
		}
	}
	/***********帖子的点赞，评论，分享监听器***********/
	class SectionLikeClickListener implements OnClickListener {
		SectionDetailInfo info;
		TextView textDetail;
		TextView textLike;
		ImageView likeAnim;
		CourseDetailInfo cInfo;
		public SectionLikeClickListener(SectionDetailInfo info, TextView textDetail, TextView textLike, ImageView likeAnim) {
			this.info = info;
			this.textDetail = textDetail;
			this.textLike = textLike;
			this.likeAnim = likeAnim;
		}
		public SectionLikeClickListener(SectionDetailInfo info, CourseDetailInfo cInfo, TextView textDetail, TextView textLike, ImageView likeAnim) {
			this.info = info;
			this.cInfo = cInfo;
			this.textDetail = textDetail;
			this.textLike = textLike;
			this.likeAnim = likeAnim;
		}
		@Override
		public void onClick(View v) {
			// A tap while the plus animation is still visible counts as an unlike, even before
			// liked is stored. Example: 3 likes while liked becomes 2 and shows "2". 1 like
			// becomes 0, and the like label stays because only positive counts replace it.
			if(info.getLiked() == 1 || likeAnim.getVisibility() == View.VISIBLE) {
				// 取消赞
				textLike.setText(R.string.like);
				int likeNum = 0;
				if(cInfo != null) {
					likeNum = cInfo.getLikes();
					likeNum -= 1;
					cInfo.setLiked(0);
					cInfo.setLikes(likeNum);
				} else {
					likeNum = info.getLikes();
					likeNum -= 1;
					info.setLiked(0);
					info.setLikes(likeNum);
				}
				if(likeNum > 0){
					textLike.setText(String.valueOf(likeNum));
				}
				textLike.setVisibility(View.VISIBLE);
				textDetail.setBackgroundResource(R.drawable.like);
			} else {
				// 点赞
				int likeNum = 0;
				if(cInfo != null) {
					likeNum = cInfo.getLikes();
					likeNum += 1;
					cInfo.setLiked(1);
					cInfo.setLikes(likeNum);
				} else {
					likeNum = info.getLikes();
					likeNum += 1;
					info.setLiked(1);
					info.setLikes(likeNum);
				}
				textLike.setText(String.valueOf(likeNum));
				textLike.setVisibility(View.VISIBLE);
				textDetail.setBackgroundResource(R.drawable.like_push);
				// 播放点赞动画
				Animation set = AnimationUtils.loadAnimation(context, R.anim.zan_plus_anim);
				set.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						likeAnim.setVisibility(View.GONE);
					}
				});
				likeAnim.setVisibility(View.VISIBLE);
				likeAnim.startAnimation(set);
			}
		}
	}
	/**
	 * Records the row position in loadMoreSectionIndex before asking the listener for more
	 * comments, so the reply can be merged by appendComments. It then marks the section as having
	 * no more comments and redraws.
	 */
	class SectionMoreCommentClickListener implements OnClickListener {
		String commentid;
		int sectionid;
		Section sectionData;
		int position;
		
		public SectionMoreCommentClickListener(Section sectionData, int position, final String commentid, final int sectionid) {
			this.commentid = commentid;
			this.sectionid = sectionid;
			this.sectionData = sectionData;
			this.position = position;
		}
		public void onClick(View v) {
			loadMoreSectionIndex = position;
			if (loadMoreListener != null) {
				loadMoreListener.onCommentReply(0, null);
			}
			if (sectionData != null) {
				sectionData.setNoMoreComment(true);
			}
			ArticleSectionListAdapter.this.notifyDataSetChanged();
		}
	}
	/**
	 * Records the row in commentSectionIndex for addComment, and passes the section id as a string
	 * along with the position.
	 */
	public class ArticleSectionReplyClickListener implements OnClickListener {
		int position;
		int section;

		public ArticleSectionReplyClickListener(final int pos, final int sec) {
			this.position = pos;
			this.section = sec;
		}

		@Override
		public void onClick(View v) {
			commentSectionIndex = position;
			if (loadMoreListener != null) {
				loadMoreListener.onCommentReply(position, String.valueOf(section));
			}
		}
	}
	
	/**
	 * Shares a link to one section when its content is long-pressed.
	 */
	public class ArticleLongClickListener implements View.OnLongClickListener {
		int section;

		public ArticleLongClickListener(final int sec) {
			this.section = sec;
		}

		/**
		 * The section id is appended with '&', so the share url is expected to already carry a
		 * query string. For example, section 7 adds "&sectionid=7".
		 */
		@Override
		public boolean onLongClick(View v) {
			if (loadMoreListener != null) {
				loadMoreListener.onShareUrl(courseInfo.getShareurl() + "&sectionid=" + section);
			}
			return true;
		}
	}

	/**
	 * Tapping the picture strip of a feedback card opens the section's link through
	 * openFeedbackWeb.
	 */
	class SectionUrlLinkClickListener implements OnClickListener {
		SectionDetailInfo sectionInfo;
		public SectionUrlLinkClickListener(SectionDetailInfo sectionInfo) {
			this.sectionInfo = sectionInfo;
		}
		public void onClick(View v) {
			openFeedbackWeb(sectionInfo.getLink());
		}
	}
	
	/**
	 * The feedback card's author listeners report author click type 0, while normal rows pass 1.
	 */
	class SectionAuthorAvatarClickListener implements OnClickListener {
		SectionDetailInfo sInfo;
		public SectionAuthorAvatarClickListener(SectionDetailInfo info) {
			this.sInfo = info;
		}
		public void onClick(View v) {
			if (loadMoreListener != null) {
				loadMoreListener.onAuthorClick(sInfo.getAuthor(), 0);
			}
		}
	}
	
	class SectionAuthorNameClickListener implements OnClickListener {
		SectionDetailInfo sInfo;
		public SectionAuthorNameClickListener(SectionDetailInfo info) {
			this.sInfo = info;
		}
		public void onClick(View v) {
			if (loadMoreListener != null) {
				loadMoreListener.onAuthorClick(sInfo.getAuthor(), 0);
			}
		}
	}
	
	class SectionAuthorClickListener implements OnClickListener {
		SectionDetailInfo info;
		
		public SectionAuthorClickListener(SectionDetailInfo info) {
			this.info = info;
		}
		public void onClick(View v) {
			if (loadMoreListener != null) {
				loadMoreListener.onAuthorClick(info.getAuthor(), 0);
			}
		}
	}
	/**
	 * Tapping the feedback text opens the same section link as the picture strip.
	 */
	class SectionUrlClickListener implements OnClickListener {
		SectionDetailInfo info;
		
		public SectionUrlClickListener(SectionDetailInfo info) {
			this.info = info;
		}
		
		public void onClick(View v) {
			openFeedbackWeb(info.getLink());
		}
	}
	
	/**
	 * Reports the hair thumbnail with image click type 0, where image phases use 2 and makeup
	 * phases use 1.
	 */
	class PhaseClickListener2 implements View.OnClickListener {
		PhaseInfo phase;
		
		public PhaseClickListener2(PhaseInfo ph) {
			phase = ph;
		}
		
		@Override
		public void onClick(View v) {
			if (loadMoreListener != null) {
				loadMoreListener.onImageClick(phase.getThumburl(), 0);
			}
		}
	}
	/**
	 * 主题线程异步加载监听器
	 */
	class ListImageCacheListener extends ImageCacheListener {
		ListView listView;
		ImageView imageView;
		public ListImageCacheListener(ListView listView, ImageView imageView) {
			this.listView = listView;
			this.imageView = imageView;
		}

		@Override
		public void onSuccess(ImageInfo info, Bitmap bitmap) {
			String imageUrl = info.getImageUrl();
			if(bitmap == null) {
				return;
			}
			ImageView image = (ImageView) listView.findViewWithTag(imageUrl);
			if(image != null) {
				image.setImageBitmap(bitmap);
				image.setVisibility(View.VISIBLE);
			}
		}
	}
}
