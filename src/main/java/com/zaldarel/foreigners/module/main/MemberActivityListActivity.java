/*
 * Shows the list of check-in cash-back member activities, loaded once from the API, and opens
 * StudyReturnCashActivity for the tapped item. initView creates the disposable container, the
 * title bar and an adapter that reads the memberActivities field directly. afterInit requests the
 * data on the io scheduler, receives it on the main thread, replaces that field and tells the
 * adapter to redraw. The subscription is stored in the CompositeDisposable, which is cleared in
 * onDestroy.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.MemberActivity;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.MemberListRespData;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MemberActivityListActivity extends NewBaseActivity {
    private TitleView titleView;
    private RecyclerView recyclerView;
    private MemberActivityAdapter adapter;

    /**
     * Created in initView, which must run before afterInit adds the request's Disposable to it.
     */
    protected CompositeDisposable disposables;

    /**
     * Null until the first non-empty response; getItemCount treats null as zero rows.
     */
    public List<MemberActivity> memberActivities;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_activity_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(disposables != null){
            disposables.clear();
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContentColor(Color.parseColor("#060606"));
        titleView.setTitleCenterContent("打卡返现活动");
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleView.setDivideColor(getResources().getColor(R.color.divider_gray));
        titleView.setDivideShow(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MemberActivityAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Loading is shown in onSubscribe and hidden again in onNext, onError and onComplete.
        ForeignersApiService.INSTANCE.memberActivityList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MemberListRespData>() {
            @Override
            public void onError(Throwable e) {
                showLoading(false);
            }

            @Override
            public void onComplete() {
                showLoading(false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
                showLoading(true);
            }

            @Override
            public void onNext(MemberListRespData memberListRespData) {
                showLoading(false);
                // A null or empty response leaves the current list unchanged, so the list stays
                // empty if no data ever arrives.
                if(memberListRespData != null && memberListRespData.list != null && memberListRespData.list.size() > 0){
                    memberActivities = memberListRespData.list;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class MemberActivityAdapter extends RecyclerView.Adapter<MemberActivityViewHolder>{
        LayoutInflater inflater;
        public MemberActivityAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }


        @Override
        public void onBindViewHolder(MemberActivityViewHolder viewHolder, int i) {
            MemberActivity item = memberActivities.get(i);
            // The item id is stored as the row's tag; itemClickListener reads it back and casts it
            // to String.
            viewHolder.rootView.setTag(item.id);
            ImageLoader.loadImage(activity, item.thumbnailurl, viewHolder.bgImage);
            viewHolder.titleText.setText(item.name);
            // Shows the enrolled count followed by a fixed suffix, for example 25 becomes
            // "25人已参与".
            viewHolder.enrollText.setText(item.enroll_people + "人已参与");
        }

        @Override
        public MemberActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MemberActivityViewHolder(inflater.inflate(R.layout.view_member_activity_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return memberActivities == null ? 0 : memberActivities.size();
        }
    }

    /**
     * One listener is shared by every row. It takes the activity id from the tapped row's tag and
     * passes it under MEMBER_ACTIVITY_ID_KEY.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String activityId = (String) view.getTag();
            Intent intent = new Intent(activity, StudyReturnCashActivity.class);
            intent.putExtra("MEMBER_ACTIVITY_ID_KEY", activityId);
            startActivity(intent);
        }
    };

    private class MemberActivityViewHolder extends RecyclerView.ViewHolder{
        public ConstraintLayout rootView;
        public ImageView bgImage;
        public TextView titleText;
        public TextView enrollText;

        public MemberActivityViewHolder(View itemView) {
            super(itemView);
            rootView = (ConstraintLayout) itemView.findViewById(R.id.root_view);
            bgImage = (ImageView) itemView.findViewById(R.id.bg);
            titleText = (TextView) itemView.findViewById(R.id.title);
            enrollText = (TextView) itemView.findViewById(R.id.enroll_people);
            // The click listener is attached once when the holder is created, not on each bind;
            // the row tag carries the changing id.
            rootView.setOnClickListener(itemClickListener);
        }
    }
}
