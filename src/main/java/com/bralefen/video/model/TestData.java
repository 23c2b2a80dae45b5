/*
 * Builds a fixed in-memory list of HomeItemBean entries for the home feed from four hard-coded
 * templates. getHomeData is the only public entry point. Each private builder makes a fresh bean
 * on every call, so no two list entries share an instance and editing one never changes another.
 */
package com.bralefen.video.model;

import java.util.ArrayList;

public class TestData {

    /**
     * Returns 30 items. Index 0 gives the getItem1 bean, and each i from 1 to 19 adds a getItem
     * bean. That bean is preceded by a getItem2 bean when i is a multiple of 3 (3, 6, 9, 12, 15,
     * 18) and by a getItem3 bean when i is a multiple of 4 (4, 8, 12, 16). So 1 + 19 + 6 + 4 = 30,
     * and at i = 12 both extras come before the plain item.
     */
    public static ArrayList<HomeItemBean> getHomeData() {
        ArrayList<HomeItemBean> items = new ArrayList<>();

        for (int i = 0; i < 20; i++) {

            if (i == 0) {
                items.add(getItem1());
            } else {
                if (i % 3 == 0) {
                    items.add(getItem2());
                }
                if (i % 4 == 0) {
                    items.add(getItem3());
                }

                items.add(getItem());
            }

        }
        return items;
    }

    /**
     * The plain item is appended on every pass after the first. The other three builders differ
     * from it only in their fixed field values.
     */
    private static HomeItemBean getItem() {
        HomeItemBean videoBean = new HomeItemBean();
        videoBean.title = "超级搞笑啊，妹妹！！";
        videoBean.cover = "http://p2.so.qhimgs1.com/t01f6606b9af8064ee2.jpg";
        videoBean.avatar = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1489152401356&di=545e9094d2dad33eddfa163ed2d485bd&imgtype=0&src=http%3A%2F%2Fimg4q.duitang.com%2Fuploads%2Fitem%2F201505%2F28%2F20150528095613_YkSrV.thumb.224_0.jpeg";
        videoBean.comment = "20";
        videoBean.name = "大飞哥";
        videoBean.locate = "大连";
        return videoBean;
    }

    private static HomeItemBean getItem1() {
        HomeItemBean videoBean = new HomeItemBean();
        videoBean.title = "最有价值的视频！";
        videoBean.cover = "http://p3.so.qhimgs1.com/t01aa7b20ad2d4c7129.jpg";
        videoBean.avatar = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1489152401356&di=545e9094d2dad33eddfa163ed2d485bd&imgtype=0&src=http%3A%2F%2Fimg4q.duitang.com%2Fuploads%2Fitem%2F201505%2F28%2F20150528095613_YkSrV.thumb.224_0.jpeg";
        videoBean.comment = "250";
        videoBean.name = "你二大爷";
        videoBean.locate = "上海";
        return videoBean;
    }

    private static HomeItemBean getItem2() {
        HomeItemBean videoBean = new HomeItemBean();
        videoBean.title = "最新写真！";
        videoBean.cover = "http://p5.so.qhimgs1.com/t01227b8a34500d4ca5.jpg";
        videoBean.avatar = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1489152401356&di=545e9094d2dad33eddfa163ed2d485bd&imgtype=0&src=http%3A%2F%2Fimg4q.duitang.com%2Fuploads%2Fitem%2F201505%2F28%2F20150528095613_YkSrV.thumb.224_0.jpeg";
        videoBean.comment = "33";
        videoBean.name = "丽江大姑";
        videoBean.locate = "丽江";
        return videoBean;
    }

    private static HomeItemBean getItem3() {
        HomeItemBean videoBean = new HomeItemBean();
        videoBean.title = "android手机就是牛逼";
        videoBean.cover = "http://p3.so.qhimgs1.com/t01aae95d77ffb9b3b9.jpg";
        videoBean.avatar = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1489152401356&di=545e9094d2dad33eddfa163ed2d485bd&imgtype=0&src=http%3A%2F%2Fimg4q.duitang.com%2Fuploads%2Fitem%2F201505%2F28%2F20150528095613_YkSrV.thumb.224_0.jpeg";
        videoBean.comment = "33";
        videoBean.name = "安卓";
        videoBean.locate = "硅谷";
        return videoBean;
    }
}
