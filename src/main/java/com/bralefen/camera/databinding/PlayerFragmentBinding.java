/*
 * Finds the player page's views once, builds a PlayerControls over the video container, and fills
 * the author, praise count, title and cover straight from a VideoInfo whenever setItem is called.
 * Unlike the rebind-based bindings, these writes happen inside setItem itself, so executeBindings
 * has nothing to do and hasPendingBindings is always false. The view model and item binder are
 * only stored.
 */
package com.bralefen.camera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.video.databinding.ChatItemBinder;
import com.bralefen.video.player.PlayerControls;
import com.bralefen.video.player.PlayerViewModel;
import com.bralefen.video.player.VideoInfo;
import com.bumptech.glide.Glide;
import com.velbevik.show.R;

/**
 * The binding of layout fragment_player (what the data-binding compiler would generate): the
 * player's container, the video-sized container with the cover, the play controls, and the
 * item's author, praise count and title; variables item, viewModel and itemBinder.
 */
public class PlayerFragmentBinding extends ViewDataBinding {

	public final FrameLayout playerContainer;
	public final FrameLayout videoContainer;
	public final ImageView cover;
	public final View controlsView;
	public final TextView author;
	public final TextView praise;
	public final TextView title;
	private final PlayerControls controls;
	private VideoInfo item;
	private PlayerViewModel viewModel;
	private ChatItemBinder itemBinder;

	public PlayerFragmentBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		playerContainer = (FrameLayout) root.findViewById(R.id.player_container);
		videoContainer = (FrameLayout) root.findViewById(R.id.video_container);
		cover = (ImageView) root.findViewById(R.id.player_cover);
		controlsView = root.findViewById(R.id.player_controls);
		author = (TextView) root.findViewById(R.id.player_author);
		praise = (TextView) root.findViewById(R.id.player_praise);
		title = (TextView) root.findViewById(R.id.player_title);
		// Built after videoContainer is assigned, because that view is passed to the
		// PlayerControls constructor; this single instance lasts as long as the binding, and
		// getControls returns it.
		controls = new PlayerControls(videoContainer);
		setRootTag(root);
	}

	public PlayerControls getControls() {
		return controls;
	}

	public VideoInfo getItem() {
		return item;
	}

	/**
	 * Runs on the caller's thread and touches views directly, so call it on the main thread; null
	 * clears all three texts and the cover.
	 */
	public void setItem(VideoInfo item) {
		this.item = item;
		author.setText(item == null ? null : item.author);
		// The count goes through the player_praise_count format string, so that resource's
		// placeholder must accept the type of item.praise.
		praise.setText(item == null ? null
				: getRoot().getResources().getString(R.string.player_praise_count, item.praise));
		title.setText(item == null ? null : item.title);
		if (item != null && !TextUtils.isEmpty(item.cover)) {
			// Glide.with on the root's context ties the load to that context's lifecycle when the
			// context is an activity.
			Glide.with(getRoot().getContext()).load(item.cover).into(cover);
		} else {
			cover.setImageDrawable(null);
		}
	}

	public void setViewModel(PlayerViewModel viewModel) {
		this.viewModel = viewModel;
	}

	public void setItemBinder(ChatItemBinder itemBinder) {
		this.itemBinder = itemBinder;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		return false;
	}

	@Override
	protected void executeBindings() {
	}

	@Override
	public void invalidateAll() {
	}

	@Override
	public boolean hasPendingBindings() {
		return false;
	}
}
