package com.bralefen.camera.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralefen.video.BlockActivity;
import com.bralefen.video.databinding.BindingListAdapter;
import com.velbevik.show.R;

/**
 * The binding of layout activity_block (what the data-binding compiler would generate): the title,
 * the reasons (a tap chooses one: activity.selectReason) and the submit button (off until a reason
 * is chosen; a tap: activity.submitReport).
 */
public class BlockActivityBinding extends ViewDataBinding {

	public final TextView titleText;
	public final ListView reasonList;
	public final Button submitButton;

	private BlockActivity activity;

	public BlockActivityBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		titleText = (TextView) root.findViewById(R.id.titlebar_middle);
		reasonList = (ListView) root.findViewById(R.id.reason_list);
		submitButton = (Button) root.findViewById(R.id.submit_button);
		setRootTag(root);
	}

	public void setActivity(final BlockActivity activity) {
		this.activity = activity;
		titleText.setText(activity.title);
		reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				activity.selectReason(position);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.submitReport();
			}
		});
	}

	public void setAdapter(BindingListAdapter adapter) {
		reasonList.setAdapter(adapter);
	}

	@Override
	protected void executeBindings() {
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
	public void invalidateAll() {
	}

	@Override
	public boolean hasPendingBindings() {
		return false;
	}
}
