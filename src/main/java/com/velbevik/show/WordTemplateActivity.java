/*
 * Shows word templates grouped into up to four tabs, with each tab's items in a grid and a pager
 * popup for large previews, and downloads templates while showing their progress. On create it
 * sizes the preview, builds the views, then either parses the JSON cached under Common.SERVER_DIR
 * or asks RPCClient for the list; onRequestResult saves that response, sorts it and posts a
 * refresh. templateLists and selectedTab are shared by the grid setup, the pager adapter, the
 * arrows and onPageSelected, so selectedTab must index an existing list before any preview opens.
 * Download callbacks find the row or page to update through view holders stored on each
 * GetWordItemInfo. Choosing a template returns result 1 with "template_id", marks the template
 * used and closes.
 */
package com.velbevik.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.server.data.GetWordListInfo;
import com.velbevik.show.server.data.GetWordTemplatesParam;
import com.velbevik.show.server.data.GetWordTemplatesRes;
import com.velbevik.show.theards.WordTemplateDownloader;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：文字模板列表界面
 */
public class WordTemplateActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RPCClient.OnRequestListener, GetWordItemInfo.WordTemplatePicListener {

    /* 图片缓存 */
    private RemoteImageCache imageCache;
    /*预览大图*/
    ViewPager viewPager;
    /**
     * Left and right arrows of the preview popup; they are hidden on the first and last page
     * respectively.
     */
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Stays null until the first preview is requested; showPreviewPopup uses that null to run
     * initPopup exactly once.
     */
    View popView;
    /**
     * Created in initPopup and read by showPreviewPopup, so it exists only after the popup has
     * been initialised.
     */
    private WordTemplatePagerAdapter pagerAdapter;

    /* 模板九宫格 */
    private GridView gridView;
    /* 九宫格适配器 */
    private WordItemAdapter wordAdapter;
    /* 单击类型的标签layout */
    private View tabLayout;
    /* 服务器返回的数据 */
    List<GetWordListInfo> templateLists;

    /**
     * Tab views 0 to 3 match selectedTab values 0 to 3 and the first four entries of
     * templateLists.
     */
    private View tabWord0, tabWord1, tabWord2, tabWord3;
    private TextView textWord0, textWord1, textWord2, textWord3;

    /* 用户单击的标签编号 */
    int selectedTab;

    /* 返回后列表已重新排序 */
    boolean needRefresh;

    long lastClickTime = 0L;
    long lastTapTime = 0L;
    /* 单个预览图的高 */
    private int imageHeight;
    /* 单个预览图的宽 */
    private int imageWidth;



    /**
     * 说明：active生命周期的第一个方法，负责初始化操作
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // When the activity is recreated with saved state, it does not rebuild: it reports result
        // code 513 and closes before any layout is set.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }

        // 计算预览图尺寸
        float screenWidth = PxDpTransformer.getScreenWidth(this);
        // Preview width is three quarters of the screen width and the height keeps a 3:4 ratio,
        // e.g. a 1080 px screen gives 1080/720*540 = 810 wide and 810/3*4 = 1080 high.
        this.imageWidth = (int) (screenWidth / 720f * 540);
        this.imageHeight = (int) (imageWidth / 3f * 4);

        setContentView(R.layout.word_template_activity);
        // initViews must run before getWordVer, because loading from the cached file immediately
        // calls updateTabs and setWordTemplateData, which use tabLayout and gridView.
        initViews();
        getWordVer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the saved-state exit and returnTemplateResult, so all
        // exits use the same slide transition.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two independent checks for request 304: result code 1 with a valid id forwards that
        // choice and closes, while RESULT_OK re-sorts the items because local download records may
        // have changed.
        if (requestCode == 304) {
            if (resultCode == 1 && data != null) {
                int templateId = data.getIntExtra("template_id", -1);
                if (templateId != -1) {
                    selectTemplate(templateId);
                }
            }
            if (resultCode == RESULT_OK) {
                sortTemplateItems();
                wordAdapter.notifyDataSetChanged();
                // Marks that the lists were re-sorted after returning from the launched screen.
                needRefresh = true;
            }
        }
    }

    /**
     * 初始化主界面控件
     */
    private void initViews() {
        // Close and download buttons are wired first; the tab listeners follow once the tab views
        // are found.
        initListeners();

        textWord0 = (TextView) findViewById(R.id.tv_word0);
        textWord1 = (TextView) findViewById(R.id.tv_word1);
        textWord2 = (TextView) findViewById(R.id.tv_word2);
        textWord3 = (TextView) findViewById(R.id.tv_word3);

        tabWord0 = findViewById(R.id.tab_word0);
        tabWord1 = findViewById(R.id.tab_word1);
        tabWord2 = findViewById(R.id.tab_word2);
        tabWord3 = findViewById(R.id.tab_word3);

        tabWord0.setOnClickListener(this);
        tabWord1.setOnClickListener(this);
        tabWord2.setOnClickListener(this);
        tabWord3.setOnClickListener(this);


        // Tab 0 starts selected to match the default selectedTab of 0.
        tabWord0.setSelected(true);

        tabLayout = findViewById(R.id.tab_layout);

        // The grid gets its adapter later, in setWordTemplateData, once template data exists.
        gridView = (GridView) findViewById(R.id.word_template_gridview);
    }

