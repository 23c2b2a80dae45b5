/*
 * Builds a tab picker: a horizontal RecyclerView of tab title images above a ViewPager that holds
 * one LocalVideoChooseFaceLayout page per FaceUTabCategory. initData asks FaceUTabRepository for
 * the tab list. The callback that fires fills the titles field, putting the tab from
 * getMyTabCategory at index 0, and setData then rebuilds mViewList and hands it to the pager
 * adapter. Each page calls back into this view through the empty, retry and data-status
 * interfaces, so it can swap a page for the shared welcome or error view, reload everything, or
 * pass selection and download changes to the other pages. Title highlight and pager position are
 * kept in step through setSelect.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.adapter.ContentPagerAdapter;
import com.image.loader.ImageLoader;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.qihoo.videoeditor.data.FaceUActionData;
import com.qihoo.videoeditor.data.FaceUCategoryType;
import com.qihoo.videoeditor.data.FaceUTabCategory;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.manager.FaceUTabRepository;
import com.qihoo.videoeditor.observers.DataChangedListener;
import com.qihoo.videoeditor.observers.DataEmptyCallBack;
import com.qihoo.videoeditor.observers.ReTryCallBack;
import com.qihoo.videoeditor.utils.GlobalContext;
import com.qihoo.videoeditor.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceUCategoryTabView extends RelativeLayout implements DataEmptyCallBack, ReTryCallBack, LocalVideoChooseFaceLayout.IDataStatusChangedListener {

    ViewPager tab_content;
    CustomRecycleView tab_title;
    private View view;
    private LinearLayoutManager linearLayoutManager;
    private TabTitleAdapter mTitleAdapter;
    private ContentPagerAdapter adapter;
    private View mWelView;
    private View mErrorView;
    private TextView mWel_txt;
    NetWorkUnableReachableWidget network_layout;
    /**
     * Pages shown by the pager, index-aligned with titles. onEmpty and onDownloaded may replace an
     * entry with mWelView or mErrorView, which are single shared instances, so the contains checks
     * keep at most one page of each in the list.
     */
    List<View> mViewList;
    /**
     * Copied into each page only when createContentView runs, so it must be set before initData
     * for the pages to get it.
     */
    private Handler mHandlerFromOutside;
    private DataChangedListener mListener;
    /**
     * Stays null until a repository callback fills it; find hands this null to TabTitleAdapter,
     * which then reports zero items until setData passes the real list.
     */
    List<FaceUTabCategory> titles;
    private FaceUCategoryType mCategoryType;
    private ToastDialog mTopToastDialog;
    Context context;

    public FaceUCategoryTabView(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.view_faceu_category_tabview_ve, this);
        this.context = context;
        find();
    }

    public FaceUCategoryTabView(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_faceu_category_tabview_ve, this);
        find();

    }

    public void setHandler(Handler handler) {
        mHandlerFromOutside = handler;
    }

    public void setOnDataChangedListener(DataChangedListener listener) {
        mListener = listener;
    }

    public void initData(FaceUCategoryType type) {
        initData(false, type);
    }

    /**
     * isRetry only changes which page setData opens on (1 normally, 2 on retry). The loading state
     * started here is ended by whichever callback fires first.
     */
    public void initData(final boolean isRetry, final FaceUCategoryType type) {
        this.mCategoryType = type;
        network_layout.startLoading();
        FaceUTabRepository.getInstance().loadTabs(mCategoryType, new FaceUTabRepository.FaceUTabLoadCallback() {
            @Override
            public void cached(List<FaceUTabCategory> selectedList) {
                network_layout.loadingFinished();
                if (selectedList != null) {
                    titles = selectedList;
                    if (titles != null) {
                        titles.add(0, FaceUTabCategory.getMyTabCategory());
                    }
                }
                // When offline, a toast is shown, and if nothing was cached the three built-in
                // tabs are used so the pager still gets pages.
                if(!NetUtils.isConnected(getContext())){
                    showDialog();
                    if (titles == null) {
                        titles = new ArrayList<>();
                        titles.add(0, FaceUTabCategory.getMyTabCategory());
                        titles.add(FaceUTabCategory.getHotTabCategory());
                        titles.add(FaceUTabCategory.getNewTabCategory());
                    }
                }
                if (titles != null) {
                    setData(isRetry);          //填充数据
                }
            }

            @Override
            public void success(List<FaceUTabCategory> categories, boolean success) {
                network_layout.loadingFinished();
                // A failed load here leaves titles and the existing pages untouched.
                if (success) {
                    if (categories != null) {
                        titles = categories;
                        titles.add(0, FaceUTabCategory.getMyTabCategory());
                    }
                    // Only reached when categories is null; a titles list kept from an earlier
                    // load is reused, and the built-in tabs are used only if no earlier list
                    // exists.
                    if (titles == null) {
                        titles = new ArrayList<>();
                        titles.add(0, FaceUTabCategory.getMyTabCategory());
                        titles.add(FaceUTabCategory.getHotTabCategory());
                        titles.add(FaceUTabCategory.getNewTabCategory());
                    }
                    setData(isRetry);
                }
            }

            // Runs when categories is non-null or no titles exist yet. Pages are rebuilt from whatever
            // titles already holds, or from the built-in tabs.
            public void failed(List<FaceUTabCategory> categories) {
                network_layout.loadingFinished();
                if (categories != null || titles == null) {
                    if (titles == null) {
                        titles = new ArrayList<>();
                        titles.add(0, FaceUTabCategory.getMyTabCategory());
                        titles.add(FaceUTabCategory.getHotTabCategory());
                        titles.add(FaceUTabCategory.getNewTabCategory());
                    }
                    setData(isRetry);
                }
            }
        });

    }

    @Override
    public void onEmpty(final FaceUCategoryType type, FaceUTabCategory category, boolean isSuccess) {
        if (category.getCid().equals("-1")) {
            if (isSuccess) {//刷新我的界面
                if (mViewList.contains(mWelView)) {

                } else {
                    mWel_txt.setText(R.string.faceu_category_tab_empty_ve);
                    mViewList.remove(0);
                    mViewList.add(0, mWelView);
                    // setAdapter below returns the pager to its first page, so the current index
                    // is read first and restored afterwards.
                    int index = tab_content.getCurrentItem();
                    if (adapter != null) {
                        adapter.setViews(mViewList);
                    }
                    // Setting the adapter again makes the pager rebuild every page from the new
                    // list, so the swapped view actually appears.
                    tab_content.setAdapter(adapter);
                    tab_content.setCurrentItem(index);
                }

            } else {//取消"我的"的空界面
                if (mViewList.contains(mWelView)) {
                    mViewList.remove(mWelView);
                    LocalVideoChooseFaceLayout view = createContentView(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), 0);
                    mViewList.add(0, view);

                    int index = tab_content.getCurrentItem();
                    if (adapter != null) {
                        adapter.setViews(mViewList);
                    }
                    tab_content.setAdapter(adapter);
                    tab_content.setCurrentItem(index);
                }
            }
        } else {
            if (isSuccess) {
                // Only one error page can exist, so while another tab already shows it, a new
                // empty report from a different tab is ignored.
                if (mViewList.contains(mErrorView)) {
                } else {
                    // titles and mViewList share indices, so the category's index in titles is its
                    // page slot; it depends on FaceUTabCategory equality.
                    int position = titles.indexOf(category);
                    int index = tab_content.getCurrentItem();
                    mViewList.set(position, mErrorView);
                    if (adapter != null) {
                        adapter.setViews(mViewList);
                    }
                    tab_content.setAdapter(adapter);
                    tab_content.setCurrentItem(index);
                }
            } else {
                if (mViewList.contains(mErrorView)) {
                    int position = titles.indexOf(category);
                    int erroribex = mViewList.indexOf(mErrorView);
                    // A fresh page is created only when the error view sits in this category's own
                    // slot; a report from another tab leaves it in place.
                    if ( position == erroribex) {
                        LocalVideoChooseFaceLayout view = createContentView(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), position);
                        mViewList.set(position, view);
                        int index = tab_content.getCurrentItem();
                        if (adapter != null) {
                            adapter.updateViews(mViewList);
                        }
                        tab_content.setCurrentItem(index);
                    }
                }
            }
        }
    }

    @Override
    public void reTryUpdate() {
        if (!NetUtils.isConnected(GlobalContext.getContext())) {
            showDialog();
        } else {
            initData(true, mCategoryType);
        }
    }

    @Override
    public void onSelectStatusChanged(View view, FaceItemBean item) {
        if (mViewList != null) {
            for (View v : mViewList) {
                if (v instanceof LocalVideoChooseFaceLayout) {
                    if (view != v) {
                        ((LocalVideoChooseFaceLayout)v).updateSelectStatus(item);
                    }
                }

            }
        }
    }

    @Override
    public void onDownloaded(FaceItemBean item) {
        if (mViewList != null) {
            if (mViewList.contains(mWelView)) {
                mViewList.remove(mWelView);
                LocalVideoChooseFaceLayout view = createContentView(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), 0);
                mViewList.add(0, view);
                int index = tab_content.getCurrentItem();
                adapter.setViews(mViewList);
                tab_content.setAdapter(adapter);
                tab_content.setCurrentItem(index);
            } else {
                ((LocalVideoChooseFaceLayout)(mViewList.get(0))).updateDownloadData(item);
            }

        }
    }

    @Override
    public void onDownloadStatusChanged(View view, FaceItemBean item) {
        if (mViewList != null) {
            for (View v : mViewList) {
                if (v instanceof LocalVideoChooseFaceLayout) {
                    if (view != v) {
                        ((LocalVideoChooseFaceLayout)v).updateDownloadStatus(item);
                    }
                }
            }
        }
    }

    /**
     * Runs from both constructors after inflation; context is assigned before this call in both,
     * which the LinearLayoutManager needs.
     */
    private void find(){
        tab_content = (ViewPager) view.findViewById(R.id.tab_content_ve);
        tab_title = (CustomRecycleView) view.findViewById(R.id.tab_title_ve);
        network_layout = (NetWorkUnableReachableWidget) view.findViewById(R.id.network_layout_ve);
        network_layout.startLoading();
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tab_title.setLayoutManager(linearLayoutManager);
        mTitleAdapter = new TabTitleAdapter(titles);
        tab_title.setAdapter(mTitleAdapter);

        // The pager starts with no pages until setData supplies the list.
        adapter = new ContentPagerAdapter(null);
        tab_content.setAdapter(adapter);
        tab_content.addOnPageChangeListener(new ContentOnPageChangeListener());

        initEmptyView();
    }

    private void initEmptyView() {
        // Both placeholder views are inflated once and reused by every swap in onEmpty and
        // onDownloaded; tapping the error view starts a full retry.
        mWelView = View.inflate(getContext(), R.layout.view_faceu_category_tabempty_ve, null);
        mErrorView = View.inflate(getContext(), R.layout.view_faceu_category_tabneterror_ve, null);
        mWel_txt = (TextView) mWelView.findViewById(R.id.tab_empty_wel_ve_ve);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reTryUpdate();
            }
        });
    }

    /**
     * Clears and refills mViewList with one new page per title. Each page starts its own network
     * refresh in createContentView, so every call reloads all tabs.
     */
    final void setData(boolean isRetry) {
        if (mViewList == null) {
            mViewList = new ArrayList<>();
        } else {
            mViewList.clear();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i=0; i<titles.size(); i++) {
            LocalVideoChooseFaceLayout view = createContentView(params, i);
            mViewList.add(view);
        }

        if (adapter != null) {
            if (adapter != null && tab_content != null) {
                adapter.setViews(mViewList);
                tab_content.setAdapter(adapter);
                // Index 0 holds the "my" tab, so a first load opens the next tab. With the
                // built-in list [my, hot, new], it opens hot, and a retry opens new.
                if (!isRetry) {
                    tab_content.setCurrentItem(1);
                } else {
                    tab_content.setCurrentItem(2);
                }

                // A pending FaceU action that has a chosen item overrides the choice above with
                // its stored tab position.
                if (ActionManager.getInstance().hasAction(ActionType.FaceU)) {
                    FaceUActionData data = (FaceUActionData)ActionManager.getInstance().getAction(ActionType.FaceU).getData();
                    if (data != null && data.getChooseFaceItemBean() != null ) {
                        tab_content.setCurrentItem(data.getTabPosition());
                    }
                }
            }
            // setTitles does not notify the RecyclerView; the title images are redrawn through the
            // notifyDataSetChanged in setSelect, which runs when a page is selected.
            mTitleAdapter.setTitles(titles);
        }
    }

    /**
     * Gives the page this view as its empty, retry and status target, plus the handler and
     * listener as they are now. i must be a valid index into titles.
     */
    private LocalVideoChooseFaceLayout createContentView(ViewGroup.LayoutParams params,int i) {
        LocalVideoChooseFaceLayout view = new LocalVideoChooseFaceLayout(getContext());
        view.setLayoutParams(params);
        view.setIDataStatusChanged(this);
        view.setHandler(mHandlerFromOutside);
        view.setOnDataChangedListener(mListener);
        view.setReTryCallBack(this);
        view.setTabTitle(titles.get(i));
        view.setDataEmptyCallBack(this);
        view.setCat(mCategoryType);
        view.refreshFaceListDataFromNet();
        view.setTab_content(tab_content);
        view.setPosition(i);
        return view;
    }

    /**
     * Marks exactly one title as selected and clears the rest; an index outside titles leaves none
     * selected. The adapter reads isSelected when it binds, so it is redrawn afterwards.
     */
    final void setSelect(int index) {
        for (int i=0; i<titles.size(); i++) {
            if (i == index) {
                titles.get(i).setSelected(true);
            } else {
                titles.get(i).setSelected(false);
            }
        }
        if (mTitleAdapter != null) {
            mTitleAdapter.notifyDataSetChanged();
        }

    }

    final void showDialog(){
        // The dialog is created on first use and reused for every later toast.
        if (mTopToastDialog == null) {
            mTopToastDialog = new ToastDialog(getContext());
        }
        if (mTopToastDialog != null) {
            int resId = R.string.network_unreachable_ve;
            if (!NetUtils.isConnected(getContext())) {
                resId = R.string.network_unreachable_ve;
            }
            mTopToastDialog.showToast(resId);
        }
    }

    //title
    class TabTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * After setData this is the same list object as the outer titles, so setSelect's flag
         * changes show on the next bind.
         */
        private List<FaceUTabCategory> titles;

        public TabTitleAdapter(List<FaceUTabCategory> list) {
            this.titles = list;
        }

        public void setTitles(List<FaceUTabCategory> list) {
            this.titles = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_faceu_tabtitle_ve, parent, false);
            return new TabTitleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder titleViewHolder, int i) {
            TabTitleViewHolder holder = (TabTitleViewHolder)titleViewHolder;
            FaceUTabCategory item = titles.get(i);
            // The cids "-1", "-2" and "-3" use bundled drawables. Every other category loads
            // remote images: the title shows the focus image when selected and the show image when
            // not, while pre always shows the focus image.
            if (item.getCid().equals("-1")) {
                holder.title.setImageResource(item.isSelected() ? R.drawable.tab_my_on_ve : R.drawable.tab_my_off_ve);
                holder.pre.setImageResource(R.drawable.tab_my_off_ve);
            } else if (item.getCid().equals("-2")) {
                holder.title.setImageResource(item.isSelected() ? R.drawable.tab_hot_on_ve : R.drawable.tab_hot_off_ve);
                holder.pre.setImageResource(R.drawable.tab_hot_off_ve);
            } else if (item.getCid().equals("-3")) {
                holder.title.setImageResource(item.isSelected() ? R.drawable.tab_new_on_ve : R.drawable.tab_new_off_ve);
                holder.pre.setImageResource(R.drawable.tab_new_off_ve);
            } else {
                ImageLoader.load(holder.pre, item.getFocusImg());
                ImageLoader.load(holder.title, item.isSelected() ? item.getFocusImg(): item.getShowImg());
            }

            // The listener captures the bind position; a rebind after notifyDataSetChanged gives
            // it a new one.
            holder.itemView.setOnClickListener(new OnItemClickListener(i));
        }

        @Override
        public int getItemCount() {
            return titles == null ? 0 : titles.size();
        }
    }

    class TabTitleViewHolder extends RecyclerView.ViewHolder {
        public ImageView title;
        public ImageView pre;
        private View view;
        public TabTitleViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = (ImageView) view.findViewById(R.id.iv_tab_title_ve);
            pre = (ImageView) view.findViewById(R.id.iv_tab_pre_ve);
        }
    }

    class OnItemClickListener implements OnClickListener{
        private int position;
        public OnItemClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // Highlights the title at once; moving the pager also fires onPageSelected, which
            // calls setSelect again for the same position.
            setSelect(position);
            tab_content.setCurrentItem(position);
        }
    }

    class ContentOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Tabs beyond index 1 are centred through the custom smoothToCenter; the first two
                // are simply scrolled into view, and any exception falls back to that plain
                // scroll.
                if (position > 1) {
                    tab_title.smoothToCenter(position);
                } else {
                    tab_title.smoothScrollToPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tab_title.smoothScrollToPosition(position);
            }
            setSelect(position);
            // The page is asked to check its data only when it is a real content page; the welcome
            // and error views are skipped.
            if (mViewList != null && position < mViewList.size()) {
                View view  = mViewList.get(position);
                if (view instanceof LocalVideoChooseFaceLayout) {
                    ((LocalVideoChooseFaceLayout)view).checkToUpdateView(false);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
