/*
 * Draws face-anchored sticker images over a video frame with OpenGL ES 2.0. setFaceUID loads an
 * image set through an MTImageManager and marks the object ready. On each frame, drawEffect copies
 * the face points, picks landmark anchors, uploads each image of the chosen group into a new
 * texture, and draws it as a positioned, scaled and rotated sprite with blending. Mouth-expression
 * images are drawn only after startOpenMouthEffect, and the caller's updateIndex calls advance the
 * GIF frame. setFaceUID, drawEffect, drawEffectMask and clear lock on this instance, and errors
 * reach the DrawVEffectListener, including those the image manager reports.
 */
package com.media.engine.effects.huajiao.mediatools.effect;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.media.engine.effects.huajiao.mediatools.image.MTFaceUInfoManager;
import com.media.engine.effects.huajiao.mediatools.image.MTImageManager;
import com.media.engine.effects.huajiao.mediatools.utils.MTLog;
import com.media.engine.effects.huajiao.mediatools.utils.MTUtils;
import com.media.engine.log.EngineLog;

import java.util.List;

public class MTDrawVideoEffect
{
	private static final String TAG = "MTDrawVideoEffect";

    /**
     * Stays 0 until setFaceUID loads an image set, and memberClear sets it back to 0; drawEffect
     * and drawEffectMask return -69633 while it is 0.
     */
    private int m_RunState;
    
	private String m_FaceUFolder;
    private MTImageManager m_ImageManager;
    private Texture2dProgram m_TextureProgram;
    private Drawable2d m_RectDrawable;
    private Sprite2d m_Rect;
    private boolean m_IsUseEffect;
    private boolean m_IsUseMask;


    /**
     * Receives errors from notifyError and from ImageManagerLister; drawEffect also asks it
     * whether to stop once the last frame is drawn, and draws nothing when it is null.
     */
    DrawVEffectListener m_VEffectListener;
	private ImageManagerLister m_ImageListener;
	private float[] m_DisplayProjectionMatrix;
	/**
	 * While false, images whose expression type is 1 are skipped. startOpenMouthEffect sets it,
	 * drawEffect clears it once a GIF runs past its frame count, and setFaceUID resets it.
	 */
	private boolean isExpressionEffectPlaying = false;
	/**
	 * Set or cleared for each expression image in the draw loop and read after the loop; it keeps
	 * its value between drawEffect calls.
	 */
	private boolean needStopEffectPlaying = false;
	/**
	 * Frame position inside the expression GIF; drawEffect maps it to a frame URL, taking
	 * skipCount into account.
	 */
	private int mExpressionEffectIdx = 0;
	/**
	 * Set to -1 when drawing is disabled and to 0 after a successful setFaceUID, then incremented
	 * by updateIndex; drawEffect uses its own FaceUIndex argument, not this field.
	 */
	private int mFaceuIndex = -1;

	public void startOpenMouthEffect() {
		// A trigger during playback is ignored, so the animation is not restarted from frame 0.
		if (!isExpressionEffectPlaying) {
			isExpressionEffectPlaying = true;
			mExpressionEffectIdx = 0;
		}
	}

	private void updateExpressionIndex() {
		if (isExpressionEffectPlaying) {
			mExpressionEffectIdx++;
		}
	}

	public void updateIndex() {
		// Meant to be called once per rendered frame; the expression index moves only while an
		// expression is playing.
		mFaceuIndex++;
		updateExpressionIndex();
	}

