/*
 * Runs a matching exercise for one word, pairing the two halves of each entry in the word's
 * c_context. Each entry that contains the full-width colon is split at its first colon into a left
 * item (text before it) and a right item (text after it). Both items are tagged with the entry
 * index and inserted at random positions in their columns. The user selects one item in each
 * column, and every completed pair is checked by matchPair and then cleared. Equal tags draw a
 * line in lineView and disable both items, while unequal tags shake them. Once matchedCount
 * reaches the number of left items, the activity finishes with result 1.
 */
package com.zaldarel.foreigners.module.learn;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.Line;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.ConnectItemView;
import com.zaldarel.foreigners.widget.LineView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

public class SynonymTestActivity extends NewBaseActivity {

    /**
     * Intent extra holding the word id; an empty or missing id closes the screen in afterInit.
     */
    public static final String EXTRA_WORD_ID = "SYNONYM_WORD_ID_KEY";

    private ImageView closeButton;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private LineView lineView;

    private String wordId;

    /**
     * The current selection in each column; both are reset to null after every attempt at a pair.
     */
    private ConnectItemView leftSelected;
    private ConnectItemView rightSelected;
    /**
     * Matched pairs so far, compared against the number of left items in finishIfAllMatched.
     */
    private int matchedCount = 0;
    private Disposable loadDisposable;

    /**
     * Shared by every item: plays a tap sound and the press animation. It returns false so the
     * click listener still fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                AnimUtils.pressDown(v);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                AnimUtils.pressUp(v);
            }
            return false;
        }
    };

    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ConnectItemView) {
                ConnectItemView connectItemView = (ConnectItemView) v;
                // Tapping the item that is already selected does nothing.
                if (connectItemView.isSelectedState()) return;
                // Keeps one selected item per column by deselecting the previous one.
                if (leftSelected != null) {
                    leftSelected.updateSelected(false);
                }
                connectItemView.updateSelected(true);
                leftSelected = connectItemView;
                // Tries to match; matchPair returns at once while the right column has no
                // selection.
                matchPair(leftSelected, rightSelected);
            }
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ConnectItemView) {
                ConnectItemView connectItemView = (ConnectItemView) v;
                if (connectItemView.isSelectedState()) return;
                if (rightSelected != null) {
                    rightSelected.updateSelected(false);
                }
                connectItemView.updateSelected(true);
                rightSelected = connectItemView;
                matchPair(leftSelected, rightSelected);
            }
        }
    };

    private void finishIfAllMatched() {
        // With 4 left items, this fires on the fourth match. The 300 ms delay lets the final line
        // and pulse show before the screen closes.
        if (matchedCount >= leftLayout.getChildCount()) {
            leftLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(1);
                    finish();
                }
            }, 300);
        }
    }

    private void matchPair(final ConnectItemView first, final ConnectItemView second) {
        // With one side unchosen, the method returns before the reset below, so the existing
        // selection is kept.
        if (first == null || second == null) return;
        if (first.getTag() == null || second.getTag() == null) return;

        // Both halves of an entry carry the entry index as tag
        if (((Integer) first.getTag()).intValue() == ((Integer) second.getTag()).intValue()) {
            // The count rises at once, while the line, the pulse and the listener removal run 100
            // ms later.
            matchedCount++;
            first.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawConnectionLine(first, second);
                    first.pulse();
                    second.pulse();
                    // Removing both listeners keeps matched items from being picked again.
                    first.setOnTouchListener(null);
                    first.setOnClickListener(null);
                    second.setOnTouchListener(null);
                    second.setOnClickListener(null);
                    finishIfAllMatched();
                }
            }, 100);
        } else {
            // A wrong pair only shakes both items; no count changes.
            first.shake();
            second.shake();
        }

        // Both selections are cleared after either outcome, so a new pair needs a fresh choice on
        // each side.
        leftSelected = null;
        rightSelected = null;
    }

    /**
     * Draws from 8 dp inside the left view's right edge to 8 dp inside the right view's left edge,
     * at each view's vertical centre, using screen coordinates. At a density of 3, a left view at
     * x 20 and 200 px wide gives x = 20 + 200 - 24 = 196.
     */
    private void drawConnectionLine(View view1, View view2) {
        int[] coord1 = new int[2];
        view1.getLocationOnScreen(coord1);

        int[] coord2 = new int[2];
        view2.getLocationOnScreen(coord2);

        Point point1 = new Point();
        point1.x = coord1[0] + view1.getWidth() - DensityUtil.dp2px(activity, 8);
        point1.y = coord1[1] + view1.getHeight() / 2;

        Point point2 = new Point();
        point2.x = coord2[0] + DensityUtil.dp2px(activity, 8);
        point2.y = coord2[1] + view2.getHeight() / 2;

        Line line = new Line(point1, point2);
        lineView.addLine(line);
    }

