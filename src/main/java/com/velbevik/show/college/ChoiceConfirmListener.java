/*
 * Confirm button of the single-choice picker: choiceType picks which field shows the chosen label
 * and which user-info value stores its index.
 */
package com.velbevik.show.college;

import android.view.View;

class ChoiceConfirmListener implements View.OnClickListener {

	private final String[] skinItems;
	private final String[] sensitiveItems;
	private final String[] identityItems;
	final CollegeLoginActivity activity;
	
	ChoiceConfirmListener(CollegeLoginActivity a, String[] skins, String[] sensitives, String[] identitys) {
		activity = a;
		skinItems = skins;
		sensitiveItems = sensitives;
		identityItems = identitys;
	}
	
	@Override
	public void onClick(View v) {
		int choice = activity.choiceWheel.getCurrentItem();
		// Type 0 is skin, 1 is identity and 2 is sensitivity, which is not the constructor's
		// argument order. The index is saved as text, for example "2" for the third item. Any
		// other type only closes the picker.
		switch (activity.choiceType) {
		case 0: {
			activity.skinText.setText(skinItems[choice]);
			activity.userInfo.setSkin(String.valueOf(choice));
			break;
		}
		case 1: {
			activity.identityText.setText(identityItems[choice]);
			activity.userInfo.setIdentity(String.valueOf(choice));
			break;
		}
		case 2: {
			activity.sensitiveText.setText(sensitiveItems[choice]);
			activity.userInfo.setSensitive(String.valueOf(choice));
			break;
		}
		default:
			break;
		}
		activity.dismissPicker();
	}

}
