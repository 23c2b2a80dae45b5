/*
 * Shows a horizontal sticker list whose first entry is an empty "no sticker" item, and turns the
 * user's choice into a StickerPostEvent on the EventBus. On creation, initData takes the last used
 * sticker id from the Sticker action. It then fills the list from a downloaded config when online
 * (ConfigDownloadTask reports back to onGetConfigSuccess or onGetConfigFailed), or from the cached
 * config when offline. Clicking an entry whose files are missing starts a TextureDownloadTask, and
 * onGetTextureSuccess or onGetTextureFailed completes that selection later. mData is shared with
 * the adapter, mCurrentDataItem holds the chosen entry, and list refreshes from the callbacks go
 * through mHandler.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.adapters.StickerListAdapter;
import com.qihoo.videoeditor.activities.VideoEditorActivity;
import com.qihoo.videoeditor.event.NetworkStatusEvent;
import com.qihoo.videoeditor.events.StickerPostEvent;
import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.data.ConfigData;
import com.qihoo.videoeditor.data.StickerActionData;
import com.qihoo.videoeditor.data.StickerViewDataItem;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.core.ConfigDownloadTask;
import com.qihoo.videoeditor.core.ErrorType;
import com.qihoo.videoeditor.core.StickerConfigCache;
import com.qihoo.videoeditor.core.StickerRecord;
import com.qihoo.videoeditor.core.StickerViewFactory;
import com.qihoo.videoeditor.core.TextureDownloadTask;
import com.qihoo.videoeditor.observers.IConfigDownloadObserver;
import com.qihoo.videoeditor.observers.ITextureDownloadObserver;
import com.qihoo.videoeditor.utils.NetUtils;
import com.qihoo.videoeditor.utils.StickerUtils;
import com.velbevik.show.server.ServerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own item click listener and as the observer for both download tasks, so every change
 * to the list and the selection happens in this object.
 */
public class StickerControlView extends FrameLayout implements StickerListAdapter.ItemClickListener, IConfigDownloadObserver, ITextureDownloadObserver {

    private static final String CONFIG_URL = "xji/chartlet/list?ver=1&cat=4"; //贴纸请求地址 (on the server setting)
    /**
     * Message codes for mHandler: MSG_UPDATE_UI only refreshes the adapter, while MSG_POST_STICKER
     * first posts the current sticker and then refreshes.
     */
    private static final int MSG_UPDATE_UI = 0;                //刷新贴纸列表
    private static final int MSG_POST_STICKER = 1;              //发送选中的贴纸
    /**
     * Index 0 is always the empty entry added in initData, and config entries are appended after
     * it in config order.
     */
    private List<StickerViewDataItem> mData;                    //设置贴纸列表的数据源
    StickerListAdapter mAdapter;                               //设置贴纸列表的适配器
    private RecyclerView mRecyclerView;                        //贴纸列表
    /**
     * Null until initData or initConfigData finds the entry matching mCurrentID; postSticker and
     * setStickerText need it to be set.
     */
    private StickerViewDataItem mCurrentDataItem = null;      //保存用户选中的贴纸对象
    /**
     * Id of the sticker already stored in the Sticker action, or "0" for none; each entry's id is
     * compared with it to restore the selection.
     */
    private String mCurrentID = "0";                           //保存上次使用过的贴纸ID

