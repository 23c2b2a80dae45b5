/*
 * Runnable that, when run, asks the layout's grid layout to schedule a delayed refresh.
 */
package com.arcsoft.camera.ui;

class LayoutRefreshRunnable implements Runnable
{
    final PreviewLayout layout;

    LayoutRefreshRunnable(PreviewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run()
    {
        layout.gridLayout.scheduleDelayedRefresh();
    }
}