	public int getFaceuIndex() {
		return mFaceuIndex;
	}

    
    /** 初始化绘制相关的成员变量
     */
    public MTDrawVideoEffect()
    {
    	// GL objects are not created here; drawEffect builds them on its first call, on the thread
    	// that draws.
    	m_RunState = 0;
		m_FaceUFolder = null;
		m_ImageManager = null;
    	m_TextureProgram = null;
    	m_RectDrawable = null;
    	m_Rect = null;

    	m_IsUseEffect = true;
    	m_IsUseMask = true;
    	
    	m_VEffectListener = null;  
    	
    	m_ImageListener = new ImageManagerLister(this);
    	
    	m_DisplayProjectionMatrix = new float[16];
    }

    
    /** 设置faceuID信息
     * 
     * @param faceuID faceu 资源目录
     * @return 错误码
     */
	public int setFaceUID(String faceuID)
	{
		synchronized (this) {
			int ret = 0;
			// The do/while(false) gives one exit point: each failure breaks out with its code in
			// ret.
			do
			{
				// 判断是否已设置相同的大图ID
				if (m_FaceUFolder != null && m_FaceUFolder.equals(faceuID))
					break;
				
				// 首先清理上一个大图效果的图片信息
				ret = memberClear();
				if (ret !=0)
				{
					break;					
				}
				
	    		// 获取图片信息
				if (m_DisplayProjectionMatrix == null)
					m_DisplayProjectionMatrix = new float[16];
	    		// The manager is created once and reused for later IDs; memberClear only clears
	    		// it, and release drops it.
	    		if (m_ImageManager == null)
	    		{
					m_ImageManager = new MTImageManager(null);
		    		m_ImageManager.setImageManagerListener(m_ImageListener);
	    		}
				
				m_FaceUFolder = faceuID;
				// A nonzero code from the image manager is returned to the caller unchanged.
				ret = m_ImageManager.initWithFaceUGiftInfo(m_FaceUFolder);
		    	if (ret != 0)
		    	{
					MTLog.e(TAG, "set faceu ID, image manager init faled:" + ret);
					// Clearing the folder means a retry with the same ID is not taken for an
					// already loaded set.
					m_FaceUFolder = null;
					break;
		    	}

				// The new set starts with no expression playing and with the frame counter at 0.
				m_RunState = 1;
				mExpressionEffectIdx = 0;
				isExpressionEffectPlaying = false;
				mFaceuIndex = 0;
			}while(false);
	    	return ret;
		}
    }

	// QH 特征点调整
	private int updateQHFacePoints(PointF[] srcFacePoints)
	{
		// Overwrites points 39, 57 and 69 in place with midpoints of point pairs, so it must get a
		// copy. Example: 39 at (100,50) and 45 at (120,54) make 39 (110,52).
		srcFacePoints[39].x = (srcFacePoints[39].x + srcFacePoints[45].x)/2.0f;
		srcFacePoints[39].y = (srcFacePoints[39].y + srcFacePoints[45].y)/2.0f;

		// mark: 57 = (51 + 57)/2
		srcFacePoints[57].x = (srcFacePoints[51].x + srcFacePoints[57].x)/2.0f;
		srcFacePoints[57].y = (srcFacePoints[51].y + srcFacePoints[57].y)/2.0f;

		// mark: 69 = (66 + 71)/2
		srcFacePoints[69].x = (srcFacePoints[66].x + srcFacePoints[71].x)/2.0f;
		srcFacePoints[69].y = (srcFacePoints[66].y + srcFacePoints[71].y)/2.0f;

		return 0;
	}

	// 人脸特征点水平镜像
	private int Mirror(PointF[] facePoints, int width, int height)
	{
	    // Reflects each x about the frame width in place, e.g. x=100 in a 720-wide frame becomes
	    // 620; y is unchanged.
	    for (int i = 0; i < facePoints.length; i++)
	    {
	        facePoints[i].x = width - facePoints[i].x;
	    }

	    return 0;
	}



	private PointF[] dupFacePoints(PointF[] facePoints)
    {
        // Deep copy, so the point adjustments and mirroring below leave the caller's array
        // untouched; null or empty input gives null, which drawEffect reports as -16.
        PointF[] faceF = null;
        if (facePoints != null && facePoints.length > 0)
        {
        	faceF = new PointF[facePoints.length];
            for (int i = 0; i < facePoints.length; i++)
            {
            	faceF[i] = new PointF();
            	faceF[i].x = facePoints[i].x;
            	faceF[i].y = facePoints[i].y;
            }
        }

        return faceF;
    }



    /**
     * 绘制 faceu 效果
     * @return 错误码
     */

