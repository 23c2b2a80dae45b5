/*
 * Validates and saves the receiver form into the activity's user info, then closes the activity.
 * The phone field must be empty or exactly 11 characters long, and the postcode must be empty or
 * exactly 6. Otherwise a toast appears and the activity stays open, with nothing saved.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class ReceiverSaveClickListener implements View.OnClickListener {
    final ReceiverEditActivity activity;

    ReceiverSaveClickListener(ReceiverEditActivity receiverEditActivity) {
        this.activity = receiverEditActivity;
    }

    @Override
    public void onClick(View view) {
        // When there is no user info, validation is skipped and the activity simply finishes.
        if (activity.userInfo != null) {
            // For example, a 4-character phone number fails this check and shows invalid_phone.
            // Only length is tested, not the characters.
            if (activity.phoneEdit.getText().toString().length() == 0 || activity.phoneEdit.getText().toString().length() == 11) {
                if (activity.postcodeEdit.getText().toString().length() == 0 || activity.postcodeEdit.getText().toString().length() == 6) {
                    // Each empty field is stored as null rather than as an empty string.
                    if (!activity.receiverNameEdit.getText().toString().isEmpty()) {
                        activity.userInfo.setName(activity.receiverNameEdit.getText().toString());
                    } else {
                        activity.userInfo.setName(null);
                    }

                    if (!activity.phoneEdit.getText().toString().isEmpty()) {
                        activity.userInfo.setPhoneNum(activity.phoneEdit.getText().toString());
                    } else {
                        activity.userInfo.setPhoneNum(null);
                    }

                    if (!activity.addressEdit.getText().toString().isEmpty()) {
                        activity.userInfo.setAddressStreet(activity.addressEdit.getText().toString());
                    } else {
                        activity.userInfo.setAddressStreet(null);
                    }

                    if (!activity.postcodeEdit.getText().toString().isEmpty()) {
                        activity.userInfo.setAddressPostcode(activity.postcodeEdit.getText().toString());
                    } else {
                        activity.userInfo.setAddressPostcode(null);
                    }
                } else {
                    Toast.makeText(activity, R.string.invalid_postcode, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                Toast.makeText(activity, R.string.invalid_phone, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // This is reached only after a successful save or when there is no user info.
        activity.finish();
    }
}
