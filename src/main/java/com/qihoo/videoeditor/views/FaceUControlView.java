/*
 * Hosts one FaceUCategoryTabView, gives it a MessageHandler built with this view and registers
 * this view as its data listener, then starts loading the faceu category. handleMessage turns the
 * messages 9812 and 9813 into FaceUActionEvent posts on the default EventBus, and onDataChanged
 * ignores its calls.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.base.Destroyable;
import com.qihoo.videoeditor.base.MessageHandler;
import com.qihoo.videoeditor.event.FaceUActionEvent;
import com.qihoo.videoeditor.data.FaceUActionData;
import com.qihoo.videoeditor.data.FaceUCategoryType;
import com.qihoo.videoeditor.logger.Log;
import com.qihoo.videoeditor.observers.DataChangedListener;

import org.greenrobot.eventbus.EventBus;

public class FaceUControlView extends FrameLayout implements Destroyable, DataChangedListener {

	private FaceUCategoryTabView mLayoutFaceU;
    /**
     * Handed down through setHandler to every page the tab view creates.
     */
    MessageHandler m_handler = new MessageHandler(this);

	public FaceUControlView(Context context) {
		super(context);
		initView();
        initData();
	}

    /**
     * The handler and listener are set before initData, because pages copy them only when they are
     * created.
     */
    private void initData() {
        mLayoutFaceU.setHandler(m_handler);
        mLayoutFaceU.setOnDataChangedListener(this);
        mLayoutFaceU.initData(FaceUCategoryType.faceu);
    }

    private void initView() {
        View convertView = inflate(getContext(), R.layout.view_faceu_control_ve, null);
        mLayoutFaceU = (FaceUCategoryTabView) convertView.findViewById(R.id.faceu_view_ve);
        addView(convertView);
    }

	@Override
	public void onDataChanged(View view) {

	}

    @Override
    public void handleMessage(Message msg) {
        Log.d("FaceUControlView.handleMessage(Message msg) msg = " + msg.what);
        switch (msg.what) {
            case 9812:
                // post the chosen FaceU data
                FaceUActionEvent event=new FaceUActionEvent((FaceUActionData)msg.obj);
                EventBus.getDefault().post(event);
                break;
            case 9813:
                // post an event without FaceU data
                FaceUActionEvent event_hide=new FaceUActionEvent(null);
                EventBus.getDefault().post(event_hide);
                break;
            default:
                break;
        }
    }
}