    public int drawEffect(PointF[] qhFacePoints,
				   int frameWidth, int frameHeight, int viewWidth, int viewHeight,
		    	   boolean hasMirror, boolean isQHPoints, int FaceUIndex, boolean isBackCamera, double[] ptAngle,
				   boolean isNeedFlipY, int imageGroupType, int imageGroupIndex)
    {
    	// Must run with the GL context current. It returns 0 when drawing is disabled. Errors
    	// before texture generation return at once. A failure inside the image loop ends the loop,
    	// but texture deletion and disabling blending still run.
    	synchronized(this)
    	{
			int nRet = 0;

			do
			{
			if (m_RunState == 0)
	    	{
				nRet = -69633;
	    		break;
	    	}

			if (m_IsUseEffect == false)
				break;

	    	MTFaceUInfoManager magicImageManager = m_ImageManager.getFaceUInfoManager();
	    	// Without an image group that has textures, or without a listener, nothing is drawn
	    	// and -69634 is returned.
	    	if(null == magicImageManager || magicImageManager.getTextureNum(imageGroupType) <= 0 || m_VEffectListener == null)
	    	{
				nRet = -69634;
	    		break;
	    	}

			MTLog.i(TAG, "drawEffect: faceUIndex:" + FaceUIndex);

	    	// GL 对象初始化
	    	if (m_TextureProgram == null)
	    	{
		    	// Built on first use and rebuilt after flush drops them.
		    	m_TextureProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
	    	}
		    if (m_Rect == null)
		    {
				if (m_RectDrawable == null)
				{
					m_RectDrawable = new Drawable2d(Drawable2d.Prefab.RECTANGLE);
				}

				m_Rect = new Sprite2d(m_RectDrawable);
		    }




			// 获取angle
    		float xRotate = 0;
    		float yRotate = 0;
    		float zRotate = 0;
    		float xPosition = 0;
    		float yPosition = 0;
    		// ptAngle needs at least three entries; y is negated and z is set just below.
    		xRotate = (float)ptAngle[0];
    		yRotate = (float)ptAngle[1] * -1.0f;
    		zRotate = (float)ptAngle[2];

    		// z is kept for the back camera or flipped output and negated otherwise, so 10 becomes
    		// -10 for a front camera without flip.
    		if (isBackCamera == true || isNeedFlipY == true)
    		{
    			zRotate *= 1.0f;
    		}
    		else
    		{
    			zRotate *= -1.0f;
    		}

  			//当前坐标
    		int width = viewWidth;
    		int height = viewHeight;
    		// Frame-to-view scale factors, e.g. a 360-wide frame in a 720-wide view gives xScale
    		// 2.0; the float cast avoids integer division.
    		float xScale = (float)width/frameWidth;
    		float yScale = (float)height/frameHeight;


    		// 需要复制人脸特征点信息
			PointF[] facePoints = dupFacePoints(qhFacePoints);
			if (facePoints == null)
			{
				nRet = -16;
				break;
			}

			int mouthPointIndex;
			int rightEyePointIndex, leftEyePointIndex, leftCheekPointIndex;

			// The two point layouts put eyes, mouth and cheek at different indices. Both paths
			// also read points 0, 18, 63 and 74 below, so the array must hold at least 90 points
			// for QH and 88 otherwise.
			if (isQHPoints)
			{
				// 更新需要使用的特征点
				updateQHFacePoints(facePoints);
				rightEyePointIndex = 39;
				leftEyePointIndex = 57;
				mouthPointIndex = 69;
				leftCheekPointIndex = 89;
			}
			else
			{
				rightEyePointIndex = 74;
				leftEyePointIndex = 77;
				mouthPointIndex = 46;
				leftCheekPointIndex = 87;
			}

			// Mirroring uses frame width because the points are still in frame pixels at this
			// stage.
			if (hasMirror == true)
			{
				// mirror face points,人脸坐标镜像
				Mirror(facePoints, frameWidth, frameHeight);
			}


		/*************左右脸，添加大脸，小脸的自适应功能**********/
			float fMidPointX = (facePoints[63].x + facePoints[74].x)/2;
			float fMidPointY = (facePoints[63].y + facePoints[74].y)/2;
			float fLengthLeft = fMidPointX - facePoints[0].x;
			float fLengthRight = facePoints[18].x - fMidPointX;
			// Equals sqrt(longer half / shorter half). Example: halves of 40 and 60 give 1.5,
			// times 100 is 150, sqrt is about 12.25, /10 is about 1.22. Equal halves give 1.0. It
			// widens only images whose scaleType is not 1.
			float fwidthScaleRatio = (float)(Math.sqrt((Math.max(fLengthLeft,fLengthRight)/Math.min(fLengthLeft,fLengthRight))*100.0f)/10.0);
			EngineLog.log("FANCY","widthScaleRatio %f",fwidthScaleRatio);

		// Squared distance between the two eye anchors; the next line divides its root by
		// cos(xRotate), so a distance of 100 at 60 degrees becomes 200.
		float pointslenth = (facePoints[rightEyePointIndex].x - facePoints[leftEyePointIndex].x) * (facePoints[rightEyePointIndex].x - facePoints[leftEyePointIndex].x)
				+ (facePoints[rightEyePointIndex].y - facePoints[leftEyePointIndex].y) *(facePoints[rightEyePointIndex].y - facePoints[leftEyePointIndex].y);

		pointslenth = (float) Math.sqrt(pointslenth)/(float)Math.cos(Math.toRadians(xRotate));

		// 获取当前图片group下的所有图片信息
		List<String> imageList = magicImageManager.getPropertyImageUrlList(FaceUIndex, imageGroupType, imageGroupIndex);
		// The error is reported before any GL state is changed.
		if (imageList == null)
		{
			nRet = -69635;
			notifyError(nRet, "FaceU Image List Failed");
			break;
		}


		// 开启混合
		GLES20.glEnable(GLES20.GL_BLEND);
		// Source factor ONE assumes colours already multiplied by alpha.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		int count = magicImageManager.getTextureNum(imageGroupType);
		int[] textures = new int[count];
		// New texture names are made for every call and deleted after the loop; textures[i]
		// belongs to image i.
		GLES20.glGenTextures(count, textures, 0);
		for (int imageIndex=0; imageIndex< count; imageIndex++)
    	{
			//  如果是张嘴型表情，只有张嘴时才会画出来
			if (magicImageManager.getTexExpressionType(imageGroupType, imageIndex) == 1 && !isExpressionEffectPlaying) {
				continue;
			}

			// 每张图片单独的旋转角度，居中类型会覆盖
			float imgXRotate = xRotate;
			float imgYRotate = yRotate;
			float imgZRotate = zRotate;

    		// 获取相关位置信息
    		int podId = magicImageManager.getTextureMidType(imageGroupType, imageIndex);
    		float imgLeftX = magicImageManager.getTextureX(imageGroupType, imageIndex);
    		float imgTopY = magicImageManager.getTextureY(imageGroupType, imageIndex);
    		float imgWidth = magicImageManager.getTextureW(imageGroupType, imageIndex);
    		float imgHeigth = magicImageManager.getTextureH(imageGroupType, imageIndex);
    		int scaleType = magicImageManager.getTextureScaleType(imageGroupType, imageIndex);

    		// podId picks the anchor: 0 is between the eyes, 1 the mouth, 3 the cheek point, and 2
    		// centres the image with fixed rotation. Any other value records -69637 and skips the
    		// image, and that code is still returned if later images draw. Without flip, y is
    		// turned into bottom-up view coordinates.
    		switch (podId)
    		{
	    		case 0:
    			{
    				xPosition = (facePoints[leftEyePointIndex].x + facePoints[rightEyePointIndex].x)/2*xScale;

    				if (isNeedFlipY == true)
    				{
    					// y is the mouth reflected about the midpoint of points 63 and 74, then
    					// times 0.9: midpoint 100 and mouth 160 give (100-60)*0.9 = 36, then times
    					// yScale.
    					yPosition = (fMidPointY - (facePoints[mouthPointIndex].y - fMidPointY))*0.9f;
    					yPosition *= yScale;
    				}
    				else
					{
						// Example: height 1280, eye y 300, yScale 2 gives 1280 - 600 = 680.
						yPosition = height - (facePoints[leftEyePointIndex].y + facePoints[rightEyePointIndex].y)/2 * yScale;   //位置翻转
					}
    				break;
    			}
	    		case 1:
    			{
    				xPosition = facePoints[mouthPointIndex].x * xScale;

    				if (isNeedFlipY == true)
					{
						yPosition = facePoints[mouthPointIndex].y * yScale;
					}
    				else
					{
						yPosition = height - facePoints[mouthPointIndex].y * yScale;  //位置翻转
					}
    				break;
    			}
	    		case 3:
    			{
    				xPosition = facePoints[leftCheekPointIndex].x * xScale;
    				if (isNeedFlipY == true)
					{
						yPosition = facePoints[leftCheekPointIndex].y * yScale;
					}
    				else
					{
						yPosition = height - facePoints[leftCheekPointIndex].y * yScale;  //位置翻转
					}
    				break;
    			}
				case 2: //居中
				{
					xPosition = (imgWidth - magicImageManager.getTextureMidX(imageGroupType, imageIndex))/2;
					yPosition = (imgHeigth - magicImageManager.getTextureMidY(imageGroupType, imageIndex))/2;
					imgXRotate = 180.0f;
					imgYRotate = 180.0f;
					imgZRotate = 0.0f;
					break;
				}
    		    default:
    		    {
					nRet = -69637;
    		        continue;
    		    }
    		}




    		//input attachment  position and scale ratio
    		float scaleRatio = 0.0f;
    		// With scaleType 1 the configured ratio is used as is. Otherwise it is relative to the
    		// face: an eye distance of 200 with ratio 100 draws at 2x.
    		if(scaleType == 1)
    		{
    			scaleRatio = magicImageManager.getTextureScaleRation(imageGroupType, imageIndex);
    		}
    		else
    		{
    			scaleRatio = pointslenth/magicImageManager.getTextureScaleRation(imageGroupType, imageIndex);
    		}

		// Scale against a 720-wide view; a 1080-wide view gives 1.5.
		float scale = viewWidth / 720f;
		if (podId == 2) {
			xPosition = xPosition * scaleRatio * scale;
			yPosition = yPosition * scaleRatio * scale;
		}


    		try
        	{
				float yPositionLay = 0.0f;
				float xPositionLay = 0.0f;
				if (podId != 2) {
					if (imgTopY == 0)
						imgTopY = 0.0000001f;
					if (imgLeftX == 0)
						imgLeftX = 0.0000001f;
					// The anchor offset moves the image by its configured left/top plus half its
					// size, with x negated; both axes use xScale. Example: left 10, width 100,
					// ratio 1, xScale 2 gives -(10+50)*2 = -120.
					xPositionLay = -(imgLeftX + imgWidth / 2) * (scaleRatio * xScale);
					yPositionLay = (imgTopY + imgHeigth / 2) * (scaleRatio * xScale);
				}

				List<String>  gifImageUrlList = null;

				String imgUrl = imageList.get(imageIndex);
				// 判断是否是表情gif
				int expressionType = magicImageManager.getTexExpressionType(imageGroupType, imageIndex);

				// 如果是嘴部动作
				if (expressionType == 1) {
					// The reassignment keeps its value for the rest of the loop, so later images
					// also read group 1.
					if (imageGroupType > magicImageManager.getFaceCount()) {
						imageGroupType = 1;
					}

					// A list of GIF frame URLs for each group, then each image.
					gifImageUrlList = (List<String>) ((List) magicImageManager.getGiftUrlListArray().get(imageGroupType)).get(imageIndex);
					// 如果走完gif的一次渲染
					if (mExpressionEffectIdx >= magicImageManager.getTextureFrameCount(imageGroupType, imageIndex)) {
						needStopEffectPlaying = true;
						continue;
					} else {
						needStopEffectPlaying = false;
					}

					// 如果配置了开头跳帧
					int skipCount = magicImageManager.getSkipCount(imageGroupType, imageIndex);
					// Frame 0 is held while the index is at or below skipCount; after that the
					// frames cycle. Example: skipCount 3, index 5 and 4 frames give (5-3)%4 = 2.
					if (skipCount > 0 && mExpressionEffectIdx <= skipCount) {
						imgUrl = gifImageUrlList.get(0);
					} else {
						imgUrl = gifImageUrlList.get((mExpressionEffectIdx - skipCount) % gifImageUrlList.size());
					}
				}

    			// 获取下要绘制的图片信息
    			if (!MTUtils.isValidString(imgUrl))
    			{
    				// This break ends the image loop, not the do block, so cleanup below still
    				// runs.
    				nRet = -23;
					notifyError(nRet, "url invalid");
    				break;
    			}
				MTImageManager.MTImageInfo imageInfo = m_ImageManager.getImageFromLocal(imgUrl);
				if (imageInfo == null)
				{
					nRet = -69636;
	    			break;
				}

				// 更新到当前的纹理上
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[imageIndex]);
				// Linear or nearest filtering without mipmaps and clamp-to-edge wrapping let a
				// single-level texture of any size sample in OpenGL ES 2.0.
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
				// Uploads the bitmap as level 0 of the bound texture.
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, imageInfo.mBitmap, 0);
				
				if(scaleType == 1)
				{
					// Fixed-scale images follow the view-to-720 factor. Other images follow the
					// frame-to-view scale, and their width is also multiplied by fwidthScaleRatio.
					m_Rect.setScale(scaleRatio * imgWidth * scale, scaleRatio * imgHeigth * scale); //根据图片大小缩放热点图片的大小
				}
				else
				{
					m_Rect.setScale(scaleRatio * imgWidth * xScale * fwidthScaleRatio, scaleRatio * imgHeigth * yScale); //根据图片大小缩放热点图片的大小
				}

    			m_Rect.setPosition(xPosition, yPosition);
    			m_Rect.setAnchorOffset(xPositionLay, yPositionLay);
    			m_Rect.setTexture(textures[imageIndex]);
    			m_Rect.setRotation(imgXRotate, imgYRotate, imgZRotate);

    			// 设置渲染矩阵
    			Matrix.orthoM(m_DisplayProjectionMatrix, 0, 0, viewWidth, 0, viewHeight, -viewWidth, viewWidth);
    			
        		// 清除之前的 GL 错误标志
        		GLES20.glGetError();
        		if (isNeedFlipY == true)
				{
					m_Rect.draw(m_TextureProgram, m_DisplayProjectionMatrix, Drawable2d.RECTANGLE_TEX_BUF_NORMAL);
				}
        		else
        		{
					m_Rect.draw(m_TextureProgram, m_DisplayProjectionMatrix);
        		}
    			
    		}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
				// Any exception from loading or drawing ends the loop with this code.
				nRet = -196609;
	    		break;
	    	}

    	}
		// Playback ends here, and startOpenMouthEffect can start it again.
		if (needStopEffectPlaying) {
			isExpressionEffectPlaying = false;
		}
    	if (m_VEffectListener != null)
        {
			// After the last frame of the longest animation, the listener decides whether drawing
			// turns off; unlike setUseEffect, this does not unload the image set.
			if (FaceUIndex + 1 == magicImageManager.getTextureMaxFrameCount())
			{
				if (m_VEffectListener.isDrawVEffectEnd() == true)
				{
					m_IsUseEffect = false;
				}
			}
		}
		// 释放纹理并关闭混合
		GLES20.glDeleteTextures(count, textures, 0);
		GLES20.glDisable(GLES20.GL_BLEND);
			}while(false);

			return nRet;
    	}
    }
    
    

    /** 人像背景的Mask绘制功能
     * 
     * @return 错误码
     */
    public int drawEffectMask(PointF[] qhFacePoints, 
    		int frameWidth, int frameHeight, int viewWidth, int viewHeight,
    		boolean hasMirror, boolean isQHPoints, int maskParam)
    {
		// Only checks state and prepares the GL objects; nothing is drawn. It returns -69633 when
		// no set is loaded or the mask is disabled.
		int nRet = 0;
    	synchronized(this)
    	{
			do
	    	{
	    		// 未初始化或不使用Mask
	    		if (m_RunState == 0 || m_IsUseMask == false)
	    		{
					nRet = -69633;
		    		break;
	    		}

				MTLog.i(TAG, "drawEffectMask: faceUIndex:" + maskParam);

		    	// GL 对象初始化
		    	if (m_TextureProgram == null)
		    	{
			    	m_TextureProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
		    	}
			    if (m_Rect == null)
			    {
					if (m_RectDrawable == null)
					{
						m_RectDrawable = new Drawable2d(Drawable2d.Prefab.RECTANGLE);
					}

					m_Rect = new Sprite2d(m_RectDrawable);
			    }

	    }while(false);

	    	return nRet;
    	}
    }
    
    
    /** 启动、关闭绘制功能，动态配置参数
     * 
     * @param bEnable 是否启用绘制
     */
    public void setUseEffect(boolean bEnable)
    {
    	// Disabling also calls memberClear, which unloads the set, sets run state to 0 and sets
    	// this flag back to true, so drawEffect returns -69633 until setFaceUID loads again.
    	m_IsUseEffect = bEnable;
		if(!m_IsUseEffect){
			mFaceuIndex = -1;
		}

    	synchronized (this)
    	{
    		if (m_IsUseEffect == false)
    			memberClear();
    	}
    }

    
    /**
     * @return 是否启用绘制
     */
    public boolean getUseEffect()
    {
    	return m_IsUseEffect;
    }

    
    /** 启动、关闭Mask绘制功能，动态配置参数
     * 
     * @param bEnable 是否启用Mask
     */
    public void setUseMask(boolean bEnable)
    {
    	// Disabling the mask unloads the image set used by drawEffect too, through memberClear.
    	m_IsUseMask = bEnable;
    	
    	synchronized (this)
    	{
	    	if (m_IsUseMask == false)
	    		memberClear();
    	}    	
    }

    
    /**
     * @return 是否启用Mask
     */
    public boolean getUseMask()
    {
    	return m_IsUseMask;
    }

    
    
    /** 清理函数
     * 
     * @return 错误码
     */
    public int flush()
    {
    	// Not synchronized; it drops the sprite and drawable and releases the program, and
    	// drawEffect rebuilds them on its next call.
    	m_RectDrawable = null;
    	m_Rect = null;

		if (m_TextureProgram != null)
    	{
    		m_TextureProgram.release();
    		m_TextureProgram = null;
    	}
    	
    	return 0;
    }
    
    
    /** 内部清理函数
     * 
     * @return 错误码
     */
    private int memberClear()
    {
    	// Resets both enable flags to true but leaves the animation counters alone; setFaceUID
    	// resets those.
    	m_FaceUFolder = null;
		if(m_ImageManager != null)
		{
			m_ImageManager.clear();
		}

		flush();

		// member
    	m_RunState = 0;

    	m_IsUseEffect = true;
    	m_IsUseMask = true;
    	
    	return 0;
    }
    
    
    /** 清理函数
     * 
     * @return 错误码
     */
    public int clear()
    {
    	synchronized (this)
    	{
    		return memberClear();
    	}
    }

    
    /** 释放函数
     */
    public void release()
    {
        // Afterwards the matrix and image manager are null; setFaceUID creates them again, so the
        // object can be reloaded.
        clear();
    	m_DisplayProjectionMatrix = null;
    	if (m_ImageManager != null)
		{
	    	m_ImageManager.release();
	    	m_ImageManager = null;
		}
    }
    
    
    /** 设置绘图相关监听接口
     *
     * Param:	监听
     * Return:	错误码
    */
    public int setDrawVEffectLitener(DrawVEffectListener listener)
    {
    	// Not synchronized; it returns 0 for any listener, including null.
    	m_VEffectListener = listener;
    	
    	return 0;
    }

	// 发送错误信息
	private void notifyError(int nErrID, String szErrInfo)
	{
		// The local copy keeps the null check and the call on the same reference.
		DrawVEffectListener drawVEffectListener = m_VEffectListener;
		if (drawVEffectListener != null)
		{
			drawVEffectListener.onDrawVEffectError(nErrID, szErrInfo);
		}
	}

	/**
	 * isDrawVEffectEnd is asked when FaceUIndex+1 equals the maximum frame count; true turns
	 * drawing off.
	 */
	public interface DrawVEffectListener
	{
		boolean isDrawVEffectEnd();

		void onDrawVEffectError(int error, String errorStr);
	}

	/**
	 * Registered on the image manager in setFaceUID; it forwards errors to whichever listener is
	 * set when the error arrives.
	 */
	static class ImageManagerLister
		implements MTImageManager.ImageManagerListener
	{
		final MTDrawVideoEffect effect;

		ImageManagerLister(MTDrawVideoEffect effect)
		{
			this.effect = effect;
		}
  
		@Override
		public void onError(int error, String errorStr)
		{
			if (this.effect.m_VEffectListener != null) {
				this.effect.m_VEffectListener.onDrawVEffectError(error, errorStr);
			}
		}
	}
}
