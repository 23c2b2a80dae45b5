package com.qihoo.videoeditor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.core.ErrorType;
import com.qihoo.videoeditor.data.SoundtrackActionData;
import com.qihoo.videoeditor.event.NetworkStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The music tool: keep or mute the video's own sound, and pick music to lay under it (a music
 * picker answers the editor's request 1003). Both go into the Soundtrack edit over the clip.
 */
public class SoundtrackControlView extends FrameLayout {
    private final SoundtrackActionData mData;
    private final TextView mMusicName;

    public SoundtrackControlView(Context context) {
        super(context);
        ActionEntry entry = ActionManager.getInstance().getAction(ActionType.Soundtrack);
        mData = entry != null && entry.getData() != null
                ? new SoundtrackActionData((SoundtrackActionData) entry.getData()) : new SoundtrackActionData();

        View content = inflate(context, R.layout.view_soundtrack_control, null);
        CheckBox original = (CheckBox) content.findViewById(R.id.cb_original_soundtrack);
        original.setChecked(mData.isOriginalSoundtrackEnabled());
        original.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                mData.setOriginalSoundtrackEnabled(checked);
                save();
            }
        });
        mMusicName = (TextView) content.findViewById(R.id.tv_soundtrack_name);
        showMusicName();
        content.findViewById(R.id.btn_pick_soundtrack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickMusic();
            }
        });
        addView(content);
    }

    /** The picked music's path (from the editor's onActivityResult). */
    public void setBackgroundAudio(String path) {
        mData.setBackgroundPath(path);
        showMusicName();
        save();
    }

    final void pickMusic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        if (intent.resolveActivity(getContext().getPackageManager()) == null) {
            EventBus.getDefault().post(new NetworkStatusEvent(ErrorType.ComponentNotFound));
            return;
        }
        ((Activity) getContext()).startActivityForResult(intent, 1003);
    }

    private void showMusicName() {
        String path = mData.getBackgroundPath();
        mMusicName.setText(mData.isBackgroundSoundtrackEnabled() ? path.substring(path.lastIndexOf('/') + 1) : "");
    }

    private void save() {
        ActionEntry clip = ActionManager.getInstance().getAction(ActionType.Clipping);
        ActionEntry entry = new ActionEntry(ActionType.Soundtrack, clip == null ? 0 : clip.getStart(),
                clip == null ? 0 : clip.getEnd());
        entry.setData(new SoundtrackActionData(mData));
        ActionManager.getInstance().addAction(entry);
    }
}
