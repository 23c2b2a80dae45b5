/*
 * OK button of the template-name popup. It saves the current makeup under the typed name and
 * closes the popup.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.EditText;

class MakeupNameOkListener implements View.OnClickListener {

    private final EditText nameText;
    final MakeupNameClickListener owner;

    MakeupNameOkListener(MakeupNameClickListener owner, EditText nameText) {
        this.owner = owner;
        this.nameText = nameText;
    }

    @Override
    public void onClick(View v) {
        String name = nameText.getText().toString();
        Thread t = new TemplateTextSaveThread(this, name);
        t.start();
        // Dismissed at once, without waiting for the save thread. An empty name gives a file named
        // ".txt".
        owner.activity.nameWindow.dismiss();
    }
}
