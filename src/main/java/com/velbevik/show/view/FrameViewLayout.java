/*
 * Builds a frame composition inside a child layout that is centered in the area given by setSize.
 * showFrame clears the old content, adds face views at positions read from the item data, loads
 * the frame image, scales the layout to fit, and then adds the text views. Each text's string
 * comes from an entered value, the city or system date, or the item's default, and fitTextSize
 * then picks a font size and line count for its rectangle. updateEditText applies edits to the
 * entry at selectedIndex and posts a refresh to the handler. captureBitmap snapshots the composed
 * layout.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.data.FrameViewItemData;
import com.velbevik.show.server.data.ImageItemInfo;
import com.velbevik.show.server.data.TextItemInfo;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.FastBlur;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FrameViewLayout extends RelativeLayout {

	/**
	 * Compared with TextItemInfo.getType() in addTextViews; type 0 also gets a dashed border in
	 * addTextView.
	 */
	private static final int TYPE_CUSTOM = 0;
	private static final int TYPE_CITY = 1;
	private static final int TYPE_DATE = 2;
	private static final int TYPE_YEAR = 3;
	private static final int TYPE_MONTH = 4;
	private static final int TYPE_DAY = 5;

	Bitmap background;

	private RelativeLayout contentLayout;

	/**
	 * Stay zero until setSize is called, and showFrame fits the image into them, so setSize must
	 * come first.
	 */
	private int width, height;

	private FrameViewItemData frameViewItemData;

	/**
	 * When non-empty, each overrides the system value or default word for its text type in
	 * addTextViews.
	 */
	private String customText, cityText, dateText, yearText, monthText, dayText;

	/**
	 * Replaced for each face view whose blur is 0, so it holds the one made last.
	 */
	ComplexGestureDetector detector;

	TextView textView;

	boolean cleared = false;

	/**
	 * Replaced by the frame data's list in addTextViews; selectedIndex and fitTextSize index into
	 * it.
	 */
	private List<TextItemInfo> textInfos = new ArrayList<TextItemInfo>();

	private Context context;

	// 当前选择的文字框索引
	int selectedIndex = -1;

	// 文字图层的边框
	private List<View> borderViews = new ArrayList<View>();

	OnFrameTextEditListener listener;

	/**
	 * Created on the constructing thread; border-hide and text-update tasks are posted to it.
	 */
	private Handler handler = new Handler();

	public interface OnFrameTextEditListener {
		/** 开始编辑文字时的回调 */
		public void onEditStart();

		/**
		 * 完成编辑文字后的回调
		 * 
		 * @param text
		 *            编辑后的文字
		 */
		public void onTextEdited(String text);
	}

	public void setListener(OnFrameTextEditListener listener) {
		this.listener = listener;
	}

	public FrameViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initContentLayout();
	}

	public FrameViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initContentLayout() {
		this.contentLayout = new RelativeLayout(this.context);
		this.addView(contentLayout);
	}

	public void setBitmap(Bitmap bitmap) {
		background = bitmap;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Copies the background, halves each side (800x600 becomes 400x300) and blurs the result;
	 * returns null if there is no background.
	 */
	Bitmap blurBitmap(int blurRadius) {
		if (background == null) {
			return null;
		}
		Bitmap blurCroppedBitmap = Bitmap.createBitmap(background);
		blurCroppedBitmap = BitmapUtils.scaleBitmap(blurCroppedBitmap,
				blurCroppedBitmap.getWidth() / 2,
				blurCroppedBitmap.getHeight() / 2);
		return FastBlur.doBlur(blurCroppedBitmap, blurRadius, true);
	}

	/**
	 * Face views go in first, then the image view and then the text views. If the image fails to
	 * load, the method returns with the face views added but no text views.
	 */
	public void showFrame(FrameViewItemData frameViewItemData, boolean isFreeData) {
		if (frameViewItemData == null)
			return;
		clear();
		this.frameViewItemData = frameViewItemData;
		addFaceViews(this.frameViewItemData);
		Bitmap resource = loadBitmap(this.frameViewItemData.getImagePath(),
				isFreeData);
		if (resource == null)
			return;
		ImageView imageView = new ImageView(this.context);
		imageView.setClickable(false);
		contentLayout.addView(imageView);

		// 按比例在屏幕内适应的大小
		int[] s = BitmapUtils.getFitSize(resource.getWidth(), resource.getHeight(),
				this.width, this.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				s[0], s[1]);
		int marginLeft = (this.width - s[0]) / 2;
		int marginTop = (this.height - s[1]) / 2;
		layoutParams.leftMargin = marginLeft;
		layoutParams.topMargin = marginTop;
		
		// The content layout itself takes the fitted size, so every child's margins are measured
		// from the fitted frame's top-left corner.
		contentLayout.setLayoutParams(layoutParams);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setImageBitmap(resource);
		addTextViews();
	}

	private void addFaceViews(FrameViewItemData data) {
		List<ImageItemInfo> imageInfos = data.getImage();
		if (imageInfos == null || imageInfos.isEmpty())
			return;
		// Each entry's rect is read as "left,top,width,height" integers scaled by ScaleUtils. A
		// part that is not an integer throws NumberFormatException, and fewer than four parts
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0, n = imageInfos.size(); i < imageInfos.size(); i++) {
			ImageItemInfo imageInfo = imageInfos.get(i);
			final int blurDegree = imageInfo.getBlur();

			// Generate rect of Face View
			if (imageInfo.getRect() == null
					|| imageInfo.getRect().length() == 0)
				continue;

			// Create Face View
			final FaceView faceView = new FaceView(this.context);
			faceView.setNeedFitInImage(false);

			// Only unblurred entries get touch handling; blurred ones get only the layout
			// listener.
			if (blurDegree == 0) {
				// Create gesture detector
				MyGestureDetector myGestureDetector = new MyGestureDetector(
						faceView);
				detector = new ComplexGestureDetector(context,
						myGestureDetector);
				faceView.setOnTouchListener(new FaceTouchListener(this));
			}

			// The listener gets the entry's index i and the total count n.
			faceView.setOnLayoutListener(new FaceLayoutListener(this, faceView,
					blurDegree, i, n));
			String[] rectPoints = imageInfo.getRect().split(",");

			int left = ScaleUtils.scale(Integer.valueOf(rectPoints[0]));
			int top = ScaleUtils.scale(Integer.valueOf(rectPoints[1]));
			int width = ScaleUtils.scale(Integer.valueOf(rectPoints[2]));
			int height = ScaleUtils.scale(Integer.valueOf(rectPoints[3]));

			// Add face view
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					width, height);
			layoutParams.setMargins(left, top, 0, 0);

			// The level is the child index when it is within range; otherwise the view is
			// appended. With 2 children and level 5, it is inserted at index 2.
			if (contentLayout.getChildCount() >= imageInfo.getLevel()) {
				contentLayout.addView(faceView, imageInfo.getLevel());
			} else {
				contentLayout.addView(faceView, contentLayout.getChildCount());
			}
			faceView.setLayoutParams(layoutParams);
		}
	}

	private void addTextViews() {
		// Font sizes and rect values are scaled before fitting, and fitTextSize must run before
		// addTextView, which reads getCurTextSize.
		textInfos = this.frameViewItemData.getText();
		if (textInfos == null || textInfos.isEmpty()) {
			return;
		}
		for (int i = 0; i < textInfos.size(); i++) {
			TextItemInfo textInfo = textInfos.get(i);
			textInfo.setDefaultTextSize(ScaleUtils.scale(textInfo.getFont()));
			textInfo.setCurTextSize(textInfo.getDefaultTextSize());
			
			textInfo.setMinTextSize(ScaleUtils.scale(textInfo.getMinfont()));
			textInfo.setTextLineCounts(1);
			textInfo.setTextColor(parseColor(textInfo.getColor()));
			String[] wordRectArr = textInfo.getRect().split(",");
			textInfo.setWordToLeftTopX(ScaleUtils.scale(Integer
					.valueOf(wordRectArr[0])));
			textInfo.setWordToLeftTopY(ScaleUtils.scale(Integer
					.valueOf(wordRectArr[1])));
			textInfo.setDefaultTextRectWidth(ScaleUtils.scale(Integer
					.valueOf(wordRectArr[2])));
			textInfo.setDefaultTextRectHeight(ScaleUtils.scale(Integer
					.valueOf(wordRectArr[3])));
			// Precedence: the override field, then Common.getCity() or the current date, then the
			// default word. Custom text has no system fallback.
			if (textInfo.getType() == TYPE_CITY) {
				if (cityText != null && !cityText.isEmpty()) {
					textInfo.setCurWordString(cityText);
				} else if (Common.getCity() != null
						&& Common.getCity().length() != 0) {
					textInfo.setCurWordString(Common.getCity());
				} else {
					textInfo.setCurWordString(textInfo.getDefaultword());
				}
			} else if (textInfo.getType() == TYPE_DATE) {
				if (dateText != null && !dateText.isEmpty()) {
					textInfo.setCurWordString(dateText);
				} else if (getSystemDate() != null
						&& getSystemDate().length() != 0) {
					textInfo.setCurWordString(getSystemDate());
				} else {
					textInfo.setCurWordString(textInfo.getDefaultword());
				}
			} else if (textInfo.getType() == TYPE_YEAR) {
				String systemDate = getSystemYear();
				if (yearText != null && !yearText.isEmpty()) {
					textInfo.setCurWordString(yearText);
				} else if (systemDate != null && systemDate.length() != 0) {
					textInfo.setCurWordString(systemDate);
				} else {
					textInfo.setCurWordString(textInfo.getDefaultword());
				}
			} else if (textInfo.getType() == TYPE_MONTH) {
				String systemDate = getSystemMonth();
				if (monthText != null && !monthText.isEmpty()) {
					textInfo.setCurWordString(monthText);
				} else if (systemDate != null && systemDate.length() != 0) {
					textInfo.setCurWordString(systemDate);
				} else {
					textInfo.setCurWordString(textInfo.getDefaultword());
				}
			} else if (textInfo.getType() == TYPE_DAY) {
				String systemDate = getSystemDay();
				if (dayText != null && !dayText.isEmpty()) {
					textInfo.setCurWordString(dayText);
				} else if (systemDate != null && systemDate.length() != 0) {
					textInfo.setCurWordString(systemDate);
				} else {
					textInfo.setCurWordString(textInfo.getDefaultword());
				}
			} else if (textInfo.getType() == TYPE_CUSTOM) {
				if (customText != null && !customText.isEmpty()) {
					textInfo.setCurWordString(customText);
				} else {
					textInfo.setCurWordString(textInfo.getDefaultword());
				}
			}
			fitTextSize(i);
			addTextView(textInfo, i);
		}
	}

	/**
	 * The text box takes the scaled rect's size and offset inside the content layout.
	 */
	private void addTextView(final TextItemInfo textInfo, final int index) {
		if (textInfo.getRect() == null || textInfo.getRect().length() == 0)
			return;
		final TextView textView = new TextView(this.context);
		RelativeLayout.LayoutParams frameParas = new RelativeLayout.LayoutParams(
				textInfo.getDefaultTextRectWidth(),
				textInfo.getDefaultTextRectHeight());
		
		frameParas.leftMargin = textInfo.getWordToLeftTopX();
		frameParas.topMargin = textInfo.getWordToLeftTopY();
		contentLayout.addView(textView, frameParas);

		if (textInfo.getCurWordString() != null
				&& !textInfo.getCurWordString().isEmpty())
			textView.setText(textInfo.getCurWordString());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				textInfo.getCurTextSize());
		textView.setTextColor(textInfo.getTextColor());
		
		// Alignment 0, 1 and 2 map to left, center and right; any other value leaves the
		// TextView's default gravity.
		if (textInfo.getTextalignment() == 0) {
			textView.setGravity(Gravity.LEFT);
		}
		// 居中
		else if (textInfo.getTextalignment() == 1) {
			textView.setGravity(Gravity.CENTER);
		}
		// 居右
		else if (textInfo.getTextalignment() == 2) {
			textView.setGravity(Gravity.RIGHT);
		}

		// Custom-type text gets a dashed border with the same params, drawn above it. The border
		// is tracked in borderViews, and BorderHideTask is posted to run after 1500 ms with the
		// fade-out animation.
		if (textInfo.getType() == 0) {
			final View border = new View(this.context);
			border.setBackgroundResource(R.drawable.dash_border_bg);
			contentLayout.addView(border, frameParas);
			borderViews.add(border);
			final Animation animation = AnimationUtils.loadAnimation(
					this.context, R.anim.border_bg_fade_out);
			animation.setAnimationListener(new BorderFadeListener(this, border));
			Runnable runnable = new BorderHideTask(this, border, animation);
			handler.postDelayed(runnable, 1500);
		}
		textView.setOnClickListener(new TextClickListener(this, textInfo,
				index, textView));
	}

	public void updateEditText(String text) {
		// Acts only when selectedIndex points at an entry. Null or empty text falls back to the
		// default word, and customText is also updated, so a later addTextViews reuses it for
		// custom-type text.
		if (textInfos != null && selectedIndex >= 0
				&& selectedIndex < textInfos.size()) {
			TextItemInfo textInfo = textInfos.get(selectedIndex);
			if (text != null && text.length() != 0) {
				customText = text;
				// set edit_word_string
				textInfo.setEditWordString(text);
				// set cur_word_string
				textInfo.setCurWordString(text);
			} else {
				customText = textInfo.getDefaultword();
				textInfo.setEditWordString(textInfo.getDefaultword());
				textInfo.setCurWordString(textInfo.getEditWordString());
			}
			fitTextSize(selectedIndex);
			Runnable runnable = new TextUpdateTask(this, textInfo);
			handler.post(runnable);
		}
	}

	/**
	 * Picks a strategy by comparing string lengths: shorter than the default word grows the font
	 * on one line, longer shrinks it with wrapping, and equal keeps the size and counts lines in
	 * fitTextLines.
	 */
	private void fitTextSize(int index) {
		if (textInfos == null)
			return;
		if (index >= textInfos.size())
			return;
		TextItemInfo textInfo = textInfos.get(index);
		if (textInfo == null || textInfo.getCurWordString() == null
				|| textInfo.getCurWordString().isEmpty()) {
			return;
		}
		int textSize = textInfo.getDefaultTextSize();
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
		int textWidth = (int) textPaint.measureText(textInfo
				.getCurWordString());
		int textHeight = fontMetricsInt.bottom - fontMetricsInt.top;

		if (textInfo.getCurWordString() != null
				&& textInfo.getCurWordString().length() < textInfo
						.getDefaultword().length()) {
			// 输入的文字在规定范围内
			// 只能单行显示
			// 只能放大
			while ((textWidth <= textInfo.getDefaultTextRectWidth()) && (textHeight <= textInfo
					.getDefaultTextRectHeight())) {
				textSize += 1;
				textPaint.setTextSize(textSize);
				Paint.FontMetricsInt fontMetricsInt2 = textPaint.getFontMetricsInt();
				textWidth = (int) textPaint.measureText(textInfo
						.getCurWordString());
				textHeight = fontMetricsInt2.bottom - fontMetricsInt2.top;
			}
			textSize = textSize - 1;
			textInfo.setCurTextSize(textSize);
		} else if (textInfo.getCurWordString() != null
				&& textInfo.getCurWordString().length() > textInfo
						.getDefaultword().length()) {
			// 超出范围
			// 可多行显示
			textPaint.setTextSize(textInfo.getMinTextSize());
			fontMetricsInt = textPaint.getFontMetricsInt();
			int minLineHeight = fontMetricsInt.bottom - fontMetricsInt.top;
			// With a rect 100 px high and a 30 px line at the minimum size, at most 3 lines are
			// allowed.
			int maxLineCount = textInfo.getDefaultTextRectHeight() / minLineHeight;

			int lineCount;
			// Each pass starts one line at a size one smaller, ending at the minimum size or when
			// lineCount times the line height fits and the last line's width fits.
			while (true) {
				// 单行
				lineCount = 1;
				textSize--;
				if (textSize < textInfo.getMinTextSize()) {
					textSize = textInfo.getMinTextSize();
					break;
				}

				textPaint.setTextSize(textSize);
				Paint.FontMetricsInt fontMetricsInt2 = textPaint
						.getFontMetricsInt();
				textWidth = (int) textPaint.measureText(textInfo
						.getCurWordString());
				textHeight = fontMetricsInt2.bottom - fontMetricsInt2.top;

				// Measures what is left after the current lines and adds a line while under
				// maxLineCount and text still remains past the next wrap point.
				while (textWidth > textInfo.getDefaultTextRectWidth()) {
					int wrapIndex = findWrapIndex(
							textInfo.getCurWordString(),
							textInfo.getDefaultTextRectWidth(),
							textPaint, lineCount);
					textWidth = (int) textPaint.measureText(textInfo
							.getCurWordString().substring(wrapIndex));
					// break line
					if (maxLineCount <= lineCount) {
						break;
					}
					int lineIndex = findWrapIndex(textInfo
							.getCurWordString(), textInfo
							.getDefaultTextRectWidth(), textPaint,
							lineCount + 1);
					// 是否真的需要换行
					if (textInfo.getCurWordString().length() > lineIndex) {
						lineCount++;
					} else {
						break;
					}
				}

				if (((textHeight * lineCount) <= textInfo
						.getDefaultTextRectHeight())
						&& textWidth <= textInfo.getDefaultTextRectWidth()) {
					break;
				}
			}
			textInfo.setCurTextSize(textSize);
			textInfo.setTextLineCounts(lineCount);
		} else if (textInfo.getCurWordString() != null
				&& textInfo.getCurWordString().length() == textInfo
						.getDefaultword().length()) {
			// 输入的文字在规定范围内
			fitTextLines(index);
		}
	}

	// Returns the start index of the given line when the text is wrapped at the given width
	private int findWrapIndex(String text, float width, TextPaint p,
			final int count) {
		int lastStart = 0;
		int start = 0;
		int lineCount = 0;
		while (lineCount < count - 1) {
			int totalWidth = 0; // store the width of line.
			while (start < text.length()) {
				if ((totalWidth < width)) {
					start++;
					totalWidth = (int) p.measureText(text.substring(lastStart,
							start));
				} else {
					break;
				}
			}
			lastStart = start;
			lineCount++;
		}
		return lastStart;
	}

	private void fitTextLines(int index) {
		if (textInfos == null)
			return;
		if (index >= textInfos.size())
			return;
		TextItemInfo textInfo = textInfos.get(index);
		if (textInfo == null || textInfo.getCurWordString() == null
				|| textInfo.getCurWordString().isEmpty()) {
			return;
		}
		// Keeps the default size and only decides the line count: 1 if the text fits, else up to
		// the rect height divided by the line height.
		int defaultTextSize = textInfo.getDefaultTextSize();
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(defaultTextSize);
		Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
		int textWidth = (int) textPaint.measureText(textInfo
				.getCurWordString());
		int textHeight = fontMetricsInt.bottom - fontMetricsInt.top;

		// Don't change the text size and lines.
		if (textWidth <= textInfo.getDefaultTextRectWidth()
				&& textHeight <= textInfo.getDefaultTextRectHeight()) {
			textInfo.setCurTextSize(defaultTextSize);
			textInfo.setTextLineCounts(1);
			return;
		}
		// Change the text lines.
		int maxLineCount = textInfo.getDefaultTextRectHeight() / textHeight;
		int lineCount = 1;
		while (textWidth > textInfo.getDefaultTextRectWidth()) {
			Paint.FontMetricsInt fontMetricsInt2 = textPaint
					.getFontMetricsInt();
			int wrapIndex = findWrapIndex(textInfo.getCurWordString(),
					textInfo.getDefaultTextRectWidth(), textPaint,
					lineCount);
			textWidth = (int) textPaint.measureText(textInfo
					.getCurWordString().substring(wrapIndex));
			int singleLineHeight = fontMetricsInt2.bottom
					- fontMetricsInt2.top;
			// Next wrap line
			if (maxLineCount <= lineCount) {
				break;
			}
			int lineIndex = findWrapIndex(
					textInfo.getCurWordString(),
					textInfo.getDefaultTextRectWidth(), textPaint,
					lineCount + 1);
			// 是否真的需要换行
			if (textInfo.getCurWordString().length() > lineIndex) {
				lineCount++;
			} else {
				break;
			}
		}
		textInfo.setCurTextSize(defaultTextSize);
		textInfo.setTextLineCounts(lineCount);
	}

	/**
	 * Removes every child of the content layout, including image, faces, texts and borders.
	 * textInfos and selectedIndex keep their values, and border tasks already posted stay queued.
	 */
	public void clear() {
		customText = null;
		cleared = true;
		contentLayout.removeAllViews();
		borderViews.clear();
	}

	public void hideBorders() {
		for (int i = 0; i < borderViews.size(); i++) {
			View view = borderViews.get(i);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取系统日期
	 */
	private String getSystemDate() {
		// Uses the default locale: a four-digit year, then two-digit month and day, separated by
		// dots.
		SimpleDateFormat sdfs = new SimpleDateFormat("yyyy.MM.dd");
		return sdfs.format(new Date(System.currentTimeMillis()));
	}

	private String getSystemYear() {
		SimpleDateFormat sdfs = new SimpleDateFormat("yyyy");
		return sdfs.format(new Date(System.currentTimeMillis()));
	}

	private String getSystemMonth() {
		SimpleDateFormat sdfs = new SimpleDateFormat("MM");
		return sdfs.format(new Date(System.currentTimeMillis()));
	}

	private String getSystemDay() {
		SimpleDateFormat sdfs = new SimpleDateFormat("dd");
		return sdfs.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Reads the string as hex without a prefix and forces full alpha, so "FF0000" gives
	 * 0xFFFF0000. "#FF0000", or eight digits above Integer.MAX_VALUE, fail to parse and give
	 * black.
	 */
	public int parseColor(String colorValue) {
		int color = Color.BLACK;
		if (colorValue == null || colorValue.length() == 0) {
			return color;
		}
		try {
			color = Integer.parseInt(colorValue, 16);
			color |= 0xFF000000;
		} catch (Exception e) {
		}
		return color;
	}

	/**
	 * Reads from the app's assets, closing the stream in finally, or else from a file path. An
	 * IOException or a failed decode yields null.
	 */
	public Bitmap loadBitmap(String path, boolean fromAssets) {
		Bitmap bitmap = null;
		if (path == null)
			return bitmap;
		try {
			if (fromAssets) {
				InputStream is = context.getAssets().open(path);
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} else {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (IOException e) {
		}
		return bitmap;
	}	
	
	public void release() {
		
	}

	/**
	 * 获取视图的截图
	 */
	public Bitmap captureBitmap() {
		// Returns null when there is nothing composed, and otherwise a copy made from the layout's
		// drawing cache.
		if (contentLayout == null || contentLayout.getChildCount() == 0)
			return null;
		Bitmap bitmap = null;
		contentLayout.setDrawingCacheEnabled(true);
		Bitmap cache = this.contentLayout.getDrawingCache();
		bitmap = Bitmap.createBitmap(cache);
		cache.recycle();
		contentLayout.destroyDrawingCache();
		return bitmap;
	}
}
