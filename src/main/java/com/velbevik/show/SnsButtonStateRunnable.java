/*
 * Applies a state string to the ShareTo screen's SNS buttons, and only then removes dialog 17.
 */
package com.velbevik.show;

class SnsButtonStateRunnable implements Runnable
{
    final ShareTo shareTo;
    private final String state;

    SnsButtonStateRunnable(ShareTo shareTo, String state)
    {
        this.shareTo = shareTo;
        this.state = state;
    }

    @Override
    public void run()
    {
        shareTo.setSnsButtonStates(state);
        shareTo.removeDialog(17);
    }
}
