package com.velbevik.show;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.velbevik.show.database.HairTemplateDBAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the hair templates on this device (names from the hair template table). Tapping one
 * returns it to the caller: result 1 with its id under "template_id".
 */
abstract class HairTemplateListFragment extends Fragment implements AdapterView.OnItemClickListener {

    final List<Integer> ids = new ArrayList<Integer>();
    final List<String> names = new ArrayList<String>();
    GridView gridView;
    ArrayAdapter<String> adapter;

    /** The templates this list shows. */
    abstract Cursor queryTemplates();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(3);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, names);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        reload();
        return gridView;
    }

    final void reload() {
        ids.clear();
        names.clear();
        Cursor cursor = queryTemplates();
        if (cursor != null) {
            try {
                int idIndex = cursor.getColumnIndex(HairTemplateDBAdapter.idColumn);
                int nameIndex = cursor.getColumnIndex(HairTemplateDBAdapter.nameColumn);
                while (cursor.moveToNext()) {
                    ids.add(cursor.getInt(idIndex));
                    names.add(cursor.getString(nameIndex));
                }
            } finally {
                cursor.close();
            }
        }
        addOfferedTemplates();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Templates not on this device that the list offers too (none unless a list adds them). */
    void addOfferedTemplates() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("template_id", ids.get(position));
        activity.setResult(1, data);
        activity.finish();
    }
}
