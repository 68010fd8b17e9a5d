/*
 * Lets the user pick one of three pronunciation videos for a word, shown as cards that each hold a
 * video player, a cover image, a play icon and text. onPreCreate reads the saved choice and the
 * word from the intent; initView binds the three cards, and loadVideos sets their URLs and covers
 * and marks the saved choice. Tapping a card or its mask sets pronounceType, restyles the cards
 * and plays only the chosen video. The confirm button saves the choice under WORD_PRONOUNCE_TYPE
 * and returns result 1, except that choice 1 needs the ad-free membership and otherwise opens the
 * VIP dialog.
 */
package com.zaldarel.foreigners.module.learn;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.main.BuyVipDialog2;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

public class SwitchPronounceTypeActivity extends NewBaseActivity {

    /**
     * Intent extra holding the WordTable, passed as a Serializable, whose videos and covers are
     * shown.
     */
    public static final String WORD_KEY = "WORD_KEY";

    private ImageView closeButton;

    private LinearLayout amLayout;
    private View amMask;
    private StrokeGradientTextView amTitle;
    private RoundRectLayout amCard;
    private ImageView amVideoCover;
    private MyJZVideoPlayer amVideoPlayer;
    private ImageView amPlayButton;
    private StrokeGradientTextView amContent;

    private LinearLayout enLayout;
    private View enMask;
    private StrokeGradientTextView enTitle;
    private RoundRectLayout enCard;
    private ImageView enVideoCover;
    private MyJZVideoPlayer enVideoPlayer;
    private ImageView enPlayButton;
    private StrokeGradientTextView enContent;

    private LinearLayout en2Layout;
    private View en2Mask;
    private StrokeGradientTextView en2Title;
    private RoundRectLayout en2Card;
    private ImageView en2VideoCover;
    private MyJZVideoPlayer en2VideoPlayer;
    private ImageView en2PlayButton;
    private StrokeGradientTextView en2Content;

    private RelativeLayout buttonLayout;

    // 0 = am, 1 = en, 2 = en2, matching the pronounce_* views
    private int pronounceType;

