/*
 * Finds the password-change screen's three inputs and its button once by id and exposes them;
 * since nothing is bound, executeBindings is empty and no binding is ever pending.
 */
package com.bralefen.camera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velbevik.show.R;

/**
 * The binding of layout activity_modifypwd (what the data-binding compiler would generate): its
 * views by id; the layout binds no variables.
 */
public class ActivityModifypwdBinding extends ViewDataBinding {

	public final EditText oldPwdEt;
	public final EditText newPwdEt;
	public final EditText newPwdAgainEt;
	public final Button nextBtn;

	public ActivityModifypwdBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		// Each lookup returns null if the layout lacks that id, and the cast throws if the view
		// there is of another class.
		oldPwdEt = (EditText) root.findViewById(R.id.old_pwd_et);
		newPwdEt = (EditText) root.findViewById(R.id.new_pwd_et);
		newPwdAgainEt = (EditText) root.findViewById(R.id.new_pwd_again_et);
		nextBtn = (Button) root.findViewById(R.id.next_btn);
		setRootTag(root);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		// Rejects every variable id, as this binding holds no variables.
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
