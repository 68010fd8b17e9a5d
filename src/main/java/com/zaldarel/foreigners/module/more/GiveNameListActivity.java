/*
 * Shows the English names the server suggests for a Chinese name, with a short animation playing
 * while the first request runs. On init, the request details come from the Intent, and the given
 * name, gender and style labels are laid out as hidden floating chips. Two CountDownTimers then
 * animate the chips and count a progress percentage. afterInit sends the first request, and each
 * reply replaces the list. For users without the premium feature, part of the reply is held back
 * in lockedNames and the last row is blurred. The bottom bar shows either a "next batch" button or
 * a buy-VIP mask, depending on scroll position and membership.
 */
package com.zaldarel.foreigners.module.more;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.EnglishName;
import com.zaldarel.foreigners.data.bean.GiveNameInfo;
import com.zaldarel.foreigners.data.bean.NameStyle;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.GiveNameRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.GiveNameAnimItemView;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.TrumpetAudioView;
import com.zaldarel.foreigners.widget.TrumpetImageViewType;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 起名结果
 *
 */

public class GiveNameListActivity extends NewBaseActivity {

    /**
     * Intent key under which the caller passes the Serializable GiveNameInfo that onPreCreate
     * reads.
     */
    public final static String EXTRA_GIVE_NAME_INFO = "GIVE_NAME_INFO_KEY";
    /**
     * Star-rating icons indexed by EnglishName.recommend; onBindViewHolder clamps recommend to
     * 0..5 so it always falls inside these six entries.
     */
    private static final List<Integer> RECOMMEND_ICONS = new ArrayList<>(Arrays.asList(
            R.mipmap.recommend_0,
            R.mipmap.recommend_1,
            R.mipmap.recommend_2,
            R.mipmap.recommend_3,
            R.mipmap.recommend_4,
            R.mipmap.recommend_5
    ));
    /**
     * Total length of the loading sequence; the progress timer runs for all of it and the chip
     * animation timer for 500 ms less.
     */
    public static long ANIM_DURATION_MS = 4000;

    private TitleView titleView;
    private RecyclerView recyclerView;
    private TextView nextButton;
    private RelativeLayout bottomMask;
    private TextView buyVipView;

    private LinearLayoutManager layoutManager;
    private GiveNameAdapter adapter;

    private GiveNameInfo info;
    /**
     * Rows the adapter shows; rebuilt in place on each reply so the adapter keeps the same list
     * reference.
     */
    private List<EnglishName> names;
    /**
     * Reply entries withheld from non-premium users; onResume moves them into names once the
     * premium feature becomes available.
     */
    private List<EnglishName> lockedNames;

    /**
     * Overlay holding the animated chips; it swallows all touches so the list beneath can't be
     * used until it is hidden.
     */
    private RelativeLayout animLayout;

    private LinearLayout progressLayout;
    private TextView progressText;

    /**
     * Last requested bottom-bar state; setBottomVisible compares against it to skip redundant view
     * updates on every scroll event.
     */
    private boolean bottomVisible;

    private CountDownTimer progressTimer;
    private CountDownTimer animTimer;

