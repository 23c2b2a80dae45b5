package com.bralefen.camera.activity;

import android.view.View;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * Base of the camera program's own screens with a title bar (title_bar_back, title_bar_title,
 * title_bar_right in the layout): the title shows the screen's title, the back button closes the
 * screen, and both buttons are reported to the TitleBarListener.
 */
public class CameraBaseActivity extends TBaseActivity implements View.OnClickListener {
    private TitleBarListener titleBarListener;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.title_bar_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        View right = findViewById(R.id.title_bar_right);
        if (right != null) {
            right.setOnClickListener(this);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = (TextView) findViewById(R.id.title_bar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleBarListener(TitleBarListener listener) {
        titleBarListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            if (titleBarListener != null) {
                titleBarListener.onLeftButtonClick(v);
            }
            finish();
        } else if (v.getId() == R.id.title_bar_right && titleBarListener != null) {
            titleBarListener.onRightButtonClick(v);
        }
    }
}
