package com.bralefen.camera.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckedTextView;

import com.bralefen.video.BlockItem;
import com.bralefen.video.databinding.BindingListAdapter;
import com.velbevik.show.R;

/**
 * The binding of layout item_block (what the data-binding compiler would generate): a report
 * reason, checked while it is the chosen one.
 */
public class ItemBlockBinding extends ViewDataBinding {

	public final CheckedTextView reasonText;

	private BlockItem item;
	private boolean dirty;

	public ItemBlockBinding(DataBindingComponent component, View root) {
		super(component, root, 1);
		reasonText = (CheckedTextView) root.findViewById(R.id.reason_text);
		setRootTag(root);
	}

	public void setItem(BlockItem item) {
		this.item = item;
		dirty = true;
		requestRebind();
	}

	@Override
	protected void executeBindings() {
		dirty = false;
		updateRegistration(0, item == null ? null : item.checked);
		if (item == null) {
			return;
		}
		reasonText.setText(item.text);
		reasonText.setChecked(item.checked.get());
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		dirty = true;
		return true;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		if (variableId == BindingListAdapter.VARIABLE_ITEM) {
			setItem((BlockItem) value);
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		dirty = true;
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		return dirty;
	}
}
