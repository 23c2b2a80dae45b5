/*
 * Finds the player screen's CustomVerticalViewPager once by id and exposes it; nothing is bound,
 * so no binding is ever pending.
 */
package com.bralefen.camera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.bralefen.video.player.CustomVerticalViewPager;
import com.velbevik.show.R;

/**
 * The binding of layout activity_player (what the data-binding compiler would generate): its
 * vertical pager; the layout binds no variables.
 */
public class PlayerActivityBinding extends ViewDataBinding {

	public final CustomVerticalViewPager viewPager;

	public PlayerActivityBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		// The cast throws ClassCastException if the view under view_pager is not a
		// CustomVerticalViewPager, and the field is null if the id is absent.
		viewPager = (CustomVerticalViewPager) root.findViewById(R.id.view_pager);
		setRootTag(root);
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
