/*
 * Shows one tab of face or gift effect items in a six-column grid, and turns a tap into a
 * selection that either applies a cached effect to BeautyEngine or downloads it first. An effect
 * counts as cached when its folder under faceDir holds a "config" file. Otherwise selectFace marks
 * the item as downloading, clears the folder and runs a FaceDownloadTask on a single-thread
 * executor. The outcome comes back as message 11 or 12 on the handler, and handleMessage then
 * updates the selection, the engine and changeListener. Lists reach the grid through
 * updateFaceList, which always puts the cancel item first. The adapter's selected item, each
 * item's isDownloading flag and the needsRefresh flag are shared across these paths; needsRefresh
 * defers redraws until refreshIfNeeded runs.
 */
package com.bralefen.effvideo.view;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bralefen.StorageHelper;
import com.bralefen.base.ActivityHandler;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.MessageCallback;
import com.bralefen.bean.comment.GiftBean;
import com.bralefen.camera.FaceEventListener;
import com.bralefen.camera.effect.FaceSelectCallback;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.effect.FaceDataCallback;
import com.bralefen.effect.data.ContentEventTracker;
import com.bralefen.res.face.ResourceType;
import com.bralefen.effect.data.FaceActionListener;
import com.bralefen.effect.data.FaceFilterListener;
import com.bralefen.res.gift.GiftResManager;
import com.bralefen.effvideo.BeautyEngine;
import com.bralefen.effvideo.model.TabCategory;
import com.bralefen.effvideo.ui.dialog.FaceDownloadDialog;
import com.bralefen.utils.FileUtils;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.NetworkUtils;
import com.bralefen.widget.LoadingDialog;
import com.velbevik.show.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalVideoChooseFaceLayout extends GridView implements AdapterView.OnItemClickListener, MessageCallback, FaceEventListener {
    /**
     * Its cid picks the behaviour: "-1" is handled as the recent list by updateFaceList,
     * addCustomFace, updateDownloadState and refreshIfNeeded. refreshData maps "-1", "-2" and "-3"
     * to the recent, default and local loads and any other cid to a category load. It must be set
     * before those methods or onItemClick run, because they call getCid on it.
     */
    protected TabCategory tabCategory;
    FaceSelectCallback selectCallback;

    /**
     * Holds the shown list and the selected item; handleMessage and onItemClick compare items with
     * it by reference.
     */
    protected FaceAdapter adapter;
    private ViewPager viewPager;
    /**
     * updateDownloadState compares this with the pager's current item to choose between an
     * immediate redraw and a deferred one.
     */
    private int pageIndex;
    /**
     * Chooses which engine call resetEffect makes and which download event is tracked; with any
     * value other than faceu or gift, resetEffect does nothing.
     */
    private ResourceType faceSource;
    private FaceActionListener faceActionListener;
    private FaceFilterListener filterListener;

    private LoadingDialog loadingDialog;
    private static final String TAG = LocalVideoChooseFaceLayout.class.getSimpleName();
    /**
     * Created on first use in selectFace; being single-threaded, downloads run one at a time in
     * the order they were submitted.
     */
    ExecutorService downloadExecutor = null;
    /**
     * Delivers messages 11 and 12 to handleMessage on the handler's thread; selectFace posts 12
     * itself when there is no network.
     */
    ActivityHandler handler = new ActivityHandler(this);

    /**
     * 删除人脸目录下以指定前缀开头的文件，保留指定名称的文件
     */
    void deleteOtherVersions(String prefix, String keepName) {
        // A file is deleted only if its name starts with prefix (case-sensitive) and differs from
        // keepName ignoring case. For example, with prefix "abc_" and keepName "abc_2.zip",
        // "abc_1.zip" is deleted and "abc_2.ZIP" is kept. getFaceDir also recreates the folder if
        // it is missing.
        File dir = new File(getFaceDir());
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                String name = file.getName();
                if (!name.equalsIgnoreCase(keepName) && name.startsWith(prefix)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * A success sends three reports (the success event, the download event and the "emdownload"
     * track); a failure sends only the last two.
     */
    static void reportDownload(String faceId, boolean success) {
        if (success) {
            HashMap successParams = new HashMap<>();
            successParams.put("PARAM_FACEU_DOWNLOAD_UID", faceId);
            EventTracker.onEvent("EVENT_FACEU_DOWNLOAD_SUCCESS", successParams);
        }
        HashMap params = new HashMap<>();
        params.put("PARAM_FACEU_DOWNLOAD_UID", faceId);
        EventTracker.onEvent("EVENT_FACEU_DOWNLOAD", params);
        EventTracker.track("emdownload", "emid", faceId);
    }

    /**
     * 在布局中创建这个控件时调用
     */
    public LocalVideoChooseFaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocalVideoChooseFaceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LocalVideoChooseFaceLayout(Context context) {
        super(context);
        init();
    }

    public final void setPageIndex(int _pageIndex) {
        pageIndex = _pageIndex;
    }

    public final void setViewPager(ViewPager vp) {
        viewPager = vp;
    }

    public final void setTabCategory(TabCategory category) {
        adapter.setCategory(category);
        tabCategory = category;
    }

    public final void setFaceSource(ResourceType _faceSource) {
        faceSource = _faceSource;
    }

    public final void setFaceActionListener(FaceActionListener actionListener) {
        faceActionListener = actionListener;
    }

    public final void setFilterListener(FaceFilterListener listener) {
        filterListener = listener;
    }

    /**
     * Shared by all three constructors. It sets up the dialog colours, the adapter, the grid
     * layout and faceDir, which is the storage root plus "faceeff" and a separator.
     */
    private void init() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setBgColor(BaseApplication.getContext().getResources().getColor(R.color.bg_nomal));
        loadingDialog.setTextColor(getResources().getColor(R.color.txt_normal));

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        adapter = new FaceAdapter();
        this.setAdapter(adapter);
        this.setOnItemClickListener(this);

        // Six columns that stretch to fill the grid's width.
        setNumColumns(6);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo.bralefen.category.faceu");
        faceDir = StorageHelper.getRootDir(getContext()) + "faceeff" + File.separator;
        StorageHelper.ensureDir(faceDir);
    }

    /**
     * Field initializers run right after super(), before the constructor calls init(), so this
     * empty value is always replaced by init's path.
     */
    private String faceDir = "";

    /**
     * Ensures the folder on every call, so the path can be used even if the folder was removed
     * after init.
     */
    final String getFaceDir() {
        StorageHelper.ensureDir(faceDir);
        return faceDir;
    }

    /**
     * 标签：消息处理
     */
    @Override
    public final void handleMessage(Message msg) {
        // 11 handles a finished download whose item is usable; 12 handles a failed download or a
        // missing network.
        switch (msg.what) {
            case 11: {
                final FaceItemBean bean = (FaceItemBean) msg.obj;
                // The effect is applied only if the user still has this exact item selected; a
                // download that ends after another pick just updates state.
                if (bean == adapter.getSelected()) {
                    applyFace(bean);
                }
                // The flag is cleared before the listeners are told, so they see the final state.
                bean.isDownloading = false;
                notifyDownloaded(bean);
                if (changeListener != null) {
                    changeListener.onDownloadFinished(bean);
                }
                adapter.notifyDataSetChanged();
            }
            break;
            case 12: {
                final FaceItemBean faceItem = (FaceItemBean) msg.obj;
                faceItem.isDownloading = false;
                // A failure changes the selection only for the selected item. It is deselected,
                // listeners get null, the engine effect is reset, and the dialog shows the
                // no-network text when offline or the generic error otherwise.
                if (faceItem == adapter.getSelected()) {
                    adapter.setSelected((FaceItemBean) null);
                    notifySelected(null);
                    resetEffect();
                    if (loadingDialog != null) {
                        int resId = R.string.network_faceU_dl_error;
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            resId = R.string.network_faceU_dl_neterror;
                        }
                        loadingDialog.showMessage(resId);
                    }
                }
                notifyDownloaded(faceItem);
                adapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 标签：数据
     */
    public final void updateFaceList(List<FaceItemBean> lstH5Face) {
        // The items are copied into a new list, so inserting the cancel item does not change the
        // caller's list.
        List<FaceItemBean> defaultFaceList = new ArrayList<FaceItemBean>();
        if (lstH5Face != null) {
            defaultFaceList.addAll(lstH5Face);
        }

        // For the recent tab, an empty list reports empty=true and gets no cancel item, and a
        // non-empty list reports false.
        if (tabCategory.getCid().equals("-1")) {
            if (defaultFaceList.size() == 0) {
                if (filterListener != null) {
                    filterListener.onEmptyChanged(faceSource, tabCategory, true);
                }
            } else {
                if (filterListener != null) {
                    filterListener.onEmptyChanged(faceSource, tabCategory, false);
                }

                // Moves or inserts the cancel item at index 0 by equals, e.g. [A, cancel, B]
                // becomes [cancel, A, B].
                FaceItemBean cancelBean = FaceItemBean.generateCancelBean();
                if (!defaultFaceList.contains(cancelBean)) {
                    defaultFaceList.add(0, cancelBean);
                } else {
                    defaultFaceList.remove(cancelBean);
                    defaultFaceList.add(0, cancelBean);
                }
            }
        } else {
            // For other tabs, an empty list reports false only when the device is offline and this
            // is the new tab; otherwise nothing is reported.
            if (defaultFaceList.size() == 0) {
                boolean NetWorkAvailable = NetworkUtils.isNetworkAvailable(BaseApplication.getContext());
                boolean shouldFinish = tabCategory.getCid().equals(TabCategory.getNewTabCategory().getCid());
                if (!NetWorkAvailable && shouldFinish) {
                    if (filterListener != null) {
                        filterListener.onEmptyChanged(faceSource, tabCategory, false);
                    }
                }
            } else {
                if (tabCategory.getCid().equals(TabCategory.getNewTabCategory().getCid())) {
                    if (filterListener != null) {
                        filterListener.onEmptyChanged(faceSource, tabCategory, false);
                    }
                }
                FaceItemBean cancelBean = FaceItemBean.generateCancelBean();
                if (!defaultFaceList.contains(cancelBean)) {
                    defaultFaceList.add(0, cancelBean);
                } else {
                    defaultFaceList.remove(cancelBean);
                    defaultFaceList.add(0, cancelBean);
                }
            }
        }

        // Only when the pager is showing page 1 does setDatas run. With no pager, or any other
        // page, the list goes to cacheDatas and needsRefresh is set for a later refreshIfNeeded.
        if (viewPager == null || viewPager.getCurrentItem() != 1) {
            adapter.cacheDatas(defaultFaceList);
            needsRefresh = true;
        } else {
            adapter.setDatas(defaultFaceList);
        }
    }

    @Override
    public void onRefreshRequested() {
        if (faceActionListener != null) {
            faceActionListener.onRefresh();
        }
    }

    /**
     * Results come back through dataCallback; which loader runs depends on the tab cid.
     */
    public final void refreshData() {
        new StringBuilder("updateData-------------").append(tabCategory.getCid());
        LogUtils.log();
        String cid = "0";
        if (tabCategory != null) {
            cid = tabCategory.getCid();
        }
        if (cid.equals("-1")) {
            ContentEventTracker.getInstance().loadRecent(faceSource, dataCallback, filterListener);
        } else if (cid.equals("-2")) {
            ContentEventTracker.getInstance().loadDefault(faceSource, dataCallback);
        } else if (cid.equals("-3")) {
            ContentEventTracker.getInstance().loadLocal(dataCallback);
        } else {
            // The category loader gets only a WeakReference, and the dataCallback field holds the
            // strong reference, so the callback can be reached as long as this view is.
            ContentEventTracker.getInstance().loadCategory(faceSource, cid, new WeakReference<FaceDataCallback>(dataCallback));
        }
    }

    public final void setSelectCallback(FaceSelectCallback callback) {
        selectCallback = callback;
    }

    /**
     * 标签：数据
     */
    protected FaceDataCallback dataCallback = new FaceDataListener(this);

    boolean detached = false;

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loading dialog is dismissed here so it does not stay on screen after the grid leaves
        // its window.
        detached = true;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Clears only the adapter's marker; any effect already set on BeautyEngine stays.
     */
    public final void clearSelection() {
        if (adapter != null) {
            adapter.setSelected((FaceItemBean) null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set when a change happens while the grid is not being redrawn; refreshIfNeeded uses it and
     * then clears it.
     */
    private boolean needsRefresh = false;

    /**
     * 标签：点击事件：选择一个特效
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the data are ignored; with 5 items, position 5 does nothing.
        if (position <= adapter.getData().size() - 1) {
            FaceItemBean item = adapter.getItem(position);
            // If the tapped cell view carries an img_download tag, the tap opens
            // FaceDownloadDialog instead of selecting the item.
            if (view.getTag(R.id.img_download) != null) {
                new FaceDownloadDialog(this.getContext())
                        .setListener(new FaceClickListener(this, position, item)).show();
            } else {
                // The current tab's cid is stamped on the item before any selection path runs.
                item.exe_cid = tabCategory.getCid();
                if (!item.isCancelBean()) {
                    // Tapping the selected item again turns it off: the engine is reset, the
                    // selection is cleared and listeners get null.
                    if (item == adapter.getSelected()) {
                        resetEffect();
                        adapter.setSelected((FaceItemBean) null);
                        notifySelected(null);
                    } else {
                        // selectFace returns true only for an item that is already downloading; it
                        // has already redrawn in that case, so this skips the second redraw.
                        boolean bret = selectFace(item);
                        if (bret) {
                            return;
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // Picking the cancel item resets the engine only if something was selected,
                    // then marks the cancel item selected and notifies listeners.
                    if (adapter.getSelected() != item) {
                        if (adapter.getSelected() != null) {
                            resetEffect();
                        }
                        adapter.notifyDataSetChanged();
                        adapter.setSelected(item);
                        notifySelected(item);
                    }
                }
            }
        }
    }

    /**
     * The selection is set first so that the later 11 or 12 handlers can compare against it. It
     * returns true only when the item is already downloading; both the download path and the
     * cached path return false.
     */
    final boolean selectFace(FaceItemBean item) {
        adapter.setSelected(item);
        if (item.isDownloading) {
            adapter.notifyDataSetChanged();
            notifySelected(item);
            return true;
        }
        // Cache layout is faceDir/<id_ct>/config; e.g. ".../faceeff/" and id_ct "42" give
        // ".../faceeff/42/config".
        String strDirPath = getFaceDir() + item.getId_ct() + File.separator;
        String strPath = strDirPath + "config";
        File dirFile = new File(strDirPath);
        File file = new File(strPath);
        //应该下载，但是没有下载到，或者下载失败，都会清除目录
        if (!dirFile.isDirectory() || !file.isFile()) {
            item.isDownloading = true;
            FileUtils.deleteDir(strDirPath);
            boolean isNetWorkOk = NetworkUtils.isNetworkAvailable(BaseApplication.getContext());
            if (isNetWorkOk) {
                if(faceSource == ResourceType.faceu) {
                    EventTracker.track("faceu_download", "emid", item.id);
                } else if(faceSource == ResourceType.gift) {
                    EventTracker.track("gift_download", "emid", item.id);
                }
                String faceUrl = item.url;
                if (downloadExecutor == null) {
                    downloadExecutor = Executors.newSingleThreadExecutor();
                }
                downloadExecutor.execute(new FaceDownloadTask(this, faceUrl, item));
            } else {
                // The failure is posted instead of handled inline, so it runs after
                // notifySelected(item) below; listeners therefore see the item selected first and
                // then null.
                handler.sendMessage(handler.obtainMessage(12, item));
            }
            // Reports isDownloading=true to listeners for both the online and the offline path.
            notifyDownloaded(item);
        } else { //有可能是缓存的，从新加载下
            applyFace(item);
        }
        notifySelected(item);
        return false;
    }

    /**
     * faceu clears the face effect and gift clears the scene; the selection is left alone.
     */
    private void resetEffect() {
        if (faceSource == ResourceType.faceu) {
            BeautyEngine.getInstance().setFaceu(null);
        } else if (faceSource == ResourceType.gift) {
            BeautyEngine.getInstance().setScene(null, null, null);
        }
    }

    /**
     * Type 0 sets a face effect. Type 1 sets a gift scene only when the gift's file already
     * exists. Other types are ignored, and usage is tracked only when something was applied.
     */
    private static void applyFace(FaceItemBean bean) {
        if (bean.type == 0) {
            BeautyEngine.getInstance().setFaceu(bean);
            // 统计
            EventTracker.track("faceu_use", "emid", bean.id);
        } else if (bean.type == 1) {
            GiftBean giftBean = bean.convertToGiftBean();
            String existingFile = GiftResManager.getGiftPath(giftBean);
            if (FileUtils.exists(existingFile)) {
                BeautyEngine.getInstance().setScene(bean, giftBean, existingFile);
                // 统计
                EventTracker.track("gift_use", "emid", bean.id);
            }
        }
    }

    /**
     * Both notify helpers do nothing while no changeListener is set.
     */
    private void notifySelected(FaceItemBean face) {
        if (changeListener != null) {
            changeListener.onFaceSelected(this, face);
        }
    }

    private void notifyDownloaded(FaceItemBean face) {
        if (changeListener != null) {
            changeListener.onDownloadStateChanged(this, face);
        }
    }

    public final void setChangeListener(FaceChangeListener listener) {
        changeListener = listener;
    }

    private FaceChangeListener changeListener;

    /**
     * Checks only for a parent view, not for a window, so a view in a layout that is off-window
     * still counts as attached.
     */
    private boolean isAttached() {
        return (getParent() != null);
    }

    /**
     * Matches by id and selects the adapter's own instance, so later reference checks work. It
     * never redraws and only sets needsRefresh when the view has a parent. Passing null or the
     * cancel item turns selection off, and the cancel item resets the engine only if something was
     * selected.
     */
    public final void setSelectedFace(FaceItemBean bean) {
        if (adapter != null) {
            if (bean != null && !bean.isCancelBean()) {
                adapter.setSelectionEnabled(true);
                for (FaceItemBean item : adapter.getData()) {
                    if (item.id.equals(bean.id)) {
                        adapter.setSelected(item);
                        if (isAttached()) {
                            needsRefresh = true;
                        }
                        return;
                    }
                }
                // With no id match, a stale selection is cleared but selection stays enabled.
                if (adapter.getSelected() != null) {
                    adapter.setSelected((FaceItemBean) null);
                    if (isAttached()) {
                        needsRefresh = true;
                    }
                }
            } else {
                if (adapter.getSelected() != null) {
                    adapter.setSelected((FaceItemBean) null);
                    if (isAttached()) {
                        needsRefresh = true;
                    }
                    if (bean != null) {
                        if (bean.isCancelBean()) {
                            resetEffect();
                        }
                    }
                }
                adapter.setSelectionEnabled(false);
            }
        }
    }

    /**
     * Copies isDownloading from an item shown elsewhere, matched by id, and skips the recent tab.
     * It redraws now if the pager is on this page and defers otherwise; the pager must be set
     * whenever the view has a parent. Only the first match is updated.
     */
    public final void updateDownloadState(FaceItemBean face) {
        if (!tabCategory.getCid().equals("-1")) {
            for (FaceItemBean item : adapter.getData()) {
                if (item.id.equals(face.id) && item.isDownloading != face.isDownloading) {
                    item.isDownloading = face.isDownloading;
                    if (isAttached()) {
                        int currentItem = viewPager.getCurrentItem();
                        if (currentItem == pageIndex) {
                            adapter.notifyDataSetChanged();
                        } else {
                            needsRefresh = true;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Only the recent tab accepts a new face. It is selected, added to the front, registered as
     * recent once, and then the cancel item is moved back to the front, e.g. [cancel, A] plus F
     * gives [cancel, F, A].
     */
    public final void addCustomFace(FaceItemBean face) {
        if (tabCategory.getCid().equals("-1")) {
            if (adapter != null) {
                if (face != null) {
                    adapter.setSelected(face);
                    List<FaceItemBean> dataSet = adapter.getData();
                    if (dataSet.size() == 0) {
                        dataSet.add(face);
                        ContentEventTracker.getInstance().addRecent(faceSource, face);
                    } else if (!dataSet.contains(face)) {
                        dataSet.add(0, face);
                        ContentEventTracker.getInstance().addRecent(faceSource, face);
                    }
                    FaceItemBean cancelBean = FaceItemBean.generateCancelBean();
                    if (!dataSet.contains(cancelBean)) {
                        dataSet.add(0, cancelBean);
                    } else {
                        dataSet.remove(cancelBean);
                        dataSet.add(0, cancelBean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * For the recent tab, a forced call reloads the list through updateFaceList and leaves
     * needsRefresh as it was. Any other call redraws if the flag is set or a redraw is forced,
     * then clears the flag.
     */
    public final void refreshIfNeeded(boolean forceFromSrc) {
        if (tabCategory.getCid().equals("-1") && forceFromSrc) {
            updateFaceList(ContentEventTracker.getInstance().getRecent(faceSource));
        } else {
            if (needsRefresh || forceFromSrc) {
                adapter.notifyDataSetChanged();
            }
            needsRefresh = false;
        }
    }

}