    /**
     * Builds a single-property float animator with an accelerating curve; startAnimations groups
     * several of these per chip and starts each group with an AnimatorSet.
     */
    private ObjectAnimator createAnimator(View view, long duration, long delay,
                                          String propertyName, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, values);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setStartDelay(delay);
        return animator;
    }

    /**
     * Joins the chosen style ids with commas (ids 3 and 7 give "3,7") and asks the API for names
     * on an IO thread, handling the reply on the main thread; afterInit passes "0" and the next
     * button passes "1".
     */
    private void submitGiveName(String random){
        StringBuilder styleIDs = new StringBuilder();
        for (int i = 0; i < info.styles.size(); i++) {
            styleIDs.append(info.styles.get(i).id);
            if(i != info.styles.size() - 1){
                styleIDs.append(",");
            }
        }
        ForeignersApiService.INSTANCE.giveName(info.name, info.gender + "", styleIDs.toString(), random)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GiveNameRespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GiveNameRespData respData) {
                if(names == null) {
                    names = new ArrayList<>();
                }else{
                    names.clear();
                }

                // An empty or missing reply leaves names cleared but does not notify the adapter,
                // so the old rows stay on screen while the progress timer never hides the overlay.
                if(respData != null && respData.list != null && respData.list.size() > 0){
                    if(MembershipManager.getInstance().hasPremiumFeature()){
                        names.addAll(respData.list);
                    }else{
                        // Without premium, 7 or more results keep the first 6; 6 or fewer keep all
                        // but the last (5 results keep 4). In both cases the remainder becomes
                        // lockedNames.
                        names.addAll(respData.list.subList(0, respData.list.size() > 6 ? 6 : respData.list.size() - 1));
                        lockedNames = new ArrayList<>();
                        lockedNames.addAll(respData.list.subList(names.size(), respData.list.size()));
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);

                    // The bottom bar depends on membership as well as scroll position, so it is
                    // refreshed here even if bottomVisible did not change.
                    updateBottomVisibility();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Hides the overlay at once so the error toast and the screen are usable instead
                // of waiting on the progress timer.
                animLayout.setVisibility(View.GONE);
                Toast.makeText(activity, "获取名字失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_name_list;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        // Read before initView because buildAnimItems and submitGiveName dereference info.
        info = (GiveNameInfo) getIntent().getSerializableExtra(EXTRA_GIVE_NAME_INFO);
        if (info == null) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, for example back from VipLevelActivity; if
        // membership was gained, the held-back names are appended and the bottom bar is reset.
        if(lockedNames != null && lockedNames.size() > 0){
            if(MembershipManager.getInstance().hasPremiumFeature()){
                names.addAll(lockedNames);
                adapter.notifyDataSetChanged();
                lockedNames.clear();

                setBottomVisible(false);
            }
        }
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleView.setDivideShow(false);

        recyclerView = findViewById(R.id.recycler_view_list);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The bottom bar is shown only while the final row is on screen; for example, with
                // 6 items it shows once position 5 becomes visible.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (lastPosition + 1 == adapter.getItemCount()) {
                    setBottomVisible(true);
                } else {
                    setBottomVisible(false);
                }
            }
        });
        adapter = new GiveNameAdapter(activity);
        recyclerView.setAdapter(adapter);

        nextButton = findViewById(R.id.next);
        nextButton.setVisibility(View.GONE);
        bottomMask = findViewById(R.id.bottom_mask);
        buyVipView = findViewById(R.id.buy_vip);
        bottomMask.setVisibility(View.GONE);

        progressLayout = findViewById(R.id.progress_layout);
        // Keeps the progress indicator drawn above the animation overlay and the list.
        progressLayout.bringToFront();

        animLayout = findViewById(R.id.anim_layout);
        animLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progressText = findViewById(R.id.progress);

        nextButton.setOnClickListener(this);
        buyVipView.setOnClickListener(this);

        // The chips must be added before startAnimations, which builds animator groups only for
        // children whose alpha is 0.
        buildAnimItems();
        startAnimations();
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        submitGiveName("0");
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Stops any name audio that is playing before the list is replaced with a new
                // batch.
                if (AudioPlayer.getInstance() != null) {
                    AudioPlayer.getInstance().stop();
                }

                // Requests a further batch; the reply replaces the current names.
                submitGiveName("1");
                break;
            case R.id.buy_vip:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A02");
                Intent intent = new Intent(activity, VipLevelActivity.class);
                intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "起名");
                startActivity(intent);
                activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                break;
            default:
                break;
        }
    }

    /**
     * Adds one centred, fully transparent chip for the name, one for the gender (1 shows 男,
     * anything else 女) and one per style. Each chip gets a random offset so it starts scattered
     * and later flies to the centre.
     */
    private void buildAnimItems() {
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            {
                GiveNameAnimItemView item = new GiveNameAnimItemView(activity);
                item.setContent(info.name);
                item.setLayoutParams(layoutParams);
                // randomOffset(150, 0) gives 0..149 dp either side horizontally; randomOffset(50,
                // 200) gives 200..249 dp above or below.
                item.setTranslationX(DensityUtil.dp2px(activity, randomOffset(150, 0)));
                item.setTranslationY(DensityUtil.dp2px(activity, randomOffset(50, 200)));
                item.setAlpha(0f);
                animLayout.addView(item);
            }

            {
                GiveNameAnimItemView item = new GiveNameAnimItemView(activity);
                item.setContent(info.gender == 1 ? "男" : "女");
                item.setLayoutParams(layoutParams);
                item.setTranslationX(DensityUtil.dp2px(activity, randomOffset(150, 0)));
                item.setTranslationY(DensityUtil.dp2px(activity, randomOffset(50, 200)));
                item.setAlpha(0f);
                animLayout.addView(item);
            }

            for (int i = 0; i < info.styles.size(); i++) {
                NameStyle style = info.styles.get(i);
                GiveNameAnimItemView item = new GiveNameAnimItemView(activity);
                item.setContent(style.name);
                item.setLayoutParams(layoutParams);
                item.setTranslationX(DensityUtil.dp2px(activity, randomOffset(150, 0)));
                item.setTranslationY(DensityUtil.dp2px(activity, randomOffset(50, 200)));
                item.setAlpha(0f);
                animLayout.addView(item);
            }
        }
    }

    /**
     * Draws a magnitude in [minus, minus + max) and flips its sign when a second draw in 0..199 is
     * odd; for example, a draw of 30 with minus 200 gives 230 or -230. max must be positive or
     * nextInt throws.
     */
    public int randomOffset(int max, int minus) {
        Random random = new Random();
        int offset = random.nextInt(max) + minus;
        boolean isPositive = random.nextInt(200) % 2 == 0;
        return isPositive ? offset : -offset;
    }

    /**
     * Each chip's group fades in over 400 ms, then after a 450 ms delay fades out, shrinks to 40%
     * and moves back to the centre over 350 ms. The animTimer starts one group per tick, and the
     * progressTimer counts the percentage.
     */
    private void startAnimations() {
        //为每个透明的子view创建一组动画，由计时器依次播放
        final List<List<Animator>> animatorGroups = new ArrayList<>();

        for (int i = 0; i < animLayout.getChildCount(); i++) {
            View child = animLayout.getChildAt(i);
            if (child.getAlpha() == 0f) {
                List<Animator> group = new ArrayList<>();

                {
                    ObjectAnimator animator1 = createAnimator(child, 400, 0, "alpha", 0f, 1f);
                    group.add(animator1);
                }

                {
                    ObjectAnimator animator2 = createAnimator(child, 350, 450, "alpha", 1f, 0f);
                    group.add(animator2);
                }

                {
                    ObjectAnimator animator2 = createAnimator(child, 350, 450, "scaleX", 1f, 0.4f);
                    group.add(animator2);
                }

                {
                    ObjectAnimator animator2 = createAnimator(child, 350, 450, "scaleY", 1f, 0.4f);
                    group.add(animator2);
                }

                {
                    ObjectAnimator animator3 = createAnimator(child, 350, 450, "translationY", child.getTranslationY(), 0f);
                    group.add(animator3);
                }

                {
                    ObjectAnimator animator3 = createAnimator(child, 350, 450, "translationX", child.getTranslationX(), 0f);
                    group.add(animator3);
                }

                animatorGroups.add(group);
            }
        }

        progressTimer = new CountDownTimer(ANIM_DURATION_MS, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(0);
                // Elapsed share of the duration with no decimals; with 3000 ms left of 4000 it
                // shows "25%".
                String result = numberFormat.format((float) (ANIM_DURATION_MS - millisUntilFinished) / (float) ANIM_DURATION_MS * 100);
                progressText.setText(result + "%");
            }

            @Override
            public void onFinish() {
                // The overlay is hidden only if names already arrived; if the reply comes later,
                // the overlay stays up, since onNext does not hide it.
                if (names != null && names.size() > 0) {
                    progressText.setText("100%");
                    animLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animLayout.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }
        };

        // Spreads the groups over 3500 ms; with name, gender and two styles (four groups) the
        // interval is 875 ms. There are always at least two groups, because the name and gender
        // chips are always added.
        animTimer = new CountDownTimer(ANIM_DURATION_MS - 500, (int) ((ANIM_DURATION_MS - 500) / animatorGroups.size())) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (animatorGroups.size() > 0) {
                    // Removing the group as it starts means each chip animates once, even if extra
                    // ticks occur.
                    List<Animator> group = animatorGroups.remove(0);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(group);
                    set.start();
                }
            }

            @Override
            public void onFinish() {

            }
        };

        progressTimer.start();
        animTimer.start();
    }

    /**
     * When shown, premium users get the next-batch button and others get the buy-VIP mask; when
     * hidden, both are gone.
     */
    private void updateBottomVisibility() {
        if (bottomVisible) {
            if (MembershipManager.getInstance().hasPremiumFeature()) {
                nextButton.setVisibility(View.VISIBLE);
                bottomMask.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.GONE);
                bottomMask.setVisibility(View.VISIBLE);
            }
        } else {
            nextButton.setVisibility(View.GONE);
            bottomMask.setVisibility(View.GONE);
        }
    }

    private void setBottomVisible(boolean visible) {
        if (bottomVisible == visible) {
            return;
        } else {
            bottomVisible = visible;
            updateBottomVisibility();
        }
    }

    /**
     * Holds one name card's views and wires its click handlers once at creation; onBindViewHolder
     * refills the content and the tag the apply button reads.
     */
    private class GiveNameViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bottomLayout;
        ImageView blurImageView;

        TextView enNameView;
        TrumpetAudioView audioView;
        TextView chNameView;

        LinearLayout fullAudioLayout;
        TrumpetAudioView fullAudioView;
        LinearLayout setEnglishNameLayout;
        TextView setEnglishNameView;

        TextView chineseNameView;
        TextView tagView;
        TextView meaningView;
        View popularityView;
        ImageView recommendView;

        public GiveNameViewHolder(View itemView) {
            super(itemView);

            enNameView = itemView.findViewById(R.id.en_name);
            audioView = itemView.findViewById(R.id.audio_view);
            audioView.setTrumpetType(TrumpetImageViewType.LIGHT);
            chNameView  = itemView.findViewById(R.id.ch_name);
            fullAudioLayout = itemView.findViewById(R.id.full_audio);
            fullAudioView = itemView.findViewById(R.id.full_audio_view);
            fullAudioView.setTrumpetType(TrumpetImageViewType.BLACK);
            setEnglishNameLayout = itemView.findViewById(R.id.set_english_name_layout);
            setEnglishNameView = itemView.findViewById(R.id.set_english_name);

            chineseNameView = itemView.findViewById(R.id.chinese_name);
            tagView = itemView.findViewById(R.id.tag);
            meaningView = itemView.findViewById(R.id.meaning);
            popularityView = itemView.findViewById(R.id.popularity);
            recommendView = itemView.findViewById(R.id.recommend);

            blurImageView = itemView.findViewById(R.id.blur_image);
            bottomLayout = itemView.findViewById(R.id.bottom);

            // The blur overlay consumes touches so a hidden card's controls underneath can't be
            // pressed.
            blurImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });


            fullAudioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fullAudioView != null) {
                        fullAudioView.triggerPlay();
                    }
                }
            });


            // Toggles the current user's English name: the view's tag holds this row's en_name,
            // set during binding. Selecting rebinds all rows so any other row showing "取消应用"
            // reverts. Deselecting clears the name to an empty string and only updates this row.
            setEnglishNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ForeignersApp.currentUser == null){
                        return;
                    }

                    if(v.isSelected()){
                        ForeignersApp.currentUser.setEnglish_name("");
                        v.setSelected(false);
                        TextView textView = v.findViewById(R.id.set_english_name);
                        textView.setText("应用为英文名");
                    }else {
                        String name = (String) v.getTag();

                        ForeignersApp.currentUser.setEnglish_name(name);
                        v.setSelected(true);
                        TextView textView = v.findViewById(R.id.set_english_name);
                        textView.setText("取消应用");

                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    private class GiveNameAdapter extends RecyclerView.Adapter<GiveNameViewHolder> {
        LayoutInflater inflater;

        public GiveNameAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }


        @NonNull
        @Override
        public GiveNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GiveNameViewHolder(inflater.inflate(R.layout.item_english_name, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GiveNameViewHolder holder, int position) {
            // Every row is shown in full for premium users; otherwise all rows but the last are.
            // The last row is masked with asterisks and the blur overlay, though its audio still
            // plays.
            EnglishName item = names.get(position);
            //最后一项不是vip，则模糊不清
            if (position < names.size() - 1 || MembershipManager.getInstance().hasPremiumFeature()) {
                holder.enNameView.setText(item.en_name);
                if (!TextUtils.isEmpty(item.full_audiourl)) {
                    holder.audioView.setVisibility(View.VISIBLE);
                    holder.audioView.setmAudioPath(item.full_audiourl);
                    holder.audioView.registerEventBus();
                    holder.audioView.stopTrumpetAnimation();
                } else {
                    holder.audioView.setVisibility(View.GONE);
                }

                holder.chNameView.setText(item.ch_name);
                if (!TextUtils.isEmpty(item.en_audiourl)) {
                    holder.fullAudioLayout.setVisibility(View.VISIBLE);
                    holder.fullAudioView.setVisibility(View.VISIBLE);
                    holder.fullAudioView.setmAudioPath(item.en_audiourl);
                    holder.fullAudioView.registerEventBus();
                    holder.fullAudioView.stopTrumpetAnimation();
                } else {
                    holder.fullAudioLayout.setVisibility(View.GONE);
                }

                holder.chineseNameView.setText(info.name);
                holder.tagView.setText(item.tag_data);
                holder.meaningView.setText(item.meaning);

                // Clamping writes back into the item so later binds use the same in-range value.
                if(item.recommend < 0){
                    item.recommend = 0;
                }else if(item.recommend > 5){
                    item.recommend = 5;
                }

                // A missing popularity is replaced once with a random 60..89 and stored on the
                // item so the bar doesn't change length on rebind.
                if(item.popularity == 0){
                    item.popularity = new Random().nextInt(30) + 60;
                }

                LinearLayout.LayoutParams popularityLayoutParams = (LinearLayout.LayoutParams) holder.popularityView.getLayoutParams();
                // The bar width scales popularity to a 137 dp full width; popularity 80 gives
                // about 109.6 dp.
                popularityLayoutParams.width = DensityUtil.dp2px(activity, item.popularity * 137f / 100);
                holder.popularityView.setLayoutParams(popularityLayoutParams);
                holder.recommendView.setBackgroundResource(RECOMMEND_ICONS.get(item.recommend));

                holder.blurImageView.setVisibility(View.GONE);
                // The extra bottom section appears only on the final row.
                if (position == names.size() - 1){
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.bottomLayout.setVisibility(View.GONE);
                }
                holder.setEnglishNameLayout.setTag(item.en_name);
                // Rebinding restores the selected state from currentUser, since recycled views may
                // carry another row's state.
                if(ForeignersApp.currentUser != null && item.en_name.equals(ForeignersApp.currentUser.getEnglish_name())){//之前已经选用了该名
                    holder.setEnglishNameLayout.setSelected(true);
                    holder.setEnglishNameView.setText("取消应用");
                }else{
                    holder.setEnglishNameLayout.setSelected(false);
                    holder.setEnglishNameView.setText("应用为英文名");
                }

            } else {
                holder.blurImageView.setVisibility(View.VISIBLE);
                holder.enNameView.setText("*******");
                if (!TextUtils.isEmpty(item.full_audiourl)) {
                    holder.audioView.setVisibility(View.VISIBLE);
                    holder.audioView.setmAudioPath(item.full_audiourl);
                    holder.audioView.registerEventBus();
                    holder.audioView.stopTrumpetAnimation();
                } else {
                    holder.audioView.setVisibility(View.GONE);
                }

                holder.chNameView.setText("********");
                if (!TextUtils.isEmpty(item.en_audiourl)) {
                    holder.fullAudioLayout.setVisibility(View.VISIBLE);
                    holder.fullAudioView.setVisibility(View.VISIBLE);
                    holder.fullAudioView.setmAudioPath(item.en_audiourl);
                    holder.fullAudioView.registerEventBus();
                    holder.fullAudioView.stopTrumpetAnimation();
                } else {
                    holder.fullAudioLayout.setVisibility(View.GONE);
                }

                holder.chineseNameView.setText("********");
                holder.tagView.setText("********");
                holder.meaningView.setText("********");

                // Masked rows still show the rating icon and popularity bar, so the same clamping
                // and default apply here.
                if(item.recommend < 0){
                    item.recommend = 0;
                }else if(item.recommend > 5){
                    item.recommend = 5;
                }

                if(item.popularity == 0){
                    item.popularity = new Random().nextInt(30) + 60;
                }
                LinearLayout.LayoutParams popularityLayoutParams = (LinearLayout.LayoutParams) holder.popularityView.getLayoutParams();
                popularityLayoutParams.width = DensityUtil.dp2px(activity, item.popularity * 137f / 100);
                holder.popularityView.setLayoutParams(popularityLayoutParams);
                holder.recommendView.setBackgroundResource(RECOMMEND_ICONS.get(item.recommend));
            }
        }

        @Override
        public int getItemCount() {
            // Zero until the first reply creates names.
            return names == null ? 0 : names.size();
        }
    }
}
