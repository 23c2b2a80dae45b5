/*
 * Shows a picture for the user to confirm as the college makeup image and lets them rotate or
 * replace it. The picture's path comes from the launching intent's extra_college_icon_path, and
 * ImageLoader loads it asynchronously. onCreate reads that extra, then initViews starts the load
 * and bindListeners connects the back, finish, rotate, change and use controls to listener classes
 * that each hold this activity. A result for request 277 swaps in a new path and reloads it, and
 * onResume then shows the rotate button. saveBitmap writes a given bitmap as a timestamped JPEG
 * and keeps its path in savedPath.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CollegeConfirmActivity  extends BaseActivity {
	public final String logTag = CollegeConfirmActivity.class.getSimpleName();
	
	private TextView backButton;
	private TextView finishButton;
	private LinearLayout changeMakeupLayout;
	private LinearLayout useMakeupLayout;
	String savedPath;
	ImageView sureImageView;
	LinearLayout rotateButton;
	ImageLoader imageLoader;
	
	Bitmap previewBitmap;
	Bitmap originalBitmap;
	String iconPath;
	/**
	 * Starts true and turns false only when a picture comes back through request 277; onResume
	 * reads it to decide whether rotating is offered.
	 */
	boolean useDefaultImage = true;
	boolean rotated = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.college_sure_makeup);
		Intent it = this.getIntent();
		// Without extras iconPath stays null, and that null is what initViews passes to the
		// loader.
		if (it.getExtras() != null) {
        	this.iconPath = it.getExtras().getString("extra_college_icon_path");
        }
		
		initViews();
		bindListeners();
	}
	
	@Override
	public void onResume() {
		// Android delivers onActivityResult before onResume, so returning from the picker with a
		// new picture already shows the rotate button here.
		if (this.useDefaultImage) {
			// 使用默认头像, 隐藏旋转按钮
			this.rotateButton.setVisibility(View.GONE);
		} else {
			this.rotateButton.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
		TextView titleTextView = (TextView) this.findViewById(R.id.title);
		titleTextView.setText(R.string.confirm_makeup_pic);
		
		backButton = (TextView) this.findViewById(R.id.btn_back);
		finishButton = (TextView) this.findViewById(R.id.finish);
		this.sureImageView = (ImageView) this.findViewById(R.id.sure_image_veiw);
		this.rotateButton = (LinearLayout) this.findViewById(R.id.rotate_btn);
		this.changeMakeupLayout = (LinearLayout) this.findViewById(R.id.change_makeup);
		this.useMakeupLayout = (LinearLayout) this.findViewById(R.id.use_makeup);
		
		// 加载图片
		this.loadImage(this.iconPath);
	}
	
	/**
	 * Each load creates a fresh ImageLoader and listener and replaces the previous loader
	 * reference; the loaded bitmap goes to ImageLoadListener2 rather than being returned here.
	 */
	private void loadImage(String path) {
		ImageLoadListener2 listener = new ImageLoadListener2(this);
		imageLoader = new ImageLoader(this);
		imageLoader.loadImage(path, listener);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener3(this));
		finishButton.setOnClickListener(new FinishClickListener2(this));
		rotateButton.setOnClickListener(new RotateClickListener(this));
		changeMakeupLayout.setOnClickListener(new ChangeMakeupClickListener(this));
		useMakeupLayout.setOnClickListener(new UseMakeupClickListener(this));
	}
	
	/**
	 * Does nothing until previewBitmap is set. Each call replaces previewBitmap with a copy turned
	 * another 90 degrees, so four taps bring it back to the starting orientation, and marks the
	 * picture as rotated.
	 */
	public void rotateImage() {
		if (this.previewBitmap != null) {
			Bitmap bm = BitmapUtils.rotate(this.previewBitmap, 90);
			this.sureImageView.setImageBitmap(bm);
			this.previewBitmap = bm;
			this.rotated = true;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 277 with RESULT_OK is handled; any other result, including a cancel, leaves
		// the current picture and flags as they were.
		if (requestCode == 277) {
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("filename");
				this.savedPath = path;
				this.useDefaultImage = false;
				this.loadImage(path);
			}
		}
	}
	
	/**
	 * Initializes the engine's style manager first and its makeup store second.
	 */
	final void initEngine() {
	    Engine.getInstance().getStyleMgr().init();
	    Engine.getInstance().getMakeupStore().init();
	}
	
   /**
    * The file name comes from the current time to the second, and Config decides between the
    * camera folder and the app's save directory. The chosen path stays in savedPath even if
    * writing fails later.
    */
   void saveBitmap(Bitmap bitmap) {
   		try {
   			Date now = new Date(System.currentTimeMillis());
   			// The quoted SHOW is literal text, so the name is SHOW_ followed by year, month and
   			// day, an underscore, then hours, minutes and seconds.
   			SimpleDateFormat df = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss");
   			String name = df.format(now);
   			if (Config.getInstance().isSystemAlbum()) {
   				savedPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/"
                           + name + ".jpg";
   			} else {
   				savedPath = Common.getAppSaveDir(this) + "/" + name + ".jpg";
   			}
   			if (savedPath == null) {
   			    return;
   			}
   
   			File file = new File(savedPath);
   
   			File parentFile = file.getParentFile();
   			if (parentFile == null) {
   				return;
   			}
   
   			if (!parentFile.exists()) {
   				// The result of mkdirs is not checked; if the folder cannot be made, opening the
   				// stream throws a FileNotFoundException, which the IOException handler logs.
   				parentFile.mkdirs();
   			}
   
   			OutputStream out = null;
   			try {
   				// Opening the stream creates the file, or truncates an existing file with the same
   				// name.
   				out = new FileOutputStream(file);
   				if ((bitmap != null) && (!bitmap.isRecycled())) {
   					// Quality 100 is the highest JPEG setting; the scan broadcast is sent only
   					// after compress has written the data.
   					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
   					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
   					Uri uri = Uri.parse("file://" + savedPath);
   					intent.setData(uri);
   					getApplicationContext().sendBroadcast(intent);// 发送广播通知已经新建图片文件，以便在打开文件管理器能显示新添加的文件
   				}
   			} catch (IOException e) {
   				LogUtils.d(logTag, e.getMessage());
   			} finally {
   				// Closing in finally releases the file handle whether compression finished or
   				// threw.
   				if (out != null) {
   					try {
   						out.close();
   					} catch (IOException e) {
   						LogUtils.d(logTag, e.getMessage());
   					}
   				}
   			}
   		} catch (NullPointerException e) {
   			LogUtils.d(logTag, e.getMessage());
   		}
   
   	}
	
}
