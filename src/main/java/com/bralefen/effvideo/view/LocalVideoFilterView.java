/*
 * A horizontal strip of colour filters, slid in and out of view, whose selected filter is reported
 * to filterChangeListener. Each item is built by index from the resource string array of names and
 * the parallel colour and icon tables, with ids "filter0", "filter1" and so on. show and hide use
 * zero-length translationY animators whose listeners switch visibility, or set visibility directly
 * on low-performance devices. A tap on the view or message 100 hides it. selectLastFilter restores
 * the id saved under "last_filter_id".
 */
package com.bralefen.effvideo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.bralefen.base.ActivityHandler;
import com.bralefen.base.MessageCallback;
import com.bralefen.bean.comment.FilterItem;
import com.bralefen.effect.util.ViewSlideHelper;
import com.bralefen.common.PrefStore;
import com.bralefen.utils.DensityUtils2;
import com.bralefen.effvideo.VideoSizeHolder;
import com.qihoo.videoeditor.views.CustomRecycleView;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签：滤镜
 */
public class LocalVideoFilterView extends RelativeLayout implements View.OnClickListener, MessageCallback {
    /**
     * COLORS, ICON_NAMES and ICON_RES_IDS each hold 20 entries read by the same index as
     * filterNames, so the names array must not be longer than 20.
     */
    private static String[] COLORS = new String[]{
            "#B7B7B7", "#FFC0A5", "#B3CBE8", "#EF4C4C",
            "#7D93D8", "#FFB9D2", "#E05086", "#E29994",
            "#EF8401", "#8BBF9F", "#2BBACF", "#FFB9D2",
            "#58DEE0", "#52CCBF", "#FFAE95", "#2A84C8",
            "#881212", "#FF6BB1", "#E7BC77", "#646879"};

    private static String[] ICON_NAMES = new String[]{
            "mlp_normal.png"
            , "mlp_nature"
            , "mlp_clean"
            , "mlp_vivid"
            , "mlp_fresh"
            , "mlp_sweety"
            , "mlp_rosy"
            , "mlp_lolita"
            , "mlp_sunset"
            , "mlp_grass"
            , "mlp_coral"
            , "mlp_pink"
            , "mlp_urban"
            , "mlp_crisp"
            , "ext_mlp_valencia"
            , "mlp_beach"
            , "mlp_vintage"
            , "ext_mlp_brannan"
            , "ext_mlp_walden"
            , "ext_mlp_inkwell"
    };

    private static int[] ICON_RES_IDS = new int[]{
            R.drawable.mlp_normal_icon
            , R.drawable.mlp_nature_icon
            , R.drawable.mlp_clean_icon
            , R.drawable.mlp_vivid_icon
            , R.drawable.mlp_fresh_icon
            , R.drawable.mlp_sweety_icon
            , R.drawable.mlp_rosy_icon
            , R.drawable.mlp_lolita_icon
            , R.drawable.mlp_sunset_icon
            , R.drawable.mlp_grass_icon
            , R.drawable.mlp_coral_icon
            , R.drawable.mlp_pink_icon
            , R.drawable.mlp_urban_icon
            , R.drawable.mlp_crisp_icon
            , R.drawable.ext_mlp_valencia_icon
            , R.drawable.mlp_beach_icon
            , R.drawable.mlp_vintage_icon
            , R.drawable.ext_mlp_brannan_icon
            , R.drawable.ext_mlp_walden_icon
            , R.drawable.ext_mlp_inkwell_icon
    };

    /**
     * 标签：滤镜名称
     */
    public String[] filterNames;

    CustomRecycleView recyclerView = null;
    private Context context = null;
    FilterAdapter filterAdapter;
    private List<FilterItem> filterItems;
    private boolean destroyed = false;

    private ObjectAnimator showAnimator = null;
    private ObjectAnimator hideAnimator = null;

    /**
     * 在布局中创建这个控件时调用
     */
    public LocalVideoFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public LocalVideoFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    public LocalVideoFilterView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Replaces the context that isHostFinishing checks and clears destroyed; that context must be
     * an Activity, because isHostFinishing casts it.
     */
    public final void attachContext(Context activityContext) {
        context = activityContext;
        destroyed = false;
    }

