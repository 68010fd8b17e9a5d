/*
 * Shows a hang icon with a progress bar and an optional countdown text, built on the inherited
 * BaseHangView state (hangId, status, startTime, endTime, tipView). isHangEnabled chooses between
 * the opened display (status 2) and the not-opened display. The not-opened display shows only
 * while the current time is inside the start/end window, and then starts the inherited countdown.
 * Both paths call onHangTriggered, which decides whether the tip shows for hangId 8.
 * updateProgress sizes the bar image and animates growth, keeping the last width in the view's
 * tag.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HangView extends BaseHangView {
    /**
     * Bounds of the progress bar width in pixels, taken from 39 dp and 10 dp in initView.
     */
    private int maxWidth;
    private int minWidth;

    private RelativeLayout progressBg;
    private ImageView progressBar;
    // 倒计时进度文本框
    private StrokeGradientTextView progressText;

    public HangView(Context context) {
        super(context);
        initView(context);
    }

    public HangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_hang;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        maxWidth = DensityUtil.dp2px(this.context, 39);
        minWidth = DensityUtil.dp2px(this.context, 10);

        progressBg = (RelativeLayout) rootView.findViewById(R.id.hang_progress_bg);
        progressBar = (ImageView) rootView.findViewById(R.id.hang_progress);
        progressText = (StrokeGradientTextView) rootView.findViewById(R.id.hang_progress_text);
        // The null check lets a layout without this text still work; the text stays hidden until
        // isHangEnabled decides.
        if (progressText != null) {
            progressText.setVisibility(GONE);
        }
    }

    @Override
    protected void onHangTriggered() {
        // Only hangId 8 can show the tip; when opened (status 2) its window comes from
        // preferences, otherwise from the inherited startTime and endTime.
        if (hangId == 8) {
            long skillBeginTime, skillEndTime;
            if (status == 2) {
                skillBeginTime = (long) PreferenceUtil.get(context, "START_TIME_KEY", 0l);
                skillEndTime = (long) PreferenceUtil.get(context, "END_TIME_KEY", 0l);
            } else {
                skillBeginTime = startTime;
                skillEndTime = endTime;
            }
            if (tipView != null) {
                tipView.setVisibility(GONE);
            }
            // The preference default of 0, for a key never saved, fails this check, so the tip
            // stays hidden.
            if (skillBeginTime > 0 && skillEndTime > 0) {
                long now = System.currentTimeMillis();
                // 当前时间在开始与结束时间之间
                if (now > skillBeginTime && now < skillEndTime) {
                    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    String getGemDate = (String) PreferenceUtil.get(ForeignersApp.appContext, "GET_GEM_DATE_KEY", "");
                    // 当前还没有获取免费钻石
                    if (TextUtils.isEmpty(getGemDate) || DateUtils.daysBetween(getGemDate, today) > 0) {
                        // 显示tip
                        if (tipView != null) {
                            tipView.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        } else {
            if (tipView != null) {
                tipView.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean isHangEnabled() {
        // With status 2 the view always shows, any countdown is cancelled and true is returned.
        // Otherwise the bar is drawn full and the view shows and counts down only when now falls
        // within startTime..endTime, ends included.
        if (status == 2) {
            // 已开启
            if (hangId == 5
                || hangId == 6
                || hangId == 13
                || hangId == 14
                || hangId == 15
                || hangId == 16) {
                // 这些功能不显示进度条
                progressBg.setVisibility(GONE);
            } else {
                progressBg.setVisibility(VISIBLE);
            }
            if (progressText != null) {
                progressText.setVisibility(GONE);
            }
            progressBar.setVisibility(VISIBLE);

            cancelCountDown();
            setViewVisible(true);
            onHangTriggered();

            return true;
        } else {
            // 未开启
            progressBg.setVisibility(VISIBLE);
            if (progressText != null) {
                progressText.setVisibility(VISIBLE);
            }
            progressBar.setVisibility(VISIBLE);

            // With 1 of 1, the width works out to maxWidth, a full bar.
            updateProgress(1, 1);

            long now = System.currentTimeMillis();
            // 倒计时只在start和end之间
            if (now >= startTime && now <= endTime) {
                setViewVisible(true);
                startCountDown(now);
                onHangTriggered();

                return true;
            } else {
                setViewVisible(false);
            }
        }
        return false;
    }

    @Override
    protected void setCountDownText(String text) {
        if (progressText != null) {
            progressText.setContent(text);
        }
    }

    /**
     * Integer width = curValue * maxWidth / maxValue, then clamped. E.g. with maxWidth 117 px and
     * minWidth 30 px, 1 of 20 gives 5, which is raised to 30; 0 stays 0; values above maxValue are
     * cut to 117.
     */
    public void updateProgress(int curValue, int maxValue) {
        int width = curValue * maxWidth / maxValue;
        if (width > maxWidth) {
            width = maxWidth;
        } else if (width > 0 && width < minWidth) {
            width = minWidth;
        }

        // Growth past the width stored in the tag animates from the current layout width over 200
        // ms. The first call (no tag) and any shrink set the width at once.
        if (progressBar.getTag() != null && width > (Integer) progressBar.getTag()) {
            ValueAnimator animator = ValueAnimator.ofInt(((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).width, width);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int w = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
                    lp.width = w;
                    progressBar.setLayoutParams(lp);
                }
            });
            animator.start();
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
            lp.width = width;
            progressBar.setLayoutParams(lp);
        }
        // Remembers the target width for the next call's comparison, even while an animation is
        // still running.
        progressBar.setTag(width);
    }

    @Override
    public void setHangIcon(int resId) {
        super.setHangIcon(resId);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        lp.width = DensityUtil.dp2px(this.context, 59);
        lp.height = DensityUtil.dp2px(this.context, 59);
        iconView.setLayoutParams(lp);
    }
}