    /**
     * 初始化主界面按钮监听
     * */
    private void initListeners() {
        findViewById(R.id.close).setOnClickListener(new WordTemplateCloseListener(this));
        findViewById(R.id.download).setOnClickListener(new OpenDownloadedClickListener(this));
    }

    /**
     * 初始化预览界面
     */
    private void initPopup() {
        // The popup is part of the activity layout and is found rather than inflated; it stays
        // hidden until showPreviewPopup makes it visible.
        popView = findViewById(R.id.puzzle_downloaded_pop);

        // 选择模版弹窗
        viewPager = (ViewPager) popView.findViewById(R.id.hair_template_pop_pager);
        pagerAdapter = new WordTemplatePagerAdapter(getSupportFragmentManager());

        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // Page changes go to onPageSelected, which toggles the arrows for the newly shown
            // index.
            viewPager.setOnPageChangeListener(this);
            // Keeps one page on each side alive, so neighbouring fragments and their image loads
            // are already created when the user swipes.
            viewPager.setOffscreenPageLimit(1);
        }

        // 取消按钮
        popView.findViewById(R.id.hair_template_pop_cancle).setOnClickListener(
                new HideTipClickListener(this));

        // 向左，向右查看
        leftArrow = (ImageView) popView.findViewById(R.id.hair_template_pop_left);
        leftArrow.setOnClickListener(new PrevTemplatePageListener(this));