    /**
     * 标签：使用recyclerView描绘滤镜界面
     */
    private void initView(Context context) {
        // The items must exist before setItems is called; the first item becomes the default
        // selection.
        this.context = context;
        View root = inflate(context, R.layout.layout_local_filter, this);
        recyclerView = (CustomRecycleView) root.findViewById(R.id.filter_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter();
        filterAdapter.setListener(filterSelectListener);
        recyclerView.setAdapter(filterAdapter);
        setOnClickListener(this);
        // The show animator moves from the slide distance to 0 and the hide animator does the
        // reverse. With zero duration they jump at once but still fire their listeners, which
        // switch the visibility.
        showAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{ViewSlideHelper.getSlideDistance(), 0});
        showAnimator.setDuration(0); //去除动画
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.addListener(showListener);
        hideAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, ViewSlideHelper.getSlideDistance()});
        hideAnimator.setDuration(0);
        hideAnimator.addListener(hideListener);
        initFilters();
        filterAdapter.setItems(filterItems);
        if (filterItems.size() > 0) {
            filterAdapter.setSelectedId(filterItems.get(0).id);
        }
    }

    /**
     * Makes the view visible when sliding in starts, unless the host is finishing.
     */
    private Animator.AnimatorListener showListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (!isHostFinishing()) {
                setVisibility(VISIBLE);
            }
        }
    };

    /**
     * On slide-out end, hides the view and resets the adapter state unless the host is finishing.
     */
    private Animator.AnimatorListener hideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (!isHostFinishing()) {
                setVisibility(INVISIBLE);
                if (filterAdapter != null) {
                    filterAdapter.resetState();
                }
            }
        }
    };

    /**
     * 标签：滤镜选择回调
     */
    private FilterSelectListener filterSelectListener = new FilterSelectCallback(this);


    /**
     * The default id is "filter2". A found id such as "filter5" selects index 5 and scrolls to
     * position 3 with a 23dp offset, which places it about two slots from the left. A blank or "0"
     * id, or no match, falls back to index 0. The listener is then called with false.
     */
    public final void selectLastFilter() {
        FilterItem lastFilter = null;
        String lastId = PrefStore.getString("last_filter_id", "filter2");
        for (int k = 0, size = filterItems.size(); k < size; ++k) {
            FilterItem item = filterItems.get(k);
            if (item.id.equals(lastId)) {
                lastFilter = item;
                filterAdapter.setSelectedIndex(k);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                llm.scrollToPositionWithOffset(k - 2, DensityUtils2.dp2px(context, 23.0F));
                break;
            }
        }
        if (TextUtils.isEmpty(lastId) || ("0").equals(lastId) || lastFilter == null) {
            lastFilter = filterItems.get(0);
            filterAdapter.setSelectedIndex(0);
            RecyclerView.LayoutManager llm = recyclerView.getLayoutManager();
            llm.scrollToPosition(0);
        }
        if (filterItems.size() > 0) {
            filterAdapter.setSelectedId(lastFilter.id);
        }
        if (filterChangeListener != null) {
            filterChangeListener.onFilterChanged(lastFilter, false);
        }
    }

    public final int getSelectedIndex() {
        return filterAdapter.getSelectedIndex();
    }

    /**
     * 滤镜列表
     */
    private void initFilters() {
        // Ids are "filter" plus the index, which is the form selectLastFilter looks up.
        filterItems = new ArrayList<>();
        filterNames = getContext().getResources().getStringArray(R.array.color_filter_names);
        for (int i = 0; i < filterNames.length; i++) {
            FilterItem filterItem = new FilterItem();
            filterItem.id = "filter" + i;
            filterItem.name = filterNames[i];
            filterItem.iconName = ICON_NAMES[i];
            filterItem.color = Color.parseColor(COLORS[i]);
            filterItem.iconResId = ICON_RES_IDS[i];
            filterItems.add(filterItem);
        }

    }

    /**
     * Returns true when destroyed or without a context; otherwise it asks the Activity whether it
     * is finishing.
     */
    final boolean isHostFinishing() {
        if (destroyed || context == null) {
            return true;
        }
        return ((Activity) context).isFinishing();
    }

    /**
     * Does nothing if already visible; low-performance devices skip the animator and become
     * visible at once.
     */
    public final void show() {
        if (getVisibility() != View.VISIBLE) {
            if (VideoSizeHolder.isLowPerformance()) {
                setVisibility(VISIBLE);
            } else {
                showAnimator.start();
            }
        }
    }

    /**
     * On the low-performance path no listener runs, so the adapter reset is done here directly.
     */
    private void hide() {
        if (getVisibility() != View.INVISIBLE) {
            if (VideoSizeHolder.isLowPerformance()) {
                setVisibility(View.INVISIBLE);
                if (filterAdapter != null) {
                    filterAdapter.resetState();
                }
            } else {
                hideAnimator.start();
            }
        }
    }

    /**
     * 标签：点击事件
     */
    @Override
    public void onClick(View v) {
        // A tap on the view's own area hides it.
        hide();
    }

    /**
     * 标签：消息处理
     * 隐藏
     */
    @Override
    public final void handleMessage(Message msg) {
        // Message 100 first removes any other queued 100 messages, so several pending hides end up
        // as a single hide.
        if (isHostFinishing() || destroyed) return;
        switch (msg.what) {
            case 100:
                handler.removeMessages(100);
                hide();
                break;
            default:
                break;
        }
    }

    /**
     * 标签：接口回调：滤镜改变
     */
    FilterChangeListener filterChangeListener = null;

    public final void setFilterChangeListener2(FilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    /**
     * Delivers messages to handleMessage above.
     */
    private ActivityHandler handler = new ActivityHandler(this);
}
