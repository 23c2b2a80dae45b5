/*
 * Adapts the face category tab view to scene effects by choosing its broadcast action, its
 * empty-tab text and what happens when a face is chosen or cleared. Selecting a face records a
 * tracking event of type gift. Both selecting and clearing reset the tab's own selection and ask
 * each LocalVideoChooseFaceLayout page to refresh.
 */
package com.bralefen.effvideo.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.bralefen.effect.data.ContentEventTracker;
import com.bralefen.res.face.ResourceType;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.velbevik.show.R;

/**
 * Category tab view for scene effects.
 */

public class SceneCategoryTabView extends FaceuCategoryTabView {

	public SceneCategoryTabView(Context context) {
		super(context);
	}

	public SceneCategoryTabView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * Ignores null intents and any action other than the scene state change, then passes the
	 * intent to handleStateChange.
	 */
	@Override
	protected final void handleBroadcast(Intent intent) {
		if (null == intent) {
			return;
		}

		if ("action_scene_effect_state_change".equals(intent.getAction())) {
			handleStateChange(intent);
		}
	}

	@Override
	public final void onFaceSelected(final String feedId, final String faceId) {
		ContentEventTracker.getInstance().trackEvent(ResourceType.gift, feedId, faceId);
		refreshFaceLayouts(true);
	}

	@Override
	public final void onFaceDeselected() {
		refreshFaceLayouts(false);
	}

	/**
	 * The selection is cleared before the null check, so it is reset even when there are no pages
	 * yet. The flag is true after a selection and false after a clear, and it is passed to each
	 * page's refreshIfNeeded.
	 */
	private void refreshFaceLayouts(boolean useLoadingAnim) {
		setSelectedItem((View) null, (FaceItemBean) null);
		if (pageViews == null || categoryItems == null) {
			return;
		}
		final int faceLayoutCount = pageViews.size();
		for (int i = 0; i < faceLayoutCount; i++) {
			View v = pageViews.get(i);
			if (v instanceof LocalVideoChooseFaceLayout) {
				((LocalVideoChooseFaceLayout) v).refreshIfNeeded(useLoadingAnim);
			}
		}
	}

	/**
	 * This must return the same action string that handleBroadcast compares against.
	 */
	@Override
	protected final String getStateChangeAction() {
		return "action_scene_effect_state_change";
	}

	@Override
	protected final int getEmptyTextRes() {
		return R.string.tab_empty_gift;
	}
}
