/*
 * Shows a three-column grid of dictionary units for the current user's last course, fetched from
 * the API for the exercise type given in the launching intent. Tapping a unit opens
 * SelectWordActivity with that unit, the type and a record date passed along. initView must build
 * the adapter and the disposable container before afterInit starts the first load. The adapter
 * reads the shared units list, which the load's observer replaces. Opening a unit sets needReload,
 * so the list is fetched again when this screen resumes and the stars are rebuilt from fresh data.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.DictionaryUnit;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryUnitListRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectUnitActivity extends NewBaseActivity {
    /**
     * The click handler passes the type on under the literal "EXERCISE_TYPE", which is the same
     * string as this key.
     */
    public static final String EXTRA_EXERCISE_TYPE = "EXERCISE_TYPE";

    private TitleView titleView;
    private RecyclerView recyclerView;
    private UnitAdapter adapter;
    private LinearLayout noDataView;
    /**
     * Replaced as a whole by each response that carries a list, and null until then; getItemCount
     * treats null as an empty grid.
     */
    private List<DictionaryUnit> units;
    /**
     * Defaults to 0 when the intent has no type. Types 13 and 16 hide the stars, and 16 also
     * fetches the units of type 13.
     */
    private int exerciseType;
    /**
     * May be null; passed unchanged to SelectWordActivity.
     */
    private String addRecordDate;
    /**
     * Set when a unit is opened and cleared in onResume before reloading, so a later resume
     * without another unit click does not fetch again.
     */
    private boolean needReload;
    /**
     * Created in initView; the null check in onDestroy covers a destroy that happens before
     * initView has run.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_unit;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        exerciseType = getIntent().getIntExtra(EXTRA_EXERCISE_TYPE, 0);
        addRecordDate = getIntent().getStringExtra("exercise_add_record_date");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (compositeDisposable != null) {
            // Disposing stops delivery of the pending request, so its observer makes no further
            // view updates after the activity is gone.
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needReload) {
            needReload = false;
            loadUnitSummaries();
        }
    }

    @Override
    protected void initView() {
        compositeDisposable = new CompositeDisposable();

        titleView = findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setTitleCenterContent("单元练习");
        recyclerView = findViewById(R.id.recycler_view_list);

        noDataView = findViewById(R.id.no_date_view);
        noDataView.setVisibility(View.GONE);

        // Three columns; this matches the division by 3 when each item is sized in UnitViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        adapter = new UnitAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        loadUnitSummaries();
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Binding stores each item's DictionaryUnit as the item's tag, and this listener reads the
     * unit back from it. Only a null tag leads to the toast asking the user to finish that unit
     * first.
     */
    private View.OnClickListener unitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DictionaryUnit unit = (DictionaryUnit) v.getTag();
            if (unit != null) {
                // Set before launching, so that returning from the word screen triggers a reload
                // in onResume.
                needReload = true;
                Intent intent = new Intent(activity, SelectWordActivity.class);
                intent.putExtra("UNIT_KEY", unit);
                intent.putExtra("EXERCISE_TYPE", exerciseType);
                intent.putExtra("exercise_add_record_date", addRecordDate);
                startActivity(intent);
            } else {
                ToastUtils.showShort("请先完成该单元学习");
            }
        }
    };

    private class UnitAdapter extends RecyclerView.Adapter<UnitViewHolder> {
        LayoutInflater inflater;

        public UnitAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_dictionary_summary_unit, parent, false);
            return new UnitViewHolder(v);
        }

        @Override
        public void onBindViewHolder(UnitViewHolder holder, int position) {
            DictionaryUnit entry = units.get(position);
            holder.nameView.setText(entry.name);

            // exercise types 13 and 16 show no stars
            if (exerciseType == 13 || exerciseType == 16) {
                holder.lockView.setVisibility(View.GONE);
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.itemLayout.setSelected(false);
                holder.itemLayout.setTag(entry);
                holder.starLayout.setVisibility(View.INVISIBLE);
            } else {
                // Both branches reset lock, info, selection and tag on every bind, because
                // recycled holders may keep state from another position.
                holder.lockView.setVisibility(View.GONE);
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.itemLayout.setSelected(false);
                holder.itemLayout.setTag(entry);

                // For example, star 2 lights the first two stars and leaves the third at default.
                // Any value other than 1, 2 or 3 (such as 0 or 5) shows all three at default.
                if (entry.star == 3) {
                    holder.star1View.setBackgroundResource(R.mipmap.complete_star_highlight);
                    holder.star2View.setBackgroundResource(R.mipmap.complete_star_highlight);
                    holder.star3View.setBackgroundResource(R.mipmap.complete_star_highlight);
                } else if (entry.star == 2) {
                    holder.star1View.setBackgroundResource(R.mipmap.complete_star_highlight);
                    holder.star2View.setBackgroundResource(R.mipmap.complete_star_highlight);
                    holder.star3View.setBackgroundResource(R.mipmap.complete_star_default);
                } else if (entry.star == 1) {
                    holder.star1View.setBackgroundResource(R.mipmap.complete_star_highlight);
                    holder.star2View.setBackgroundResource(R.mipmap.complete_star_default);
                    holder.star3View.setBackgroundResource(R.mipmap.complete_star_default);
                } else {
                    holder.star1View.setBackgroundResource(R.mipmap.complete_star_default);
                    holder.star2View.setBackgroundResource(R.mipmap.complete_star_default);
                    holder.star3View.setBackgroundResource(R.mipmap.complete_star_default);
                }

                holder.starLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Null before the first successful load, so the grid starts empty.
            return units == null ? 0 : units.size();
        }
    }

    private class UnitViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView lockView;
        private LinearLayout infoLayout;
        private TextView nameView;
        private LinearLayout starLayout;
        private ImageView star1View;
        private ImageView star2View;
        private ImageView star3View;

        public UnitViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.unit_item_layout);
            RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
            // Width and height get the same value, so each cell is square. For example, a screen
            // width of 1080px with dp2px(62) giving 186px yields (1080 - 186) / 3 = 298px. Integer
            // division drops any remainder.
            itemLayoutParams.height = itemLayoutParams.width = (ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 62.0F)) / 3;
            itemLayout.setLayoutParams(itemLayoutParams);
            lockView = itemView.findViewById(R.id.unit_lock);
            infoLayout = itemView.findViewById(R.id.unit_info_layout);
            nameView = itemView.findViewById(R.id.unit_name);
            starLayout = itemView.findViewById(R.id.unit_star_layout);
            star1View = itemView.findViewById(R.id.unit_star_1);
            star2View = itemView.findViewById(R.id.unit_star_2);
            star3View = itemView.findViewById(R.id.unit_star_3);

            // One listener is shared by every cell. It finds the clicked unit through the tag, not
            // the adapter position.
            itemLayout.setOnClickListener(unitClickListener);
        }
    }

    private void loadUnitSummaries() {
        UserTable user = ForeignersApp.currentUser;
        // With no user or no last course, nothing is requested. The grid keeps its current
        // contents and no loading indicator appears.
        if (user == null || user.last_course == null) {
            return;
        }

        // type 16 loads the units of type 13
        int type = exerciseType;
        // Only the request uses 13; exerciseType stays 16, so the type passed on and the hiding of
        // stars still use 16.
        if (exerciseType == 16) {
            type = 13;
        }

        ForeignersApiService.INSTANCE.dictionaryUnitSummaryList(ForeignersApp.currentUser.last_course.course_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DictionaryUnitListRespData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Added so onDestroy can cancel the request. The loading indicator shown
                        // here is hidden by the empty-list branch, onError or onComplete.
                        compositeDisposable.add(d);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(@NonNull DictionaryUnitListRespData value) {
                        // A missing response or list leaves the previous units and the no-data
                        // view as they were.
                        if (value == null || value.list == null) {
                            showLoading(false);
                            return;
                        }

                        units = value.list;

                        // The non-empty branch does not hide the loading indicator; that is left
                        // to onComplete. Both branches refresh the whole grid, because the list
                        // was swapped.
                        if (units.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            showLoading(false);
                            noDataView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error only hides the loading indicator. The previous list and no-data
                        // state stay, and no message is shown.
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }
}