    //处理多线程下handler更新数据
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POST_STICKER:
                    postSticker();
                    break;
            }
            // Runs for every message code, so both codes refresh the list; returning false lets
            // the Handler's own handleMessage run as well, and that method does nothing for a
            // plain Handler.
            mAdapter.notifyDataSetChanged();
            return false;
        }
    });

    /**
     * initData must run first because it creates mData, which initView hands to the adapter. A
     * MSG_UPDATE_UI sent during initData is handled only after the constructor returns, by which
     * time mAdapter exists.
     */
    public StickerControlView(Context context) {
        super(context);
        initData(); //初始化list数据源
        initView(); //初始化贴纸列表
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // An out-of-range position changes nothing, but it still reaches postSticker below, which
        // posts the current sticker again.
        if (mData != null && position < mData.size() && position >= 0) {
            //取消所有条目的选中状态
            for (StickerViewDataItem tmp : mData) {
                tmp.mIsSelected = false;
            }
            mCurrentDataItem = mData.get(position);
            //用户选中的不是第一条数据,取对应的贴纸缓存模式
            if (position > 0) {
                // Entries after index 0 need a stored record. With no record, the sticker is
                // reported as NoData if it is already on disk, downloaded now if online, or
                // reported as NoNetwork otherwise, and each of these paths returns without
                // posting.
                StickerRecord record = StickerRecord.findRecord(getContext(), mCurrentDataItem.mId);
                //缓存配置为空
                if (record == null) {
                    //贴纸已经下载但是记录没有保存
                    if (StickerRecord.isDownloaded(getContext(), mCurrentDataItem.mId, mCurrentDataItem.mTimestamp)) {
                        EventBus.getDefault().post(new NetworkStatusEvent(ErrorType.NoData));
                        return;
                    }

                    //下载和记录都不存在,下载贴纸
                    if (NetUtils.isConnected(getContext())) {
                        //更新开始下载时的状态
                        mCurrentDataItem.mIsDownloading = true;
                        mCurrentDataItem.mIsDownloaded = false;
                        //更新UI为下载状态
                        mAdapter.notifyDataSetChanged();
                        //下载贴纸
                        getTexture(mCurrentDataItem);
                        // Posting waits for onGetTextureSuccess, which selects this entry only if
                        // it is still mCurrentDataItem or has the same id.
                        return;
                    } else {
                        //网络没有连接，发送无网络事件
                        EventBus.getDefault().post(new NetworkStatusEvent(ErrorType.NoNetwork));
                        return;
                    }
                } else {
                    //缓存文件已经存在可直接使用
                    StickerRecord tmpRecord = record;
                    //更新贴纸信息
                    mCurrentDataItem.mName = tmpRecord.name;
                    mCurrentDataItem.mId = tmpRecord.id;
                    // The shown text comes from the editor's shared stickerText, while the
                    // record's own text is kept in VideoEditorActivity.tempText.
                    mCurrentDataItem.mText = VideoEditorActivity.stickerText;
                    mCurrentDataItem.mStickId = tmpRecord.stickId;
                    mCurrentDataItem.mType = tmpRecord.type;
                    mCurrentDataItem.mGravity = tmpRecord.gravity;
                    mCurrentDataItem.mImageFolder = tmpRecord.imageFolder;
                    mCurrentDataItem.mIsDownloading = false;
                    mCurrentDataItem.mIsDownloaded = true;
                    mCurrentDataItem.mIsSelected = true;
                    VideoEditorActivity.tempText = tmpRecord.text;
                }
            } else {
                // The empty entry at index 0 needs no record and no download.
                mCurrentDataItem.mIsSelected = true;
            }

            mAdapter.notifyDataSetChanged();
        }
        // Reached after every successful selection, including the empty entry, so choosing index 0
        // posts an event that carries no bitmap.
        postSticker();
    }

    @Override
    public void onGetConfigSuccess(List<ConfigData> configList) {
        // Appends the config entries after the empty one and queues a list refresh.
        initConfigData(configList); //设置贴纸数据
    }

    @Override
    public void onGetConfigFailed(ErrorType error) {
        // Only reported; the list keeps just the empty entry, because getConfig is called only
        // from initData.
        EventBus.getDefault().post(new NetworkStatusEvent(error));
    }

    @Override
    public void onGetTextureSuccess(StickerViewDataItem dataItem) {
        //获取贴纸记录数据
        StickerRecord record = StickerRecord.findRecord(getContext(), dataItem.mId);
        // With no record, the entry stays marked as downloading and no refresh is sent.
        if (record != null) {
            dataItem.mName = record.name;
            dataItem.mId = record.id;
            dataItem.mText = record.text;
            dataItem.mStickId = record.stickId;
            dataItem.mType = record.type;
            dataItem.mGravity = record.gravity;
            dataItem.mImageFolder = record.imageFolder;
            dataItem.mIsDownloading = false;
            dataItem.mIsDownloaded = true;
            // Compared by identity and by id, since mCurrentDataItem may be a different object
            // with the same id; posting through mHandler moves postSticker and the refresh onto
            // the handler's thread.
            if (dataItem == mCurrentDataItem || TextUtils.equals(mCurrentDataItem.mId, dataItem.mId)) {
                dataItem.mIsSelected = true;
                mHandler.sendEmptyMessage(MSG_POST_STICKER);
            } else {
                mHandler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }
    }

    @Override
    public void onGetTextureFailed(StickerViewDataItem dataItem, ErrorType error) {
        //下载失败后修改状态
        dataItem.mIsDownloading = false;
        dataItem.mIsDownloaded = false;
        // Only when the failed entry is still the current choice does the selection fall back to
        // the empty entry at index 0, and postSticker is then called directly rather than through
        // mHandler.
        if (mCurrentDataItem == dataItem) {
            //重置数据
            mCurrentDataItem = mData.get(0);
            //设置选中状态
            mCurrentDataItem.mIsSelected = true;
            postSticker();
        }
        // Refreshes the list so the failed entry loses its downloading state.
        mHandler.sendEmptyMessage(MSG_UPDATE_UI);
        EventBus.getDefault().post(new NetworkStatusEvent(error));
    }

    /**
     * Only text stickers (type 1) react; other types ignore the new text. The view is rebuilt with
     * the given text and rendered to a bitmap at the clipped video's width and height using the
     * sticker's gravity. The event is then posted 500 ms later through a Handler on the calling
     * thread's looper. Needs mCurrentDataItem set and a Clipping action present.
     */
    public void setStickerText(String text) {
        if (mCurrentDataItem.mType == 1) {
            //获取当前贴纸资源
            View view = StickerViewFactory.createView(getContext(), mCurrentDataItem.mStickId, text);
            //获取视频分辨率
            ClippingActionData clippingData = (ClippingActionData) ActionManager.getInstance().getAction(ActionType.Clipping).getData();
            //获取bitmap对象
            Bitmap bitmap = StickerUtils.getBitmap(clippingData.getVideoWidth(), clippingData.getVideoHeight(), view, mCurrentDataItem.mGravity);
            //构造事件对象
            final StickerPostEvent event = new StickerPostEvent(mCurrentDataItem.mId, bitmap, text, StickerUtils.getMaxLength(mCurrentDataItem.mStickId), mCurrentDataItem.mGravity);
            //发送事件
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(event);
                }
            }, 500);
        }
    }

    private void initView() {
        // Inflated without a parent and then added as the only child of this FrameLayout.
        View contentView = inflate(getContext(), R.layout.view_sticker_control, null);
        //创建适配器
        mAdapter = new StickerListAdapter(getContext(), mData);
        //设置点击监听
        mAdapter.setOnItemClickListener(this);

        //获取recyclerView
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.list_sticker);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        //设置RecyclerView的滑动方式
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置RecyclerView的布局方式
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置适配器
        mRecyclerView.setAdapter(mAdapter);

        //添加ContentView
        addView(contentView);
    }

    private void getConfig() {
        // Appends the uptime in milliseconds, e.g. "&timestamp=123456", so each config request URL
        // differs from the previous one.
        String url = ServerConfig.url(CONFIG_URL) + "&timestamp=" + SystemClock.elapsedRealtime();
        // The task reports back through onGetConfigSuccess or onGetConfigFailed on this object.
        new ConfigDownloadTask(getContext(), this).execute(url);
    }

    /**
     * The task reports back to this object through onGetTextureSuccess or onGetTextureFailed with
     * a StickerViewDataItem.
     */
    private void getTexture(StickerViewDataItem stickerViewDataItem) {
        //获取贴纸文件
        new TextureDownloadTask(getContext(), this).execute(stickerViewDataItem);
    }

    private void initData() {
        mData = new ArrayList<>();
        // With an existing Sticker action, its sticker id becomes mCurrentID; otherwise the
        // default "0" selects the empty entry.
        if (ActionManager.getInstance().hasAction(ActionType.Sticker)) {
            StickerActionData actionData = (StickerActionData) ActionManager.getInstance().getAction(ActionType.Sticker).getData();
            mCurrentID = actionData.getStickerId();
        }
        //首次初始化列表数据写入一条空的数据
        StickerViewDataItem stickerViewDataItem = new StickerViewDataItem();
        stickerViewDataItem.mType = -1;
        stickerViewDataItem.mId = "0";
        // Marked selected only for "0", while the check below also makes this entry current for an
        // empty id.
        stickerViewDataItem.mIsSelected = TextUtils.equals(mCurrentID, "0");
        // The thumbnail points at a local drawable resource id instead of a network URL.
        stickerViewDataItem.mThumbUrl = "drawable://" + R.drawable.bg_sticker_empty;
        // Never fetched: index 0 skips the record and download checks in onItemClick.
        stickerViewDataItem.mIsDownloaded = true;
        // An empty id or "0" makes this entry current here; other ids are matched against config
        // entries in initConfigData.
        if (TextUtils.isEmpty(mCurrentID) || TextUtils.equals(mCurrentID, "0")) {
            mCurrentDataItem = stickerViewDataItem; //贴纸ID为空时,默认选中空贴纸条目
        }
        mData.add(stickerViewDataItem);

        //判断网络是否链接
        if (NetUtils.isConnected(getContext().getApplicationContext())) {
            getConfig();
        } else {
            //读取缓存的贴纸配置
            List<ConfigData> data = StickerConfigCache.loadConfigs(StickerConfigCache.getConfigCachePath(getContext().getApplicationContext()));
            initConfigData(data);
            //缓存为空,提示网络不可用
            if (data != null && data.size() == 0) {
                //发送无网络事件
                EventBus.getDefault().post(new NetworkStatusEvent(ErrorType.NoNetwork));
            }
        }
    }

    /**
     * Each call appends one entry per config item after whatever mData already holds; null or
     * empty input changes nothing and sends no refresh. An entry whose id equals mCurrentID
     * becomes mCurrentDataItem, and if its record is stored, the entry is filled from that record
     * so postSticker can draw it at once.
     */
    private void initConfigData(List<ConfigData> configData) {
        if (configData != null && configData.size() > 0) {
            for (ConfigData itemData : configData) {
                StickerViewDataItem itemViewData = new StickerViewDataItem();
                itemViewData.mThumbUrl = itemData.getImg();
                itemViewData.mZipUrl = itemData.getUrl();
                itemViewData.mId = itemData.getId();
                itemViewData.mTimestamp = itemData.getCt();
                //配置记录是否下载并与本地记录校验
                itemViewData.mIsDownloaded = StickerRecord.isDownloaded(getContext(), itemData.getId(), itemData.getCt());
                itemViewData.mIsSelected = TextUtils.equals(itemViewData.mId, mCurrentID);
                itemViewData.mType = itemData.getType();
                if (itemViewData.mIsSelected) {
                    mCurrentDataItem = itemViewData;
                    StickerRecord manifestRecord = StickerRecord.findRecord(getContext(), mCurrentDataItem.mId);
                    if (manifestRecord != null) {
                        mCurrentDataItem.mName = manifestRecord.name;
                        mCurrentDataItem.mId = manifestRecord.id;
                        mCurrentDataItem.mText = manifestRecord.text;
                        mCurrentDataItem.mStickId = manifestRecord.stickId;
                        mCurrentDataItem.mType = manifestRecord.type;
                        mCurrentDataItem.mGravity = manifestRecord.gravity;
                        mCurrentDataItem.mImageFolder = manifestRecord.imageFolder;
                        mCurrentDataItem.mIsDownloading = false;
                        mCurrentDataItem.mIsDownloaded = true;
                        mCurrentDataItem.mIsSelected = true;
                    }
                }
                mData.add(itemViewData);
            }
            // Sent through the handler because, on the offline path, this runs inside the
            // constructor before mAdapter exists.
            mHandler.sendEmptyMessage(MSG_UPDATE_UI);
        }
    }

    /**
     * Builds the event for mCurrentDataItem. The empty entry (same id as index 0) gives no view,
     * type 0 loads the cached image file into an ImageView, and type 1 builds a text view from
     * VideoEditorActivity.stickerText. A view is rendered at the clipped video's width and height
     * with the sticker's gravity; without a view the event carries a null bitmap. Text stickers
     * also send their text, maximum length and gravity.
     */
    final void postSticker() {
        StickerPostEvent event;
        boolean isTextContent = false;
        Bitmap contentBitmap = null;
        View contentView = null;
        if (mCurrentDataItem.mId.equals(mData.get(0).mId)) {
            //选择的默认图
        } else if (mCurrentDataItem.mType == 0) {
            String coverPath = StickerConfigCache.getImagePath(getContext(), mCurrentDataItem.mId, mCurrentDataItem.mImageFolder);
            File coverFile = new File(coverPath);
            // A missing image reports NoResources, yet an event with a null bitmap is still posted
            // below.
            if (coverFile.exists()) {
                //读取图片文件
                Bitmap itemBitmap = BitmapFactory.decodeFile(coverPath);
                ImageView view = new ImageView(getContext());
                view.setImageBitmap(itemBitmap);
                contentView = view;
            } else {
                EventBus.getDefault().post(new NetworkStatusEvent(ErrorType.NoResources));
            }
        } else if (mCurrentDataItem.mType == 1) {
            isTextContent = true;
            contentView = StickerViewFactory.createView(getContext(), mCurrentDataItem.mStickId, VideoEditorActivity.stickerText);
        }
        if (contentView != null) {
            //获取ClippingActionData
            ClippingActionData clippingData = (ClippingActionData) ActionManager.getInstance().getAction(ActionType.Clipping).getData();
            //获取bitmap对象
            Bitmap bitmap = StickerUtils.getBitmap(clippingData.getVideoWidth(), clippingData.getVideoHeight(), contentView, mCurrentDataItem.mGravity);
            //构造事件对象
            if (isTextContent) {
                event = new StickerPostEvent(mCurrentDataItem.mId, bitmap, mCurrentDataItem.mText, StickerUtils.getMaxLength(mCurrentDataItem.mStickId), mCurrentDataItem.mGravity);
            } else {
                event = new StickerPostEvent(mCurrentDataItem.mId, bitmap);
            }
        } else {
            // contentView is null here for the empty entry, a missing image, any other type, or a
            // text view the factory did not create; contentBitmap is still null.
            if (isTextContent) {
                event = new StickerPostEvent(mCurrentDataItem.mId, contentBitmap, mCurrentDataItem.mText, StickerUtils.getMaxLength(mCurrentDataItem.mStickId), mCurrentDataItem.mGravity);
            } else {
                event = new StickerPostEvent(mCurrentDataItem.mId, contentBitmap);
            }
        }
        //发送事件
        EventBus.getDefault().post(event);
    }
}
