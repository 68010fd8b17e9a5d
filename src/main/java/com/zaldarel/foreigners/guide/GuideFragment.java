/*
 * One page of a four-page onboarding guide. newInstance stores the page number (1 to 4) in the
 * arguments and initArguments reads it back. When the base fragment triggers onLazyLoad, showPage
 * picks the background, the intro image and the selected indicator dot, using views that initView
 * has already found. Page 1 also shows an endlessly looping carousel of three comment images that
 * advances every 2 seconds and pauses while the user drags. Page 4 resizes and centres the intro
 * image. onDestroyView unregisters the pager callback and clears the handler so the auto-scroll
 * runnable cannot run after the view is gone.
 */
package com.zaldarel.foreigners.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.module.plan.MakePlanActivity;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.widget.ElevatePageTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideFragment extends NewBaseFragment {

    public static final String PAGE_KEY = "GUIDE_PAGE_KEY";
    private int pageIndex;
    private ImageView backgroundView;
    private ImageView introduceView;

    private List<View> indicators;
    private ViewPager2 viewPager;
    /**
     * Bound to the main looper so the auto-scroll runnable changes the pager on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollTask;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;


    /**
     * Makes a finite image list look endless: it reports Integer.MAX_VALUE items and maps each
     * position onto the list by modulo. With 3 images, position 7 shows images.get(1).
     */
    static class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ItemViewHolder> {

        private final List<Integer> images;

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_comment);
            }
        }

        public GuideAdapter(List<Integer> images) {
            this.images = images;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.imageView.setBackgroundResource(images.get(position % images.size()));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            return new ItemViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }
    }

    private void setupPager(){
        // The side padding is the screen width minus 296dp converted by DensityUtil, split evenly
        // between the two sides. For example, on a 1080px screen where 296dp converts to 888px,
        // each side gets 96px and the neighbouring pages show in that space.
        int width = ScreenUtil.getScreenWidth(activity)-DensityUtil.dp2px(activity, 296);
        int paddingStart = width/2;
        int marginPx = DensityUtil.dp2px(activity, 35);

        viewPager.setVisibility(View.VISIBLE);
        List<Integer> list = Arrays.asList(R.mipmap.hot_comment_1, R.mipmap.hot_comment_2, R.mipmap.hot_comment_3);
        viewPager.setAdapter(new GuideAdapter(list));

        // Child 0 of a ViewPager2 is its internal RecyclerView. Turning off padding and child
        // clipping lets the side pages draw into the padding instead of being cut off.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setPadding(paddingStart, 0, paddingStart, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);

        // Keeps one page laid out on each side so the neighbours are visible next to the current
        // page.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(new ElevatePageTransformer(marginPx));

        // Starts far from both ends so the user can scroll either way for a long time. Subtracting
        // the remainder aligns the start to image 0. Here Integer.MAX_VALUE / 2 = 1073741823,
        // which is already divisible by 3, so it stays unchanged.
        int currentItem = Integer.MAX_VALUE / 2;
        currentItem -= currentItem % list.size();
        viewPager.setCurrentItem(currentItem, false);

        // Each run advances a single page and does not repost itself. The next run is scheduled by
        // the IDLE branch of pageChangeCallback once this smooth scroll settles, which keeps the
        // loop going.
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
            }
        };
        handler.postDelayed(autoScrollTask, 2000);

        // Registered after the initial non-animated setCurrentItem, so that jump does not queue an
        // extra run. Dragging cancels the pending step, and returning to idle schedules the next
        // one 2 seconds later.
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(autoScrollTask);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    handler.postDelayed(autoScrollTask, 2000);
                }
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    public static Fragment newInstance(int pageIndex) {
        Bundle bundle = new Bundle();
        GuideFragment guideFragment = new GuideFragment();
        bundle.putInt(PAGE_KEY, pageIndex);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // Missing arguments read as 0, which matches no case in showPage, so nothing is set up.
        pageIndex = arguments.getInt(PAGE_KEY);
    }

    /**
     * Marks exactly one dot selected for positions 0 to 3. Any other value leaves all four
     * unselected.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            if (i == position) {
                indicators.get(i).setSelected(true);
            } else {
                indicators.get(i).setSelected(false);
            }
        }
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.unlock_btn) {
            Intent intent = new Intent(activity, MakePlanActivity.class);
            intent.putExtra("PAY_SOURCE_TYPE_KEY", 2);
            startActivity(intent);
        }
    }

    private void showPage() {
        switch (pageIndex) {
            case 1:
                // Only page 1 sets up the carousel; on other pages the pager stays GONE as set in
                // initView.
                setupPager();
                selectIndicator(0);
                backgroundView.setImageResource(R.mipmap.guide_bg_1);
                introduceView.setImageResource(R.mipmap.guide_introduce_1);
                break;
            case 2:
                selectIndicator(1);
                backgroundView.setImageResource(R.mipmap.guide_bg_2);
                introduceView.setImageResource(R.mipmap.guide_introduce_2);
                break;
            case 3:
                selectIndicator(2);
                backgroundView.setImageResource(R.mipmap.guide_bg_3);
                introduceView.setImageResource(R.mipmap.guide_introduce_3);
                break;
            case 4:
                selectIndicator(3);
                backgroundView.setImageResource(R.mipmap.guide_bg_4);
                introduceView.setImageResource(R.mipmap.guide_introduce_4);

                // The cast assumes introduceView sits in a ConstraintLayout. Page 4 uses a fixed
                // 311×112dp size, zero side margins and constraints to both parent edges, which
                // centre the image horizontally.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) introduceView.getLayoutParams();
                params.width = DensityUtil.dp2px(activity, 311);
                params.height = DensityUtil.dp2px(activity, 112);
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                introduceView.setLayoutParams(params);
                break;
        }
    }

    @Override
    protected void initView(View root) {
        backgroundView = root.findViewById(R.id.bg);
        introduceView = root.findViewById(R.id.introduce);
        indicators = new ArrayList<>();
        indicators.add(root.findViewById(R.id.indicator_1));
        indicators.add(root.findViewById(R.id.indicator_2));
        indicators.add(root.findViewById(R.id.indicator_3));
        indicators.add(root.findViewById(R.id.indicator_4));
        viewPager = root.findViewById(R.id.viewPager);
        viewPager.setVisibility(View.GONE);
        root.findViewById(R.id.unlock_btn).setOnClickListener(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        showPage();
    }

    @Override
    public void onDestroyView() {
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
