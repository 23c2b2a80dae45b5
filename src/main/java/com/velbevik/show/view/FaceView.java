/*
 * Shows a face bitmap inside a rectangle that can be scaled and panned, lets the user drag
 * detected landmark points while a magnifier shows the area under them, and paints or erases a
 * mosaic overlay on the image. Nearly all geometry depends on faceRect (the image's on-screen
 * rectangle) and faceScale. Screen and image coordinates are converted through these two values,
 * and updateAllPoints recomputes the landmarks' screen positions after every pan, zoom or drag.
 * Public gesture methods take raw coordinates and move a single mode field through its states.
 * Zoom, snap-back and fling animations run frame by frame through a Handler that re-posts itself
 * until the elapsed time reaches the duration. The first onDraw lays out the image and creates
 * that Handler, and initMosaic must run before any mosaic touch is painted.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸关键点编辑与马赛克涂抹视图：
 * 支持图片缩放、拖动、关键点选择与拖动（带放大镜），以及马赛克涂抹和擦除。
 */
public class FaceView extends View{
	private static final String TAG = FaceView.class.getSimpleName();
	//控件在父布局中的位置
	private float layoutLeft;
	/**
	 * Set in onLayout from the parent-relative left and top. clampPointX/Y subtract them, so
	 * handleTouch expects coordinates in the parent's frame rather than the view's.
	 */
	private float layoutTop;
	//控件尺寸
	private float viewWidth;
	/**
	 * Taken from getWidth/getHeight when layout is computed. They stay zero until initFaceRect or
	 * setBitmapAndLayout runs, and all clamping and centring math divides or compares against
	 * them.
	 */
	private float viewHeight;
	//整体背景资源
	private Bitmap backgroundBitmap = null;
	//记录点的当前位置和初始位置(圆心坐标)和类型
	class PointState{
		/**
		 * Position in face-bitmap pixels. This is the authoritative value: setPointFromScreen
		 * edits it and getDetectPoint reports it.
		 */
		PointF originPoint;		//原始位置
		/**
		 * Screen position derived from originPoint through imageToScreenX/Y. updateAllPoints
		 * recomputes it after each pan, zoom or drag.
		 */
		PointF currentPoint;	//缩放和移动后的位置
		/**
		 * Assigned from the point's index in setDecetePoint.
		 */
		int pointType;			//点的类型
	}
	/**
	 * When true, the initial scale is fitScale and the whole image is visible. Otherwise it is
	 * minScale and the image covers the view. The XML constructor reads it from attribute index 1
	 * with a default of true.
	 */
	private boolean needFitInImage = false;//是否适应屏幕
	private boolean showMagnifier = true;//默认显示放大镜效果
	//地图适应屏幕的Scale
	private float fitScale = 1.0f;
	//最小Scale
	private float minScale = 1.0f;
	//最大放大的阈值
	private static final float MAX_SCALE_LIMIT = 6f;
	//人脸图片的尺寸
	private float faceBitmapWidth;
	/**
	 * Cached from the bitmap during layout. Most rectangle updates keep faceRect's width equal to
	 * faceBitmapWidth * faceScale and its height equal to faceBitmapHeight * faceScale.
	 */
	private float faceBitmapHeight;
	//人脸图片
	private Bitmap faceBitmap = null;
	//人脸图片的缩放大小
	private float faceScale = 1.0f;
	//人脸图片的显示矩形
	private RectF faceRect = new RectF();
	//所有关键点所在区域
	private RectF eyeRegionRect = new RectF();
	//第2到5个点的区域
	private RectF leftEyeRect = new RectF();
	//第6到9个点的区域
	private RectF rightEyeRect = new RectF();
	//鼻子区域
	private RectF noseRect = new RectF();
	//嘴区域
	private RectF mouthRect = new RectF();
	//绘制关键点归一化的半径大小;
	private float pointHalfWidth;
	/**
	 * Half widths of the two marker bitmaps, used to centre them on a point. They are set only
	 * when showMagnifier is true.
	 */
	private float checkPointHalfWidth;
	//关键点显示状态
	private boolean magnifierShown = false;
	//人脸点的状态
	private PointState[] pointStates;
	//人脸点是否准备好
	private boolean pointsReady = false;
	//选中的下标,默认为-1表示未选取
	private int selectedPoint = -1;
	//未选中关键点图片
	private Bitmap normalPointBitmap = null;
	//选中关键点图片
	private Bitmap checkPointBitmap = null;
	//面部区域类型
	public static final int TYPE_PUPIL = 0;
	/**
	 * Region ids accepted by selectFeatureRegion. TYPE_EYE zooms to the box of points 2–5 and
	 * TYPE_BROW to the box of points 6–9.
	 */
	public static final int TYPE_EYE = 1;
	public static final int TYPE_BROW = 2;
	public static final int TYPE_NOSE = 3;
	public static final int TYPE_MOUTH = 4;
	//以下常量都是touch事件相关
	private static final int MODE_INIT = 4096;//初始化的状态
	private static final int MODE_IDLE = 4097;//静止的状态
	private static final int MODE_DRAG = 4098;//拖动的状态
	private static final int MODE_SCROLL = 4099;
	private static final int MODE_POINT_DRAG = 4100;//点拖动的状态
	private static final int MODE_ANIMATE = 4101;//动画的状态
	private static final int MODE_FLING = 4102;//滑动的状态
	/**
	 * Shared state for gestures and animations. It stays MODE_INIT until the first draw lays out
	 * the image, then becomes IDLE. DRAG and SCROLL are used during pans and pinches, POINT_DRAG
	 * while a landmark is held, and FLING and ANIMATE while handler frames run. Most entry points
	 * act only in particular modes.
	 */
	private int mode = MODE_INIT;
	//是否能移动
	private boolean canScrollHorizontal = true;
	/**
	 * Computed in onScrollBegin and false on any axis where the image is no larger than the view.
	 * clampFaceRect then centres the image on that axis, and onFling ignores it.
	 */
	private boolean canScrollVertical = true;
	//动画速度因子
	private float flingSpeedFactor = 2;
	/**
	 * An axis whose fling speed is below 300 gets no fling. Only speeds above 3000 move the image,
	 * and then by a fixed step of 600 px (3000 / 5) capped at the image edge.
	 */
	private static final float FLING_VELOCITY_MIN = 300;
	private static final float FLING_VELOCITY_MAX = 3000;
	//缩放
	private float zoomPivotX;
	/**
	 * Parameters of the running scale animation, set by startZoomAnimation. They hold the screen
	 * pivot that keeps its place on the image, plus the start scale, the target scale and the
	 * difference between them.
	 */
	private float zoomPivotY;
	private float zoomStartScale;
	private float zoomTargetScale;
	private float zoomScaleDelta;
	//动画目标位移
	private float animTargetDx;
	/**
	 * Total translation the current move or zoom animation adds. animAppliedDx/Dy hold the part
	 * already applied, so each frame adds only the new increment.
	 */
	private float animTargetDy;
	//动画移动
	private float animAppliedDx = 0;
	private float animAppliedDy = 0;
	//快速移动
	private float flingDx = 0;
	/**
	 * Fling translation. If both values stay zero after onFling's checks, the mode falls back to
	 * DRAG.
	 */
	private float flingDy = 0;
	/**
	 * Zero means the animation has not started yet; the first frame sets it to the current uptime.
	 */
	private long animStartTime;
	private long animDuration;
	//点回调控制
	private boolean pointCallbackEnabled = true;
	//放大镜可见性
	private boolean magnifierVisible = false;
	//放大镜绘制画笔
	private Paint magnifierPaint = null;
	//放大镜背景
	private Bitmap magnifierRingBitmap = null;
	//放大镜位图
	private Bitmap magnifierBitmap = null;
	//放大镜半径
	private int magnifierRadius = 0;
	/**
	 * The source rect is the 2r by 2r bounds of the magnifier bitmap. The destination rect is
	 * where that bitmap is drawn, just above the selected point.
	 */
	private Rect magnifierSrcRect = null;
	private Rect magnifierDstRect = null;
	//临时缓存，用于记录点击的位置
	private float lastTouchX = 0;
	private float lastTouchY = 0;
	//当前的x
	private float dragX = 0;
	//当前的y
	private float dragY = 0;
	//开始的x
	private float startDragX = 0;
	//开始的y
	private float startDragY = 0;
	//经过变换之后选中的点
	private float selectedImageX = 0;
	//经过变换之后选中的点
	private float selectedImageY = 0;
	//手势总开关
	private boolean gestureEnabled = true;
	//上边距
	private int topInset = 0;
	//下边距
	private int bottomInset = 0;
	//设置是否可以自由拖动
	private boolean moveFree = false;
	//图片应该的Rect
	private RectF targetRect = new RectF();
	//点的监听器
	private OnPointSelectListener pointSelectListener = null;
	//单击监听器
	private OnSingleClickListener singleClickListener = null;
	private final float MIN_DRAG_DISTANCE = 50.0f;
	//用于动画的
	private Handler handler;
	//绘制完成回调
	public OnLayoutListener layoutListener;
	//消息队列
	private static final int MSG_ANIMATE_MOVE = 1;
	private static final int MSG_ANIMATE_FLING = 2;
	private static final int MSG_ANIMATE_SCALE = 3;
	/**
	 * Animation frames and listener notifications share one handler. sendAnimationMessage cancels
	 * pending frames of all three animation kinds, so at most one animation runs at a time.
	 */
	private static final int MSG_POINTS_DETECTED = 4;
	private static final int MSG_POINT_RELEASED = 5;
	private int drawColor = Color.BLACK;
	/**
	 * -1 before initMosaic and after releaseMosaic. 0 paints mosaic and 1 erases it.
	 */
	private int mosaicState = -1; //标记当前状态
	/**
	 * 0 is a grid, 1 is the stamped brush in paintMosaicStroke, and 2 is a tiled pattern. -1 means
	 * mosaic is not initialised.
	 */
	private int mosaicType = -1; //标记当前马赛克类型
	/**
	 * Stroke width, in mosaic-layer pixels, after ScaleUtils.scale.
	 */
	private int brushSize; //涂抹笔刷的尺寸
	/**
	 * When true, onDraw draws only the image and the mosaic layer. The background, landmarks,
	 * magnifier and layout callback are skipped.
	 */
	private boolean needMosaic = false;//是否需要打马赛克
	public OnMosaicDownListener mosaicDownListener;
	//图片尺寸
	private int canvasWidth;
	/**
	 * Equal to the face bitmap's size once initMosaic runs. While either is zero, every mosaic
	 * drawing method returns early.
	 */
	private int canvasHeight;
	//马赛克图
	private Bitmap mosaicBitmap;
	//马赛克涂抹图层	
	private Bitmap mosaicLayer = null;
	//画笔笔尖	
	private Bitmap brushBitmap;
	
	/**
	 * Scale applied to the stamped brush. setPaintSize maps size p to p / 50 / 1.4, so 20 gives
	 * 0.2857, the same as initMosaic's 2/7.
	 */
	private float brushScale;	
	//涂抹笔刷笔尖透明度
	private int[] brushAlphas;
	//涂抹笔刷笔尖非透明像素点
	private ArrayList<Point> brushPoints = new ArrayList<Point>();
	// 网格马赛克格子尺寸
	private int mosaicCellSize;
	
