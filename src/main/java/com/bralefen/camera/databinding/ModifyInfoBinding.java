/*
 * Exposes the profile-edit screen's nickname and signature inputs and its gender radio group, each
 * found once by id. Nothing is bound: executeBindings and invalidateAll are empty and
 * hasPendingBindings is always false, so the activity reads and writes these views directly.
 */
package com.bralefen.camera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velbevik.show.R;

/**
 * The binding of layout activity_userinfo_modify (what the data-binding compiler would generate):
 * its views by id; the layout binds no variables.
 */
public class ModifyInfoBinding extends ViewDataBinding {

	public final View nicknameLayout;
	public final EditText nicknameEdit;
	public final View signLayout;
	public final EditText signEdit;
	public final View genderLayout;
	public final RadioGroup genderGroup;
	public final RadioButton maleRadio;
	public final RadioButton femaleRadio;
	public final RadioButton otherGenderRadio;

	public ModifyInfoBinding(DataBindingComponent component, View root) {
		// The 0 means no observed fields, so onFieldChange is not needed.
		super(component, root, 0);
		nicknameLayout = root.findViewById(R.id.nickname_layout);
		nicknameEdit = (EditText) root.findViewById(R.id.nickname_edit);
		// The signature container's id is sign_edit_layout, not sign_layout as the field name
		// suggests.
		signLayout = root.findViewById(R.id.sign_edit_layout);
		signEdit = (EditText) root.findViewById(R.id.sign_edit);
		genderLayout = root.findViewById(R.id.gender_layout);
		genderGroup = (RadioGroup) root.findViewById(R.id.gender_group);
		maleRadio = (RadioButton) root.findViewById(R.id.male_radio);
		femaleRadio = (RadioButton) root.findViewById(R.id.female_radio);
		otherGenderRadio = (RadioButton) root.findViewById(R.id.other_gender_radio);
		// Tags the root so the framework can look this binding up from the view.
		setRootTag(root);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		// Rejects every variable id; this binding holds none.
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