    private void populateItems(WordTable word) {
        // The order of items is reshuffled on every load.
        Random random = new Random();
        // Left items get a 6 dp top margin and right items 2 dp; each LayoutParams instance is
        // shared by every item of its column.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.topMargin = DensityUtil.dp2px(activity, 6);
        params1.topMargin = DensityUtil.dp2px(activity, 6);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = DensityUtil.dp2px(activity, 2);
        params2.topMargin = DensityUtil.dp2px(activity, 2);
        for (int i = 0; i < word.c_context.size(); i++) {
            String item = word.c_context.get(i);
            if (!TextUtils.isEmpty(item)) {
                // Entries without the full-width colon, and empty entries, are skipped. The index
                // i still serves as the tag, so tags can skip numbers.
                int position = item.indexOf("：");
                if (position < 0) {
                    continue;
                }
                ConnectItemView leftItem = new ConnectItemView(activity, 0);
                leftItem.setTag(i);
                leftItem.setOnTouchListener(touchListener);
                leftItem.setOnClickListener(leftClickListener);
                leftItem.setLayoutParams(params1);
                // The left text is trimmed, while the right text below is used exactly as it
                // follows the colon.
                leftItem.setContent(item.substring(0, position).trim());
                // nextInt(count + 1) gives 0..count, so each new item may be inserted anywhere,
                // including after the current last one.
                int leftRandom = 0;
                // The first item goes at 0. With 2 items already present, nextInt(3) picks slot 0,
                // 1 or 2.
                if (leftLayout.getChildCount() > 0) {
                    leftRandom = random.nextInt(leftLayout.getChildCount() + 1);
                }
                leftLayout.addView(leftItem, leftRandom);


                ConnectItemView rightItem = new ConnectItemView(activity, 1);
                rightItem.setTag(i);
                rightItem.setOnTouchListener(touchListener);
                rightItem.setOnClickListener(rightClickListener);
                rightItem.setLayoutParams(params2);
                rightItem.setContent(item.substring(position + 1, item.length()));
                int rightRandom = 0;
                if (rightLayout.getChildCount() > 0) {
                    rightRandom = random.nextInt(rightLayout.getChildCount() + 1);
                }
                rightLayout.addView(rightItem, rightRandom);
            }
        }
    }

    private void loadWords() {
        WordRepository.getInstance().loadWordOrFetch(wordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose a load that is still running.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(WordTable word) {
                        if (word != null) {
                            // A word with no entries leaves both columns empty and the screen
                            // open.
                            if (word.c_context != null && word.c_context.size() > 0) {
                                populateItems(word);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the columns stay empty.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_synonym_test;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        wordId = getIntent().getStringExtra(EXTRA_WORD_ID);
    }

    @Override
    protected void initView() {
        closeButton = findViewById(R.id.close);
        lineView = findViewById(R.id.line_view);
        closeButton.setOnClickListener(this);
        leftLayout = findViewById(R.id.left_layout);
        rightLayout = findViewById(R.id.right_layout);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Without a word id there is nothing to match, so the screen closes at once.
        if (TextUtils.isEmpty(wordId)) {
            finish();
        } else {
            loadWords();
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }
}
