/*
 * Renders a word template as a movable picture in an OpenGL view: the template image with its text
 * items and, when controls are shown, a border, a close button on the top-left corner and a scale
 * button on the bottom-right. setTextArea must run before applyTemplate, because applyTemplate
 * centers the template in that area and sizes everything from the loaded image. Touches go through
 * a GestureDetector. onDown maps the finger back into the unrotated, unscaled template frame and
 * picks a touch mode. onScroll and onSingleTapUp then drag, rotate and scale, close, toggle
 * controls or select a text item. setEditText rewrites every item of the selected item's type and
 * refits it, and enterEditMode can ask the next onDraw to capture the text area into a bitmap.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.ETC1;
import android.opengl.ETC1Util;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.opengl.GLCanvas;
import com.velbevik.show.opengl.GLView;
import com.velbevik.show.opengl.ImageFileTexture;
import com.velbevik.show.opengl.NinePatchTexture;
import com.velbevik.show.opengl.ResourceTexture;
import com.velbevik.show.opengl.StringTexture;
import com.velbevik.show.server.data.TextItemInfo;
import com.velbevik.show.server.data.WordTemplateItemInfo;
import com.velbevik.show.utils.BitmapUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LandscapeWordGLView extends GLView implements GestureDetector.OnGestureListener {

	private static final int STATE_NONE = 0;
	private static final int STATE_FIRST = 1;
	private static final int STATE_SECOND = 2;
	/**
	 * Full display size in pixels, read once in the constructor; raw touch coordinates are in this
	 * space.
	 */
	private int screenWidth;
	private int screenHeight;
	private int rectWidth;
	private int rectHeight;
	private int rectPadding;
	private int rectExtra;
	/**
	 * Design-unit height of a strip kept free at the bottom of the screen; see maxY.
	 */
	public static final int REFERENCE_SIZE = 224;

	public static final int TOUCH_BODY = 1;
	public static final int TOUCH_CLOSE = 2;
	public static final int TOUCH_SCALE = 3;
	public static final int TOUCH_ROTATE = 4;
	public static final int TOUCH_TEXT = 5;

	/**
	 * Rotation in degrees and uniform scale, both applied about center; each scale-button drag
	 * recomputes them from the finger position rather than adding to them.
	 */
	private float rotation = 0;
	private float scale = 1;
	/**
	 * Bottom-right corner of the template at scale 1 with no rotation, in text-area coordinates;
	 * the rotation and scale math measures the finger against it.
	 */
	private float pivotX;
	private float pivotY;

	/**
	 * Screen position of the text area's top-left corner, subtracted from raw touch coordinates to
	 * get text-area coordinates.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Screen height above the reserved bottom strip; the text area is centered vertically in it.
	 */
	private int maxY;
	/**
	 * Template center in text-area coordinates; null until applyTemplate runs, and onDraw draws
	 * nothing while it is null.
	 */
	private PointF center;
	/**
	 * Template height over width, the slope of the diagonal through center and the bottom-right
	 * corner, used to pick the sign of rotation.
	 */
	private float aspectRatio;
	/**
	 * Half the scale button's width, so each button is drawn and hit-tested as a square centered
	 * on its corner.
	 */
	private int buttonOffset;
	/**
	 * Holds STATE_NONE or one of the TOUCH_ values, chosen again on each down event.
	 */
	private int touchMode = STATE_NONE;
	/**
	 * Index into textItems of the item last hit by hitTestText, or -1 when nothing is selected.
	 */
	private int selectedIndex = -1;
	private List<TextItemInfo> textItems = new ArrayList<TextItemInfo>();
	protected static final int DEFAULT_COLOR = 0xff222222;

	public static final int TYPE_CUSTOM = 0;
	public static final int TYPE_CITY = 1;
	public static final int TYPE_DATE = 2;

	/**
	 * Last text entered for each item type; applyTemplate prefers these over city, date and
	 * default words, so edits carry over when another template is loaded.
	 */
	private String customText;
	private String cityText;
	private String dateText;

	/**
	 * controlsHidden hides border and buttons and blocks drags; touchEnabled gates all touch
	 * handling; editFinishPending makes the next down event end text editing instead of starting a
	 * gesture.
	 */
	private boolean controlsHidden = false;
	private boolean touchEnabled = true;
	private boolean editFinishPending = false;

	private NinePatchTexture borderTexture;
	private ResourceTexture scaleButtonTexture;
	private ResourceTexture closeButtonTexture;
	private ImageFileTexture imageTexture;
	private WordTemplateItemInfo template;

	private GestureDetector gestureDetector;
	private OnTextEditListener editListener;
	/**
	 * Template size at scale 1, derived from the image size; displayWidth and displayHeight are
	 * that size times scale and are used to place the buttons.
	 */
	private int templateWidth;
	private int templateHeight;
	private int displayWidth;
	private int displayHeight;
	private float lastScale;
	private Context context;
	/**
	 * Bitmap read back by the last frame that had a capture request; onDraw resets it to null on
	 * every frame.
	 */
	private Bitmap resultBitmap = null;
	/**
	 * Set by enterEditMode; the next onDraw captures once and clears it.
	 */
	private Boolean captureRequested = false;

	/**
	 * Callbacks from gesture handling and drawing: onTouchStart on every down, onTextSelected when
	 * a text item is tapped, onEditFinished on the down after that, onClose after the close button
	 * is tapped, onCaptured after a capture.
	 */
	public interface OnTextEditListener {
		void onClose();

		void onTouchStart();

		void onCaptured();

		void onEditFinished();

		void onTextSelected(String text);
	}

	public LandscapeWordGLView(Context context) {
		super();
		this.context = context;
		DisplayMetrics p = new DisplayMetrics();
		p = context.getResources().getDisplayMetrics();
		screenWidth = p.widthPixels;
		screenHeight = p.heightPixels;
		// Sets up the shared ScaleUtils mapping from design units to this device; every
		// ScaleUtils.scale call in this class depends on it.
		ScaleUtils.init(screenWidth, screenHeight, p.densityDpi,
				ScaleUtils.DESIGN_SCREEN_WIDTH, ScaleUtils.DESIGN_SCREEN_HEIGHT, ScaleUtils.DESIGN_DENSITY_DPI);
		gestureDetector = new GestureDetector(this);

		// For example, if the strip scales to 300 pixels on a 1920-pixel-high screen, maxY is
		// 1620.
		maxY = screenHeight - ScaleUtils.scale(REFERENCE_SIZE);
		
	}

	public void setListener(OnTextEditListener listener) {
		editListener = listener;
	}

	/**
	 * Recycles only the image texture; the border and button textures are not touched here.
	 */
	public void releaseTexture() {
		if (imageTexture != null) {
			imageTexture.recycle();
		}
	}
	
	/**
	 * Does nothing for a null template. Needs setTextArea first, because the template starts
	 * centered in the text area.
	 */
	public void applyTemplate(
			WordTemplateItemInfo template, boolean useForge) {
		
		if (template != null) {
			this.template = template;
			this.textItems = this.template.getText();
			controlsHidden = false;
			// The image must be loaded before the sizes below, which are read from its texture.
			loadImage(this.template, useForge);
			borderTexture = new NinePatchTexture(context, R.drawable.border);
			scaleButtonTexture = new ResourceTexture(context,
					R.drawable.button_scale);
			closeButtonTexture = new ResourceTexture(context,
					R.drawable.button_close);

			buttonOffset = scaleButtonTexture.getWidth() / 2;
			// Template size is the image's pixel size passed through ScaleUtils.
			templateWidth = ScaleUtils.scale(imageTexture.getWidth());
			templateHeight = ScaleUtils.scale(imageTexture.getHeight());
			displayWidth = templateWidth;
			displayHeight = templateHeight;
			aspectRatio = (float) templateHeight / templateWidth;
			center = new PointF(rectWidth / 2, rectHeight / 2);
			// Pivot starts at the bottom-right corner, where the scale button sits.
			pivotX = center.x + displayWidth / 2;
			pivotY = center.y + displayHeight / 2;
			
			if (this.textItems == null || this.textItems.size() < 0) {
				return;
			}

			for (int i = 0; i < this.textItems.size(); i++) {
				TextItemInfo item = this.textItems.get(i);
				// Each rect is "x,y,width,height" in design units, relative to the template's
				// top-left corner; a part that is not an integer throws NumberFormatException, and
				// fewer than four parts throw ArrayIndexOutOfBoundsException.
				String[] rectArgs = item.getRect().split(",");
				item.setWordToLeftTopX(ScaleUtils.scale(Integer.valueOf(rectArgs[0])));
				item.setWordToLeftTopY(ScaleUtils.scale(Integer.valueOf(rectArgs[1])));
				item.setDefaultTextRectWidth(ScaleUtils.scale(Integer.valueOf(rectArgs[2])));
				item.setDefaultTextRectHeight(ScaleUtils.scale(Integer.valueOf(rectArgs[3])));

				// Text is chosen in this order: text the user entered for this type, then the city
				// from Common or today's date, then the template's default word. Custom items skip
				// the middle step.
				if (item.getType() == TYPE_CITY) {
					if (cityText != null && !cityText.isEmpty()) {
						item.setCurWordString(cityText);
					} else {
						String city = Common.getCity();
						if (city == null || city.length() == 0) {
							item.setCurWordString(item.getDefaultword());
						} else {
							item.setCurWordString(Common.getCity());
						}
					}
				} else if (item.getType() == TYPE_DATE) {
					if (dateText != null && !dateText.isEmpty()) {
						item.setCurWordString(dateText);
					} else {
						String sys = getSystemDate();
						if (sys == null || sys.length() == 0) {
							item.setCurWordString(item.getDefaultword());
						} else {
							item.setCurWordString(getSystemDate());
						}
					}
				} else {
					if (customText != null && !customText.isEmpty()) {
						item.setCurWordString(customText);
					} else {
						item.setCurWordString(item.getDefaultword());
					}
				}
				// Font sizes are design units scaled like the rect; fitTextSize then sets the
				// actual size and line count, starting from the default size.
				item.setDefaultTextSize(ScaleUtils.scale(item.getFont()));
				item.setCurTextSize(item.getDefaultTextSize());
				item.setMinTextSize(ScaleUtils.scale(item.getMinfont()));
				item.setTextLineCounts(1);
				item.setTextColor(parseColor(item.getColor()));
				fitTextSize(i);
			}
		}
	}

	/**
	 * Stores the area the template lives in and derives its screen offset. The area is centered
	 * horizontally on the screen and vertically above the reserved bottom strip; for example, a
	 * screen width of 1080 and an area width of 900 give offsetX 90.
	 */
	public void setTextArea(int width, int height, int obstacle, int extra) {
		rectWidth = width;
		rectHeight = height;
		offsetX = (screenWidth - rectWidth) / 2;
		offsetY = (maxY - rectHeight) / 2;
		rectPadding = obstacle;
		rectExtra = extra;
	}

	/**
	 * Parses hex digits as RGB and forces full alpha, so "FF0000" gives 0xFFFF0000. A null or
	 * empty string gives black, and text that fails to parse becomes 0, which is also opaque
	 * black.
	 */
	public int parseColor(String str) {
		if (str == null || str.length() == 0) {
			return Color.BLACK;
		}

		int color = 0;
		try {
			color = Integer.parseInt(str, 16);
		} catch (Exception e) {
		}
		color = color | 0xFF000000;
		return color;
	}

	/**
	 * Replaces imageTexture with a texture for the template's image; a null template keeps the
	 * current one. useForge is passed through unchanged.
	 */
	public void loadImage(WordTemplateItemInfo template, boolean useForge) {
		if (template == null) {
			return;
		}
		String imageUrl = template.getImage();
		imageTexture = new ImageFileTexture(context, useForge, imageUrl);
	}
	
	/**
	 * Swaps the image only; text items, sizes and pivot are not recomputed.
	 */
	public void setTemplate(WordTemplateItemInfo template){
		loadImage(template,false);
	}

	/**
	 * Encodes the bitmap's pixels as ETC1 and returns null for a null or empty bitmap. The source
	 * buffer is sized from the bitmap's row bytes, but the stride given to the encoder is width
	 * times the pixel size of BitmapUtils.DEFAULT_CONFIG. The bitmap is therefore expected to use
	 * that config with no row padding.
	 */
	public ETC1Util.ETC1Texture encodeEtc1(Bitmap bitmap) {
		ETC1Util.ETC1Texture texture = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (width > 0 && height > 0) {
				int pixelSize = BitmapUtils.getBytesPerPixel(BitmapUtils.DEFAULT_CONFIG);
				ByteBuffer encodedImage = null;
				ByteBuffer imageBuffer = ByteBuffer
						.allocateDirect(bitmap.getRowBytes()
								* bitmap.getHeight());
				imageBuffer.order(ByteOrder.nativeOrder());
				bitmap.copyPixelsToBuffer(imageBuffer);
				// copyPixelsToBuffer advances the position, so rewind it before the encoder reads
				// from the first pixel.
				imageBuffer.position(0);
				encodedImage = ByteBuffer.allocateDirect(
						ETC1.getEncodedDataSize(bitmap.getWidth(),
								bitmap.getHeight())).order(
						ByteOrder.nativeOrder());
				ETC1.encodeImage(imageBuffer, bitmap.getWidth(),
						bitmap.getHeight(), pixelSize, bitmap.getWidth()
								* pixelSize, encodedImage);
				texture = new ETC1Util.ETC1Texture(bitmap.getWidth(), bitmap.getHeight(),
						encodedImage);
			}
		}
		return texture;
	}

	/**
	 * Today's date as a four-digit year, a month and a day separated by dots, in the default time
	 * zone.
	 */
	private String getSystemDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		return (formatter.format(new Date(System.currentTimeMillis())));
	}

	/**
	 * Draws every text item relative to the template center, which onDraw has moved to the origin,
	 * so the text rotates and scales with the image.
	 */
	private void drawTexts(GLCanvas canvas) {
		if (this.textItems == null || this.textItems.size() < 0) {
			return;
		}

		TextPaint paint = new TextPaint();
		for (int i = 0; i < this.textItems.size(); i ++) {
			TextItemInfo item = this.textItems.get(i);

			paint.setTextSize(item.getCurTextSize());
			String curString = item.getCurWordString();
			int start = 0;
			int end = 0;
			// Line i runs from the end of line i-1 to the start index findLineBreak gives for line
			// i+1, clamped to the string's end.
			for (int line_i = 1; line_i <= item.getTextLineCounts(); line_i++) {
				end = findLineBreak(curString,
						item.getDefaultTextRectWidth(), paint, line_i + 1);

				if (curString.length() <= end) {
					end = curString.length();
				}

				String lineString = curString.substring(start, end);
				// bg
				StringTexture bg = null;
				// With stroke on, a copy of the line in the stroke color, built with the scaled
				// stroke width, is drawn first at the same position, so the fill lands on top of
				// it.
				if (item.getStroke() == 1) {
					int strokecolor = parseColor(item.getStrokecolor());
					bg = StringTexture.newInstance(lineString, item.getCurTextSize(),
							strokecolor, ScaleUtils.scale(item.getStrokewidth()));
				}
				StringTexture fg = StringTexture.newInstance(lineString,
						item.getCurTextSize(), item.getTextColor());

				int textSizeWidth = fg.getWidth();
				int textSizeHeight = fg.getHeight();

				int marginX = (item.getDefaultTextRectWidth() - textSizeWidth) / 2;// center

				// Any alignment value other than 0 or 2 keeps the centered margin.
				if (item.getTextalignment() == 0) {
					// left
					marginX = 0;
				} else if (item.getTextalignment() == 2) {
					// right
					marginX = item.getDefaultTextRectWidth() - textSizeWidth;
				}
				// The block of lines is centered vertically in the rect, and each line sits one
				// line height below the one before. For example, a 100-pixel rect with two
				// 30-pixel lines puts the first line at 20 and the second at 50.
				int marginY = ((item.getDefaultTextRectHeight() - item
						.getTextLineCounts() * textSizeHeight) / 2) + ((line_i - 1) * (textSizeHeight));

				// Converts from rect-local to the centered frame: the item's offset is measured
				// from the template's top-left corner, which lies at minus half the template size.
				int moveX = -(templateWidth / 2) + item.getWordToLeftTopX();
				int moveY = -(templateHeight / 2) + item.getWordToLeftTopY();
				marginX += moveX;
				marginY += moveY;

				if (bg != null) {
					bg.draw(canvas, marginX, marginY);
				}

				fg.draw(canvas, marginX, marginY);

				start = end;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

	/**
	 * Draws in two passes. The border, image and text are drawn under the full translate, rotate
	 * and scale transform. The buttons are then drawn under translate and rotate only, so they
	 * keep their size while following the scaled corners.
	 */
	@Override
	protected void onDraw(GLCanvas canvas) {
		if (center == null) {
			return;
		}

		canvas.clearBuffer();
		// While the last down landed on the close button, only the cleared buffer is shown.
		if (touchMode != TOUCH_CLOSE) {

			canvas.save(3);

			canvas.translate(center.x, center.y);
			canvas.rotate(rotation, 0, 0, 1);
			canvas.scale(scale, scale, 1);

			if (!controlsHidden) {
				// Draw border
				onDrawBackground(canvas);
			}
			// Draw image
			imageTexture.draw(canvas, -(templateWidth / 2),
					-(templateHeight / 2), templateWidth, templateHeight, false);

			drawTexts(canvas);
			
			// Cleared on every frame, so getBitmap returns a bitmap only until the next draw after
			// a capture.
			resultBitmap = null;
			// The capture runs before restore and before the buttons are drawn, so the bitmap
			// holds the image and text; it reads rectWidth by rectHeight pixels.
			if (captureRequested) {
				resultBitmap = canvas.captureBitmap(rectWidth, rectHeight);
				captureRequested = false;
				if (editListener != null) {
					editListener.onCaptured();
				}
			}

			canvas.restore();

			if (!controlsHidden) {
				canvas.save(3);
				canvas.translate(center.x, center.y);
				canvas.rotate(rotation, 0, 0, 1);
				canvas.scale(1, 1, 1);
				// Positions come from displayWidth and displayHeight, the scaled size, minus half
				// a button, so each button is centered on a corner of the scaled template.
				closeButtonTexture.draw(canvas, -(displayWidth / 2) - buttonOffset,
						-(displayHeight / 2) - buttonOffset);
				scaleButtonTexture.draw(canvas,
						(displayWidth / 2) - buttonOffset,
						(displayHeight / 2) - buttonOffset);
				canvas.restore();
			}

		}

	}
	
	/**
	 * Stretches the border nine-patch over the template rect; it is skipped until a template size
	 * is known.
	 */
	@Override
	protected void onDrawBackground(GLCanvas canvas) {
		if (borderTexture != null && templateWidth > 0 && templateHeight > 0) {
			borderTexture.draw(canvas, -(templateWidth / 2),
					-(templateHeight / 2), templateWidth, templateHeight, false);
		}
	}


	/**
	 * After enterEditMode, touches are refused until resetState turns them back on.
	 */
	@Override
	protected boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}
		
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Pivot goes back to the scale-1 corner, so the next scale step divides by the original half
	 * diagonal and scale stays absolute rather than compounding.
	 */
	private void updateScaledSize() {
		displayWidth = (int) (templateWidth * scale);
		displayHeight = (int) (templateHeight * scale);
		pivotX = center.x + templateWidth / 2;
		pivotY = center.y + templateHeight / 2;
	}

	/**
	 * Uses the triangle of center, pivot and finger. double1 is finger to pivot, double2 is center
	 * to pivot (half the scale-1 diagonal), and double3 is center to finger. The law of cosines
	 * gives the angle at center, clamped into acos's domain, and scale is double3 over double2.
	 * For example, with a 200 by 100 template, center (100,100) and pivot (200,150), a finger at
	 * (300,200) lies on the same diagonal, so the angle is 0 and scale is 223.6 / 111.8 = 2.
	 */
	private void updateRotationAndScale(float x, float y) {
		double double1 = Math.sqrt(Math.abs((x - pivotX) * (x - pivotX))
				+ Math.abs((y - pivotY) * (y - pivotY)));
		double double2 = Math.sqrt(Math.abs((center.x - pivotX)
				* (center.x - pivotX))
				+ Math.abs((center.y - pivotY) * (center.y - pivotY)));
		double double3 = Math
				.sqrt(Math.abs((center.x - x) * (center.x - x))
						+ Math.abs((center.y - y) * (center.y - y)));
		double double4 = (double3 * double3 + double2 * double2 - double1
				* double1)
				/ (2 * double3 * double2);
		float f = (float) Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, double4))));
		rotation = f;
		// The line through center with slope aspectRatio is the unrotated diagonal; a finger on or
		// above it (smaller y) gives a negative rotation.
		if (x <= center.x) {
			if (y <= center.y - aspectRatio * (center.x - x)) {
				rotation = -f;
			}
		} else {
			if (y <= center.y + aspectRatio * (x - center.x)) {
				rotation = -f;
			}
		}
		// Finger distance is floored at 80 design units, which bounds how small the template can
		// get.
		if (double3 <= ScaleUtils.scale(80)) {
			double3 = ScaleUtils.scale(80);
		}
		scale = (float) (Math.abs(double3) / double2);
	}

	/**
	 * Maps the raw touch into text-area coordinates, then undoes rotation and scale about center,
	 * so the hit tests can use the scale-1 unrotated rectangles. Order matters: the buttons
	 * overlap the body's corners and text rects lie inside the body, so those are tested first.
	 * Anything outside the template becomes TOUCH_ROTATE.
	 */
	private void updateTouchMode(float x, float y) {
		PointF ret = rotatePoint(x - offsetX, y - offsetY, -rotation, 1
				/ scale);
		
		if (isInScaleButton(ret.x, ret.y)) {
			touchMode = TOUCH_SCALE;
		} else if (isInCloseButton(ret.x, ret.y)) {
			touchMode = TOUCH_CLOSE;
		} else if (hitTestText(ret.x, ret.y)) {
			touchMode = TOUCH_TEXT;
		} else if (isInBody(ret.x, ret.y)) {
			touchMode = TOUCH_BODY;
		} else {
			touchMode = TOUCH_ROTATE;
		}
	}

	/**
	 * Rotates a point about center by rotation degrees and multiplies its distance from center by
	 * scale. angle is the point's angle from the horizontal (0 to 90); it is adjusted by rotation
	 * with a sign that depends on the quadrant, and the point is rebuilt from the cosine and sine
	 * of the new angle. For example, center (100,100), point (150,100), rotation 0 and scale 0.5
	 * give (125,100).
	 */
	private PointF rotatePoint(float x, float y, float rotation,
			float scale) {
		final double hypotenuse = Math.sqrt(Math.pow(x - center.x, 2)
				+ Math.pow(y - center.y, 2));
		final double angle = Math.toDegrees(Math.acos(Math.abs(x - center.x)
				/ hypotenuse));
		double newAngle = angle;

		PointF result = null;
		float newX = x;
		float newY = y;
		if ((x <= center.x && y <= center.y)
				|| (x >= center.x && y >= center.y)) {
			if (rotation >= 0) {
				newAngle = newAngle + Math.abs(rotation);
			} else {
				newAngle = Math.abs(newAngle - Math.abs(rotation));
			}

			if (x >= center.x && y >= center.y) {
				newX = (float) (center.x + Math.cos(Math.toRadians(newAngle))
						* hypotenuse * scale);
				newY = (float) (center.y + Math.sin(Math.toRadians(newAngle))
						* hypotenuse * scale);
				// When the rotation carries the point across the horizontal through center, newY
				// moves to the other side of center.
				if (rotation <= 0 && Math.abs(rotation) > angle) {
					newY = (float) (center.y - Math.sin(Math.toRadians(newAngle))
							* hypotenuse * scale);
				}
				result = new PointF(newX, newY);
			} else if (x <= center.x && y <= center.y) {
				newX = (float) (center.x - Math.cos(Math.toRadians(newAngle))
						* hypotenuse * scale);
				newY = (float) (center.y - Math.sin(Math.toRadians(newAngle))
						* hypotenuse * scale);
				if (rotation <= 0 && Math.abs(rotation) > angle) {
					newY = (float) (center.y + Math.sin(Math.toRadians(newAngle))
							* hypotenuse * scale);
				}
				result = new PointF(newX, newY);
			}
		} else if ((x >= center.x && y <= center.y)
				|| (x <= center.x && y >= center.y)) {
			if (rotation >= 0) {
				newAngle = Math.abs(newAngle - Math.abs(rotation));
			} else {
				newAngle = newAngle + Math.abs(rotation);
			}

			if (x >= center.x && y <= center.y) {
				newX = (float) (center.x + Math.cos(Math.toRadians(newAngle))
						* hypotenuse * scale);
				newY = (float) (center.y - Math.sin(Math.toRadians(newAngle))
						* hypotenuse * scale);
				if (rotation >= 0 && Math.abs(rotation) > angle) {
					newY = (float) (center.y + Math.sin(Math.toRadians(newAngle))
							* hypotenuse * scale);
				}
				result = new PointF(newX, newY);
			} else if (x <= center.x && y >= center.y) {
				newX = (float) (center.x - Math.cos(Math.toRadians(newAngle))
						* hypotenuse * scale);
				newY = (float) (center.y + Math.sin(Math.toRadians(newAngle))
						* hypotenuse * scale);
				if (rotation >= 0 && Math.abs(rotation) > angle) {
					newY = (float) (center.y - Math.sin(Math.toRadians(newAngle))
							* hypotenuse * scale);
				}

				result = new PointF(newX, newY);
			}
		}
		return result;
	}

	/**
	 * Hit areas use the scale-1 size because the touch point has already been divided by scale.
	 */
	private boolean isInBody(float x, float y) {
		RectF bodyRect = new RectF();
		bodyRect.left = center.x - templateWidth / 2;
		bodyRect.top = center.y - templateHeight / 2;
		bodyRect.right = bodyRect.left + templateWidth;
		bodyRect.bottom = bodyRect.top + templateHeight;
		return bodyRect.contains(x, y);
	}

	/**
	 * Square with sides twice buttonOffset, centered on the top-left corner.
	 */
	private boolean isInCloseButton(float x, float y) {
		RectF closeRect = new RectF();
		closeRect.left = center.x - templateWidth / 2 - buttonOffset;
		closeRect.top = center.y - templateHeight / 2 - buttonOffset;
		closeRect.right = closeRect.left + buttonOffset * 2;
		closeRect.bottom = closeRect.top + buttonOffset * 2;
		return closeRect.contains(x, y);
	}

	/**
	 * Square with sides twice buttonOffset, centered on the bottom-right corner.
	 */
	private boolean isInScaleButton(float x, float y) {
		RectF scaleRect = new RectF();
		scaleRect.left = center.x + templateWidth / 2 - buttonOffset;
		scaleRect.top = center.y + templateHeight / 2 - buttonOffset;
		scaleRect.right = scaleRect.left + buttonOffset * 2;
		scaleRect.bottom = scaleRect.top + buttonOffset * 2;
		return scaleRect.contains(x, y);
	}
	
	/**
	 * Stores the first item whose rect contains the point in selectedIndex, so when rects overlap
	 * the earlier item in the list wins. A miss leaves selectedIndex unchanged.
	 */
	private boolean hitTestText(float x, float y) {
		if (textItems == null) {
			return false;
		}
		for (int i = 0; i < textItems.size(); i++) {
			TextItemInfo item = textItems.get(i);
			RectF textRect = new RectF();
			textRect.left = center.x - templateWidth / 2 + item.getWordToLeftTopX();
			textRect.top = center.y - templateHeight / 2 + item.getWordToLeftTopY();
			textRect.right = textRect.left + item.getDefaultTextRectWidth();
			textRect.bottom = textRect.top + item.getDefaultTextRectHeight();
			
			if (textRect.contains(x,y)) {
				selectedIndex = i;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Keeps the default size and decides only the line count. If the whole string fits the rect,
	 * one line is used. Otherwise lines are added while the text after the current line still
	 * overflows and more text remains, up to as many default-size lines as fit the rect's height.
	 */
	private void fitTextLines(int selectedIndex) {
		if (textItems == null || selectedIndex >= textItems.size()) {
			return ;
		}
		TextItemInfo item = textItems.get(selectedIndex);
		if(item == null || item.getCurWordString() == null || item.getCurWordString().isEmpty()) {
			return ;
		}
		
		int textsize = item.getDefaultTextSize();
				
		TextPaint paint = new TextPaint();
		paint.setTextSize(textsize);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		
		int lineWidth = (int) paint.measureText(item.getCurWordString());
		int lineHeight = fm.bottom - fm.top;
		
		if (lineWidth <= item.getDefaultTextRectWidth() && lineHeight <= item.getDefaultTextRectHeight()) {
			item.setCurTextSize(textsize);
			item.setTextLineCounts(1);
			return;
		} else {
			int textlines = 1;
			int end = 0;
			// If one line is taller than the rect, this is 0 and the loop stops after one pass
			// with one line.
			int maxlines = item.getDefaultTextRectHeight() / lineHeight; 
			while (lineWidth > item.getDefaultTextRectWidth()) {
								
				Paint.FontMetricsInt fmTemp = paint.getFontMetricsInt();
				end = findLineBreak(item.getCurWordString(), item.getDefaultTextRectWidth(), paint, textlines);			
				lineWidth = (int) paint.measureText(item.getCurWordString().substring(end));
				lineHeight = fmTemp.bottom - fmTemp.top;
				
				if (maxlines <= textlines) {
					break;
				}
				
				int nextend = findLineBreak(item.getCurWordString(), item.getDefaultTextRectWidth(), paint, textlines + 1);
				
				if (item.getCurWordString().length() > nextend) {
					textlines ++;
				} else {
					break;
				}
			}
			item.setCurTextSize(textsize);
			item.setTextLineCounts(textlines);
		}
		
		return;
	}
	
	/**
	 * Chooses size and line count by comparing the current string's length with the default word's
	 * length. Shorter text grows on one line, longer text shrinks and wraps, and text of equal
	 * length keeps the default size and only wraps.
	 */
	private void fitTextSize(int selectedIndex) {
		if (textItems == null || selectedIndex >= textItems.size()) {
			return ;
		}
		TextItemInfo item = textItems.get(selectedIndex);
		if(item == null || item.getCurWordString() == null || item.getCurWordString().isEmpty()) {
			return ;
		}

		int textsize = item.getDefaultTextSize();
				
		TextPaint paint = new TextPaint();
		paint.setTextSize(textsize);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		
		int lineWidth = (int) paint.measureText(item.getCurWordString());
		int lineHeight = fm.bottom - fm.top;
		if (item.getCurWordString().length() < item.getDefaultword().length()) {
			// Grows one step at a time until one line no longer fits, then steps back once. The
			// text is kept on one line.
			while (lineWidth <= item.getDefaultTextRectWidth()
					&& lineHeight <= item.getDefaultTextRectHeight()) {
				textsize++;
				paint.setTextSize(textsize);
				Paint.FontMetricsInt fmTemp = paint.getFontMetricsInt();
				lineWidth = (int) paint.measureText(item.getCurWordString());
				lineHeight = fmTemp.bottom - fmTemp.top;
			}
			// For example, from a default of 30, if 35 is the first size to overflow, the loop
			// exits at 35 and the item gets 34.
			textsize--;
			item.setCurTextSize(textsize);
			item.setTextLineCounts(1);
		} else if (item.getCurWordString().length() > item.getDefaultword()
				.length()) {
			paint.setTextSize(item.getMinTextSize());
			Paint.FontMetricsInt fm1 = paint.getFontMetricsInt();

			int minlinHeight = fm1.bottom - fm1.top;
			// maxlines uses the line height at the minimum size, the most lines any candidate size
			// can stack.
			int maxlines = item.getDefaultTextRectHeight() / minlinHeight;
			int textlines = 1;
			int end = 0;
			// Each pass tries a size one smaller than the last, starting just below the default,
			// and rewraps from one line. It stops once the total height of the lines fits the
			// rect. If the size would fall below the minimum, the minimum is used and the search
			// ends.
			while (true) {
				textlines = 1;
				textsize--;
				if (textsize < item.getMinTextSize()) {
					textsize = item.getMinTextSize();
					break;
				}

				paint.setTextSize(textsize);
				Paint.FontMetricsInt fmTemp = paint.getFontMetricsInt();
				lineWidth = (int) paint.measureText(item.getCurWordString());
				lineHeight = fmTemp.bottom - fmTemp.top;

				while (lineWidth > item.getDefaultTextRectWidth()) {
					end = findLineBreak(item.getCurWordString(), item.getDefaultTextRectWidth(), paint, textlines);			
					lineWidth = (int) paint.measureText(item.getCurWordString().substring(end));

					if (maxlines <= textlines) {
						break;
					}
					
					int nextend = findLineBreak(item.getCurWordString(), item.getDefaultTextRectWidth(), paint, textlines + 1);
					
					if (item.getCurWordString().length() > nextend) {
						textlines ++;
					} else {
						break;
					}
				}
				if (lineHeight * textlines <= item.getDefaultTextRectHeight()) {
					break;
				}
			}
			item.setCurTextSize(textsize);
			item.setTextLineCounts(textlines);

		} else if (item.getCurWordString().length() == item.getDefaultword()
				.length()) {
			fitTextLines(selectedIndex);
		}
	}

	// Returns the index at which the given line starts when wrapping to maxWidth
	private int findLineBreak(String str, float maxWidth,
			TextPaint mTextPaint, int textlines) {
		// Greedy wrap: each line before the requested one takes characters until its measured
		// width reaches maxWidth or the string ends, so a line ends with the character that
		// reaches the width. textlines 1 returns 0, and asking for a line past the last one
		// returns the string length.
		int curTextLine = 0;
		int start = 0;
		int end = 0;
		while (curTextLine < textlines - 1) {
			int size = 0;
			while (end < str.length() && size < maxWidth) {
				end++;
				size = (int) mTextPaint.measureText(str.substring(start, end));
			}
			start = end;
			curTextLine++;
		}
		return start;
	}

	/**
	 * Returns to scale 1, no rotation, controls shown and touch enabled; center stays where it was
	 * dragged.
	 */
	public void resetState() {
		touchMode = STATE_NONE;
		
		displayWidth = templateWidth;
		displayHeight = templateHeight;
		rotation = 0;
		scale = 1;
		if (center != null) {
			pivotX = center.x + displayWidth / 2;
			pivotY = center.y + displayHeight / 2;
		}
		controlsHidden = false;
		touchEnabled = true;
	}
	
	/**
	 * Hides controls, blocks touch and clears the selection. With fetchBitmap true, the redraw it
	 * schedules captures the text area and calls onCaptured.
	 */
	public void enterEditMode(boolean fetchBitmap) {
		controlsHidden = true;
		touchEnabled = false;
		selectedIndex = -1;
		template = null;
		captureRequested = fetchBitmap;
		invalidate();
	}
	
	public Bitmap getBitmap() {
		return resultBitmap;
	}

	/**
	 * Stores the text under the selected item's type and applies it to every item of that type;
	 * null or empty restores their default words. Each of those items is then refit with
	 * fitTextSize. Without a selection it does nothing.
	 */
	public void setEditText(String text) {
		if (textItems == null || selectedIndex < 0 || selectedIndex >= textItems.size()) {
			return;
		}
		int type = textItems.get(selectedIndex).getType();
		switch (type) {
			case LandscapeWordGLView.TYPE_CUSTOM:
				customText = text;
				break;
			case LandscapeWordGLView.TYPE_CITY:
				cityText = text;
				break;
			case LandscapeWordGLView.TYPE_DATE:
				dateText = text;
				break;
			default:
				break;
		}
		
		if (text == null || text.length() == 0) {
			List<TextItemInfo> alltext = textItems;
			for (int i = 0; i < alltext.size(); i++) {
				TextItemInfo item = alltext.get(i);
				if (type == item.getType()) {
					item.setEditWordString(item.getDefaultword());
					item.setCurWordString(item.getEditWordString());
				}
			}
		} else {
			List<TextItemInfo> alltext = textItems;
			for (int i = 0; i < alltext.size(); i++) {
				TextItemInfo item = alltext.get(i);
				if (type == item.getType()) {
					item.setEditWordString(text);
					item.setCurWordString(text);
				}
			}
		}
	
		for (int i = 0; i < textItems.size(); i++) {
			if (type == textItems.get(i).getType()) {
				fitTextSize(i);
			}
		}
	}
	
	/**
	 * onTouchStart fires on every down. While an edit is pending, this down only ends the edit and
	 * sets STATE_NONE, so the scroll and tap that follow do nothing; otherwise the touch mode is
	 * chosen from the raw position.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		editListener.onTouchStart();
		if (editFinishPending) {
			if (editListener != null) {
				editListener.onEditFinished();
				editFinishPending = false;
				touchMode = STATE_NONE;
			}
		} else {
			touchMode = STATE_NONE;
			updateTouchMode(e.getRawX(), e.getRawY());
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Drags only while controls are shown. A drag from the scale button rotates and scales from
	 * the finger's text-area position, and a drag from the body or a text item moves center. Other
	 * modes return false without a redraw.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		if (controlsHidden) {
			return false;
		}
		
		switch (touchMode) {
		case TOUCH_SCALE:
			updateRotationAndScale(e2.getRawX() - offsetX, e2.getRawY()
					- offsetY);
			updateScaledSize();
			break;
		case TOUCH_TEXT:
		case TOUCH_BODY:
			// The scroll distance is the previous position minus the current one, so it is
			// subtracted to follow the finger.
			center.x += -distanceX + 0.5f;
			center.y += -distanceY + 0.5f;
			// Center is clamped to the text area, so the template's center never leaves it.
			if (center.y >= rectHeight) {
				center.y = rectHeight;
			}
			if (center.y <= 0) {
				center.y = 0;
			}
			if (center.x <= 0) {
				center.x = 0;
			}
			if (center.x >= rectWidth) {
				center.x = rectWidth;
			}
			break;
		default:
			return false;
		}

		invalidate();
		
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A tap acts on the mode set by its down event. Close enters edit mode without a capture and
	 * calls onClose. A tap outside the template hides the controls, and a tap on the body shows
	 * them. A text item reports its current string and sets editFinishPending, so the next down
	 * calls onEditFinished.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (touchMode == TOUCH_CLOSE) {
			enterEditMode(false);
			editListener.onClose();
		}
		if (touchMode == TOUCH_ROTATE) {
			controlsHidden = true;
			invalidate();
		}
		if (touchMode == TOUCH_BODY) {
			controlsHidden = false;
			invalidate();
		}
		if (touchMode == TOUCH_TEXT && editListener != null && textItems != null && !textItems.isEmpty()) {
			editListener.onTextSelected(textItems.get(selectedIndex).getCurWordString());
			editFinishPending = true;
		}

		return true;
	}

	
}
