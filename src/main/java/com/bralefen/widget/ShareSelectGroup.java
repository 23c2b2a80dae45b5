/*
 * Makes five share checkboxes act as a single-choice group. Every box sends its click to onClick,
 * which unchecks every other checked box, maps the clicked id to a ShareType and passes it to the
 * listener if one is set. The list built in init fixes the order in which boxes are scanned.
 */
package com.bralefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectGroup extends LinearLayout implements View.OnClickListener {

	private CheckBox pyqBox,wxBox,weiboBox,qqBox,qzBox;
	private List<CheckBox> boxes;
	private ShareSelectListener shareListener;

	public final void setShareListener(ShareSelectListener listener) {
		this.shareListener = listener;
	}

	public ShareSelectGroup(Context context) {
		super(context);
		init();
	}

	public ShareSelectGroup(Context context,AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){

		LayoutInflater.from(getContext()).inflate(R.layout.layout_select_share, this,true);

		pyqBox=(CheckBox)findViewById(R.id.cb_share_pyq);
		wxBox=(CheckBox)findViewById(R.id.cb_share_wx);
		weiboBox=(CheckBox)findViewById(R.id.cb_share_weibo);
		qqBox=(CheckBox)findViewById(R.id.cb_share_qq);
		qzBox=(CheckBox)findViewById(R.id.cb_share_qz);

		pyqBox.setOnClickListener(this);
		wxBox.setOnClickListener(this);
		weiboBox.setOnClickListener(this);
		qqBox.setOnClickListener(this);
		qzBox.setOnClickListener(this);

		// Holds the same five boxes so onClick can loop over them instead of naming each one.
		boxes=new ArrayList<CheckBox>();
		boxes.add(pyqBox);
		boxes.add(wxBox);
		boxes.add(weiboBox);
		boxes.add(qqBox);
		boxes.add(qzBox);
	}

	@Override
	public void onClick(View v) {
		
		// Boxes are compared by id, so the clicked box keeps whatever state its own click gave it;
		// clicking a box that was already checked unchecks it and leaves none selected.
		for(int i=0;i<boxes.size();i++){
			CheckBox box=boxes.get(i);
			if(box.getId()!=v.getId()&&box.isChecked()){
				box.setChecked(false);
			}
		}

		// Stays null when the clicked view matches none of the five ids, and that null is still
		// passed to the listener.
		ShareType item = null;
		if(v.getId()==R.id.cb_share_pyq){
			item = ShareType.pyq;
		}else if(v.getId()==R.id.cb_share_wx){
			item = ShareType.wx;
		}else if(v.getId()==R.id.cb_share_weibo){
			item = ShareType.wb;
		}else if(v.getId()==R.id.cb_share_qq){
			item = ShareType.qq;
		}else if(v.getId()==R.id.cb_share_qz){
			item = ShareType.qz;
		}

		// The type is reported even when the click has just unchecked the box.
		if (shareListener!=null){
			shareListener.onShareSelected(item);
		}
	}
}
