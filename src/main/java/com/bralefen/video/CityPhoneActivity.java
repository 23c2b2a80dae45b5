/*
 * A list screen for picking a country or region, built on the base list activity. It adds a search
 * header, requests the list from the server with a CountryListCallback, and filters the shown
 * entries as SearchTextWatcher reports the typed text.
 */
package com.bralefen.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralefen.network.HttpClient;
import com.bralefen.usersdk.net.request.JsonRequest;
import com.bralefen.video.model.SortModel;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityPhoneActivity extends BaseListActivity implements View.OnKeyListener {

    private View headerView;
    private TextView searchEdit;
    private Context context;
    private String text = "";

    // 按名称或拼音前缀过滤列表
    void filterData(String filterStr) {
        // With an empty filter, filterList is sourceList itself, so the sort below reorders
        // sourceList. Otherwise a new list is filled, and the adapter shows it without sourceList
        // being replaced.
        List<SortModel> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterList = sourceList;
        } else {
            filterList.clear();
            for (SortModel model : sourceList) {
                String name = model.getName();
                // An entry is kept if its name contains the text or its pinyin starts with it; for
                // example, "bei" keeps a name whose pinyin begins with "bei".
                if (name.indexOf(filterStr.toString()) == -1
                        && !characterParser.getPinyin(name).startsWith(filterStr.toString())) {
                    continue;
                }
                filterList.add(model);
            }
        }
        Collections.sort(filterList, pinyinComparator);
        adapter.showList(filterList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.phone_location);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        context = this;
        // Inflated with no parent; addHeaderView then puts it at index 1 of the root.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_home_top, null);
        searchEdit = (EditText) headerView.findViewById(R.id.et_search);
        addHeaderView(headerView);
        searchEdit.setOnKeyListener(this);
        // Bounds must be set because setCompoundDrawables draws nothing without them.
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_search);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        searchEdit.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected final void initData() {
        // The base setup runs first, so the adapter and sourceList exist before the request and
        // the watcher use them.
        super.initData();
        HttpClient.execute(new JsonRequest(com.velbevik.show.server.ServerConfig.url("video/user/getCountriesAndRegions"), new CountryListCallback(this)));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter is noticed but not acted on; returning false lets the EditText handle every key as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getRepeatCount() == 0) {

            } else {

            }
        }
        return false;
    }
}
