/*
 * Puts the default home icon back on profileView. UserIconLoader posts this task when there is no
 * icon URL.
 */
package com.velbevik.show;

class ResetIconTask implements Runnable {
    ResetIconTask(UserIconLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public void run() {
        loader.activity.profileView.setImageResource(R.drawable.bg_home_icon);
    }
    
    final UserIconLoader loader;
}
