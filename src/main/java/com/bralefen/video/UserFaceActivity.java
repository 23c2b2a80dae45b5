/*
 * Shows one face image from a URL. start launches it only for a non-empty URL, onCreate loads the
 * image or finishes when the URL is missing, and tapping the image closes the screen.
 */
package com.bralefen.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.image.loader.ImageLoader;
import com.velbevik.show.R;

public class UserFaceActivity extends VideoBaseActivity {

    private String imageUrl;
    private ImageView faceView;

    public static void start(Context context, String imageUrl){
        // Empty or null URLs are ignored, so callers need not check them first.
        if (TextUtils.isEmpty(imageUrl))
            return;

        Intent intent = new Intent(context, UserFaceActivity.class);
        intent.putExtra("INTENT_KEY_FACE_URL",imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_face);

        faceView = (ImageView) findViewById(R.id.img_face);
        faceView.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent!=null)
            imageUrl= intent.getStringExtra("INTENT_KEY_FACE_URL");

        // Guards launches that did not go through start and carry no URL; the screen then closes
        // at once instead of showing an empty image.
        if (TextUtils.isEmpty(imageUrl)){
            finish();
        }else{
            ImageLoader.displayImage(faceView, imageUrl);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The image is the only clickable view, and tapping it closes the viewer.
            case R.id.img_face:
                finish();
                break;
        }
    }
}