	private List<Path> mosaicPaths;
	/**
	 * Stroke paths in image pixels, with one path added on each ACTION_DOWN. Move events extend
	 * and redraw only the last path in each list.
	 */
	private List<Path> eraserPaths;
	//用路径绘制当前点击位置
	private Path currentPath;
	//上次触摸点
	private int lastMosaicX = -1;
	/**
	 * -1 means there is no previous point, and computeBrushAngle then returns 0.
	 */
	private int lastMosaicY = -1;
	//图案涂抹所用的蒙版与临时Bitmap
	private Bitmap blurMaskBitmap;
	/**
	 * Working buffers for masked strokes. They are recycled on each ACTION_DOWN and recreated on
	 * the first move, so each stroke starts from fresh bitmaps.
	 */
	private Bitmap blurTempBitmap;
	
	/**
	 * Loaded from a string array. Mosaic type t in 2..6 decodes the drawable named by entry t - 2.
	 */
	private String mosaicResourceNames[];
	
	private static final int DEFAULT_MOSAIC_CELL = 30;
	private static final int DEFAULT_BRUSH_SIZE = 20;
	
	///////////////////////////////////////////////////////////////////////////
	// Notify Handler
	///////////////////////////////////////////////////////////////////////////
	private static class MessageHandler extends Handler {

		/**
		 * A weak reference, so pending messages do not hold the view strongly. Frames for a view
		 * that has been collected are dropped.
		 */
		private final WeakReference<FaceView> viewRef;

		MessageHandler(FaceView view) {
			viewRef = new WeakReference<FaceView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			FaceView view = viewRef.get();
			if (view != null) {
				view.handleAnimationMessage(msg);
			}
		}
	}
	
	/**
	 * Drops every pending frame and callback. Afterwards handler is null, sendAnimationMessage
	 * does nothing, and initHandler recreates the handler only while mode is still MODE_INIT.
	 */
	public void stopHandler()
	{
		if(handler!=null)
		{
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
	}
	
	public FaceView(Context context,AttributeSet attrs)
	{
		this(context, attrs,0);
		
	}
	
	public FaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray arr = context.obtainStyledAttributes(attrs,R.styleable.FaceView, defStyle, 0);
		//背景图
		int srcId = arr.getResourceId(3, -1);
		if (srcId != -1) {
			// The resource has to be a bitmap drawable, or this cast fails.
			BitmapDrawable sourceDrawable = (BitmapDrawable) context.getResources().getDrawable(srcId);
			backgroundBitmap = sourceDrawable.getBitmap();
		}
		needFitInImage = arr.getBoolean(1, true);//默认为true
		showMagnifier = arr.getBoolean(2, true);//默认为true
		arr.recycle();
	}

	/**
	 * No attributes are read here, so needFitInImage keeps its field default of false, unlike the
	 * XML path's default of true.
	 */
	public FaceView(Context context) {
		super(context);
	}
	
	//////////////////////////////////////////////////////
	//添加Listener
	public void setOnPointSelectListener(OnPointSelectListener listener)
	{
		this.pointSelectListener=listener;
	}
	
	/**
	 * @param listener 单击事件
	 */
	public void setOnSingleClickListener(OnSingleClickListener listener) {
		this.singleClickListener = listener;
	}
	
	/**
	 * 设置绘制完成的回调
	 * @param listener
	 */
	public void setOnLayoutListener(OnLayoutListener listener) {
		this.layoutListener = listener;
	}

