/*
 * Base for screens that show a sorted list of SortModel entries with a side letter bar for quick
 * jumps. onCreate calls initViews and then initData, which subclasses override to add views or
 * start loading. updateList later swaps in new data sorted by PinyinComparator. Tapping an entry
 * returns it to the caller as the "model" extra and finishes.
 */
package com.bralefen.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralefen.video.model.SortModel;
import com.bralefen.video.widget.sort.CharacterParser;
import com.bralefen.video.widget.sort.PinyinComparator;
import com.bralefen.video.widget.sort.SideBar;
import com.bralefen.video.widget.sort.SortAdapter;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseListActivity extends VideoBaseActivity implements AdapterView.OnItemClickListener {

    private SideBar sideBar;
    protected SortAdapter adapter;
    protected ListView listView;
    private TextView dialog;
    protected List<SortModel> sourceList;
    protected CharacterParser characterParser;
    protected PinyinComparator pinyinComparator;
    private ViewGroup rootView;
    private ViewStub emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baselist);

        // The order matters because initData uses the views that initViews looks up.
        initViews();
        initData();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                int position = -1;
                // Only the first character of the touched letter is used; -1 means no section
                // starts with it, so the list does not move.
                position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnItemClickListener(this);
    }

    protected void initViews() {
        rootView = (ViewGroup) findViewById(R.id.rootView);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        listView = (ListView) findViewById(R.id.country_lvcountry);
        emptyView = (ViewStub) findViewById(R.id.empty);
    }

    protected void initData() {
        sideBar.setTextView(dialog);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The list starts empty, so this sort does nothing until updateList supplies data.
        sourceList = new ArrayList<>();
        Collections.sort(sourceList, pinyinComparator);
        adapter = new SortAdapter(this, sourceList);
        listView.setAdapter(adapter);
        // The ListView shows the stub while the adapter is empty.
        listView.setEmptyView(emptyView);
    }

    protected final void updateList(List<SortModel> source){
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The passed list itself is kept and sorted in place, so the caller's list is reordered
        // too.
        sourceList = source;
        Collections.sort(sourceList, pinyinComparator);
        adapter.updateListView(sourceList);
    }

    protected final void addHeaderView(View view){
        // Index 1 puts the header right after the root's first child.
        rootView.addView(view, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is read from the adapter's list rather than from sourceList.
        SortModel model = adapter.getList().get(position);
        Intent intent = new Intent();
        intent.putExtra("model", model);
        setResult(RESULT_OK, intent);
        finish();
    }
}
