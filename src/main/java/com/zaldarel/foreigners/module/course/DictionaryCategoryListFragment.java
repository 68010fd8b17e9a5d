/*
 * Shows one dictionary category as a sectioned course list, with a row of second-category tags and
 * an optional recommended-course banner above it. Arguments built by newInstance are read back in
 * initArguments. initView then creates the adapter, and initTagLayout wraps it in a
 * HeaderAndFooterWrapper so the tag row and banner scroll as list headers. onLazyLoad fetches the
 * category's groups off the main thread and, back on the main thread, fills the adapter and the
 * tag adapter. Tag clicks scroll the list to the matching section, and list scrolling moves the
 * tag selection back; the userInteracting flag keeps the two from driving each other, and every
 * list position is shifted by the wrapper's header count.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.DictionarySecondCategory;
import com.zaldarel.foreigners.data.bean.SecondCategory;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.module.recommendcourse.RecommendBookHeaderView;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryListRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;
import com.zaldarel.foreigners.widget.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

public class DictionaryCategoryListFragment extends NewBaseFragment {

    /**
     * Bundle keys shared by newInstance and initArguments; CATEGORY_NAME_KEY also names the extra
     * sent to ChangeCourseActivity.
     */
    public static final String CATEGORY_ID_KEY = "category_id_key";
    public static final String CATEGORY_NAME_KEY = "category_name_key";
    public static final String SECOND_LIST_KEY = "second_list_key";
    public static final String IS_FIRST_START_KEY = "is_first_start";
    public static final String RECOMMEND_COURSE_KEY = "RECOMMEND_COURSE";
    private String categoryId;
    private String categoryName;
    private List<SecondCategory> secondCategories;
    /**
     * Read from the arguments (false when absent) and handed to the adapter's item mode.
     */
    private boolean firstStart;
    private CourseTable recommendCourse;
    private TagFlowLayout tagLayout;
    private CourseGroupAdapter adapter;
    /**
     * The wrapper, not adapter, is installed on the RecyclerView, so its header count offsets
     * every adapter position.
     */
    private HeaderAndFooterWrapper wrapper;
    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private LinearLayout loadFailedLayout;
    private TextView reloadButton;
    /**
     * Holds each load's subscription so onDestroy can dispose it, including subscriptions started
     * by a reload.
     */
    CompositeDisposable compositeDisposable;
    private RecommendBookHeaderView headerView;
    private SecondCategoryTagAdapter tagAdapter;
    /**
     * Section data from the last successful load; findSecondCategoryPosition returns an index into
     * this list, which scrollToSecondCategory passes to the adapter as a section index.
     */
    private List<DictionarySecondCategory> dictionaryCategories;
    /**
     * True after a tag click and false again once the list is touched; while true, scroll
     * callbacks leave the tag selection alone, so the scroll a tag click causes cannot reselect
     * another tag.
     */
    private boolean userInteracting;

    /**
     * Opens ChangeCourseActivity for the course stored as the clicked view's tag; any exception,
     * such as a tag that is not a CourseTable, is printed and the click is dropped.
     */
    private View.OnClickListener courseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CourseTable course = (CourseTable) v.getTag();
                Intent intent = new Intent(activity, ChangeCourseActivity.class);
                intent.putExtra("COURSE_KEY", course);
                intent.putExtra(CATEGORY_NAME_KEY, categoryName);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The list is cast to Serializable, so callers must pass a serializable List such as ArrayList
     * or the cast throws ClassCastException; a null recommendCourse means no banner is built.
     */
    public static Fragment newInstance(String categoryId, String categoryName, List<SecondCategory> secondCategories, boolean firstStart, CourseTable recommendCourse){
        Bundle bundle = new Bundle();
        Fragment fragment = new DictionaryCategoryListFragment();
        bundle.putString(CATEGORY_ID_KEY, categoryId);
        bundle.putString(CATEGORY_NAME_KEY, categoryName);
        bundle.putSerializable(SECOND_LIST_KEY, (Serializable) secondCategories);
        bundle.putBoolean(IS_FIRST_START_KEY, firstStart);
        bundle.putSerializable(RECOMMEND_COURSE_KEY, recommendCourse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dictionary_category;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        categoryId = bundle.getString(CATEGORY_ID_KEY);
        categoryName = bundle.getString(CATEGORY_NAME_KEY);
        secondCategories = (List<SecondCategory>) bundle.getSerializable(SECOND_LIST_KEY);
        firstStart = bundle.getBoolean(IS_FIRST_START_KEY);
        recommendCourse = (CourseTable) bundle.getSerializable(RECOMMEND_COURSE_KEY);
    }

    @Override
    public void showEmpty(boolean show) {
        if (show) {
            loadFailedLayout.setVisibility(View.VISIBLE);
        } else {
            loadFailedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The reload button hides the failure layout and runs the load again, adding a fresh
     * subscription.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.re_load:
                showEmpty(false);
                onLazyLoad();
                break;
        }
    }

    @Override
    protected void initView(View view) {
        // Created before any load, since onLazyLoad adds to it in onSubscribe.
        compositeDisposable = new CompositeDisposable();
        loadingView = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.course_category_list);
        // Any touch on the list clears userInteracting, handing tag selection back to the scroll
        // listener; returning false lets the RecyclerView still handle the gesture.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userInteracting = false;
                return false;
            }
        });
        initLoadFailedViews(view);
        adapter = new CourseGroupAdapter(activity);
        adapter.setItemMode(firstStart);
        adapter.setItemClickListener(courseClickListener);
        // A one-column grid whose SectionedSpanSizeLookup takes span sizes from the adapter.
        GridLayoutManager manager = new GridLayoutManager(activity, 1);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (userInteracting) {
                    return;
                }
                // This position counts header rows, which syncTagSelection subtracts.
                int first = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                syncTagSelection(first);
            }
        });
        // Must run after adapter and recyclerView exist, since it wraps the adapter and installs
        // the wrapper on the list.
        initTagLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // views are updated.
        ForeignersApiService.INSTANCE.dictionaryList(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DictionaryListRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingView.setVisibility(View.VISIBLE);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(DictionaryListRespData data) {
                        loadingView.setVisibility(View.GONE);
                        // A null response or list only hides the progress bar; the list stays as
                        // it was and the failure layout is not shown.
                        if (data != null && data.list != null) {
                            dictionaryCategories = data.list;
                            adapter.setCourseGroups(dictionaryCategories);
                            if (headerView != null) {
                                headerView.setVisibility(View.VISIBLE);
                            }
                            // With second categories, a tag row is built with the first tag
                            // selected; without them, the row is hidden and the adapter is put in
                            // header mode.
                            if (secondCategories != null && secondCategories.size() > 0) {
                                tagLayout.setVisibility(View.VISIBLE);
                                tagAdapter = new SecondCategoryTagAdapter(activity ,secondCategories);
                                tagAdapter.setSelectedPosition(0);
                                tagLayout.setAdapter(tagAdapter);
                            } else {
                                tagLayout.setVisibility(View.GONE);
                                adapter.setHeaderMode(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the request shows the failure layout, whose button
                        // retries the load.
                        loadingView.setVisibility(View.GONE);
                        showEmpty(true);
                    }

                    @Override
                    public void onComplete() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void initLoadFailedViews(View view) {
        loadFailedLayout = view.findViewById(R.id.load_failed_layout);
        loadFailedLayout.setVisibility(View.GONE);
        reloadButton = view.findViewById(R.id.re_load);
        reloadButton.setOnClickListener(this);
    }

    /**
     * Adds the headers in order: the tag row first when the BOOK_SHOW_CATEGORY preference is true
     * (true when unset), then the banner when recommendCourse is set, so the header count is 0, 1
     * or 2.
     */
    private void initTagLayout() {
        wrapper = new HeaderAndFooterWrapper(adapter);
        tagLayout = new TagFlowLayout(activity);
        // Single selection, so getSelectedList holds at most one tag index.
        tagLayout.setMaxSelectCount(1);
        int padding = DensityUtil.dip2px(activity, 9.0f);
        tagLayout.setPadding(padding, 0, padding, 0);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout fl) {
                // Set before scrolling so the scroll events this causes do not reselect a tag.
                userInteracting = true;
                scrollToSecondCategory(position);
                return true;
            }
        });
        if ((Boolean) PreferenceUtil.get(ForeignersApp.appContext, "BOOK_SHOW_CATEGORY", Boolean.TRUE)) {
            wrapper.addHeaderView(tagLayout);
        }
        if (recommendCourse != null) {
            // The banner starts hidden until onNext shows it after a successful load; its button
            // opens the recommended course under a fixed category name.
            headerView = new RecommendBookHeaderView(activity);
            headerView.setStartClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ChangeCourseActivity.class);
                    intent.putExtra("COURSE_KEY", recommendCourse);
                    intent.putExtra(CATEGORY_NAME_KEY, "推荐");
                    startActivity(intent);
                }
            });
            headerView.setBookInfo(recommendCourse.name, recommendCourse.introduce);
            headerView.setVisibility(View.GONE);
            wrapper.addHeaderView(headerView);
        }
        recyclerView.setAdapter(wrapper);
    }

    /**
     * Scrolls so the section for the clicked tag sits at the top. Example: tag 1 whose id matches
     * dictionaryCategories index 2, with that section's header at adapter position 10 and two
     * headers, gives list position 12.
     */
    public void scrollToSecondCategory(int position) {
        position = findSecondCategoryPosition(position);
        //根据位置获取分组标题
        int firstItemPosition = adapter.getSectionHeaderPosition(position) + wrapper.getHeadersCount();
        // The cast below works because GridLayoutManager extends LinearLayoutManager; offset 0
        // aligns the row's top edge with the list's top.
        recyclerView.scrollToPosition(firstItemPosition);
        //让该item置顶
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(firstItemPosition, 0);
    }

    /**
     * Maps the first visible list position to a section index and selects the tag with that same
     * index unless it is already selected; it does nothing before a load has built tagAdapter.
     * Example: with two headers and first visible position 5, adapter position 3 is looked up,
     * while positions inside the headers clamp to 0.
     */
    public void syncTagSelection(int first) {
        if (tagAdapter == null) {
            return;
        }
        int position = adapter.getSectionForPosition(Math.max(0, first - wrapper.getHeadersCount()));
        if (!tagLayout.getSelectedList().contains(position)) {
            tagAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Returns the index in dictionaryCategories whose secondCategoryId equals the tag's secondId,
     * or 0 when there are no second categories, the tag index is out of range, or no id matches.
     */
    private int findSecondCategoryPosition(int position) {
        if (secondCategories == null || secondCategories.size() <= position) {
            return 0;
        }
        String id = secondCategories.get(position).secondId;
        for (int i = 0; i < dictionaryCategories.size(); i++) {
            DictionarySecondCategory category = dictionaryCategories.get(i);
            if (id.equals(category.secondCategoryId)) {
                return i;
            }
        }
        return 0;
    }
}
