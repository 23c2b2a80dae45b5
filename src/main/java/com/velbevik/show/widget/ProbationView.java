/*
 * Shows a free-trial banner block whose image container is sized from the screen width and whose
 * image comes from the first TryBanner of a list. The constructor inflates the layout into this
 * view and sizes the container, which requires an Activity context. showBanner then reveals the
 * probation layout and loads the thumbnail through the RemoteImageCache, which must be set
 * beforehand or nothing is loaded.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.TryBanner;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;

import java.util.List;

public class ProbationView extends RelativeLayout {

	Context context;
	private ImageView tryIndexImage;
	private LinearLayout probationLayout;
	private TryBanner banner;
	private RemoteImageCache imageCache;
	private RelativeLayout rootLayout;
	private RelativeLayout imageContainer;

	public ProbationView(Context context) {
		this(context, null);
	}

	public ProbationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.college_home_probation_view, this);
		initViews();
	}
	
	private void initViews() {
		tryIndexImage = (ImageView) rootLayout.findViewById(R.id.iv_try_index);
		probationLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_probation);        //免费试听
		tryIndexImage.setOnClickListener(new ProbationClickListener(this));
		imageContainer = (RelativeLayout) findViewById(R.id.layout_image_contain);
		// The display width in pixels sets the height at a 720:210 ratio; a 1080 px wide screen
		// gives 1080 / 720 * 210 = 315 px.
		int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		int height = (int) (width / 720d * 210);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		// A 10 dp top margin is converted to pixels for the current density.
		lp.setMargins(0, PxDpTransformer.dpToPx(context, 10), 0, 0);
		imageContainer.setLayoutParams(lp);
	}

	public void showProbationLayout() {
		probationLayout.setVisibility(View.VISIBLE);
	}
	
	public void setRemoteImageCache(RemoteImageCache cache) {
		this.imageCache = cache;
	}
	
	public void showBanner(List<TryBanner> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// Only the first banner is used, and it is kept in the banner field.
		banner = list.get(0);
		// The layout is revealed even when the banner has no thumbnail URL.
		showProbationLayout();
		String thumbUrl = banner.getThumburl();
		if (thumbUrl == null) {
			return;
		}
		// The view is tagged with the requested URL before loading starts.
		tryIndexImage.setTag(thumbUrl);
		loadBannerImage(probationLayout, thumbUrl, tryIndexImage);
	}
	
	private void loadBannerImage(ViewGroup parent, String imageUrl,
			ImageView loadView) {
		if (parent == null) {
			return;
		}
		if (imageUrl == null || imageUrl.length() == 0) {
			return;
		}
		if (loadView == null) {
			return;
		}
		if (imageCache == null) {
			return;
		}
		// The MD5 of the URL bytes is the cache id, as in the other cached image views.
		String id = MD5Utils.getMD5(imageUrl.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}
		ImageInfo info = new ImageInfo();
		info.setId(id);
		info.setImageUrl(imageUrl);
		info.setFormat(Bitmap.CompressFormat.JPEG);
		info.setQuality(100);
		info.setSample(false);
		info.setListener(new ProbationImageLoadListener(this, loadView));
		
		// Whatever loadBitmap returns, including null, is set on the view right away, and a null
		// clears the current image.
		Bitmap bitmap = imageCache.loadBitmap(info);
		if (bitmap == null) {
			loadView.setImageBitmap(bitmap);
		} else {
			loadView.setImageBitmap(bitmap);
		}
	}
	
}
