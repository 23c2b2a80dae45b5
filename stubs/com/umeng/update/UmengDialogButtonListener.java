// Stand-in for the Umeng update SDK (com.umeng.update): the button pressed in the update dialog
// (UpdateStatus.Update, Ignore or NotNow).
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
