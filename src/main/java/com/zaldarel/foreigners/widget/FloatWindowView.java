/*
 * Shows a floating overlay that scrolls the words of a supplied list as danmaku text, one word
 * every two seconds, over an inflated layout that has an edit-mode panel and a close button. The
 * DanmakuView is prepared lazily in onResume. Its prepared callback starts the view and sends the
 * first what=0 message. From then on the handler re-posts itself and walks wordList in a ring
 * through currentIndex. onPause and onDestroy cancel the pending message, and setWordList resets
 * the ring to its first word.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.floatwindow.FloatWindowManager;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class FloatWindowView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View rootView;

    private int touchSlop;
    private RelativeLayout rootLayout;
    private RelativeLayout editModeLayout;
    private ImageView closeButton;


    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;

    private ArrayList<WordTable> wordList;
    private int currentIndex = 0;

    /**
     * Message 0 builds one line from the word at currentIndex, passes it to addDanmaku and
     * re-posts itself after 2000 ms. When wordList is null or empty nothing is re-posted, so the
     * loop stops and only starts again through prepared() or onResume. The Handler has no explicit
     * Looper, so it binds to the looper of the thread that constructs the view.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (wordList != null && wordList.size() > 0) {
                        if (currentIndex >= 0 && currentIndex < wordList.size()) {
                            WordTable table = wordList.get(currentIndex);
                            StringBuilder builder = new StringBuilder();
                            StringBuilder countBuilder = new StringBuilder();
                            builder.append(table.name);
                            // The padding goes into countBuilder, which is appended after the
                            // text, so it becomes trailing spaces. builder does not change inside
                            // the loop, so a 5-letter name such as "apple" gets 10 spaces (15 -
                            // 5).
                            if (builder.length() < 15) {
                                for (int i = 0; i < 15 - builder.length(); i++) {
                                    countBuilder.append(" ");
                                }
                            }
                            builder.append("  " + table.getFirstTranslations(false, false));
                            // builder now also holds two spaces and the first translation. More
                            // spaces are added only if that whole text is still under 20
                            // characters: a 12-character text gets 8 more.
                            if (builder.length() < 20) {
                                for (int i = 0; i < 20 - builder.length(); i++) {
                                    countBuilder.append(" ");
                                }
                            }

                            // Picks one of three extra trailing gaps (3, 8 or 12 spaces) with
                            // equal chance, so the blank after each word varies.
                            int random = new Random().nextInt(3);
                            if (random == 0) {
                                countBuilder.append("   ");
                            } else if (random == 1) {
                                countBuilder.append("        ");
                            } else {
                                countBuilder.append("            ");
                            }

                            String str = builder.toString() + countBuilder.toString();
                            addDanmaku(str);
                        }

                        // The index advances even when it was out of range and wraps to 0 after
                        // the last word, so the list repeats without end.
                        ++currentIndex;
                        if (currentIndex >= wordList.size()) {
                            currentIndex = 0;
                        }
                        messageHandler.sendEmptyMessageDelayed(0, 2000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates a danmaku of type 1, the type that init caps at three lines and gives overlap
     * prevention. It returns silently if the factory yields null or the view is missing. The item
     * is stamped with the view's current playback time.
     */
    private void addDanmaku(String content) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);

        if (danmaku == null || danmakuView == null) {
            return;
        }

        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.setTime(danmakuView.getCurrentTime());
        // Text size is 16sp converted to pixels for the current display. The colour is a fixed
        // light tone with a black shadow.
        danmaku.textSize = DensityUtil.sp2px(context, 16f);
        danmaku.textColor = Color.parseColor("#ffd9ad");
        danmaku.textShadowColor = Color.BLACK;

        danmakuView.addDanmaku(danmaku);
    }

    public FloatWindowView(Context context) {
        super(context);
        init(context);
    }

    /**
     * touchSlop is read here, but the drag check in onInterceptTouchEvent compares against a fixed
     * 3 pixels.
     */
    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Inflating with no parent means the XML root's own layout params are not applied; the
        // match-parent params at the end of init are used instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_float_window, null);
        rootLayout = rootView.findViewById(R.id.root_view);
        editModeLayout = rootView.findViewById(R.id.edit_mode_layout);
        closeButton = rootView.findViewById(R.id.close);

        rootLayout.setOnClickListener(this);
        editModeLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        danmakuView = rootView.findViewById(R.id.danmuku_view);
        danmakuContext = DanmakuContext.create();
        // Type 1 is limited to 3 lines on screen, and overlap prevention is on for types 1 and 5.
        // Duplicate merging is off, so a repeated word still shows each time.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 3);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext.setDanmakuStyle(2, 3.0f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(3.5f)
                .setScaleTextSize(1.0f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);

        // The parser returns an empty collection, so every item comes from addDanmaku at runtime.
        danmakuParser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };

        // prepared() is where display starts. The word loop is kicked off here, so no word is
        // shown before preparation completes. The other callbacks do nothing.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuView.start();
                messageHandler.sendEmptyMessage(0);
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    /**
     * Pauses drawing and drops the pending word message, so no words are added while paused.
     */
    public void onPause() {
        danmakuView.pause();
        messageHandler.removeMessages(0);
    }

    /**
     * The first call prepares the view, which later leads to prepared(). Later calls resume
     * drawing and restart the word loop. Any pending message is removed first, so only one chain
     * of what=0 messages runs.
     */
    public void onResume() {
        if (danmakuView.isPrepared() == false) {
            danmakuView.prepare(danmakuParser, danmakuContext);
        } else if (danmakuView.c()) {
            danmakuView.resume();
            messageHandler.removeMessages(0);
            messageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Cancels the loop before releasing the view, so no message reaches addDanmaku after release.
     */
    public void onDestroy() {
        messageHandler.removeMessages(0);
        danmakuView.release();
    }

    /**
     * A tap on the root shows the edit-mode panel, a tap on that panel hides it again, and the
     * close button hides the whole floating window.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_view) {
            editModeLayout.setVisibility(VISIBLE);
        } else if (v.getId() == R.id.edit_mode_layout) {
            editModeLayout.setVisibility(GONE);
        } else if (v.getId() == R.id.close) {
            FloatWindowManager.hide();
        }
    }

    /**
     * Touch-down coordinates, kept between intercept calls so movement can be measured.
     */
    int downX;
    int downY;

    /**
     * Intercepts the gesture once the finger moves more than 3 pixels on either axis from the down
     * point. The children then receive a cancel, and the rest of the gesture goes to this view's
     * onTouchEvent instead of becoming a child click. Down events and smaller moves fall through
     * to the default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getY();
                int moveX = (int) event.getX();
                int offsetY = moveY - downY;
                int offsetX = moveX - downX;
                return Math.abs(offsetY) > 3 || Math.abs(offsetX) > 3;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Replaces the list and restarts from its first word. It posts no message, so if the loop
     * stopped on an empty list, the new words appear only after prepared() or onResume.
     */
    public void setWordList(ArrayList<WordTable> wordList) {
        this.wordList = wordList;
        currentIndex = 0;
    }
}
