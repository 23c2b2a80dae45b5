package com.bralefen.camera.adapter;

import com.bralefen.camera.model.MusicCateListBean;

/** A category cell's data: id, address of its songs, name and icon. */
final class CateItem {
    final String id;
    final String url;
    final String title;
    final String iconUrl;

    CateItem(MusicCateAdapter adapter, MusicCateListBean.ListBean bean) {
        id = bean.id;
        url = bean.url;
        title = bean.title;
        iconUrl = bean.icon;
    }
}
