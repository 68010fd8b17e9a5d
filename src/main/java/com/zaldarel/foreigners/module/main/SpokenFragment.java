/*
 * Fragment for the spoken-practice tab: a two-column grid of recommended courses and chapters,
 * wrapped with a header and a footer and filled through the presenter's loadRecommendCourses. The
 * presenter answers through showRecommendCourses, which replaces the list, or showCourseDetail,
 * which appends one course; either shows the error layout when it gets nothing usable. Item clicks
 * are routed by the view's tag type to the grammar, part list or scene course screen, with paid
 * chapters gated by the membership sign bonus. A RefreshRecommendAction event only marks the data
 * stale, and the reload happens at the next onResume.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.RefreshRecommendAction;
import com.zaldarel.foreigners.data.bean.CompositeRecommendCourse;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.course.HomeRecommendAdapter;
import com.zaldarel.foreigners.module.recommendcourse.GrammarActivity;
import com.zaldarel.foreigners.module.recommendcourse.PartListActivity;
import com.zaldarel.foreigners.module.recommendcourse.SceneCoursePreloadActivity;
import com.zaldarel.foreigners.widget.SpokenCourseHeaderView;
import com.zaldarel.foreigners.widget.SpokenFooterView;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;
import com.zaldarel.foreigners.widget.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SpokenFragment extends NewBaseFragment<RecommendPresenterImpl> implements RecommendContract.RecommendView {

    private TitleView titleView;
    private RecyclerView recyclerView;
    private HomeRecommendAdapter adapter;
    private SpokenCourseHeaderView headerView;
    private SpokenFooterView footerView;
    private LinearLayout errorLayout;
    private TextView reloadButton;

    private HeaderAndFooterWrapper wrapperAdapter;
    private boolean needRefresh = false;
    private BuyVipDialog2 buyVipDialog;

    @Override
    protected void initView(View root) {
        // Registered with priority 0 here and unregistered in onDestroy, so RefreshRecommendAction
        // events reach onEventMainThread from view setup until destruction.
        EventBus.getDefault().register(this,0);
        titleView = root.findViewById(R.id.title_view);
        titleView.setTitleBackground(getResources().getColor(R.color.window_fg_new));
        titleView.setTitleCenterContent("口语");
        titleView.setDivideShow(false);
        titleView.setLeftVisible(false);

        errorLayout = root.findViewById(R.id.load_error_layout);
        // The error layout starts hidden; setLoading(true) is what shows it.
        errorLayout.setVisibility(View.GONE);
        reloadButton = root.findViewById(R.id.re_load);
        reloadButton.setOnClickListener(this);

        recyclerView = root.findViewById(R.id.recommend_course_recycler_view);
        adapter  = new HomeRecommendAdapter(activity);
        adapter.setOnItemClickListener(itemClickListener);
        setupRecyclerView();
    }

    /**
     * Clicks are ignored while ForeignersApp.currentUser is null.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ForeignersApp.currentUser == null) {
                return;
            }
            onItemClick(v);
        }
    };

    /**
     * The grid has two spans, and SectionedSpanSizeLookup receives both the inner adapter and the
     * manager. The RecyclerView gets the wrapper, so data changes must be announced on
     * wrapperAdapter. The footer stays hidden until courses arrive.
     */
    private void setupRecyclerView(){
        wrapperAdapter = new HeaderAndFooterWrapper<>(adapter);
        final GridLayoutManager mgr = new GridLayoutManager(activity,2);
        mgr.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, mgr));

        recyclerView.setLayoutManager(mgr);

        headerView = new SpokenCourseHeaderView(activity);
        headerView.refresh();
        footerView = new SpokenFooterView(activity);
        footerView.setVisibility(View.GONE);

        wrapperAdapter.addHeaderView(headerView);
        wrapperAdapter.addFootView(footerView);

        recyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spoken;
    }

    /**
     * Courses are requested on the first lazy load rather than in initView.
     */
    @Override
    protected void onLazyLoad() {
        presenter.loadRecommendCourses();
    }

    /**
     * The reload button is the only id handled here, and it repeats the same presenter request.
     */
    @Override
    protected void widgetClick(View v) {
        if(v.getId() == R.id.re_load){
            presenter.loadRecommendCourses();
        }
    }

    @Override
    public void showRecommendCourses(List<CompositeRecommendCourse> courses) {
        if(courses!=null && courses.size()>0){
            setLoading(false);
            adapter.setCourses(courses);
            recyclerView.setVisibility(View.VISIBLE);
            wrapperAdapter.notifyDataSetChanged();

            footerView.setVisibility(View.VISIBLE);
        }else{
            setLoading(true);
        }
    }

    /**
     * The view's tag decides the target. A RecommendCourse with id 11 opens GrammarActivity
     * without extras; any other id opens PartListActivity with the course passed under
     * RECOMMEND_COURSE_KEY.
     */
    private void onItemClick(View view) {
        if(view.getTag() instanceof RecommendCourse){
            RecommendCourse def = (RecommendCourse) view.getTag();
            if(def != null){
                MobclickAgent.onEvent(ForeignersApp.appContext,
                        "E09_A04", def.name);
                Intent intent ;
                if(def.id == 11){
                    intent = new Intent(activity, GrammarActivity.class);
                }else{
                    intent = new Intent(activity, PartListActivity.class);
                    intent.putExtra("RECOMMEND_COURSE_KEY",def);
                }
                startActivity(intent);
            }
        }else if(view.getTag() instanceof CourseChapter){
            CourseChapter chapter = (CourseChapter) view.getTag();
            if(chapter == null){
                return;
            }
            MobclickAgent.onEvent(ForeignersApp.appContext,
                    "E09_A10", chapter.name);

            // Chapters with charge 0 are free. For paid ones with a signBonus of 3, a position of
            // 3 or less opens the chapter and position 4 shows the VIP dialog.
            if(chapter.charge == 0){
                openChapter(chapter);
            }else{
                int signBonus = MembershipManager.getInstance().getSignBonus();

                // -1 opens every chapter; otherwise only chapters up to that position
                if(signBonus == -1){
                    openChapter(chapter);
                }else{
                    if(chapter.position <= signBonus){
                        openChapter(chapter);
                    }else{
                        showBuyVipDialog("情景课");
                    }
                }
            }
        }
    }

    /**
     * Only the chapter id is passed to the preload screen.
     */
    private void openChapter(CourseChapter chapter) {
        Intent intent = new Intent(activity, SceneCoursePreloadActivity.class);
        intent.putExtra("CHAPTER_ID_KEY",chapter.id);
        startActivity(intent);
    }

    /**
     * The header is refreshed each time the tab becomes visible, in addition to its first refresh
     * in setupRecyclerView.
     */
    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser && headerView != null) {
            headerView.refresh();
        }
    }

    /**
     * true shows the error layout with its reload button; false hides it.
     */
    @Override
    public void setLoading(boolean loading) {
        if(loading){
            errorLayout.setVisibility(View.VISIBLE);
        }else{
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCourseDetail(CompositeRecommendCourse course) {
        if(course != null && course.recommendList.size() > 0){
            setLoading(false);
            adapter.addCourse(course);
            recyclerView.setVisibility(View.VISIBLE);
            wrapperAdapter.notifyDataSetChanged();

            footerView.setVisibility(View.VISIBLE);
        }else{
            setLoading(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only SUCCESS marks the data stale, and the reload waits for onResume instead of running from
     * the event.
     */
    public void onEventMainThread(RefreshRecommendAction action) {
        if(action == RefreshRecommendAction.SUCCESS){
            needRefresh = true;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The flag is cleared only when a presenter exists, so a stale mark survives until a resume
     * that can actually reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(needRefresh){
            if(presenter != null){
                needRefresh = false;
                presenter.loadRecommendCourses();
            }
        }
    }

    public static SpokenFragment newInstance(){
        return new SpokenFragment();
    }

    /**
     * Returns early while a previous dialog is still showing, so repeated taps on locked chapters
     * don't stack dialogs.
     */
    private void showBuyVipDialog(String type){
        if(buyVipDialog != null && buyVipDialog.isShowing()){
            return;
        }
        buyVipDialog = BuyVipDialog2.show(activity,type,"真人情景课",4);
    }
}
