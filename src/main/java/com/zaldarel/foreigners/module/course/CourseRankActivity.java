/*
 * Shows the ranking for the user's current course and animates the user's climb. The server list
 * is loaded and first displayed with the user pushed down by their raise value. After a second it
 * is swapped for the server order, so the item animator moves the user's row up. A Handler on the
 * main looper sequences the delayed swap, the scroll that keeps the user's row in view, and the
 * final unmasking. A touch-swallowing mask blocks interaction until that sequence ends.
 * Subscriptions and pending handler messages are both dropped in onDestroy.
 */
package com.zaldarel.foreigners.module.course;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.RankUser;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.PowerRankData;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.StepReporter;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CourseRankActivity extends NewBaseActivity {

    private TitleView titleView;
    private TextView bottomButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RankAdapter rankAdapter;
    private RankItemAnimator itemAnimator;
    private View maskView;
    /**
     * Both lists hold the same RankUser objects in different orders, so a rank written through one
     * list is seen through the other.
     */
    private List<RankUser> originalRankList;
    private List<RankUser> movedRankList;

    private CompositeDisposable disposables;
    /**
     * Bound to the main looper, so every delayed step touches views on the UI thread; onDestroy
     * removes all its pending messages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_rank;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) disposables.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Allows 300 ms for each full list height scrolled, with the height count rounded down and
     * increased by one, capped at 2000 ms. With a 1000 px list, a 2500 px scroll gives (2 + 1) *
     * 300 = 900 ms. The list must already have a non-zero height.
     */
    private int calcScrollDuration(int movedDistance) {
        return Math.min((Math.abs(movedDistance) / recyclerView.getHeight() + 1) * 300, 2000);
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setTitleCenterContent("本书排行榜");
        titleView.setTitleCenterContentColor(Color.parseColor("#000000"));

        bottomButton = (TextView) findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);

        itemAnimator = new RankItemAnimator(this);
        recyclerView.setItemAnimator(itemAnimator);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        rankAdapter = new RankAdapter(activity);
        recyclerView.setAdapter(rankAdapter);

        // 屏蔽交互效果。
        maskView = findViewById(R.id.mask);
        // Consuming every touch keeps the list and the bottom button unusable while the mask is
        // visible.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        loadRankData();
        // Only the values 2, 3 and 4 report a step, each mapped to its own step number; any other
        // value reports nothing.
        int FLOW_KEY = (int)PreferenceUtil.getValue(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if(FLOW_KEY == 2){
            StepReporter.reportStep(7);
        }else if(FLOW_KEY == 3){
            StepReporter.reportStep(11);
        }else if(FLOW_KEY == 4){
            StepReporter.reportStep(18);
        }
    }

    private void loadRankData() {
        UserTable userTable = ForeignersApp.currentUser;
        // Without a signed-in user and a last course there is nothing to rank, so the screen
        // closes before any request is made.
        if (userTable == null || userTable.last_course == null) {
            finish();
            return;
        }
        ForeignersApiService.INSTANCE.getPowerRank(userTable.Credits, userTable.last_course.course_id, 1)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PowerRankData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so onDestroy can dispose of the request if the screen goes away
                        // first.
                        disposables.add(d);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(PowerRankData powerRankData) {
                        showLoading(false);
                        if (powerRankData == null) return;
                        if (powerRankData.list == null || powerRankData.list.size() <= 0) return;

                        // Ids are 1-based positions in the server order.
                        for (int i = 0; i < powerRankData.list.size(); i++) {
                            powerRankData.list.get(i).id = i + 1;
                            //将超过55的涨幅调整为50到54
                            if(powerRankData.list.get(i).current == 1 && powerRankData.list.get(i).raise>55){
                                Random random = new Random();
                                powerRankData.list.get(i).raise = random.nextInt(5) +50;
                            }
                        }
                        // The pushed-down order is shown first; the server order is built only
                        // later, inside the delayed step.
                        final int movedIndex = buildMovedRank(powerRankData.list);// 用户此刻的排名。
                        rankAdapter.setRankUsers(movedRankList);

                        // 布局完成后，滚动到用户所在位置。
                        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed on its first call, so the jump happens once, after the
                                // first layout with the new data.
                                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // For example, with rows 0 to 9 visible this gives 9, so a moved
                                // index above 7 scrolls the list to bring the user's row into
                                // view.
                                int visibleCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                                if (movedIndex > visibleCount - 2) {
                                    layoutManager.scrollToPosition(movedIndex);
                                }
                            }
                        });

                        // After a one-second pause the server order replaces the shown order. The
                        // animation runs only when the user actually climbs (original index below
                        // moved index); otherwise the mask is just removed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Building the server order rewrites rank on the same objects the
                                // shown list holds, so from here both lists report server ranks.
                                final int originalIndex = buildOriginalRank(powerRankData.list);
                                if (originalIndex < movedIndex) {
                                    int animDuration = 1000;
                                    itemAnimator.setPositions(originalIndex, movedIndex);

                                    int firstItemPos = layoutManager.findFirstVisibleItemPosition();
                                    // If the user's destination row is above the first visible
                                    // row, the list scrolls up to it. With first visible 10,
                                    // original index 4 and rows 100 px tall, the offset is (6 +
                                    // 1.5) * 100 = 750 px.
                                    if (firstItemPos >= originalIndex) {
                                        int scrollCount = firstItemPos - originalIndex;
                                        int itemHeight = layoutManager.findViewByPosition(firstItemPos).getHeight();
                                        final int offset = (int) ((scrollCount + 1.5f)* itemHeight);
                                        animDuration = calcScrollDuration(offset);
                                        // The scroll starts 300 ms into the swap, and 750 ms is
                                        // added to the scroll time so the unmasking waits for both
                                        // the scroll and the animation.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.smoothScrollBy(0, -offset, new AccelerateDecelerateInterpolator());
                                            }
                                        }, 300);
                                        animDuration = animDuration + 750;
                                    }

                                    // The item animator already has both positions and receives
                                    // the duration before the adapter switches lists.
                                    itemAnimator.setAnimDuration(animDuration);
                                    rankAdapter.updateRankUsers(originalRankList);

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Once the animation time has passed, the user's row
                                            // is refreshed at its new position and touches are
                                            // allowed again.
                                            rankAdapter.notifyItemChanged(originalIndex);
                                            maskView.setVisibility(View.GONE);
                                        }
                                    }, animDuration);
                                } else {
                                    maskView.setVisibility(View.GONE);
                                }

                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        // On failure the mask is removed so the screen is not left blocked.
                        maskView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Copies the server order unchanged and numbers the ranks from 1 upward. Returns the index of
     * the last row with current == 1, or -1 if there is none.
     */
    public int buildOriginalRank(List<RankUser> rankUsers) {
        originalRankList = new ArrayList<>();
        int originalIndex = -1;
        for (int i = 0; i < rankUsers.size(); i++) {
            originalRankList.add(rankUsers.get(i));
            if (rankUsers.get(i).current == 1) originalIndex = i;
        }
        assignRanks(originalRankList);
        return originalIndex;
    }

    /**
     * Makes the same copy, but takes the current user's row out and reinserts it raise places
     * further down. At index 3 with raise 5 it lands at index 8 and shows rank 9, and the rows in
     * between each move up one. Returns the new index, or -1 when no row is marked current.
     */
    public int buildMovedRank(List<RankUser> rankUsers) {
        movedRankList = new ArrayList<>();

        int originalIndex = -1; // 原始位置。
        for (int i = 0; i < rankUsers.size(); i++) {
            if (rankUsers.get(i).current == 1) originalIndex = i;

            movedRankList.add(rankUsers.get(i));
        }

        int movedIndex = originalIndex; // 最新排名的位置。
        if (originalIndex >= 0) {
            RankUser currentUserRow = movedRankList.remove(originalIndex);
            movedIndex = originalIndex + currentUserRow.raise;
            movedRankList.add(movedIndex, currentUserRow);
        }

        assignRanks(movedRankList);
        return movedIndex;
    }

    /**
     * Rank is list position plus one, written into each object.
     */
    public void assignRanks(List<RankUser> rankUsers) {
        for (int i = 0; i < rankUsers.size(); i++) {
            rankUsers.get(i).rank = 1 + i;
        }
    }

    @Override
    protected void initStatusBar() {
        this.setDarkStatusBar();
    }

    /**
     * Left empty so the back key does nothing; only the bottom button closes the screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                finish();
                break;
        }
    }
}