    private WordTable word;
    /**
     * Kept so showVipDialog can skip opening a second dialog while one is already showing.
     */
    private BuyVipDialog2 vipDialog;

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so every exit goes through this and uses the same fade
        // animations: the close button, confirm, or the missing-word check in onPreCreate.
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_pronounce_type;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Falls back to 0 when nothing has been saved yet; the cast expects an Integer, which is
        // what the put calls in widgetClick store.
        pronounceType = (Integer) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", Integer.valueOf(0));
        // A saved choice of 1 without ad-free membership is turned into 2, so the screen opens on
        // option 2 rather than on the one that needs membership.
        if (pronounceType == 1 && !MembershipManager.getInstance().isAdFree()) {
            pronounceType = 2;
        }
        word = (WordTable)getIntent().getSerializableExtra(WORD_KEY);
        if (word == null) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Releases all three players whenever the screen leaves the foreground.
        super.onPause();
        amVideoPlayer.releasePlayer();
        enVideoPlayer.releasePlayer();
        en2VideoPlayer.releasePlayer();
    }

    @Override
    protected void initView() {
        closeButton = findViewById(R.id.close);
        amLayout = findViewById(R.id.pronounce_am_layout);
        amMask = findViewById(R.id.pronounce_am_mask);
        amTitle = findViewById(R.id.pronounce_am_title);
        amCard = findViewById(R.id.pronounce_am);
        amCard.setCornerRadius(DensityUtil.dp2px(activity, 8.0f));
        amVideoCover = findViewById(R.id.pronounce_am_video_cover);
        amVideoPlayer = findViewById(R.id.pronounce_am_video);
        // Each player hides its own play button; the separate play icon views, which
        // updatePlayback shows or hides, take its place. The same setup is repeated for the en and
        // en2 cards below.
        amVideoPlayer.setHidePlayBtn(true);
        amVideoPlayer.refreshStartVideo();
        amPlayButton = findViewById(R.id.pronounce_am_play);
        amContent = findViewById(R.id.pronounce_am_content);

        enLayout = findViewById(R.id.pronounce_en_layout);
        enMask = findViewById(R.id.pronounce_en_mask);
        enTitle = findViewById(R.id.pronounce_en_title);
        enCard = findViewById(R.id.pronounce_en);
        enCard.setCornerRadius(DensityUtil.dp2px(activity, 8.0f));
        enVideoCover = findViewById(R.id.pronounce_en_video_cover);
        enVideoPlayer = findViewById(R.id.pronounce_en_video);
        enVideoPlayer.setHidePlayBtn(true);
        enVideoPlayer.refreshStartVideo();
        enPlayButton = findViewById(R.id.pronounce_en_play);
        enContent = findViewById(R.id.pronounce_en_content);

        en2Layout = findViewById(R.id.pronounce_en2_layout);
        en2Mask = findViewById(R.id.pronounce_en2_mask);
        en2Title = findViewById(R.id.pronounce_en2_title);
        en2Card = findViewById(R.id.pronounce_en2);
        en2Card.setCornerRadius(DensityUtil.dp2px(activity, 8.0f));
        en2VideoCover = findViewById(R.id.pronounce_en2_video_cover);
        en2VideoPlayer = findViewById(R.id.pronounce_en2_video);
        en2VideoPlayer.setHidePlayBtn(true);
        en2VideoPlayer.refreshStartVideo();
        en2PlayButton = findViewById(R.id.pronounce_en2_play);
        en2Content = findViewById(R.id.pronounce_en2_content);

        buttonLayout = findViewById(R.id.btn);

        // The card and its mask share one listener, so a tap on the mask laid over an unselected
        // card selects that card as well.
        amLayout.setOnClickListener(pronounceClickListener);
        amMask.setOnClickListener(pronounceClickListener);
        enLayout.setOnClickListener(pronounceClickListener);
        enMask.setOnClickListener(pronounceClickListener);
        en2Layout.setOnClickListener(pronounceClickListener);
        en2Mask.setOnClickListener(pronounceClickListener);
        // Close and confirm use the activity as their listener; widgetClick tells them apart by
        // id.
        closeButton.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);

        // loadVideos reads word, which onPreCreate set from the intent.
        loadVideos();
    }

    /**
     * Sets each player's URL and cover from the word, then styles the cards for the current
     * choice. updatePlayback is not called here, only on a tap that changes the choice.
     */
    private void loadVideos() {
        amVideoPlayer.setUpUrl(word.getAMVideo(), true);
        ImageLoader.loadImageWithCache(activity, word.getAMVideoThumb(), amVideoCover);
        enVideoPlayer.setUpUrl(word.getENVideo(), true);
        ImageLoader.loadImageWithCache(activity, word.getENVideoThumb(), enVideoCover);
        en2VideoPlayer.setUpUrl(word.getENDiscVideo(), true);
        ImageLoader.loadImageWithCache(activity, word.getENDiscThumb(), en2VideoCover);
        updateSelectionUi(pronounceType);
    }

    /**
     * Returns early while a dialog is already up, and opens none once the activity is finishing,
     * so no dialog appears over a closing screen.
     */
    private void showVipDialog(String tag) {
        if (vipDialog != null && vipDialog.isShowing()) {
            return;
        }
        if (!isFinishing()) {
            vipDialog = BuyVipDialog2.show(activity, tag, "英音真人视频", 2);
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Only choice 1 is gated: a member saves it and closes with result 1, while a
                // non-member gets the VIP dialog and stays on the screen with nothing saved.
                // Choices 0 and 2 are saved and returned straight away.
                if (pronounceType == 1) {
                    if (MembershipManager.getInstance().isAdFree()) {
                        PreferenceUtil.put(activity, "WORD_PRONOUNCE_TYPE", pronounceType);
                        setResult(1);
                        finish();
                    } else {
                        showVipDialog("切换英音视频");
                    }
                } else {
                    PreferenceUtil.put(activity, "WORD_PRONOUNCE_TYPE", pronounceType);
                    setResult(1);
                    finish();
                }
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Each pair of ids (card and mask) selects one choice. A tap on the choice that is already
     * selected does nothing, so its video is not restarted.
     */
    private View.OnClickListener pronounceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pronounce_am_layout:
                case R.id.pronounce_am_mask:
                    if (pronounceType != 0) {
                        pronounceType = 0;
                        updateSelectionUi(pronounceType);
                        updatePlayback(pronounceType);
                    }
                    break;
                case R.id.pronounce_en_layout:
                case R.id.pronounce_en_mask:
                    if (pronounceType != 1) {
                        pronounceType = 1;
                        updateSelectionUi(pronounceType);
                        updatePlayback(pronounceType);
                    }
                    break;
                case R.id.pronounce_en2_layout:
                case R.id.pronounce_en2_mask:
                    if (pronounceType != 2) {
                        pronounceType = 2;
                        updateSelectionUi(pronounceType);
                        updatePlayback(pronounceType);
                    }
                    break;
            }
        }
    };

    /**
     * Starts the chosen player and hides its play icon, and releases the other two and shows their
     * play icons, so one video plays at a time. A value other than 0, 1 or 2 matches no case and
     * changes nothing.
     */
    private void updatePlayback(int pronounceType) {
        switch (pronounceType) {
            case 0:
                amVideoPlayer.clickStart();
                amPlayButton.setVisibility(View.GONE);
                enVideoPlayer.releasePlayer();
                enPlayButton.setVisibility(View.VISIBLE);
                en2VideoPlayer.releasePlayer();
                en2PlayButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                amVideoPlayer.releasePlayer();
                amPlayButton.setVisibility(View.VISIBLE);
                enVideoPlayer.clickStart();
                enPlayButton.setVisibility(View.GONE);
                en2VideoPlayer.releasePlayer();
                en2PlayButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                amVideoPlayer.releasePlayer();
                amPlayButton.setVisibility(View.VISIBLE);
                enVideoPlayer.releasePlayer();
                enPlayButton.setVisibility(View.VISIBLE);
                en2VideoPlayer.clickStart();
                en2PlayButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Marks the chosen card selected, with its title and text at full opacity and no mask. The
     * other two get their title at 0.4 alpha, fully transparent text and a visible mask that
     * catches taps. For example, choice 2 hides en2Mask and shows amMask and enMask.
     */
    private void updateSelectionUi(int pronounceType) {
        switch (pronounceType) {
            case 0:
                amLayout.setSelected(true);
                amTitle.setAlpha(1.0f);
                amContent.setAlpha(1.0f);
                amMask.setVisibility(View.GONE);

                enLayout.setSelected(false);
                enTitle.setAlpha(0.4f);
                enContent.setAlpha(0.0f);
                enMask.setVisibility(View.VISIBLE);

                en2Layout.setSelected(false);
                en2Title.setAlpha(0.4f);
                en2Content.setAlpha(0.0f);
                en2Mask.setVisibility(View.VISIBLE);
                break;
            case 1:
                amLayout.setSelected(false);
                amTitle.setAlpha(0.4f);
                amContent.setAlpha(0.0f);
                amMask.setVisibility(View.VISIBLE);

                enLayout.setSelected(true);
                enTitle.setAlpha(1.0f);
                enContent.setAlpha(1.0f);
                enMask.setVisibility(View.GONE);

                en2Layout.setSelected(false);
                en2Title.setAlpha(0.4f);
                en2Content.setAlpha(0.0f);
                en2Mask.setVisibility(View.VISIBLE);
                break;
            case 2:
                amLayout.setSelected(false);
                amTitle.setAlpha(0.4f);
                amContent.setAlpha(0.0f);
                amMask.setVisibility(View.VISIBLE);

                enLayout.setSelected(false);
                enTitle.setAlpha(0.4f);
                enContent.setAlpha(0.0f);
                enMask.setVisibility(View.VISIBLE);

                en2Layout.setSelected(true);
                en2Title.setAlpha(1.0f);
                en2Content.setAlpha(1.0f);
                en2Mask.setVisibility(View.GONE);
                break;
        }
    }

}