	/**
	 * 调用后才确定父布局位置的,获取父布局坐标
     */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutTop = t;
		layoutLeft = l;
	}

	/**
	 * 人脸图像
	 *
	 * @param bitmap
	 */
	public void setFaceBitmap(Bitmap bitmap) {
		// Does not recompute faceRect. Unless mode is still MODE_INIT, a bitmap of a different
		// size is stretched into the existing rectangle.
		if (bitmap != null) {
			faceBitmap = bitmap;
			invalidate();
		}
	}

	/**
	 * 设置人脸图像并立即计算显示区域
	 */
	public void setBitmapAndLayout(Bitmap bitmap)
	{
		// Runs the same layout as initFaceRect but ignores mode and leaves it unchanged. It uses
		// getWidth/getHeight, so it needs a measured view. A null bitmap only triggers a redraw.
		faceBitmap=bitmap;
		if(faceBitmap!=null){
			faceBitmapWidth = faceBitmap.getWidth();
			faceBitmapHeight = faceBitmap.getHeight();
			//获取控件尺寸
			viewWidth = getWidth();
			viewHeight = getHeight();
			//获取适应屏幕的Scale
			fitScale = computeFitScale(faceBitmap, true);
			//获取最小的Scale（某张图片刚好显示）
			minScale = computeFitScale(faceBitmap, false);
			//设置缩放倍数
			if (needFitInImage) {
				faceScale = fitScale;
			} else {
				faceScale = minScale;
			}
			//已有关键点时以关键点区域为中心显示
			if (pointsReady) {
				// With landmarks present, the landmark box is scaled to fill 67% of the view
				// (never below minScale), and the image is centred. The box centre is then shifted
				// toward the view centre as far as the image edges allow.
				updateAllPoints();
				faceScale = computeMinScale(eyeRegionRect);
				if (faceScale < minScale) {
					faceScale = minScale;
				}
				faceRect.left = viewWidth / 2 - faceBitmapWidth / 2 * faceScale;
				faceRect.top = viewHeight / 2 - faceBitmapHeight / 2 * faceScale;
				faceRect.right = faceRect.left + faceBitmapWidth * faceScale;
				faceRect.bottom = faceRect.top + faceBitmapHeight * faceScale;
				//设置移动距离
				float centerX = imageToScreenX(eyeRegionRect.centerX());
				float centerY = imageToScreenY(eyeRegionRect.centerY());
				float min_offsets[] = new float[2];
				// Reuses computeOffset with the current scale, so the rectangle only moves and is
				// not resized.
				computeOffset(faceRect, faceScale, centerX, centerY,
						viewWidth / 2, viewHeight / 2, min_offsets);
				//设置偏移量
				faceRect.left += min_offsets[0];
				faceRect.top += min_offsets[1];
				faceRect.right += min_offsets[0];
				faceRect.bottom += min_offsets[1];

			} else {//居中显示
				faceRect.left = viewWidth / 2 - faceBitmapWidth / 2 * faceScale;
				faceRect.top = viewHeight / 2 - faceBitmapHeight / 2 * faceScale;
				faceRect.right = faceRect.left + faceBitmapWidth * faceScale;
				faceRect.bottom = faceRect.top + faceBitmapHeight * faceScale;
			}
			//放大镜
			if (showMagnifier) {
				this.initMagnifier();
				// Decoded again on every layout call, and only when showMagnifier is set.
				normalPointBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.keypointnormal);
				checkPointBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.keypointcheck);
				pointHalfWidth=normalPointBitmap.getWidth()/2.0f;
				checkPointHalfWidth=checkPointBitmap.getWidth()/2.0f;
			}
		}

		invalidate();//刷新
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Layout and handler creation wait for the first draw with a bitmap. The mode check makes
		// this happen once, because initFaceRect leaves mode at IDLE.
		if (faceBitmap != null && !faceBitmap.isRecycled()
				&& mode == MODE_INIT) {
			//初始化人脸绘制Rect
			initFaceRect();
			//初始化动画Handler类
			initHandler();
		}
		canvas.save();
		if (needMosaic) {
			//图
			if (faceBitmap != null) {
				canvas.drawBitmap(faceBitmap, null, faceRect, null);
			}
			//马赛克
			if (mosaicLayer != null) {
				// The layer is the same size as the face bitmap and is drawn into faceRect, so it
				// scales and pans with the image.
				canvas.drawBitmap(mosaicLayer, null, faceRect, null);
			}
		} else {
			//背景
			if (backgroundBitmap != null) {
				Rect backRect = new Rect();
				backRect.left = 0;
				backRect.right = (int) viewWidth;
				backRect.top = 0;
				backRect.bottom = (int) viewHeight;
				canvas.drawBitmap(backgroundBitmap, null, backRect, null);
			}

			//人脸图
			if (mode != MODE_INIT && faceBitmap != null && !faceBitmap.isRecycled()) {
				canvas.drawBitmap(faceBitmap, null, faceRect, null);
				// magnifierShown controls the landmark markers and is toggled by enableMagnifier
				// and disableMagnifier.
				if (magnifierShown) {
					drawKeyPoints(canvas);
				}
			}
			//放大镜
			if (magnifierVisible && magnifierBitmap != null) {
				// The square magnifier image is clipped to a circle on every draw, then the ring
				// bitmap is drawn over it in the same rectangle.
				canvas.drawBitmap(makeCircularBitmap(magnifierBitmap), null,
						magnifierDstRect, magnifierPaint);
				canvas.drawBitmap(magnifierRingBitmap, null,
						magnifierDstRect, magnifierPaint);
			}
			// Fires after every normal draw, not only the first.
			if (layoutListener != null) {
				layoutListener.onDrawComplete();
			}
			canvas.restore();
		}
	}
	//绘制点
	private void drawKeyPoints(Canvas canvas) {
		for (int i = 0; i < pointStates.length; i++) {
			// The selected point is skipped here and drawn last so its marker sits on top.
			if (i == selectedPoint) { //选中点最后绘制
				continue;
			}
			float pointX = pointStates[i].currentPoint.x;
			float pointY = pointStates[i].currentPoint.y;
			canvas.drawBitmap(normalPointBitmap, pointX-pointHalfWidth, pointY-pointHalfWidth, null);
		}
		if (selectedPoint != -1) {
			canvas.drawBitmap(checkPointBitmap, pointStates[selectedPoint].currentPoint.x-checkPointHalfWidth, pointStates[selectedPoint].currentPoint.y-checkPointHalfWidth, null);
		}
	}

	/**
	 * 设置上下边距限制
	 *
	 * @param top
	 * @param bottom
	 */
	public void setBoundsInset(int top, int bottom) {
		// The insets apply to vertical edges in clampFaceRect and onFling only. computeOffset
		// ignores them.
		topInset = top;
		bottomInset = bottom;
	}

	/**
	 * 直接指定可以自由移动.
	 * @param free
	 */
	public void setMoveFree(boolean free) {
		// Lets onScroll pan even at exactly fitScale, and stops clampFaceRect from re-centring
		// vertically.
		moveFree = free;
	}

	/**
	 * 初始化人脸图片的显示矩形，在首次绘制时调用
	 */
	private void initFaceRect() {
		//人脸图，数据到了才适用
		if (mode == MODE_INIT && faceBitmap != null) {
			//图片尺寸
			faceBitmapWidth = faceBitmap.getWidth();
			faceBitmapHeight = faceBitmap.getHeight();
			
			//获取控件尺寸
			viewWidth = getWidth();
			viewHeight = getHeight();
			//获取适应屏幕的Scale
			fitScale = computeFitScale(faceBitmap, true);
			//获取最小的Scale（某张图片刚好显示）
			minScale = computeFitScale(faceBitmap, false);
			//设置缩放倍数
			if (needFitInImage) {
				faceScale = fitScale;
			} else {
				faceScale = minScale;
			}
			//已有关键点时以关键点区域为中心显示
			if (pointsReady) {
				updateAllPoints();
				faceScale = computeMinScale(eyeRegionRect);
				if (faceScale < minScale) {
					faceScale = minScale;
				}
				faceRect.left = viewWidth / 2 - faceBitmapWidth / 2 * faceScale;
				faceRect.top = viewHeight / 2 - faceBitmapHeight / 2
						* faceScale;
				faceRect.right = faceRect.left + faceBitmapWidth * faceScale;
				faceRect.bottom = faceRect.top + faceBitmapHeight * faceScale;
				//设置移动距离
				float centerX = imageToScreenX(eyeRegionRect.centerX());
				float centerY = imageToScreenY(eyeRegionRect.centerY());
				float min_offsets[] = new float[2];
				computeOffset(faceRect, faceScale, centerX, centerY,
						viewWidth / 2, viewHeight / 2, min_offsets);
				//设置偏移量
				faceRect.left += min_offsets[0];
				faceRect.top += min_offsets[1];
				faceRect.right += min_offsets[0];
				faceRect.bottom += min_offsets[1];

			} else {//居中显示
				faceRect.left = viewWidth / 2 - faceBitmapWidth / 2	* faceScale;
				faceRect.top = viewHeight / 2 - faceBitmapHeight / 2 * faceScale;
				faceRect.right = faceRect.left + faceBitmapWidth * faceScale;
				faceRect.bottom = faceRect.top + faceBitmapHeight * faceScale;
			}
			//放大镜
			if (showMagnifier) {
				this.initMagnifier();
				normalPointBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.keypointnormal);
				checkPointBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.keypointcheck);
				pointHalfWidth=normalPointBitmap.getWidth()/2.0f;
				checkPointHalfWidth=checkPointBitmap.getWidth()/2.0f;
			}
			// Leaving MODE_INIT stops onDraw from repeating the layout and starts accepting
			// gestures.
			mode = MODE_IDLE;
		}
	}

	/**
	 * Touch开始事件
	 * @param x
	 * @param y
	 */
	public void onTouchStart(float x, float y) {
		if (gestureEnabled) {

		}
	}

    /**
     * 关键点Touch事件：0 按下，1 移动，其它为抬起
     * @param action
     * @param x
     * @param y
     * @return
     */
	public boolean handleTouch(int action, float x, float y) {
		// Needs showMagnifier and a bitmap, and returns true whenever both are present, whatever
		// the action. The value 1 here is not MotionEvent.ACTION_MOVE (2), so a raw MotionEvent
		// move code reaches the release branch.
		if (gestureEnabled && showMagnifier && faceBitmap != null) {
			if (MotionEvent.ACTION_DOWN == action) {
				// Points can be picked only while idle and with the markers shown.
				if (mode == MODE_IDLE && magnifierShown) {
					// Converts from the parent frame to view coordinates and keeps the touch 2 px
					// inside faceRect.
					float touchX = clampPointX(x);
					float touchY = clampPointY(y);
					//找到对应下标
					selectedPoint = findNearestPoint(touchX, touchY);
					if (selectedPoint != -1) {
						//回调点选中
						if (pointSelectListener != null) {
							pointSelectListener.onPointSelected(selectedPoint);
						}
						//选中点的屏幕位置，用于放大镜
						selectedImageX = pointStates[selectedPoint].currentPoint.x;
						selectedImageY = pointStates[selectedPoint].currentPoint.y;
						
						// 取实际点击点对应图像
						magnifierBitmap = createMagnifierBitmap(selectedImageX, selectedImageY, faceBitmap);
						// The magnifier is 2r wide, centred horizontally on the point, and its
						// bottom sits 0.3r above the point. With r = 100 it spans y - 230 to y -
						// 30.
						magnifierDstRect.left = (int) (selectedImageX - magnifierRadius);
						magnifierDstRect.right = (int) (selectedImageX + magnifierRadius);
						magnifierDstRect.top = (int) (selectedImageY - 2 * magnifierRadius - magnifierRadius * 0.3);
						magnifierDstRect.bottom = (int) (selectedImageY - magnifierRadius * 0.3);
						//图片需要绘制到主面板上
						magnifierVisible = true;
						// onPointPressed fires once per press sequence until resetPointCallback
						// re-enables it.
						if (pointCallbackEnabled && pointSelectListener != null) {
							pointSelectListener.onPointPressed();
							pointCallbackEnabled = false;
						}
						mode = MODE_POINT_DRAG;
						invalidate();

						lastTouchX = touchX;
						lastTouchY = touchY;
						startDragX = touchX;
						startDragY = touchY;
						dragX = touchX;
						dragY = touchY;
					}
				}
			} else if (1 == action) {
				if (mode == MODE_POINT_DRAG) {
					// 用户在预览图像中移动
					float touchX = clampPointX(x);
					float touchY = clampPointY(y);
					dragX = touchX;
					dragY = touchY;
					//选中点的坐标也随着一起变化
					selectedImageX += (dragX - lastTouchX);
					selectedImageY += (dragY - lastTouchY);
					// 取实际点击点对应图像
					magnifierBitmap = createMagnifierBitmap(selectedImageX, selectedImageY, faceBitmap);
					magnifierDstRect.left = (int) (selectedImageX - magnifierRadius);
					magnifierDstRect.right = (int) (selectedImageX + magnifierRadius);
					magnifierDstRect.top = (int) (selectedImageY - 2 * magnifierRadius - magnifierRadius * 0.3);
					magnifierDstRect.bottom = (int) (selectedImageY - magnifierRadius * 0.3);
					//图片需要绘制到主面板上
					magnifierVisible = true;
					if (pointCallbackEnabled && pointSelectListener != null) {
						pointSelectListener.onPointPressed();
						pointCallbackEnabled = false;
					}
					//更新选中点在原图上的坐标
					setPointFromScreen(selectedPoint, selectedImageX,selectedImageY);
					updateAllPoints();
					invalidate();
					lastTouchX = touchX;
					lastTouchY = touchY;
				}
			} 
			else//行为结束
			{
				if (mode == MODE_POINT_DRAG) {
					clampPointX(x);
					clampPointY(y);
					magnifierVisible = false;
					
					mode = MODE_IDLE;
					updateAllPoints();
					selectedPoint = -1;
					if (pointSelectListener != null) {
						// Regions and the detected-points callback update only if the finger
						// moved. The release callback is posted either way, 100 ms later on the
						// handler.
						if (dragX - startDragX != 0 || dragY - startDragY != 0) {
							updateRegions();
							//异步通知关键点坐标改变
							handler.sendEmptyMessageDelayed(MSG_POINTS_DETECTED, 100);
						}
						handler.sendEmptyMessageDelayed(MSG_POINT_RELEASED, 100);
					}
					invalidate();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 拖动开始，判断是否可以水平或垂直移动
	 */
	public boolean onScrollBegin(float x1, float y1, float x2, float y2, float distanceX, float distanceY) {
		if (gestureEnabled) {
			if (mode == MODE_IDLE) {
				mode = MODE_DRAG;
				canScrollHorizontal = true;
				canScrollVertical = true;
				// An axis can scroll only when the image is wider or taller than the view on it.
				// clampFaceRect and onFling read these flags later.
				if (faceRect.width() <= viewWidth) {
					canScrollHorizontal = false;
				}
				if (faceRect.height() <= viewHeight) {
					canScrollVertical = false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Touch移动事件
	 */
	public boolean onScroll(float e1x, float e1y, float e2x, float e2y, float distanceX, float distanceY) {
		// Panning is refused when faceScale equals fitScale exactly, unless moveFree is set.
		// distanceX and distanceY follow GestureDetector's sign, which is positive when the finger
		// moves left or up, so they are subtracted.
		if (gestureEnabled && (moveFree || faceScale != fitScale)) { 
			if (mode == MODE_DRAG) {
				faceRect.left -= distanceX;
				faceRect.right = faceRect.left + faceBitmapWidth * faceScale;
				faceRect.top -= distanceY;
				faceRect.bottom = faceRect.top + faceBitmapHeight * faceScale;
				updateAllPoints();
				invalidate();
			}
			return true;
		}
		return false;
	}

	/**
	 * Touch结束计算
	 */
	public void onScrollEnd(float x1, float y1, float x2, float y2, float distanceX, float distanceY) {
		if (gestureEnabled) {
			if (mode == MODE_DRAG) {
				// Snaps the image back inside the allowed bounds. The duration is the distance
				// divided by 2 in ms, so a 300 px correction takes 150 ms.
				targetRect = clampFaceRect(faceRect);
				animTargetDx = targetRect.left - faceRect.left;
				animTargetDy = targetRect.top - faceRect.top;
				if (animTargetDx == 0 && animTargetDy == 0) {
					mode = MODE_IDLE;
				} else {
					mode = MODE_ANIMATE;
					animDuration = (long) (Math.sqrt(animTargetDx * animTargetDx+ animTargetDy * animTargetDy) / flingSpeedFactor);
					sendAnimationMessage(MSG_ANIMATE_MOVE);
				}
			}
		}
	}

	/**
	* 快速滑动后的放手事件
	* @param velocityX
	* @param velocityY
	* @return
	*/
	public boolean onFling(final float velocityX, final float velocityY) {
		if (gestureEnabled && mode==MODE_DRAG) {
			mode = MODE_FLING;
			boolean dxPositive = velocityX > 0;
			boolean dyPositive = velocityY > 0;
			// Below the minimum speed, or on a non-scrollable axis, nothing flings on that axis.
			boolean canFlingX = Math.abs(velocityX) < FLING_VELOCITY_MIN ? false: canScrollHorizontal;
			boolean canFlingY = Math.abs(velocityY) < FLING_VELOCITY_MIN ? false: canScrollVertical;
			if (canFlingX) {
				// fling horizontal
				if (Math.abs(velocityX) > FLING_VELOCITY_MAX) {
					if (dxPositive) {
						flingDx = FLING_VELOCITY_MAX / 5;
						// Caps the step so the left edge stops at 0. With left = -400, a 600 px
						// step would give +200, so flingDx becomes 400.
						if (faceRect.left + flingDx > 0) {
							flingDx = -faceRect.left;
						}
					} else {
						flingDx = -FLING_VELOCITY_MAX / 5;
						if (faceRect.right + flingDx < viewWidth) {
							flingDx = viewWidth - faceRect.right;
						}
					}
				}
			}
			if (canFlingY) {
				// fling vertical
				if (Math.abs(velocityY) > FLING_VELOCITY_MAX) {
					if (dyPositive) {
						flingDy = FLING_VELOCITY_MAX / 5;
						// Vertical limits use topInset and bottomInset, unlike the horizontal
						// ones.
						if (faceRect.top + flingDy > topInset)
							flingDy = -faceRect.top + topInset;
					} else {
						flingDy = -FLING_VELOCITY_MAX / 5;
						if (faceRect.bottom + flingDy < viewHeight- bottomInset)
							flingDy = viewHeight - faceRect.bottom- bottomInset;
					}
				}
			}
			if (flingDx != 0 || flingDy != 0) {
				mode = MODE_ANIMATE;
				double distance = Math.sqrt(flingDx * flingDx + flingDy* flingDy);
				// Flings move twice as fast as snaps: 600 px gives a duration of 150 ms.
				animDuration = (long) (distance / (flingSpeedFactor * 2));
				sendAnimationMessage(MSG_ANIMATE_FLING);
			} else {
				// Falling back to DRAG lets a following onScrollEnd still snap the image into
				// bounds.
				mode = MODE_DRAG;
			}
		}
		return false;
	}

	/**
	 * 单击事件
	 *
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean onSingleTap(float x, float y) {
		if (gestureEnabled && singleClickListener != null) {
			singleClickListener.onSingleClick();
		}
		return false;
	}

	/**
	 * 显示关键点
	 */
	public void enableMagnifier() {
		// Showing the markers requires detected points and an idle or animating mode.
		if((mode == MODE_IDLE || mode == MODE_ANIMATE)&&pointsReady==true&&magnifierShown==false)
		{
			magnifierShown=true;
			updateAllPoints();
			invalidate();
		}
	}

	/**
	 * 隐藏关键点
	 */
	public void disableMagnifier() {
		if((mode == MODE_IDLE || mode == MODE_ANIMATE)&&pointsReady==true&&magnifierShown==true) {
			magnifierShown=false;
			invalidate();
		}
	}

	/**
	 * 关键点当前是否显示
	 * @return magnifierShown
	 */
	public boolean isMagnifierEnabled() {
		return magnifierShown;
	}
	
	
    public boolean onDoubleTapEvent(float x, float y) {
    	if (gestureEnabled) {
    		
		}
    	return false;
    }
	
	
	/**
	 * 双击事件,在适应屏幕与放大之间切换
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean onDoubleTap(float x, float y)
	{
		if(gestureEnabled&&mode == MODE_IDLE)
		{			
			if(showMagnifier==true)//放大镜
			{
				float zoomTargetScale;
				//双击放大时以关键点区域中心为中心
				if (faceScale <= fitScale) {
					zoomTargetScale = computeMinScale(eyeRegionRect);
					if (zoomTargetScale < minScale) {
						zoomTargetScale = minScale;
					}
					x = imageToScreenX(eyeRegionRect.centerX());
					y = imageToScreenY(eyeRegionRect.centerY());
				}
				else //反之；
				{
					zoomTargetScale = fitScale;
				}
				startZoomAnimation(x, y, faceScale,
						zoomTargetScale, viewWidth / 2, viewHeight / 2);
				//无放大镜效果
			}
			else
			{
				// Without the magnifier, a double tap switches between minScale and fitScale
				// around the tap point, which stays in place.
				float zoomTargetScale;
				if (faceScale <= fitScale) {
					zoomTargetScale = minScale;
				}
				else {
					zoomTargetScale = fitScale;
				}
				startZoomAnimation(x, y, faceScale,
						zoomTargetScale, x, y);
			}
		}

		return false;
	} 
	
	
	/**
	 * 以两点中心为基准缩放
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param zoomRatio
	 * @param ratioBase
	 * @return
	 */
	public boolean zoomBy(int x1, int y1, int x2, int y2, float zoomRatio, double ratioBase)
    {
		// The ratio multiplies faceScale with no limit and no mode check. onDoubleTapZoom later
		// clamps the result.
		if (gestureEnabled) {
			faceScale *= zoomRatio;
			//1.缩放中心在矩形中的比例
			//2.缩放后的矩形尺寸
			//3.保持缩放中心位置不变
			float centerX = (x1 + x2) / 2.0f;
			float centerY = (y1 + y2) / 2.0f;
			float faceRectWidth = faceRect.width();
			float faceRectHeight = faceRect.height();
			float realWidth = faceBitmapWidth * faceScale;//增加后
			float realHeight = faceBitmapHeight * faceScale;//增加后
			// Keeps the pinch midpoint fixed on the image. With left 0, width 1000 and midpoint
			// 250, the fraction is 0.25. Doubling the scale makes the width 2000 and the left edge
			// 250 - 500 = -250, so the same image pixel stays at 250.
			float offsetRealX = (centerX - faceRect.left) / faceRectWidth;
			float offsetRealY = (centerY - faceRect.top) / faceRectHeight;
			faceRect.left = centerX - offsetRealX * realWidth;
			faceRect.top = centerY - offsetRealY * realHeight;
			faceRect.right = faceRect.left + realWidth;
			faceRect.bottom = faceRect.top + realHeight;
			//根据两点的缩放，更新所有点的位置
			updateAllPoints();
			invalidate();
			return true;
		}
		return false;
    }

	/**
	 * 缩放开始
	 */
	public boolean onScaleBegin(int x1, int y1, int x2, int y2) {
		// MODE_SCROLL blocks onScrollBegin, because it acts only from IDLE, so a pan cannot start
		// during a pinch.
		if (gestureEnabled) {
			if (mode == MODE_IDLE) {
				mode = MODE_SCROLL;
			}
			return true;
		}
		return false;
	}

	/**
	 * 缩放结束，将缩放值限制在范围内并动画过渡
	 */
	public boolean onDoubleTapZoom(int x1, int y1, int x2, int y2) {
		if (gestureEnabled) {
			float centerX = (x1 + x2) / 2.0f;
			float centerY = (y1 + y2) / 2.0f;
			float zoomTargetScale;
			// Clamps the scale to the range [fitScale, 6]. The pivot and destination are the same
			// point, so the animation only corrects the edges or centres the image.
			zoomTargetScale = faceScale > MAX_SCALE_LIMIT ? MAX_SCALE_LIMIT
					: ((faceScale < fitScale) ? fitScale : faceScale);//限制一下极限放大
			startZoomAnimation(centerX, centerY, faceScale, zoomTargetScale,
					centerX, centerY);
			return true;
		}
		return false;
	}
	
	/**
	 * 计算Scale比例
	 *
	 * @param faceBitmap
	 *            人脸图片
	 * @param maxMin
	 *            是否是计算最大还是最小缩放值。
	 * @return
	 */
	private float computeFitScale(Bitmap faceBitmap, boolean maxMin) {
		// With true this returns the smaller ratio (whole image visible), with false the larger
		// one (view covered). For a 1080x1920 view and a 2000x2000 image the ratios are 0.54 and
		// 0.96.
		float faceWidth = faceBitmap.getWidth();
		float faceHeight = faceBitmap.getHeight();
		float displayWidth = getWidth();
		float displayHeight = getHeight();
		float fitScale = 1;
		if (maxMin) {
			if (displayWidth / faceWidth < displayHeight / faceHeight) {
				fitScale = displayWidth / faceWidth;
			} else {
				fitScale = displayHeight / faceHeight;
			}
		} else {
			if (displayWidth / faceWidth > displayHeight / faceHeight) {
				fitScale = displayWidth / faceWidth;
			} else {
				fitScale = displayHeight / faceHeight;
			}
		}
		return fitScale;
	}

	private boolean isPointInFace(float x, float y) {
		// Edges count as inside.
		if (x < faceRect.left || x > faceRect.right || y < faceRect.top
				|| y > faceRect.bottom) {
			return false;
		} else {
			return true;
		}
	}

	// //////////////////////////////动画部分
	/**
	 * 动画移动部分,由handler消息驱动
	 */
	void animateMove() {
		long now = SystemClock.uptimeMillis();//系统引导起到现在的时间
		// A zero start time marks the first frame of a new animation.
		if (animStartTime == 0) {
			animStartTime = now;
		}
		long elapsed = now - animStartTime;
		if (elapsed < animDuration) {
			float elapsedRatio = (float) elapsed / animDuration;
			float progress = easeOutCubic(elapsedRatio);
			// Adds only the growth since the last frame. With a target of 100, a frame at progress
			// 0.5 adds 50 and a later one at 0.8 adds 30.
			faceRect.left += animTargetDx * progress - animAppliedDx;
			faceRect.top += animTargetDy * progress - animAppliedDy;
			faceRect.right += animTargetDx * progress - animAppliedDx;
			faceRect.bottom += animTargetDy * progress - animAppliedDy;
			animAppliedDx = animTargetDx * progress;
			animAppliedDy = animTargetDy * progress;
			updateAllPoints();
			invalidate();
			// The next frame is posted without delay, so frames run as fast as the looper delivers
			// them.
			sendAnimationMessage(MSG_ANIMATE_MOVE);
		} else {
			// The last frame snaps exactly to targetRect instead of trusting the summed float
			// increments.
			faceRect.left = targetRect.left;
			faceRect.right = targetRect.right;
			faceRect.top = targetRect.top;
			faceRect.bottom = targetRect.bottom;
			/**
			 * 重置*
			 */
			animStartTime = 0;
			animAppliedDx = 0;
			animAppliedDy = 0;
			animTargetDx = 0;
			animTargetDy = 0;
			mode = MODE_IDLE;
			updateAllPoints();
			invalidate();
		}
	}

	/**
	 * 快速滑动动画,由handler消息驱动
	 */
	void animateFling() {
		long now = SystemClock.uptimeMillis();
		if (animStartTime == 0) {
			animStartTime = now;
		}
		long elapsed = now - animStartTime;
		if (elapsed < animDuration) {
			float elapsedRatio = (float) elapsed / animDuration;
			float progress = easeOutCubic(elapsedRatio);
			faceRect.left += flingDx * progress - animAppliedDx;
			faceRect.top += flingDy * progress - animAppliedDy;
			faceRect.right += flingDx * progress - animAppliedDx;
			faceRect.bottom += flingDy * progress - animAppliedDy;
			animAppliedDx = flingDx * progress;
			animAppliedDy = flingDy * progress;
			updateAllPoints();
			invalidate();
			sendAnimationMessage(MSG_ANIMATE_FLING);
		} else {
			// Applies the remainder of the fling so the total movement is exactly flingDx and
			// flingDy.
			faceRect.left += flingDx - animAppliedDx;
			faceRect.top += flingDy - animAppliedDy;
			faceRect.right += flingDx - animAppliedDx;
			faceRect.bottom += flingDy - animAppliedDy;
			/**
			 * 重置*
			 */
			animStartTime = 0;
			animAppliedDx = 0;
			animAppliedDy = 0;
			flingDx = 0;
			flingDy = 0;
			// 越界时回弹矫正
			targetRect = clampFaceRect(faceRect);
			animTargetDx = targetRect.left - faceRect.left;
			animTargetDy = targetRect.top - faceRect.top;
			if (animTargetDx == 0 && animTargetDy == 0) {
				mode = MODE_IDLE;
			} else {
				mode = MODE_ANIMATE;
				double distance = Math.sqrt(animTargetDx * animTargetDx
						+ animTargetDy * animTargetDy);
				animDuration = (long) (distance / flingSpeedFactor);
				sendAnimationMessage(MSG_ANIMATE_MOVE);
			}
			updateAllPoints();
			invalidate();
		}
	}

	/**
	 * 缩放时间管理
	 */
	void animateScale() {
		long now = SystemClock.uptimeMillis();
		if (animStartTime == 0) {
			animStartTime = now;
		}
		long elapsed = now - animStartTime;
		if (elapsed < animDuration) {
			float progress = easeOutCubic((float) elapsed / animDuration);
			faceScale = zoomStartScale + zoomScaleDelta * progress;
			// The pivot's current screen position includes the shift already applied. Its fraction
			// within the rectangle is kept while the rectangle is resized around zoomPivotX, and
			// the new share of the shift is then added.
			float centerX = zoomPivotX + animAppliedDx;
			float centerY = zoomPivotY + animAppliedDy;
			float faceRectWidth = faceRect.width();
			float faceRectHeight = faceRect.height();
			float realWidth = faceBitmapWidth * faceScale;
			float realHeight = faceBitmapHeight * faceScale;
			float offsetRealX = (centerX - faceRect.left) / faceRectWidth;
			float offsetRealY = (centerY - faceRect.top) / faceRectHeight;
			faceRect.left = zoomPivotX - offsetRealX * realWidth
					+ animTargetDx * progress;
			faceRect.top = zoomPivotY - offsetRealY * realHeight
					+ animTargetDy * progress;
			faceRect.right = faceRect.left + realWidth;
			faceRect.bottom = faceRect.top + realHeight;
			animAppliedDx = animTargetDx * progress;
			animAppliedDy = animTargetDy * progress;
			updateAllPoints();
			invalidate();
			//继续下一帧
			sendAnimationMessage(MSG_ANIMATE_SCALE);
		} else {
			// Ends at exactly zoomTargetScale and the full shift, so the final rectangle does not
			// depend on timing.
			faceScale = zoomTargetScale;
			// 动画结束，设置最终位置
			float centerX = zoomPivotX + animAppliedDx;
			float centerY = zoomPivotY + animAppliedDy;
			float realWidth = faceRect.width();
			float realHeight = faceRect.height();
			float realImageWidth = faceBitmapWidth * faceScale;
			float realImageHeight = faceBitmapHeight * faceScale;
			float offsetRealX = (centerX - faceRect.left) / realWidth;
			float offsetRealY = (centerY - faceRect.top) / realHeight;
			faceRect.left = zoomPivotX - offsetRealX * realImageWidth + animTargetDx;
			faceRect.top = zoomPivotY - offsetRealY * realImageHeight + animTargetDy;
			faceRect.right = faceRect.left + realImageWidth;
			faceRect.bottom = faceRect.top + realImageHeight;
			// 重置
			animAppliedDx = 0;
			animAppliedDy = 0;
			animStartTime = 0;
			animTargetDx = 0;
			animTargetDy = 0;
			mode = MODE_IDLE;
			updateAllPoints();
			invalidate();
		}
	}

	float easeOutCubic(float input) {
		// Computes 1 - (1 - t)^3 and clamps the result to [0, 1]. t = 0.5 gives 0.875.
		float output = (float) (1f - Math.pow(1f - input, 3.0));
		if (output < 0f) {
			output = 0f;
		} else if (output > 1f) {
			output = 1f;
		}
		return output;
	}

	/**
	 * 计算图片矩形回弹到边界内后的位置
	 *
	 * @param srcRect
	 *            当前的图片Rect区域
	 * @return 添加完准确偏移值后的Rect
	 */
	private RectF clampFaceRect(RectF srcRect) {
		// Returns a new rectangle, aligning left and top first and then right and bottom. When the
		// image is narrower than the view the right-edge rule wins. Non-scrollable axes are then
		// centred. Example: width 800 in a 1080 view with left 100 becomes 0–800, then 280–1080,
		// and finally 140–940 if it cannot scroll horizontally.
		RectF targetRect = new RectF();
		float left = srcRect.left;
		float right = srcRect.right;
		float top = srcRect.top;
		float bottom = srcRect.bottom;
		targetRect.left = srcRect.left;
		targetRect.right = srcRect.right;
		targetRect.top = srcRect.top;
		targetRect.bottom = srcRect.bottom;
		if (left > 0) {
			targetRect.left = 0;
			targetRect.right = srcRect.width();
		}
		if (top > topInset) {
			targetRect.top = topInset;
			targetRect.bottom = srcRect.height() + topInset;
		}
		if (right < viewWidth) {
			targetRect.right = viewWidth;
			targetRect.left = targetRect.right - srcRect.width();
		}
		if (bottom < viewHeight - bottomInset) {
			targetRect.bottom = viewHeight - bottomInset;
			targetRect.top = targetRect.bottom - srcRect.height();
		}
		// These flags come from the last onScrollBegin, not from the rectangle being clamped.
		if (!canScrollHorizontal) {
			targetRect.left = (viewWidth - srcRect.width()) / 2;
			targetRect.right = (viewWidth + srcRect.width()) / 2;
		}
		if (!canScrollVertical && !moveFree) {
			targetRect.top = (viewHeight - srcRect.height()) / 2;
			targetRect.bottom = (viewHeight + srcRect.height()) / 2;
		}
		return targetRect;
	}

	/**
	 * 初始化动画Handler
	 */
	private void initHandler() {
		if (handler == null) {
			handler = new MessageHandler(this);
		}
	}

	private void handleAnimationMessage(Message message) {
		switch (message.what) {
		case MSG_ANIMATE_MOVE:
			animateMove();
			break;
		case MSG_ANIMATE_FLING:
			animateFling();
			break;
		case MSG_ANIMATE_SCALE:
			animateScale();
			break;
		case MSG_POINTS_DETECTED:
			// Listener messages are posted only after checking that pointSelectListener is set.
			pointSelectListener.onPointsDetected(getDetectPoint());
			break;
		case MSG_POINT_RELEASED:
			pointSelectListener.onPointReleased();
			break;
		default:
			break;
		}
	}

	private void sendAnimationMessage(int message) {
		if (handler != null) {
			// Cancels the other animation kinds so a new animation replaces the current one.
			handler.removeMessages(MSG_ANIMATE_MOVE);
			handler.removeMessages(MSG_ANIMATE_FLING);
			handler.removeMessages(MSG_ANIMATE_SCALE);
			Message msg = handler.obtainMessage(message);
			handler.sendMessage(msg);
		}
	}

	
	private Bitmap createMagnifierBitmap(float screenX, float screenY, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		// The inputs are screen coordinates. The source square is r/2 screen px on each side,
		// which is (r/2)/faceScale image px. It is drawn into the 2r bitmap, giving twice the
		// current on-screen size. With r = 100 and scale 2, a 50 px image square becomes 200 px.
		float imageX = screenToImageX(screenX);
		float imageY = screenToImageY(screenY);
		float halfSize = magnifierRadius / 2.0f;
		// 在原图上截取放大区域
		int left = (int) (imageX - halfSize / faceScale);
		int top = (int) (imageY - halfSize / faceScale);
		int right = (int) (imageX + halfSize / faceScale);
		int bottom = (int) (imageY + halfSize / faceScale);
		Rect src = new Rect(left, top, right, bottom);
		// RGB_565 has no alpha; the circular cut-out is applied later by makeCircularBitmap.
		Bitmap result = Bitmap.createBitmap(magnifierSrcRect.width(), magnifierSrcRect.height(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, src, magnifierSrcRect, null);

		// 绘制放大范围内的其它关键点
		Rect pointRect = new Rect();
		// Always 2. Other points within halfSize of the centre on screen are redrawn at twice
		// their distance from the magnifier centre.
		float ratio = magnifierRadius / halfSize;
		for (int i = 0; i < pointStates.length; i++) {
			if (i != selectedPoint && distance(screenX, screenY, pointStates[i].currentPoint.x, pointStates[i].currentPoint.y) <= halfSize) {
				float pointX = magnifierRadius + (pointStates[i].currentPoint.x - screenX) * ratio;
				float pointY = magnifierRadius + (pointStates[i].currentPoint.y - screenY) * ratio;
				pointRect.left = (int) (pointX - pointHalfWidth);
				pointRect.right = (int) (pointX + pointHalfWidth);
				pointRect.top = (int) (pointY - pointHalfWidth);
				pointRect.bottom = (int) (pointHalfWidth + pointY);
				canvas.drawBitmap(normalPointBitmap, null, pointRect, null);
			}
		}
		// 中心绘制选中的关键点
		Rect checkRect = new Rect();
		// The selected point is drawn at the centre, where the source square is centred.
		checkRect.left = (int) (magnifierRadius - checkPointHalfWidth);
		checkRect.right = (int) (magnifierRadius + checkPointHalfWidth);
		checkRect.top = (int) (magnifierRadius - checkPointHalfWidth);
		checkRect.bottom = (int) (magnifierRadius + checkPointHalfWidth);
		canvas.drawBitmap(checkPointBitmap, null, checkRect, null);
		return result;
	}

	/**
     *获取距离指定点最近的Point 
     * 
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @return 最近的点下标
     */
	private int findNearestPoint(float x, float y) {
		// Assumes at least one point. On a tie the lower index wins.
		int nearestPoint = 0;
		double smallestDistance = distance(x, y, pointStates[0].currentPoint.x, pointStates[0].currentPoint.y);
		for (int i = 1; i < pointStates.length; i++) {
			double distance = distance(x, y, pointStates[i].currentPoint.x, pointStates[i].currentPoint.y);
			if (distance < smallestDistance) {
				smallestDistance = distance;
				nearestPoint = i;
			}
		}
		return nearestPoint;
	}

    /**
     * 获取两点间的距离
     * 
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
	private double distance(float x1, float y1, float x2, float y2) {
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	/**
	 * Converts from the parent frame using layoutLeft, then clamps to 2 px inside faceRect.
	 */
	private float clampPointX(float x) {
		float tempLeft = (x - layoutLeft);
		float value;
		if (tempLeft < faceRect.left + 2) {
			value = faceRect.left + 2;
		} else if (tempLeft > faceRect.right - 2) {
			value = faceRect.right - 2;
		} else {
			value = (x - layoutLeft);
		}
		return value;
	}

	private float clampPointY(float y) {
		float tempTop = (y - layoutTop);
		float value;
		if (tempTop < faceRect.top + 2) {
			value = faceRect.top + 2;
		} else if (tempTop > faceRect.bottom - 2) {
			value = faceRect.bottom - 2;
		} else {
			value = y - layoutTop;
		}
		return value;
	}

    /**
     * 屏幕点转化为源图片上的点
     * 
     * @param screenX
     *            x坐标
     * @return 图片点X
     */
	private float screenToImageX(float screenX) {
		// Not clamped, unlike imageToScreenX.
		return (screenX - faceRect.left) / faceScale;
	}

    /**
     * 屏幕点转化为源图片上的点
     *  
     * @param screenY
     *            y坐标
     * @return 图片点Y
     */
	private float screenToImageY(float screenY) {
		return (screenY - faceRect.top) / faceScale;
	}

    /**
     * 图片点转化为屏幕上的点
     * 
     * @param imageX
     *            x坐标
     * @return 屏幕点X
     */
	private float imageToScreenX(float imageX) {
		// Clamps to 2 px inside faceRect, so points and zoom pivots stay on the image. Near the
		// edges, converting to screen and back is not exact.
		float screenX = (imageX * faceScale) + faceRect.left;
		if (screenX < faceRect.left + 2) {
			screenX = faceRect.left + 2;
		} else if (screenX > faceRect.right - 2) {
			screenX = faceRect.right - 2;
		}
		return screenX;
	}

    /**
     * 图片点转化为屏幕上的点
     * 
     * @param imageY
     *            y坐标
     * @return 屏幕点Y
     */
	private float imageToScreenY(float imageY) {
		float screenY = (imageY * faceScale) + faceRect.top;
		if (screenY < faceRect.top + 2) {
			screenY = faceRect.top + 2;
		} else if (screenY > faceRect.bottom - 2) {
			screenY = faceRect.bottom - 2;
		}
		return screenY;
	}

	/**
	 * 更新指定点的位置
	 */
	private void updatePointPosition(int i) {
		if (pointsReady && i < pointStates.length) {
			// Derives the screen position from the stored image position.
			pointStates[i].currentPoint.x = imageToScreenX(pointStates[i].originPoint.x);
			pointStates[i].currentPoint.y = imageToScreenY(pointStates[i].originPoint.y);
		}
	}

	/**
	 * 更新所有点的位置
	 */
	private void updateAllPoints() {
		if (pointsReady) {
			for (int i = 0; i < pointStates.length; i++) {
				updatePointPosition(i);
			}
		}
	}

    /**
     * 设置当前选中点的位置
     * 
     * @param i
     *            当前选中点的下标
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     */
	private void setPointFromScreen(int i, float x, float y) {
		if (pointsReady && i < pointStates.length) {
			pointStates[i].originPoint.x = screenToImageX(x);
			pointStates[i].originPoint.y = screenToImageY(y);
		}
	}

	
    /**
     * 获取最小值点
     * 
     * @param from
     *            开始点
     * @param to
     *            结束点
     * @param pointStates
     *            点数组
     * @return 最小点
     */
	private PointF minPoint(int from, int to, PointState[] pointStates) {
		// Takes each axis's minimum separately over the inclusive range from..to, so the result is
		// a bounding-box corner and not necessarily one of the points.
		float minX = pointStates[from].originPoint.x;
		float minY = pointStates[from].originPoint.y;
		PointF minPoint = new PointF();
		for (int i = from + 1; i <= to; i++) {
			if (pointStates[i].originPoint.x < minX) {
				minX = pointStates[i].originPoint.x;
			}
			if (pointStates[i].originPoint.y < minY) {
				minY = pointStates[i].originPoint.y;
			}
		}
		minPoint.x = minX;
		minPoint.y = minY;
		return minPoint;
	}

    /**
     * 获取最大值点
     * 
     * @param from
     *            开始点
     * @param to
     *            结束点
     * @param pointStates
     *            点数组
     * @return 最大点
     */
	private PointF maxPoint(int from, int to, PointState[] pointStates) {
		// Inclusive range, with the maximum of each axis taken separately, to give the opposite
		// bounding-box corner.
		float maxX = pointStates[from].originPoint.x;
		float maxY = pointStates[from].originPoint.y;
		PointF maxPoint = new PointF();
		for (int i = from + 1; i <= to; i++) {
			if (pointStates[i].originPoint.x > maxX) {
				maxX = pointStates[i].originPoint.x;
			}
			if (pointStates[i].originPoint.y > maxY) {
				maxY = pointStates[i].originPoint.y;
			}
		}
		maxPoint.x = maxX;
		maxPoint.y = maxY;
		return maxPoint;
	}

	// /////////////////////////////////接口实现

	/**
	 * 选中面部区域
	 */
	public void selectFeature(final int type) {
		selectFeatureRegion(type, false);
	}

	/**
	 * 选中面部区域
	 *
	 * @param type
	 *            区域类型
	 * @param fill
	 *            是否充满
	 */
	public void selectFeatureRegion(final int type, boolean fill) {
		// Drops pending scale frames and resets the shared animation state, so a new zoom can
		// start at once.
		if (mode == MODE_ANIMATE) {
			//停止当前缩放动画
			if (handler != null) {
				handler.removeMessages(MSG_ANIMATE_SCALE);
			}
			animAppliedDx = 0;
			animAppliedDy = 0;
			animStartTime = 0;
			animTargetDx = 0;
			animTargetDy = 0;
			mode = MODE_IDLE;
		}
		if (mode == MODE_IDLE) {
			float centerX = 0, centerY = 0, finalZoomScale = 0;
			switch (type) {
			case TYPE_PUPIL:
				centerX = imageToScreenX(eyeRegionRect.centerX());
				centerY = imageToScreenY(eyeRegionRect.centerY());
				if (fill) {
					// Fill uses 80% of the view instead of 67%.
					finalZoomScale = computeZoomScale(eyeRegionRect);
				} else {
					finalZoomScale = computeMinScale(eyeRegionRect);
				}
				break;
			case TYPE_EYE:
				centerX = imageToScreenX(leftEyeRect.centerX());
				centerY = imageToScreenY(leftEyeRect.centerY());
				finalZoomScale = computeMinScale(leftEyeRect);
				break;
			case TYPE_BROW:
				centerX = imageToScreenX(rightEyeRect.centerX());
				centerY = imageToScreenY(rightEyeRect.centerY());
				finalZoomScale = computeMinScale(rightEyeRect);
				break;
			case TYPE_NOSE:
				centerX = imageToScreenX(noseRect.centerX());
				centerY = imageToScreenY(noseRect.centerY());
				finalZoomScale = computeMinScale(noseRect);
				break;
			case TYPE_MOUTH:
				centerX = imageToScreenX(mouthRect.centerX());
				centerY = imageToScreenY(mouthRect.centerY());
				finalZoomScale = computeMinScale(mouthRect);
				break;
			}
			startZoomAnimation(centerX, centerY, faceScale, finalZoomScale,
					viewWidth / 2, viewHeight / 2);
		}
	}

	/**
	 * 将图片上的指定区域移动到屏幕中央
	 */
	public void centerOnRect(RectF rect) {
		// The rect is in image pixels. It is mapped to the screen with clamping and then zoomed
		// toward the view centre.
		if (mode == MODE_IDLE) {
			//直接动画去解决
			RectF targetRect = mapRectToScreen(rect);
			float centerX = (targetRect.left + targetRect.right) / 2;
			float centerY = (targetRect.top + targetRect.bottom) / 2;
			float finalZoomRatio = computeMinScale(rect);
			startZoomAnimation(centerX, centerY, faceScale, finalZoomRatio,
					viewWidth / 2, viewHeight / 2);
		}
	}

	/**
	 * Sets up the shared zoom fields, then sends the first frame.
	 */
	private void startZoomAnimation(float pivotX, float pivotY,
			float startScale, float endScale, float dstX, float dstY) {
		zoomPivotX = pivotX;
		zoomPivotY = pivotY;
		zoomStartScale = startScale;
		zoomTargetScale = endScale;
		float[] min_offsets = new float[2];
		// The offset is predicted from the current faceRect scaled around the pivot to the target
		// scale.
		computeOffset(faceRect, zoomTargetScale, zoomPivotX, zoomPivotY, dstX, dstY, min_offsets);
		animTargetDx = min_offsets[0];
		animTargetDy = min_offsets[1];
		zoomScaleDelta = zoomTargetScale - zoomStartScale; // 缩放差值
		// 100 ms per unit of scale change, with a minimum of 200. Zooming from 1 to 4 takes 300
		// ms, and zooming out gives a negative value that becomes 200.
		animDuration = (long) (zoomScaleDelta * 100);

		if (animDuration < 200)
			animDuration = 200;
		mode = MODE_ANIMATE;
		sendAnimationMessage(MSG_ANIMATE_SCALE);
	}

    /**
     * 计算移动所需要的位移
     * 
     * @param targetRect
     * @param targetZoomRatio
     * @param originX
     * @param originY
     * @param dstX
     * @param dstY
     * @param result
     */
	private void computeOffset(RectF targetRect, float targetZoomRatio,
			float originX, float originY, float dstX, float dstY,
			float[] result) {
		// Predicts the rectangle after scaling around the origin point. On an axis where it covers
		// the view, it shifts the origin toward dst but stops before an edge leaves a gap.
		// Otherwise it centres. View 1080, predicted 2500 px wide at -500 to 2000, origin 900, dst
		// 540: shift -360 gives -860 to 1640, which is accepted.
		float faceRectWidth = targetRect.width();
		float faceRectHeight = targetRect.height();
		float realWidth = faceBitmapWidth * targetZoomRatio;
		float realHeight = faceBitmapHeight * targetZoomRatio;
		float offsetRealX = (originX - targetRect.left) / faceRectWidth;
		float offsetRealY = (originY - targetRect.top) / faceRectHeight;
		RectF finalRect = new RectF();
		finalRect.left = originX - offsetRealX * realWidth;
		finalRect.top = originY - offsetRealY * realHeight;
		finalRect.right = finalRect.left + realWidth;
		finalRect.bottom = finalRect.top + realHeight;
		result[0] = 0;
		result[1] = 0;
		if (finalRect.width() >= viewWidth) {
			result[0] = dstX - originX;
			if (finalRect.left + result[0] > 0) {
				result[0] = -finalRect.left;
			} else if (finalRect.right + result[0] < viewWidth) {
				result[0] = viewWidth - finalRect.right;
			}
		} else {
			result[0] = viewWidth / 2 - finalRect.centerX();
		}

		if (finalRect.height() >= viewHeight) {
			result[1] = dstY - originY;
			if (finalRect.top + result[1] > 0) {
				result[1] = -finalRect.top;
			} else if (finalRect.bottom + result[1] < viewHeight) {
				result[1] = viewHeight - finalRect.bottom;
			}
		} else {
			result[1] = viewHeight / 2 - finalRect.centerY();
		}
	}

	private void initMagnifier() {
		magnifierPaint = new Paint();
		magnifierPaint.setAntiAlias(true);
		magnifierPaint.setColor(0xFF008000);
		magnifierPaint.setStyle(Paint.Style.STROKE);
		magnifierRingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.magnifier);
		// The radius is half the ring bitmap's width, and the magnifier bitmap and destination are
		// sized to 2r from it.
		magnifierRadius = magnifierRingBitmap.getWidth() / 2;// 得到放大镜半径
		magnifierSrcRect = new Rect(0, 0, magnifierRadius * 2,magnifierRadius * 2);
		magnifierDstRect = new Rect();
	}

	// 绘出圆形的图片
	private Bitmap makeCircularBitmap(Bitmap bitmap) {
		// ARGB_8888 keeps the area outside the circle transparent after clipping.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),	bitmap.getHeight(), Bitmap.Config.ARGB_8888);//新生成Bitmap
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setColor(-12434878);
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());
		int circleCenterX = bitmap.getWidth() / 2;
		int circleCenterY = bitmap.getHeight() / 2;
		// The circle is inset 8 px so the image stays inside the ring bitmap drawn over it.
		float radius = bitmap.getWidth() / 2 - 8;
		Path path = new Path();
		path.reset();
		path.addCircle(circleCenterX, circleCenterY, radius, Path.Direction.CCW);
		canvas.clipPath(path);
		canvas.drawBitmap(bitmap, rect, rect, paint);//根据原图显示
		return output;
	}

	/**
	 * 计算区域居中显示时的缩放值
	 */
	private float computeMinScale(RectF rect) {
		// Uses the smaller of the two view-to-box ratios times 0.67, capped at 6. For a 1080x1920
		// view and a 300x200 box the ratios are 3.6 and 9.6, giving about 2.41.
		float scale = (viewWidth / rect.width() < viewHeight / rect.height() ? viewWidth / rect.width() : viewHeight / rect.height()) * 0.67f;
		return MAX_SCALE_LIMIT < scale ? MAX_SCALE_LIMIT : scale;
	}

	/**
	 * 计算区域充满显示时的缩放值
	 */
	private float computeZoomScale(RectF rect) {
		float scale = (viewWidth / rect.width() < viewHeight / rect.height() ? viewWidth / rect.width() : viewHeight / rect.height()) * 0.8f;
		return MAX_SCALE_LIMIT < scale ? MAX_SCALE_LIMIT : scale;
	}

	/**
	 * 图片上的矩形转化为屏幕上的矩形
	 */
	private RectF mapRectToScreen(RectF rect) {
		RectF screenRect = new RectF();
		screenRect.left = imageToScreenX(rect.left);
		screenRect.right = imageToScreenX(rect.right);
		screenRect.top = imageToScreenY(rect.top);
		screenRect.bottom = imageToScreenY(rect.bottom);
		return screenRect;
	}

	/**
	 * 马赛克涂抹的触摸事件
	 */
	public boolean onMosaicTouch(MotionEvent event) {
		int action = event.getAction();
		// These are view coordinates. The last point is stored in image coordinates after
		// handling, so computeBrushAngle compares each event with the previous one.
		int x = (int) event.getX();
		int y = (int) event.getY();
		handleMosaicTouch(action, x, y);
		lastMosaicX = (int) ((x - faceRect.left) / faceScale);
		lastMosaicY = (int) ((y - faceRect.top) / faceScale);
		return true;
	}

	private void handleMosaicTouch(int action, int x, int y) {
		// Does nothing until initMosaic has set the canvas size.
		if (canvasWidth <= 0 || canvasHeight <= 0) {
			return;
		}
		// Touches outside the image are ignored completely, including a press, so no new path
		// starts for them.
		if (x < faceRect.left || x > faceRect.right || y < faceRect.top || y > faceRect.bottom) {
			return;
		}
		
		//坐标转化到原图上
		int imageX = (int) ((x - faceRect.left) / faceScale);
		int imageY = (int) ((y - faceRect.top) / faceScale);

		// A press recycles the mask buffers so each stroke builds a fresh mask.
		if (action == MotionEvent.ACTION_DOWN) {
			if (mosaicDownListener != null) {
				mosaicDownListener.onMosaicDown();
			}
			if (blurMaskBitmap != null) {
				blurMaskBitmap.recycle();
				blurMaskBitmap = null;
			}
			if (blurTempBitmap != null) {
				blurTempBitmap.recycle();
				blurTempBitmap = null;
			}
			
			currentPath = new Path();
			currentPath.moveTo(imageX, imageY);
			// The path is added to the list now. Later lineTo calls extend the same object, which
			// the drawing code reads as the list's last entry.
			if (mosaicState == 0) {
				mosaicPaths.add(currentPath);
			} else if (mosaicState == 1) {
				eraserPaths.add(currentPath);
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// A move without a preceding press gets a path that belongs to neither list.
			if (currentPath == null) {
				currentPath = new Path();
				currentPath.moveTo(imageX, imageY);
			}
			currentPath.lineTo(imageX, imageY);
			//当马赛克类型为模糊化时，执行下面方法
			if (mosaicType == 1) {
				paintMosaicStroke(imageX, imageY);
			} else {
				drawSmoothStroke();
			}
			
			needMosaic = true;
			invalidate();
		}
	}

	private void paintMosaicStroke(int x, int y) {
		if (canvasWidth <= 0 || canvasHeight <= 0) {
			return;
		}
		if (mosaicLayer == null) {
			mosaicLayer = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(mosaicLayer);
		// Works on a copy so the brush template keeps its original pixels. The copy is recycled at
		// the end.
		Bitmap brushCopy = brushBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (mosaicState == 0) { //用触摸点的颜色填充笔尖
			// Samples the image colour at the touch point in image pixels.
			int p = faceBitmap.getPixel(x, y);//拿到点所有的颜色
			int r = (p & 0xff0000) >> 16;
			int g = (p & 0x00ff00) >> 8;
			int b = p & 0x0000ff;
			// 只处理笔尖的非透明像素
			for (int i = 0; i < brushPoints.size(); i++) {
				Point point = brushPoints.get(i);
				int color = Color.argb(brushAlphas[i], r, g, b);
				brushCopy.setPixel(point.x, point.y, color);
			}
			int degree = computeBrushAngle(x, y);

			Matrix matrix = new Matrix();
			// Rotates and then scales. The matrix-based createBitmap returns a bitmap sized to the
			// rotated bounds, which is then drawn centred on the touch.
			matrix.postRotate(degree);
			matrix.postScale(brushScale, brushScale);
			brushCopy = Bitmap.createBitmap(brushCopy, 0, 0,
					brushCopy.getWidth(), brushCopy.getHeight(), matrix, true);
			canvas.drawBitmap(brushCopy, x - brushCopy.getWidth() / 2, y
					- brushCopy.getHeight() / 2, null);
		}
		if (mosaicState == 1) {
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStrokeWidth(brushSize);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color.TRANSPARENT);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			// Clears along the whole latest eraser path on every move.
			canvas.drawPath(eraserPaths.get(eraserPaths.size() - 1), mPaint);
		}
		canvas.save();
		brushCopy.recycle();
	}

	private int computeBrushAngle(int curX, int curY) {
		// Measures the angle from the vertical as atan(dx/dy) in degrees, negated when moving
		// right-up or left-down. Going from (10,10) to (20,20) gives +45, and to (20,0) gives -45.
		// A zero dy gives 0.
		int degree = 0;
		if (lastMosaicX != -1 && lastMosaicY != -1) {
			int dx = Math.abs(curX - lastMosaicX);
			int dy = Math.abs(curY - lastMosaicY);
			if (dy != 0) {
				degree = (int) Math.toDegrees(Math.atan((double) dx / dy));
				if (curX > lastMosaicX) {
					if (curY < lastMosaicY) {
						degree = -degree;
					}
				} else {
					if (curY > lastMosaicY) {
						degree = -degree;
					}
				}
			}
		}
		return degree;
	}

	private void drawSmoothStroke() {
		if (canvasWidth <= 0 || canvasHeight <= 0) {
			return;
		}
		if (mosaicLayer == null) {
			mosaicLayer = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Only the mask's alpha matters for DST_IN, so the opaque colour is arbitrary. The corner
		// effect rounds the path's joints.
		paint.setPathEffect(new CornerPathEffect(20));
		paint.setStrokeWidth(brushSize);
		paint.setColor(Color.BLUE);
		Canvas canvas = new Canvas();
		if (mosaicState == 0) {
			if (mosaicPaths.isEmpty()) {
				return;
			}
			if (blurMaskBitmap == null) {
				blurMaskBitmap = Bitmap
						.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
			}
			if (blurTempBitmap == null) {
				blurTempBitmap = Bitmap
						.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
			}

			canvas.setBitmap(blurMaskBitmap);
			// Redraws the entire current path into the mask on each move, so the mask grows as the
			// stroke continues.
			canvas.drawPath(mosaicPaths.get(mosaicPaths.size() - 1), paint);

			canvas.setBitmap(blurTempBitmap);
			// Copies the whole prepared mosaic, and DST_IN then keeps it only where the mask is
			// opaque before it is laid over the layer.
			canvas.drawBitmap(mosaicBitmap, 0, 0, null);

			// Clears the stroke settings so the mask bitmap is composited without them.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(blurMaskBitmap, 0, 0, paint); //只保留路径覆盖的马赛克
			paint.setXfermode(null);

			canvas.setBitmap(mosaicLayer);
			canvas.drawBitmap(blurTempBitmap, 0, 0, null);
		}

		if (mosaicState == 1) {
			if (eraserPaths.isEmpty()) {
				return;
			}
			// Erasing clears the layer to transparency along the path, revealing the original
			// image drawn beneath it.
			canvas.setBitmap(mosaicLayer);
			paint.setColor(Color.TRANSPARENT);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPath(eraserPaths.get(eraserPaths.size() - 1), paint);
		}
		canvas.save();
	}

    /**
     * 设置涂抹状态：0 涂抹，1 擦除
     * @param state
     */
	public void setMosaicState(int state) {
		this.mosaicState = state;
	}

    /**
     * 设置马赛克类型
     * @param type
     */
	public void setMosaicType(int type) {
		// Grid and pattern types rebuild mosaicBitmap. Type 1 leaves it as it is. An unknown type
		// keeps the previous mosaicType and reapplies it.
		Bitmap mosaicTemp = null;
		switch (type) {
		case 0: //网格
			mosaicType = 0;
			break;
		case 1: //模糊化
			mosaicType = 1;
			break;

		case 2://图案马赛克
		case 3:
		case 4:
		case 5:
		case 6:
			mosaicType = 2;
			// Looks the drawable up by name at runtime in the app's package.
			mosaicTemp = BitmapFactory.decodeResource(
					getResources(),
					getResources().getIdentifier(
									mosaicResourceNames[type - 2],
									"drawable", "com.velbevik.show")
					);
			break;
		default:
			break;
		}
		applyMosaic(mosaicTemp);
	}

	public void setIsNeedMosaic(boolean needMosaic) {
		this.needMosaic = needMosaic;
	}

	public void setPaintSize(int paintSize) {
		// Width goes through ScaleUtils.scale, while the stamp scale is p / 50 / 1.4.
		brushSize = ScaleUtils.scale(paintSize);
		brushScale = (float) ((paintSize / 50f) / 1.4);
	}

	public Bitmap createSnapshot(int imgWidth, int imgHeight) {
		// Draws at 0,0 without scaling, so output sized to the face bitmap matches it pixel for
		// pixel. Other sizes crop or leave empty space.
		Bitmap bm = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		if (faceBitmap != null) {
			canvas.drawBitmap(faceBitmap, 0, 0, null);
		}
		if (mosaicLayer != null) {
			canvas.drawBitmap(mosaicLayer, 0, 0, null);
		}
		return bm;
	}

	//马赛克笔触预处理
	private void loadMosaicPixels(Bitmap brushBitmap) {
		// Scans only while brushPoints is empty; releaseMosaic does not clear it, so the scan
		// happens once per view. Pixels are read column by column, and any non-zero pixel is kept.
		// Only the first brushPoints.size() alpha entries are filled, in the same order.
		if (brushBitmap != null && brushPoints.isEmpty()) {
			brushAlphas = new int[brushBitmap.getWidth()
					* brushBitmap.getHeight()];
			brushPoints.clear();
			for (int x = 0; x < brushBitmap.getWidth(); x++) {
				for (int y = 0; y < brushBitmap.getHeight(); y++) {
					int pixel = brushBitmap.getPixel(x, y);
					if (pixel != 0) {
						Point point = new Point(x, y);
						brushPoints.add(point);
						brushAlphas[brushPoints.size() - 1] = (pixel & 0xFF000000) >> 24;
					}
				}
			}
		}
	}

	private void applyMosaic(Bitmap mosaic) {
		// Type 1 needs no prepared bitmap, because its strokes sample colours directly.
		if (mosaicType == 0) {
			getGridMosaic();//网格
		} else if (mosaicType == 2) {
			tileMosaic(mosaic);//图案马赛克
		}
	}

	private void tileMosaic(Bitmap pattern) {
		if (canvasWidth <= 0 || canvasHeight <= 0 || pattern == null) {
			return;
		}
		if (mosaicBitmap == null) {
			mosaicBitmap = Bitmap.createBitmap(canvasWidth,	canvasHeight, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(mosaicBitmap);
		int mw = pattern.getWidth();
		int mh = pattern.getHeight();
		// The tile count is a ceiling division. A 1000 px canvas with 300 px tiles takes 4 tiles,
		// and the last one is clipped by the bitmap edge.
		int countX = (canvasWidth + mw - 1) / mw;
		int countY = (canvasHeight + mh - 1) / mh;
		for (int i = 0; i < countY; i++) {
			for (int j = 0; j < countX; j++) {
				canvas.drawBitmap(pattern, j * mw, i * mh, null);
			}
		}
		canvas.save();
	}

	private void getGridMosaic() {
		if (canvasWidth <= 0 || canvasHeight <= 0) {
			return;
		}
		if (mosaicBitmap == null) {
			mosaicBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(mosaicBitmap);

		// The cell count rounds up. A 1000 px canvas with 90 px cells gives 12 columns, the last
		// only 10 px wide.
		int countX = (int) Math.ceil((float) canvasWidth / mosaicCellSize);
		int countY = (int) Math.ceil((float) canvasHeight / mosaicCellSize);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		for (int i = 0; i < countX; i++) {
			for (int j = 0; j < countY; j++) {
				// 截取相应马赛克区域
				int left = mosaicCellSize * i;
				int top = mosaicCellSize * j;
				int right = left + mosaicCellSize;
				if (right > canvasWidth) {
					right = canvasWidth;
				}
				int bottom = top + mosaicCellSize;
				if (bottom > canvasHeight) {
					bottom = canvasHeight;
				}
				// Each cell takes the colour of its top-left pixel, which relies on the face
				// bitmap being the canvas size.
				int color = faceBitmap.getPixel(left, top);
				Rect mosaicRect = new Rect(left, top, right, bottom);
				paint.setColor(color);
				canvas.drawRect(mosaicRect, paint);
			}
		}
		canvas.save();
	}
	////////////////////////////////////////////////////////////////////
	//暴露给外部的方法列表
	/**
	 * @return 当前设置是否支持手势动作
	 */
	public boolean isGestureEnabled() {
		return gestureEnabled;
	}

	/**
	 * 设置是否启动控件的手势操作.
	 *
	 * @param enableGestureDetector
	 */
	public void setEnableGestureDetector(boolean enableGestureDetector) {
		this.gestureEnabled = enableGestureDetector;
	}

	public void setFaceBackground(int resourceID) {
	}

	/**
	 * Called after every normal draw.
	 */
	public interface OnLayoutListener {
		void onDrawComplete();
	}
	/**
	 *  设置是否适应屏幕或撑满屏幕
	 * @param flag
     */
	public void setNeedFitInImage(boolean flag) {
		// Takes effect only at the next layout computation.
		this.needFitInImage = flag;
	}

	/*
	 * 是否开启放大镜功能
	 */
	public void setShowMagnifier(boolean flag) {
		this.showMagnifier = flag;
	}

	/**
	 * @return 获取当前的Scale
	 */
	public float getFaceScale() {
		return faceScale;
	}

	/**
	 * 获取人脸在控件中的矩形显示区域
	 * 
	 * @return 人脸显示区域
	 */
	public RectF getFaceRect() {
		// Returns the live rectangle, so changes made by a caller move the displayed image.
		return faceRect;
	}

	public void setOnMosaicDownListener(OnMosaicDownListener listener) {
		this.mosaicDownListener = listener;
	}

	/**
	 * 点选择监听器
	 */
	public interface OnPointSelectListener {
		/**
		 * onPointSelected fires on every press and onPointPressed once until reset.
		 * onPointsDetected and onPointReleased arrive 100 ms after a release through the handler.
		 */
		public void onPointSelected(int index);

		public void onPointsDetected(Point points[]);

		public void onPointReleased();

		public void onPointPressed();
	}

	public interface OnSingleClickListener {
		public void onSingleClick();
	}
	
	//设置检测到的关键点
	public void setDecetePoint(Point points[])
	{
		// Copies the coordinates into new states. updateRegions reads indices up to 17, so at
		// least 18 points are expected.
		if(points!=null)
		{
			int length = points.length;
			pointStates = new PointState[length];
			for (int i = 0; i < length; i++) {
				pointStates[i] = new PointState();
				pointStates[i].originPoint=new PointF();
				pointStates[i].currentPoint=new PointF();
				pointStates[i].originPoint.x = points[i].x;
				pointStates[i].originPoint.y = points[i].y;
				//设置PointType
				if(i==0||i==1)
				{
					pointStates[i].pointType=TYPE_PUPIL;
				}
				else
				{
					if(i>=2&&i<=5)
					{
						pointStates[i].pointType=TYPE_EYE;
					}
					else
					{
						if(i>=6&&i<=9)//眉毛
						{
							pointStates[i].pointType=TYPE_BROW;
						}
						else
						{
							if(i==10||i==11)//鼻子左右边
							{
								pointStates[i].pointType=TYPE_NOSE;
							}
							else
							{
								if(i>=12&&i<=17)//嘴
								{
									pointStates[i].pointType=TYPE_MOUTH;
								}
							}
						}
					}
				}
			}
			//更新各区域矩形
			updateRegions();
			// Set after the regions so the layout code sees valid rectangles.
			pointsReady = true;
			updateAllPoints();
			invalidate();
		}

	}

	
	/**
     * 获取检测到的点在原图上的位置
     * 
     * @return 点数组
     */
	public Point[] getDetectPoint() {
		// Coordinates are truncated to ints.
		if (pointStates != null && pointsReady == true) {
			Point points[] = new Point[pointStates.length];
			for (int i = 0; i < pointStates.length; i++) {
				points[i] = new Point();
				points[i].x = (int) pointStates[i].originPoint.x;
				points[i].y = (int) pointStates[i].originPoint.y;
			}
			return points;
		}
		return null;
	}
	
	/**
     * 重置点按下的回调控制
     */
	public void resetPointCallback() {
		pointCallbackEnabled = true;
	}
	
	//根据关键点更新各区域矩形
	private void updateRegions()
	{
		
		// eyeRegionRect covers all 18 points. The other rectangles cover the index ranges used for
		// each feature.
		PointF point=new PointF();
		//全部点
		point.set(minPoint(0, 17, pointStates));
		eyeRegionRect.left = point.x;
		eyeRegionRect.top = point.y;
		point.set(maxPoint(0, 17, pointStates));
		eyeRegionRect.right = point.x;
		eyeRegionRect.bottom = point.y;
		//第2到5个点
		point.set(minPoint(2, 5, pointStates));
		leftEyeRect.left = point.x;
		leftEyeRect.top = point.y;
		point.set(maxPoint(2, 5, pointStates));
		leftEyeRect.right = point.x;
		leftEyeRect.bottom = point.y;
		//第6到9个点
		point.set(minPoint(6, 9, pointStates));
		rightEyeRect.left = point.x;
		rightEyeRect.top = point.y;
		point.set(maxPoint(6, 9, pointStates));
		rightEyeRect.right = point.x;
		rightEyeRect.bottom = point.y;
		//鼻
		point.set(minPoint(10, 11, pointStates));
		noseRect.left = point.x;
		noseRect.top = point.y;
		point.set(maxPoint(10, 11, pointStates));
		noseRect.right = point.x;
		noseRect.bottom = point.y;
		//嘴
		point.set(minPoint(12, 17, pointStates));
		mouthRect.left = point.x;
		mouthRect.top = point.y;
		point.set(maxPoint(12, 17, pointStates));
		mouthRect.right = point.x;
		mouthRect.bottom = point.y;
	}
	
	////////////////////////////////////////////////////////////
	public interface OnMosaicDownListener {
		public void onMosaicDown();
	}

	/**
	 * Needs a face bitmap first; otherwise the canvas size stays zero and the full-size bitmaps
	 * cannot be created.
	 */
	public void initMosaic() {
		mosaicState = 0;
		mosaicType = 0;
		brushScale = 2f / 7f;
		needMosaic = true;
		mosaicPaths = new ArrayList<Path>();
		eraserPaths = new ArrayList<Path>();
		brushSize = ScaleUtils.scale(DEFAULT_BRUSH_SIZE);
		mosaicCellSize = ScaleUtils.scale(DEFAULT_MOSAIC_CELL);

		//马赛克大小与涂抹图层大小与原图片尺寸一致
		if (faceBitmap != null) {
			canvasWidth = faceBitmap.getWidth();
			canvasHeight = faceBitmap.getHeight();
		}

		// Both bitmaps are the face bitmap's size, so strokes stay in image pixels whatever the
		// zoom.
		mosaicLayer = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		mosaicBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);

		brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mask_brush01);
		// The brush pixel list is filled here, before any stamp needs it.
		loadMosaicPixels(brushBitmap);
		
		mosaicResourceNames = getResources().getStringArray(R.array.mosaic_image);
		
		// With the type just set to 0 this builds the grid mosaic.
		applyMosaic((Bitmap) null);
	}


	/**
	 * 释放马赛克相关的资源并重置状态
	 */
	public void releaseMosaic() {
		// Resets state and recycles the bitmaps. needMosaic returns to false, so onDraw goes back
		// to the normal path.
		mosaicState = -1;
		mosaicType = -1;
		lastMosaicX = -1;
		lastMosaicY = -1;
		needMosaic = false;

		if (brushBitmap != null) {
			brushBitmap.recycle();
			brushBitmap = null;
		}
		if (mosaicBitmap != null) {
			mosaicBitmap.recycle();
			mosaicBitmap = null;
		}

		if (mosaicLayer != null) {
			mosaicLayer.recycle();
			mosaicLayer = null;
		}
		
		if (blurMaskBitmap != null) {
			blurMaskBitmap.recycle();
			blurMaskBitmap = null;
		}
		if (blurTempBitmap != null) {
			blurTempBitmap.recycle();
			blurTempBitmap = null;
		}

		if (mosaicPaths != null) {
			mosaicPaths.clear();
		}
		if (eraserPaths != null) {
			eraserPaths.clear();
		}
	}
}
