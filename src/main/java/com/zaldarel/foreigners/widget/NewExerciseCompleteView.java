/*
 * Hosts a completion message whose wording depends on which show method was called last; each
 * message embeds the same tappable phrase that opens SpecialExercisesActivity. Every constructor
 * runs initView, which inflates the layout, caches the content TextView, shows the daily-finished
 * message as the default and attaches the inflated tree. Each show method replaces the whole text
 * with setText, then appends the link and a closing phrase, so calls can be repeated in any order
 * without text piling up.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.learn.exercise.SpecialExercisesActivity;

public class NewExerciseCompleteView extends RelativeLayout {

    private View rootView;
    private TextView contentText;
    /**
     * Kept so the link's click handler can build and start the Intent after construction.
     */
    private Context context;

    public NewExerciseCompleteView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating without a parent drops the layout's root layout attributes, so explicit
        // MATCH_PARENT params are passed to addView below.
        rootView = inflater.inflate(R.layout.item_exercise_complete_new, null);

        contentText = rootView.findViewById(R.id.complete_content);
        // The daily-finished message is the default text until a caller picks another message.
        showDailyFinishedTip();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
    }

    public NewExerciseCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewExerciseCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The text is built as prefix, then clickable link text, then suffix; each part must be
     * appended in that order for the sentence to read correctly.
     */
    public void showUsageTip() {
        contentText.setText("使用");

        SpannableString spannableString = new SpannableString("专项练习");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SpecialExercisesActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call applies the standard link styling from the text paint, such as
                // the underline, and the next line then replaces only the colour.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#7D90A9"));
            }
        };

        // The span covers the whole link text, from 0 to its length. With exclusive end points the
        // suffix appended right after it is not absorbed into the clickable range.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.append(spannableString);
        // Without LinkMovementMethod a ClickableSpan never gets the tap, so the link would be
        // drawn but not react.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.append("来巩固单词吧！");
    }

    public void showDailyFinishedTip() {
        contentText.setText("您已完成今日的艾宾浩斯复习！想记得更牢，再做些");

        SpannableString spannableString = new SpannableString("专项练习");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SpecialExercisesActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#7D90A9"));
            }
        };

        spannableString.setSpan(clickableSpan, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.append(spannableString);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.append("吧");
    }

    /**
     * Same three-part structure as the other messages, with the link placed mid-sentence before
     * the closing clause.
     */
    public void showBookFinishedTip() {
        contentText.setText("恭喜您完成本书的艾宾浩斯遗忘曲线复习计划，请继续使用");

        SpannableString spannableString = new SpannableString("专项练习");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SpecialExercisesActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#7D90A9"));
            }
        };

        spannableString.setSpan(clickableSpan, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.append(spannableString);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.append("将所有单词练习至掌握状态。");
    }
}