        rightArrow = (ImageView) popView.findViewById(R.id.hair_template_pop_right);
        rightArrow.setOnClickListener(new NextTemplatePageListener(this));
    }



    /**
     * 说明：显示加载动画
     * */
    private void showLoading(ImageView imgLoading, FrameLayout loading){
        // The caller stops this spinner itself by clearing the animation and hiding the frame, as
        // onSuccess and the non-Wi-Fi branch of loadPreviewImage do.
        loading.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotateanimation);
        LinearInterpolator lnr = new LinearInterpolator();
        anim.setInterpolator(lnr);
        imgLoading.startAnimation(anim);
    }



    @Override
    /**
     * 说明：顶部模板类型按钮的点击处理回调
     * */
    public void onClick(View view) {
        // All four tabs are cleared before the tapped one is marked, so exactly one tab shows as
        // selected.
        tabWord1.setSelected(false);
        tabWord3.setSelected(false);
        tabWord0.setSelected(false);
        tabWord2.setSelected(false);

        view.setSelected(true);

        // A view id outside the four tabs leaves selectedTab unchanged, so the current tab's data
        // is simply reloaded.
        switch (view.getId()) {
            case R.id.tab_word0:
                selectedTab = 0;
                break;
            case R.id.tab_word1:
                selectedTab = 1;
                break;
            case R.id.tab_word2:
                selectedTab = 2;
                break;
            case R.id.tab_word3:
                selectedTab = 3;
                break;
        }

        // If fewer lists exist than the tapped index, setWordTemplateData's bounds check leaves
        // the grid as it was.
        setWordTemplateData(selectedTab);
    }

    /**
     * 说明：模板界面打开的初始化方法
     * */
    private void getWordVer() {
        // A server request is needed when the config reports a new version, or when the cached
        // file is missing, unreadable, or parses to null.
        boolean needGetWord = false;
        if (Config.getInstance().getIsNewWordVer()) {
            needGetWord = true;
        } else {
            try {
                // Same path that onRequestResult writes the raw server response to.
                String fileName = Common.SERVER_DIR + "/wordTemplateJson";
                String json = FileUtils.readFile(fileName);
                if (json != null) {
                    Gson gson = new Gson();
                    GetWordTemplatesRes res = gson.fromJson(json, GetWordTemplatesRes.class);
                    if (res != null) {
                        templateLists = res.getList();
                        // Order matters: tabs are named from the lists, items are reordered by
                        // download state, then the current tab's items fill the grid.
                        updateTabs();
                        sortTemplateItems();
                        setWordTemplateData(selectedTab);
                    } else {
                        needGetWord = true;
                    }
                } else {
                    needGetWord = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                needGetWord = true;
            }
        }

        if (needGetWord) {
            getWordTemplate();
        }
    }

    private void getWordTemplate() {
        // The reply arrives in onRequestResult under request id 213, with this activity as the
        // listener.
        GetWordTemplatesParam param = new GetWordTemplatesParam(this);
        param.setTypeid(0);
        param.setIspromotion(2);
        RPCClient.getInstance().getWordTemplates(param, this);
    }

    /**
     * 说明：刷新九宫格的数据适配类
     * */
    final void setWordTemplateData(int index) {
        // The image cache and grid adapter are created on first use and then reused for every tab
        // switch and refresh.
        if (imageCache == null) {
            imageCache = new RemoteImageCache(this, 1, Common.SERVER_DIR, 50);
        }

        if (wordAdapter == null) {
            wordAdapter = new WordItemAdapter(this);
            wordAdapter.setRemoteImageCache(imageCache);
        }

        // An index with no matching list (null data, negative, or past the end) leaves the grid
        // untouched.
        if (templateLists != null && index >= 0 && index < templateLists.size()) {
            // setData also resets the adapter's last bound position, so the position-0 holder
            // bookkeeping starts over for the new list.
            wordAdapter.setData(templateLists.get(index).getItems());
            gridView.setAdapter(wordAdapter);
            wordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 说明：启用模板，触发回调
     * 参数：模板id
     * */
    final void selectTemplate(int templateId) {
        returnTemplateResult(templateId);
    }

    /**
     * 说明：返回选中的模板并关闭界面
     * 参数：模板id
     * */
    private void returnTemplateResult(int templateId) {
        // Result code 1 and the "template_id" extra are the same pair onActivityResult accepts
        // from the screen it launches.
        Intent data = new Intent();
        data.putExtra("template_id", templateId);
        setResult(1, data);
        // The template is recorded as used through the content resolver before the activity
        // closes.
        MKDataHelper.setWordTemplateUsed(getContentResolver(), templateId, true);
        finish();
    }

    /**
     * 根据模板数据更新标签栏
     */
    final void updateTabs() {
        // The tab bar is only shown when there are at least two lists; with one list it is left as
        // the layout defines it.
        if (templateLists != null && !templateLists.isEmpty() && templateLists.size() != 1) {
            tabLayout.setVisibility(View.VISIBLE);
            int tabNum = 4;
            int listSize = templateLists.size();
            // At most four tabs: 6 lists give 4 tabs and lists 4 and 5 are unreachable, while 3
            // lists show and name tabs 0 to 2 only.
            if (listSize < 4) {
                tabNum = listSize;
            }

            TextView[] textWords = new TextView[]{textWord0, textWord1, textWord2, textWord3};
            View[] views = new View[]{tabWord0, tabWord1, tabWord2, tabWord3};

            for (int i = 0; i < tabNum; i++) {
                View child = views[i];
                child.setVisibility(View.VISIBLE);
                TextView textWord = textWords[i];
                textWord.setText(templateLists.get(i).getName());
            }
        }
    }

    /**
     * 根据本地下载情况排序
     */
    private void sortTemplateItems() {
        // Without data there is nothing to reorder, e.g. when called from onActivityResult before
        // any list loaded.
        if (templateLists == null) {
            return;
        }

        for (int j = 0; j < templateLists.size(); j++) {
            List<GetWordItemInfo> itemInfos = templateLists.get(j).getItems();
            if (itemInfos != null) {
                List<GetWordItemInfo> newItemInfos = new ArrayList<GetWordItemInfo>();
                for (int i = 0; i < itemInfos.size(); i++) {
                    GetWordItemInfo item = itemInfos.get(i);
                    if (item != null) {
                        // Items without a local record are inserted at the front, so they end up
                        // in reverse order, while downloaded items are appended in original order.
                        // Example: A(rec), B, C(rec), D becomes D, B, A, C.
                        if (Common.hasWordRecord(this, item.getId())) {
                            newItemInfos.add(newItemInfos.size(), item);
                        } else {
                            newItemInfos.add(0, item);
                        }
                    }
                }

                // The list returned by getItems is refilled in place rather than replaced, and
                // null items are dropped along the way.
                itemInfos.clear();
                itemInfos.addAll(newItemInfos);
            }
        }
    }

    /**
     * 点击“预览”，弹出预览弹窗
     * @param bigViewIndex
     */
    final void showPreviewPopup(int bigViewIndex) {
        // Requires templateLists and the selected tab's items to be loaded; an index outside that
        // list opens nothing.
        if (bigViewIndex < 0 || bigViewIndex >= templateLists.get(selectedTab).getItems().size()) {
            return;
        }

        if (popView == null) {
            initPopup();
        }

        // Arrows are only hidden here. onPageSelected shows or hides both of them for the index it receives.
        if (bigViewIndex == 0) {
            leftArrow.setVisibility(View.GONE);
        }

        if (bigViewIndex == templateLists.get(selectedTab).getItems().size() - 1) {
            rightArrow.setVisibility(View.GONE);
        }

        // Because getItemPosition returns POSITION_NONE, this rebuilds every page for the current
        // tab before jumping to the requested one.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(bigViewIndex);

        popView.setVisibility(View.VISIBLE);
    }

    /**
     * 使用下载按钮
     */
    final void bindThumbAndDownload(HairTemplateActivity.ThumbViewHolder viewHolder,
            GetWordItemInfo item) {
        // Storing the holder on the item lets the downloader callbacks below find which grid row
        // to update.
        item.setThumbViewHolder(viewHolder);
        startDownload(item);
    }

    /**
     * 开始下载
     */
    private void startDownload(GetWordItemInfo item) {
        if (item != null) {
            // Marked before the download starts so a row rebound in getView shows the loading
            // state instead of the download button.
            item.setDownloading(true);
            // The downloader reports back through a WordDownloaderListener and is kept on the
            // item.
            WordTemplateDownloader downloader = new WordTemplateDownloader(this, item, new WordDownloaderListener(this));
            item.setDownloader(downloader);
            downloader.start();
        }
    }

    /**
     * 下载开始
     */
    final void onThumbDownloadStart(GetWordItemInfo item) {
        if (item != null) {
            HairTemplateActivity.ThumbViewHolder viewHolder = item.getThumbViewHolder();
            if(null!=viewHolder){
                String thumbUrl = item.getThumburl();
                // Grid rows are recycled; getView tags loadingLayout with the thumb URL of the
                // item it last bound, so the update is applied only if the row still shows this
                // item.
                String vHolderTag = (String) viewHolder.loadingLayout.getTag();
                if (vHolderTag.equals(thumbUrl)) {
                    setThumbLoading(viewHolder, true);
                }
            }
        }
    }

    /**
     * 模板下载进度
     */
    final void onThumbDownloadProgress(GetWordItemInfo item, int progress) {
        if (item != null) {
            HairTemplateActivity.ThumbViewHolder viewHolder = item.getThumbViewHolder();
            String thumbUrl = item.getThumburl();
            if(null!=viewHolder){
                // Same recycled-row check as on download start, here before moving the progress
                // bar.
                if (((String) viewHolder.loadingLayout.getTag()).equals(thumbUrl)) {
                    updateThumbProgress(viewHolder, progress);
                }
            }
        }
    }

    /**
     * 说明：模板下载成功的回调处理
     * */
    final void onThumbDownloadSuccess(GetWordItemInfo item) {
        if (item != null) {
            HairTemplateActivity.ThumbViewHolder viewHolder = item.getThumbViewHolder();
            if(null!=viewHolder){
                String thumbUrl = item.getThumburl();
                String vHolderTag = (String) viewHolder.loadingLayout.getTag();
                if (vHolderTag.equals(thumbUrl)) {
                    // Hides the progress layout, then restyles the button as the white-text "use"
                    // button.
                    showThumbButton(viewHolder, item);
                    if (viewHolder!=null&& viewHolder.downloadButton != null) {
                        viewHolder.downloadButton.setBackgroundResource(R.drawable.apply_word_bg);
                        viewHolder.downloadButton.setText(R.string.use_puzzle);
                        viewHolder.downloadButton.setTextColor(getResources().getColor(R.color.white));
                        viewHolder.downloadButton.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * 说明：模板下载失败的回调接口
     * */
    final void onThumbDownloadFailed(GetWordItemInfo item) {
        if (item != null) {
            HairTemplateActivity.ThumbViewHolder viewHolder = item.getThumbViewHolder();
            if(null!=viewHolder){
                String thumbUrl = item.getThumburl();
                String vHolderTag = (String) viewHolder.loadingLayout.getTag();
                if (vHolderTag.equals(thumbUrl)) {
                    // On failure the row gets its button back, labelled for a new download
                    // attempt.
                    showThumbButton(viewHolder, item);
                    if (viewHolder != null && viewHolder.downloadButton != null) {
                        viewHolder.downloadButton.setBackgroundResource(R.drawable.download_word_bg);
                        viewHolder.downloadButton.setText(R.string.down_again);
                        viewHolder.downloadButton.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    private void updateThumbProgress(HairTemplateActivity.ThumbViewHolder viewHolder, int progress) {
        if (viewHolder != null && viewHolder.loadingLayout != null) {
            ProgressBar progressBar = (ProgressBar) viewHolder.loadingLayout.findViewById(R.id.template_progress);
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
            // If the loading layout is not on screen, it is shown again without resetting the
            // progress already set above.
            if (!viewHolder.loadingLayout.isShown()) {
                setThumbLoading(viewHolder, false);
            }
        }
    }

    /**
     * 说明：设置模板下载时的状态
     * 参数：loading 为true时重置进度
     * */
    private void setThumbLoading(HairTemplateActivity.ThumbViewHolder viewHolder, boolean loading) {
        if (viewHolder != null && viewHolder.loadingLayout != null) {
            // Only loading == true resets the bar to 0; false just reveals the layout and keeps
            // the current value.
            if (loading) {
                ProgressBar progressBar = (ProgressBar) viewHolder.loadingLayout.findViewById(R.id.template_progress);
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
            }
            // Loading layout and button are mutually exclusive; showThumbButton applies the
            // reverse state.
            viewHolder.loadingLayout.setVisibility(View.VISIBLE);
            if (viewHolder.downloadButton != null) {
                viewHolder.downloadButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 说明：显示下载按钮
     * */
    private void showThumbButton(HairTemplateActivity.ThumbViewHolder viewHolder, GetWordItemInfo item) {
        if (viewHolder != null && item != null && viewHolder.loadingLayout != null) {
            viewHolder.loadingLayout.setVisibility(View.GONE);
            if (viewHolder.downloadButton != null) {
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 预览下载
     */
    final void onPreviewDownloadStart(GetWordItemInfo item) {
        if (item != null) {
            // Preview pages are not recycled, so unlike the grid callbacks there is no tag check;
            // the holder is the one set in prepareDownload.
            HairTemplateActivity.PreviewViewHolder viewHolder = item.getPreviewViewHolder();
            if (viewHolder != null) {
                setPreviewLoading(viewHolder, true);
            }
        }
    }

    /**
     * 预览进度
     */
    final void onPreviewDownloadProgress(GetWordItemInfo item, int progress) {
        if (item != null) {
            HairTemplateActivity.PreviewViewHolder viewHolder = item.getPreviewViewHolder();
            if (viewHolder != null) {
                updatePreviewProgress(viewHolder, progress);
            }
        }
    }

    /**
     * 说明：预览界面中模板下载成功的回调
     * */
    final void onPreviewDownloadSuccess(GetWordItemInfo item) {
        if (item != null) {
            HairTemplateActivity.PreviewViewHolder viewHolder = item.getPreviewViewHolder();
            if (viewHolder != null) {
                // After success the preview button becomes the white-text "use" button.
                showPreviewButton(viewHolder, item);
                if (viewHolder.downloadButton != null) {
                    viewHolder.downloadButton.setBackgroundResource(R.drawable.use_hair);
                    viewHolder.downloadButton.setText(R.string.use_puzzle);
                    viewHolder.downloadButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * 说明：模板下载失败的回调
     * */
    final void onPreviewDownloadFailed(GetWordItemInfo item) {
        if (item != null) {
            HairTemplateActivity.PreviewViewHolder viewHolder = item.getPreviewViewHolder();
            if (viewHolder != null) {
                showPreviewButton(viewHolder, item);
                if (viewHolder.downloadButton != null) {
                    viewHolder.downloadButton.setBackgroundResource(R.drawable.download_hair);
                    viewHolder.downloadButton.setText(R.string.down_again);
                }
                // The failure layout stays visible until prepareDownload hides it on the next
                // attempt.
                if (viewHolder.downloadFailedLayout != null) {
                    viewHolder.downloadFailedLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updatePreviewProgress(HairTemplateActivity.PreviewViewHolder viewHolder, int progress) {
        if (viewHolder != null) {
            if (viewHolder.progressBar != null) {
                viewHolder.progressBar.setProgress(progress);
            }
            if (viewHolder.progressText != null) {
                // The text comes from the downloading_progress format string, e.g. a progress of
                // 42 fills in 42.
                String progressString = String.format(getString(R.string.downloading_progress),
                        progress);
                viewHolder.progressText.setText(progressString);
            }
            // Same re-show rule as the grid: reveal the downloading layout if it is hidden,
            // keeping the progress.
            if (viewHolder.downloadingLayout != null && !viewHolder.downloadingLayout.isShown()) {
                setPreviewLoading(viewHolder, false);
            }
        }
    }

    private void setPreviewLoading(HairTemplateActivity.PreviewViewHolder viewHolder, boolean loading) {
        if (viewHolder != null) {
            if (viewHolder.downloadButton != null) {
                // INVISIBLE rather than GONE, so the button keeps its space and the page layout
                // does not shift.
                viewHolder.downloadButton.setVisibility(View.INVISIBLE);
            }
            if (loading) {
                if (viewHolder.progressBar != null) {
                    viewHolder.progressBar.setProgress(0);
                }
                if (viewHolder.progressText != null) {
                    String progressString = String.format(getString(R.string.downloading_progress), 0);
                    viewHolder.progressText.setText(progressString);
                }
            }
            if (viewHolder.downloadingLayout != null) {
                viewHolder.downloadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showPreviewButton(HairTemplateActivity.PreviewViewHolder viewHolder, GetWordItemInfo item) {
        if (viewHolder != null && item != null) {
            if (viewHolder.downloadingLayout != null) {
                // Inverse of setPreviewLoading: hide the downloading layout and show the button
                // again.
                viewHolder.downloadingLayout.setVisibility(View.INVISIBLE);
            }
            if (viewHolder.downloadButton != null) {
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    /**
     * 说明：服务器的接口调用回调
     * 功能：这里只处理了获取服务器数据的回调，刷新界面用
     * */
    public void onRequestResult(int result, int requestId, int resultCode, Object data) {
        // Only request 213 is handled, and only a response with code 1 changes anything; other ids
        // and failures are ignored.
        switch (requestId) {
            case 213: {
                GetWordTemplatesRes response = (GetWordTemplatesRes) data;
                if (response != null && response.getCode() == 1) {
                    // The raw response text is saved to the file getWordVer parses on later opens.
                    String body = RPCClient.getInstance().getTemplateResponseBody();
                    String fileName = Common.SERVER_DIR + "/wordTemplateJson";

                    // The new-version flag is cleared only if the write succeeds, so a failed
                    // write makes the next open request the list again.
                    if (FileUtils.writeFile(fileName, body)) {
                        Config.getInstance().setIsNewWordVer(false);
                    }
                    templateLists = response.getList();
                    sortTemplateItems();
                    // Data is assigned and sorted on the calling thread, while the view refresh is
                    // posted to the main thread.
                    runOnUiThread(new RefreshTemplateRunnable(this));
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Arrow visibility follows the index: with a single item both arrows are hidden, and
        // middle pages show both.
        if (i == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        // Reads the current tab's item count, so templateLists and selectedTab must still describe
        // the list the pager was built from.
        if (i == templateLists.get(selectedTab).getItems().size() - 1) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 说明：大图预览的回调
     * */
    @Override
    public void onSuccess(GetWordItemInfo model, Bitmap image, ImageView pagerView, ImageView view,
                          ImageView loadingImage, FrameLayout loading) {

        // All views must be present and the target view must be tagged; otherwise the bitmap is
        // dropped.
        if (pagerView != null && model != null && loadingImage != null &&
                loading != null && view != null && view.getTag() != null) {
            String listTag = (String) pagerView.getTag();
            String thumburl = model.getThumburl();
            // The pager image is tagged with the big preview URL in onCreateView; matching either
            // URL of the model applies the image only if that page still shows this model.
            if (listTag.equals(thumburl) || listTag.equals(model.getBigthumburl())) {
                // The bitmap is drawn as the background after clearing the foreground image, so a
                // thumbnail or default set earlier does not cover it.
                view.setImageBitmap(null);
                view.setBackgroundDrawable(new BitmapDrawable(image));
                loadingImage.clearAnimation();
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 说明：九宫格的布局适配类
     * */
    public class WordItemAdapter extends BaseAdapter {

        Context context;
        /**
         * Explicit reference to the outer activity for the listeners this adapter creates.
         */
        final WordTemplateActivity activity = WordTemplateActivity.this;
        private LayoutInflater inflater;
        /**
         * Bookkeeping for position 0: a newly bound holder for that position is parked here until
         * it can safely replace item 0's current holder.
         */
        private boolean hasPendingHolder = false;
        private HairTemplateActivity.ThumbViewHolder pendingHolder;
        /**
         * Position bound by the previous getView call; -1 means nothing has been bound since
         * setData.
         */
        private int lastPosition = -1;
        private List<GetWordItemInfo> itemInfos;
        private RemoteImageCache imageCache;

        public WordItemAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setRemoteImageCache(RemoteImageCache imageCache) {
            this.imageCache = imageCache;
        }

        /**
         * 说明：设置数据并重置上次绑定的位置
         * */
        public void setData(List<GetWordItemInfo> items) {
            lastPosition = -1;
            itemInfos = items;
        }

        @Override
        public int getCount() {
            // setData must be called before the adapter is attached, as setWordTemplateData does.
            return itemInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            HairTemplateActivity.ThumbViewHolder viewHolder;
            // Standard holder pattern: a new view gets its holder stored as its tag, and a
            // recycled view reuses the holder.
            if (view == null) {
                view = inflater.inflate(R.layout.item_word_template_gridview, null);
                viewHolder = new HairTemplateActivity.ThumbViewHolder();
                viewHolder.thumbImage = (ImageView) view.findViewById(R.id.template_image);
                viewHolder.downloadButton = (Button) view.findViewById(R.id.template_download);
                viewHolder.loadingLayout = (LinearLayout) view.findViewById(R.id.template_loading_layout);
                view.setTag(viewHolder);
            } else {
                viewHolder = (HairTemplateActivity.ThumbViewHolder) view.getTag();
            }

            GetWordItemInfo item = itemInfos.get(position);
            // The record lookup decides which of the three button states is shown below.
            Boolean isdownload = Common.hasWordRecord(context, item.getId());
            if (item != null) {
                // 位置0可能被重复调用，暂存其holder，避免覆盖已绑定的holder
                if (position == 0) {
                    // Item 0 keeps its first holder. A later position-0 bind that follows another
                    // position is parked; the next non-zero bind moves it to item 0. Example:
                    // after binding 7 then 0 with holder h5, h5 is parked, and binding 1 next
                    // assigns h5 to item 0. Two position-0 binds in a row drop the pending holder.
                    if (item.getThumbViewHolder() == null) {
                        item.setThumbViewHolder(viewHolder);
                    } else if (lastPosition != 0) {
                        hasPendingHolder = true;
                        pendingHolder = viewHolder;
                    } else {
                        hasPendingHolder = false;
                    }
                } else {
                    if (lastPosition == 0 && hasPendingHolder && pendingHolder != null &&
                            itemInfos.size() > 0) {
                        itemInfos.get(0).setThumbViewHolder(pendingHolder);
                    }
                    item.setThumbViewHolder(viewHolder);
                }
                lastPosition = position;

                // loadingLayout's tag is what the download callbacks compare with the item's thumb
                // URL to detect a recycled row.
                viewHolder.thumbImage.setTag(item.getThumburl());
                viewHolder.loadingLayout.setTag(item.getThumburl());

                loadThumb(viewHolder.thumbImage, item);

                // A new listener per bind carries the current position, which becomes the preview
                // index.
                viewHolder.thumbImage.setOnClickListener(new ThrottledWordItemClickListener(this, position));

                // Three states: a downloaded item offers "use", a downloading one shows progress
                // reset to 0 until the next callback, and anything else offers download.
                if (isdownload) {
                    showThumbButton(viewHolder, item);
                    viewHolder.downloadButton.setBackgroundResource(R.drawable.apply_word_bg);
                    viewHolder.downloadButton.setText(R.string.use_puzzle);
                    viewHolder.downloadButton.setTextColor(getResources().getColor(R.color.white));
                } else if (item.isDownloading()) {
                    setThumbLoading(viewHolder, true);
                } else {
                    showThumbButton(viewHolder, item);
                    viewHolder.downloadButton.setBackgroundResource(R.drawable.download_word_bg);
                    viewHolder.downloadButton.setText(R.string.download_puzzle);
                    viewHolder.downloadButton.setTextColor(getResources().getColor(R.color.white));
                }

                // The button carries its holder as a tag, and its listener carries the item.
                viewHolder.downloadButton.setTag(viewHolder);
                viewHolder.downloadButton.setOnClickListener(new WordItemClickListener(this, item));
            }
            return view;
        }

        /**
         * 说明：加载九宫格缩略图
         * */
        private void loadThumb(ImageView thumbImage, GetWordItemInfo item) {
            // The cache key is the MD5 of the thumb URL; an empty URL or key leaves the image as
            // it was.
            if (thumbImage == null || imageCache == null) {
                return;
            }
            String thumbUrl = item.getThumburl();
            if (thumbUrl == null || thumbUrl.length() == 0) {
                return;
            }
            String id = MD5Utils.getMD5(thumbUrl.getBytes());
            if (id == null || id.length() == 0) {
                return;
            }
            // The item remembers which grid image currently shows it.
            item.setListView(thumbImage);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setId(id);
            imageInfo.setImageUrl(thumbUrl);
            imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
            imageInfo.setQuality(100);
            imageInfo.setSample(false);
            imageInfo.setListener(new WordItemImageListener(this, thumbImage));
            // When loadBitmap returns nothing, this method leaves the view's current image in
            // place.
            Bitmap image = imageCache.loadBitmap(imageInfo);
            if (image != null) {
                thumbImage.setImageBitmap(image);
            }
        }


    }


    /**
     * 说明：预览图滑动的适配类
     * */
    private class WordTemplatePagerAdapter extends FragmentStatePagerAdapter {

        public WordTemplatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new fragment for the item at that position in the currently selected
            // tab.
            return new WordTemplateFragment(templateLists.get(selectedTab).getItems()
                    .get(position));
        }

        @Override
        public int getCount() {
            return templateLists.get(selectedTab).getItems().size();
        }

        /**
         * Returning POSITION_NONE makes every page count as stale, so notifyDataSetChanged
         * rebuilds them all after a tab switch.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE
            return -2;
        }
    }

    @SuppressLint("ValidFragment")
    /**
     * 说明：预览界面的fragment，由WordTemplatePagerAdapter的getItem方法创建
     * */
    class WordTemplateFragment extends Fragment {
        /**
         * The item this page previews; its callbacks and holders are set from onCreateView.
         */
        GetWordItemInfo model;
        final WordTemplateActivity activity = WordTemplateActivity.this;
        private String bigUrl;
        private String smallUrl;

        public WordTemplateFragment(GetWordItemInfo model) {
            this.model = model;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Builds a preview holder from the page layout, so the preview download callbacks can
            // reach this page's progress views and button.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.hair_template_pop_item, container, false);
            HairTemplateActivity.PreviewViewHolder previewViewHolder = new HairTemplateActivity.PreviewViewHolder();
            previewViewHolder.previewImage = (ImageView) layout.findViewById(R.id.hair_template_pop_image);
            previewViewHolder.downloadFailedLayout = (LinearLayout) layout.findViewById(R.id.hair_template_pop_download_failed);
            previewViewHolder.downloadButton = (Button) layout.findViewById(R.id.hair_template_pop_download);
            previewViewHolder.downloadingLayout = (RelativeLayout) layout.findViewById(R.id.downloading_layout);
            previewViewHolder.progressBar = (ProgressBar) layout.findViewById(R.id.downloading_progress_bar);
            previewViewHolder.progressText = (TextView) layout.findViewById(R.id.downloading_progress);
            previewViewHolder.cancelButton = (Button) layout.findViewById(R.id.downloading_cancel);

            setPreviewSize(previewViewHolder.previewImage);

            FrameLayout loading = (FrameLayout) layout.findViewById(R.id.hair_template_pop_loading);
            ImageView imgLoading = (ImageView) layout.findViewById(R.id.hair_loading_image);

            // URLs are read from the model only once and then kept in the fields.
            if (bigUrl == null) {
                bigUrl = model.getBigthumburl();
            }

            if (smallUrl == null) {
                smallUrl = model.getThumburl();
            }

            // onSuccess compares this tag with the model's URLs before applying a delivered
            // bitmap.
            previewViewHolder.previewImage.setTag(bigUrl);

            loadPreviewImage(previewViewHolder.previewImage, bigUrl, smallUrl, loading, imgLoading);

            // Registers this page's views and the activity as the model's listener, so a finished
            // big-image load reaches onSuccess with these views.
            model.setPagerView(previewViewHolder.previewImage);
            model.setLoadingImage(imgLoading);
            model.setWordTemplatePopLoading(loading);
            model.setListener(WordTemplateActivity.this);

            if (previewViewHolder.downloadButton != null) {
                previewViewHolder.downloadButton.setTag(previewViewHolder);
                // A downloaded template shows "use", one still downloading shows progress from 0,
                // and otherwise the button keeps its layout default.
                if (Common.hasWordRecord(WordTemplateActivity.this, model.getId())) {
                    previewViewHolder.downloadButton.setBackgroundResource(R.drawable.use_hair);
                    previewViewHolder.downloadButton.setText(R.string.use_puzzle);
                    previewViewHolder.downloadButton.setTextColor(getResources().getColor(R.color.white));
                } else if (model.isDownloading()) {
                    setPreviewLoading(previewViewHolder, true);
                }

                previewViewHolder.downloadButton.setOnClickListener(new WordItemClickListener2(this));
            }

            return layout;
        }

        private void setPreviewSize(ImageView preview) {
            // Assumes the preview image sits in a RelativeLayout, since its layout params are cast
            // to that type; the size comes from onCreate.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) preview.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
            preview.setLayoutParams(lp);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        /**
         * 说明：加载预览大图，未缓存时先显示加载动画
         * */
        private void loadPreviewImage(ImageView preview, String bigUrl, String smallUrl, FrameLayout loading, ImageView loadingImage) {
            // Without a view, cache or big URL, nothing is loaded and no spinner is shown.
            if (preview == null || imageCache == null) {
                return;
            }
            if (bigUrl == null || bigUrl.length() == 0) {
                return;
            }
            String bigId = MD5Utils.getMD5(bigUrl.getBytes());
            if (bigId == null || bigId.length() == 0) {
                return;
            } else {
                ImageInfo bigInfo = new ImageInfo();
                bigInfo.setId(bigId);
                bigInfo.setImageUrl(bigUrl);
                bigInfo.setFormat(Bitmap.CompressFormat.JPEG);
                bigInfo.setQuality(100);
                bigInfo.setSample(false);
                Bitmap bigImage = imageCache.getBitmapFromCache(bigInfo.getId());
                // A cached big image is shown at once as the background, and the loading frame is
                // never shown.
                if (bigImage != null) {
                    preview.setBackgroundDrawable(new BitmapDrawable(bigImage));
                } else {
                    // From here the spinner runs; an empty small URL or key leaves it running with
                    // no request made.
                    showLoading(loadingImage, loading);
                    if (smallUrl == null || smallUrl.length() == 0) {
                        return;
                    }
                    String smallId = MD5Utils.getMD5(smallUrl.getBytes());
                    if (smallId == null || smallId.length() == 0) {
                        return;
                    }
                    ImageInfo bitmapInfo = new ImageInfo();
                    bitmapInfo.setId(smallId);
                    bitmapInfo.setImageUrl(smallUrl);
                    bitmapInfo.setFormat(Bitmap.CompressFormat.JPEG);
                    bitmapInfo.setQuality(100);
                    bitmapInfo.setSample(false);
                    // On Wi-Fi the big image is requested with PreviewLoadListener, and until it
                    // arrives the cached thumbnail or the default drawable fills the foreground.
                    if (CommonUtils.isWifiConnected(getActivity())) {
                        bigInfo.setListener(new PreviewLoadListener(this, preview, loadingImage, loading));
                        Bitmap image = imageCache.loadBitmap(bigInfo);
                        if (image != null) {
                            preview.setBackgroundDrawable(new BitmapDrawable(image));
                        } else {
                            image = imageCache.getBitmapFromCache(bitmapInfo.getId());
                            if (image != null) {
                                preview.setImageBitmap(image);
                            } else {
                                preview.setImageResource(R.drawable.puzzle_template_item_default);
                            }
                        }
                    } else {
                        // Off Wi-Fi only the small thumbnail is requested, and an immediate result
                        // stops the spinner and becomes the background.
                        bitmapInfo.setListener(new ThumbLoadListener(this, preview, loadingImage, loading));
                        Bitmap image = imageCache.loadBitmap(bitmapInfo);
                        if (image != null) {
                            loadingImage.clearAnimation();
                            loading.setVisibility(View.GONE);
                            preview.setBackgroundDrawable(new BitmapDrawable(image));
                        } else {
                            preview.setImageResource(R.drawable.puzzle_template_item_default);
                        }
                    }
                }

            }
        }

        /**
         * Hides any earlier failure message, attaches this page's holder to the item, then starts
         * the shared download path.
         */
        final void prepareDownload(HairTemplateActivity.PreviewViewHolder viewHolder, GetWordItemInfo item) {
            if (viewHolder.downloadFailedLayout != null) {
                viewHolder.downloadFailedLayout.setVisibility(View.INVISIBLE);
            }
            item.setPreviewViewHolder(viewHolder);
            startDownload(item);
        }
    }




}
