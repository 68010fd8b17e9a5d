/*
 * Header for the daily report that inflates its layout, rounds the card corners, and fills a
 * vertical container with one WordItemView per word passed to setWords. All items share one
 * listener. Tapping a word logs an analytics event and opens WordDetailActivity with the word id
 * and a source label. Tapping the vocab control flips the word's isVocab flag and the control's
 * selected state, saves the change through WordRepository, posts the same operation to the server,
 * and shows a toast.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.WordItemView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DailyReportHeaderView extends RelativeLayout {
    private Context context;
    private View contentView;
    private RoundRectLayout roundRectLayout;
    private LinearLayout wordContainer;

    public DailyReportHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public DailyReportHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DailyReportHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with a null parent, so the layout's root params are dropped and the params
        // passed to addView below apply instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_daily_report_header, null);

        roundRectLayout = contentView.findViewById(R.id.round_rect_layout);
        // Corner radius of 9 dp, converted to pixels for the current screen density.
        roundRectLayout.setCornerRadius(DensityUtil.dpToPx(this.context, 9.0f));

        wordContainer = contentView.findViewById(R.id.word_container);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    /**
     * One listener instance is shared by every word item in the container.
     */
    private WordItemView.WordItemActionListener wordActionListener = new WordItemView.WordItemActionListener() {
        @Override
        public void onWordClick(WordTable wordTable) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "单词"); //统计单词次数

            Intent intent = new Intent(context, WordDetailActivity.class);
            intent.putExtra("DETAIL_WORD_ID_KEY", wordTable.word_id);
            intent.putExtra("source_key", "测试成绩单");
            context.startActivity(intent);
        }

        @Override
        public void onVocabClick(View view, WordTable wordTable) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A14", "收藏"); //统计收藏次数

            // Operation "2" removes the word and "1" adds it. The flag, the selected state and the
            // toast change at once, before any server reply.
            if (wordTable.isVocab) {
                wordTable.isVocab = false;
                view.setSelected(false);
                postVocabAction("2", wordTable);
                ToastUtils.showShort("移除生词本成功");
            } else {
                wordTable.isVocab = true;
                view.setSelected(true);
                postVocabAction("1", wordTable);
                ToastUtils.showShort("添加生词本成功");
            }
        }
    };

    private void postVocabAction(String op, WordTable wordTable) {
        // The local save happens first. The request then runs on the io scheduler and is observed
        // on the main thread. None of the observer callbacks act, so the local change and toast
        // stand whatever the server answers.
        WordRepository.getInstance().saveVocab(op, wordTable);

        ForeignersApiService.INSTANCE.vocabAction(op, wordTable.word_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null or empty input hides the container. Otherwise each call appends new items, so items
     * added by earlier calls stay.
     */
    public void setWords(List<WordTable> words) {
        if (words != null && words.size() > 0) {
            wordContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < words.size(); i++) {
                WordItemView wordItemView = new WordItemView(context);
                wordItemView.setActionListener(wordActionListener);
                wordItemView.setWordInfo(words.get(i));
                // Only the last item hides its divider; with three words, items 0 and 1 show one
                // and item 2 does not.
                wordItemView.setDividerVisible(i == words.size() - 1 ? false : true); // 是否显示分割线

                wordContainer.addView(wordItemView);
            }
        } else {
            wordContainer.setVisibility(View.GONE);
        }
    }
}
