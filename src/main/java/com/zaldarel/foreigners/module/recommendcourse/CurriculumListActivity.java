/*
 * Shows one page at a time of the lessons in a course passed in through the intent, with a pager
 * bar at the bottom. Clicking a row opens the VIP purchase screen for a charged lesson of an
 * unbought course, and otherwise opens the lesson detail; both return through onActivityResult
 * with request code 1. Finishing a lesson marks it complete and saves its page and id in
 * preferences, so the next visit reopens that page and scrolls to it. Result code 1 reloads the
 * parent's part list to refresh the course's bought flag.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.Curriculum;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.module.web.ChildrenCourseDetailActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.CurriculumListRespData;
import com.zaldarel.foreigners.net.resp.PartListRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CurriculumListActivity extends NewBaseActivity {

    /**
     * Intent key under which callers put the serializable RecommendCourse. Without it the activity
     * finishes.
     */
    public static final String RECOMMEND_COURSE_EXTRA = "RECOMMEND_COURSE_KEY";

    /**
     * Holds every network subscription so onDestroy can cancel them. It is created in initView,
     * which must run before any load.
     */
    protected CompositeDisposable disposables;

    private RecyclerView recyclerView;
    private CurriculumAdapter adapter;
    private LinearLayout bottomView;
    private ImageView prePageButton;
    private ImageView nextPageButton;
    private ImageView closeButton;
    private StrokeGradientTextView prePageNum;
    private StrokeGradientTextView currentPageNum;
    private StrokeGradientTextView nextPageNum;
    private StrokeGradientTextView omitPageNum;
    private StrokeGradientTextView lastPageNum;

    private RecommendCourse course;
    /**
     * The page shown, counted from 1; the API is asked for page - 1.
     */
    private int currentPage;
    /**
     * Page count from the server. A value of 0 means it is not known yet, which keeps the pager
     * hidden.
     */
    private int totalPages = 0;

    private List<Curriculum> curriculums;
    /**
     * Lesson id to scroll to after the next page load, cleared once used.
     */
    private String pendingCurriculumId;
    /**
     * The lesson last opened from the list, matched when the detail screen reports it finished.
     */
    private Curriculum selectedCurriculum;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's tag is set to its lesson in onBindViewHolder.
            Curriculum curriculum = (Curriculum)v.getTag();
            if(curriculum == null)
            {
                return;
            }
            // Only a charged lesson in a course not yet bought (had_buy other than 1) is locked;
            // free lessons open even before purchase.
            if(course.had_buy != 1 && curriculum.charge)
            {
                openVipPay();
            }else{
                selectedCurriculum = curriculum;
                Intent intent = new Intent(activity, ChildrenCourseDetailActivity.class);
                intent.putExtra("COURSE_ID_KEY", curriculum);
                startActivityForResult(intent, 1);
            }
        }
    };

    private void openVipPay()
    {
        Intent intent = new Intent(activity, VipPayActivity.class);
        // The payment source label joins a fixed prefix with the course name.
        intent.putExtra("PAY_PRODUCT_KEY", course.product);
        intent.putExtra("PAY_SOURCE_KEY", "课程-" + course.name);
        startActivityForResult(intent, 1);
    }

    /**
     * Fetches the part list for courseId and copies had_buy from the entry whose id matches this
     * course, then redraws the rows so their locks follow the new value. If no entry matches,
     * had_buy keeps its old value.
     */
    public void loadCoursePartList(String courseId)
    {
        ForeignersApiService.INSTANCE.getCoursePartList(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PartListRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PartListRespData partListRespData) {
                        showLoading(false);
                        if(partListRespData != null && partListRespData.list != null)
                        {
                            for(RecommendCourse course : partListRespData.list)
                            {
                                // The loop variable shadows the field, so this activity's course
                                // is reached through CurriculumListActivity.this.
                                if(CurriculumListActivity.this.course.id == course.id)
                                {
                                    CurriculumListActivity.this.course.had_buy = course.had_buy;
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("网络异常");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Redraws the pager around currentPage. It shows the previous and next numbers only when those
     * pages exist, and the last page number when it is at least two pages ahead, with an ellipsis
     * when it is further away. For example, page 2 of 6 shows 1, 2, 3, ellipsis, 6; page 4 of 6
     * shows 3, 4, 5, 6; page 6 of 6 shows 5, 6.
     */
    private void updatePagination()
    {
        if(totalPages == 0)
        {
            bottomView.setVisibility(View.GONE);
            return;
        }else{
            bottomView.setVisibility(View.VISIBLE);
        }
        if(currentPage - 1 > 0)
        {
            prePageNum.setContent((currentPage - 1) + "");
            prePageNum.setVisibility(View.VISIBLE);
        }else{
            prePageNum.setVisibility(View.GONE);
        }

        currentPageNum.setContent(currentPage + "");

        if(currentPage + 1 <= totalPages)
        {
            nextPageNum.setContent((currentPage + 1) + "");
            nextPageNum.setVisibility(View.VISIBLE);
        }else{
            nextPageNum.setVisibility(View.GONE);
        }

        if(totalPages - currentPage > 2)
        {
            omitPageNum.setVisibility(View.VISIBLE);
            lastPageNum.setVisibility(View.VISIBLE);
            lastPageNum.setContent(totalPages + "");
        }else if(totalPages - currentPage == 2){
            omitPageNum.setVisibility(View.GONE);
            lastPageNum.setVisibility(View.VISIBLE);
            lastPageNum.setContent(totalPages + "");
        }else{
            omitPageNum.setVisibility(View.GONE);
            lastPageNum.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the pager first so the new page number appears during loading, then requests the
     * page counted from 0. An empty or null list leaves the previous rows on screen but still
     * clears the pending scroll target.
     */
    public void loadCurriculumPage(String courseId, int page)
    {
        updatePagination();

        ForeignersApiService.INSTANCE.getCurriculumList(courseId, page - 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CurriculumListRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CurriculumListRespData respData) {
                        showLoading(false);
                        if(respData != null && respData.list != null && respData.list.size() > 0)
                        {
                            // The total is read only from the first non-empty reply and kept for
                            // later pages.
                            if(totalPages == 0)
                            {
                                totalPages = respData.info.total;
                                updatePagination();
                            }
                            curriculums = respData.list;
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on every reply, so a restored scroll target is used at most once.
                        scrollToPendingPosition();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Looks up pendingCurriculumId in the loaded page and scrolls to its row. An id that is not
     * found or sits at index 0 causes no scroll.
     */
    private void scrollToPendingPosition()
    {
        int pendingPosition = 0;
        if(!TextUtils.isEmpty(pendingCurriculumId) && curriculums != null)
        {
            for(int i = 0; i < curriculums.size(); i ++)
            {
                Curriculum curriculum = curriculums.get(i);
                if(pendingCurriculumId.equals(curriculum.curriculum_id))
                {
                    pendingPosition = i;
                    break;
                }
            }
        }
        if(pendingPosition != 0)
        {
            this.recyclerView.scrollToPosition(pendingPosition);
        }
        pendingCurriculumId = "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_curriculum_list;
    }

    @Override
    protected void onPreCreate() {
        // The course comes from the intent extra; without it the screen closes.
        course = (RecommendCourse)getIntent().getSerializableExtra(RECOMMEND_COURSE_EXTRA);

        if(course == null)
        {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay screen and the lesson detail both use request code 1. Result code 1 passes
        // result 1 on to this activity's caller and reloads the part list to refresh had_buy,
        // while result code 2 marks the selected lesson complete.
        if(requestCode == 1)
        {
            if(resultCode == 1)
            {
                setResult(1);
                // The part list is fetched by the parent id, and this course is one entry in it.
                loadCoursePartList(course.parentId + "");
            }else if(resultCode == 2){
                if(selectedCurriculum != null)
                {
                    for(Curriculum curriculum : curriculums)
                    {
                        if(selectedCurriculum.curriculum_id == curriculum.curriculum_id)
                        {
                            curriculum.complete = 1;
                            // Saves the record as page and lesson id joined by a comma, such as
                            // 3,abc for lesson abc on page 3, which afterInit splits to reopen
                            // that page.
                            PreferenceUtil.put(activity, "CURRICULUM_COMPLETE_RECORD_KEY_" + course.id, currentPage + "," + selectedCurriculum.curriculum_id);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view_list);
        // The adapter reads curriculums and course from the activity, so rows always draw from the
        // page loaded last.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CurriculumAdapter(activity);
        recyclerView.setAdapter(adapter);

        bottomView = findViewById(R.id.bottom_view);
        // Hidden until the total page count is known.
        bottomView.setVisibility(View.GONE);
        prePageButton = findViewById(R.id.pre_page);
        nextPageButton = findViewById(R.id.next_page);
        prePageNum = findViewById(R.id.pre_page_num);
        currentPageNum = findViewById(R.id.current_page_num);
        nextPageNum = findViewById(R.id.next_page_num);
        omitPageNum = findViewById(R.id.omit_page_num);
        lastPageNum = findViewById(R.id.last_page_num);

        prePageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        // Guards against a missing course, for which onPreCreate has already called finish.
        if(course == null)
        {
            return ;
        }
        currentPage = 1;
        // A saved record means a lesson was finished here before, so the screen resumes on its
        // page and scrolls to it.
        String completeRecord = (String)PreferenceUtil.get(activity, "CURRICULUM_COMPLETE_RECORD_KEY_" + course.id, "");
        if(!TextUtils.isEmpty(completeRecord) && completeRecord.contains(","))
        {
            String[] records = completeRecord.split(",");
            // The part before the comma is the page number; the id after it is used by
            // scrollToPendingPosition.
            currentPage = Integer.parseInt(records[0]);
            pendingCurriculumId = records[1];
        }
        loadCurriculumPage(course.id + "", currentPage);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests so their callbacks do not update a destroyed screen.
        if(disposables != null)
        {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId())
        {
            case R.id.close:
                finish();
                break;
            case R.id.pre_page:
                // The page buttons keep currentPage between 1 and totalPages. At either end a
                // toast is shown and nothing is loaded.
                if(currentPage > 1)
                {
                    currentPage --;
                    loadCurriculumPage(course.id + "", currentPage);
                }else{
                    ToastUtils.showShort("已经是第一页了");
                }
                break;
            case R.id.next_page:
                if(currentPage < totalPages)
                {
                    currentPage ++;
                    loadCurriculumPage(course.id + "", currentPage);
                }else{
                    ToastUtils.showShort("已经是最后一页了");
                }
                break;
        }
    }

    private class CurriculumAdapter extends RecyclerView.Adapter<CurriculumViewHolder>{

        Context context;
        LayoutInflater inflater;

        public CurriculumAdapter(Context context)
        {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(@NonNull CurriculumViewHolder holder, int position) {
            Curriculum curriculum = curriculums.get(position);
            if(curriculum != null)
            {
                holder.itemLayout.setTag(curriculum);
                holder.nameText.setText(curriculum.name);
                // Unlocked rows are selected and show the completion label, while locked rows hide
                // it and show the lock icon. Both branches set every field because row views are
                // recycled.
                if(course.had_buy == 1 || !curriculum.charge)
                {
                    holder.itemLayout.setSelected(true);
                    holder.completeText.setVisibility(View.VISIBLE);
                    holder.lockIcon.setVisibility(View.GONE);
                }else{
                    holder.itemLayout.setSelected(false);
                    holder.completeText.setVisibility(View.GONE);
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }

                // A complete value of 1 means finished; any other value shows the unfinished
                // style.
                if(curriculum.complete == 1)
                {
                    holder.completeText.setText("已完成");
                    holder.nameText.setTextColor(Color.parseColor("#666666"));
                    holder.completeText.setTextColor(Color.parseColor("#238721"));
                    holder.completeText.setBackgroundResource(R.drawable.curriculum_complete_bg);
                }else{
                    holder.completeText.setText("未完成");
                    holder.nameText.setTextColor(Color.parseColor("#102E37"));
                    holder.completeText.setTextColor(Color.parseColor("#775453"));
                    holder.completeText.setBackgroundResource(R.drawable.translation_bg);
                }
            }
        }

        @NonNull
        @Override
        public CurriculumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CurriculumViewHolder(inflater.inflate(R.layout.item_curriculum_list, parent, false));
        }

        @Override
        public int getItemCount() {
            return curriculums == null ? 0 : curriculums.size();
        }
    }

    private class CurriculumViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout itemLayout;
        TextView nameText;
        TextView completeText;
        ImageView lockIcon;

        public CurriculumViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_view);
            // One shared listener serves all rows and finds each row's lesson through the view's
            // tag.
            itemLayout.setOnClickListener(itemClickListener);
            nameText = itemView.findViewById(R.id.name);
            completeText = itemView.findViewById(R.id.complete);
            lockIcon = itemView.findViewById(R.id.lock);
        }
    }
}
