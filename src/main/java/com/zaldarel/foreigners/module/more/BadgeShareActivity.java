/*
 * Receives either a serialized Badge or an int type code through the intent. A type 100 badge is
 * turned into type 2 so it renders as a certificate, type 1 renders a trophy, and a missing badge
 * with type 0 closes the activity. Tapping a channel records it in channel and calls share. If no
 * image path exists yet, share first captures shareLayout and writes it on an io thread, then
 * resumes on the main thread once the file is written. The saving flag and the per-instance file
 * name keep repeated taps from starting parallel saves or writing a second file.
 */
package com.zaldarel.foreigners.module.more;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.Badge;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.share.ShareParams;
import com.zaldarel.foreigners.util.BitmapUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Renders the user plus a badge, trophy or certificate into shareLayout, saves that view as a JPEG
 * and passes the file to ShareHelper.
 */
public class BadgeShareActivity extends NewBaseActivity {
    /**
     * Intent keys read in onPreCreate for the Badge or the type code.
     */
    public static final String EXTRA_BADGE = "BADGE_KEY";
    public static final String EXTRA_TYPE = "TYPE_KEY";

    private Badge badge;

    /**
     * 1 selects the trophy and 2 the certificate; only consulted while badge is null.
     */
    private int badgeType;

    private TitleView titleView;
    private LinearLayout shareLayout;

    private ImageView userHeader, vipTip;
    private TextView userNameView, englishNameView;
    private ImageView badgeImage;
    private TextView badgeName, badgeIntro;

    private LinearLayout wechatLayout, momentsLayout, qqLayout, qzoneLayout;

    /**
     * Holds the last requested channel. A share started before the image exists uses whichever
     * channel was tapped most recently when the save finishes.
     */
    private String channel;
    /**
     * imagePath stays null until a save succeeds, and share uses that to decide whether to save
     * first.
     */
    private String imageFileName, imagePath;
    /**
     * True while a save is in flight, so further taps only update channel.
     */
    private boolean saving;

    /**
     * Created in afterInit and cleared in onDestroy, so a pending save does not call back into a
     * destroyed activity.
     */
    protected CompositeDisposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_badge_share;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        badge = (Badge) getIntent().getSerializableExtra(EXTRA_BADGE);
        if (badge == null) {
            badgeType = getIntent().getIntExtra(EXTRA_TYPE, 0);
            if (badgeType == 0)
                finish();
        } else if (badge.type == 100) {
            badge = null;
            badgeType = 2;
        }
        // Set once per instance, so every save in this screen targets the same file name.
        imageFileName = System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is only created in afterInit, so it can still be null if the activity is
        // destroyed earlier.
        if (disposable != null) {
            disposable.clear();
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContentColor(Color.parseColor("#060606"));
        titleView.setTitleCenterContent("炫耀一下");
        titleView.setBackgroundColor(Color.parseColor("#00000000"));
        titleView.setDivideShow(false);


        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        userHeader = (ImageView) findViewById(R.id.user_header);
        vipTip = (ImageView) findViewById(R.id.user_vip_tip);
        userNameView = (TextView) findViewById(R.id.user_name);
        englishNameView = (TextView) findViewById(R.id.user_english_name);
        badgeImage = (ImageView) findViewById(R.id.image);
        badgeName = (TextView) findViewById(R.id.name);
        badgeIntro = (TextView) findViewById(R.id.introduce);

        wechatLayout = (LinearLayout) findViewById(R.id.share_wechat_layout);
        momentsLayout = (LinearLayout) findViewById(R.id.share_moments_layout);
        qqLayout = (LinearLayout) findViewById(R.id.share_qq_layout);
        qzoneLayout = (LinearLayout) findViewById(R.id.share_qzone_layout);

        // widgetClick below matches these four ids to channel names.
        wechatLayout.setOnClickListener(this);
        momentsLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Must exist before any share tap, because the save subscription adds itself to it.
        disposable = new CompositeDisposable();
        bindUserAndBadge();
    }

    private void bindUserAndBadge() {
        // Without a current user, the avatar and names keep their layout defaults, but the member
        // tip is still set.
        if (ForeignersApp.currentUser != null) {
            ImageLoader.loadCircleImage(activity, ForeignersApp.currentUser.header, userHeader,
                    R.mipmap.mine_user_header_default, 5);
            if (!TextUtils.isEmpty(ForeignersApp.currentUser.name))
                userNameView.setText(ForeignersApp.currentUser.name);
            else
                userNameView.setText("游客");
            // GONE removes the row from the layout when there is no English name.
            if (!TextUtils.isEmpty(ForeignersApp.currentUser.getEnglish_name())) {
                englishNameView.setText("英文名：" + ForeignersApp.currentUser.getEnglish_name());
                englishNameView.setVisibility(View.VISIBLE);
            } else
                englishNameView.setVisibility(View.GONE);
        }
        if (MembershipManager.getInstance().isMember())
            vipTip.setVisibility(View.VISIBLE);
        else
            vipTip.setVisibility(View.GONE);

        if (badge != null) {
            badgeName.setText(badge.name);
            badgeIntro.setText(badge.introduce);
            String url = "http://cdn.badges.example/wordbook/image/constant/medal/" + badge.image;
            // Completed badges use the _c image variant, as in BadgeGroupAdapter.
            if (badge.complete) {
                url = url.replace(".png", "_c.png");
            }
            ImageLoader.loadImageWithPlaceholderCached(activity, url, badgeImage, R.mipmap.badge_image_default);

        } else {
            // Types other than 1 and 2 leave the image and texts as the layout provides them.
            if (badgeType == 1) {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) badgeImage.getLayoutParams();
                params.height = DensityUtil.dp2px(activity, 132);
                params.width = DensityUtil.dp2px(activity, 115);
                params.bottomMargin = DensityUtil.dp2px(activity, 25);
                badgeImage.setLayoutParams(params);
                badgeImage.setImageResource(R.mipmap.trophy);
                badgeName.setText("恭喜!获得一等奖");
            } else if (badgeType == 2) {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) badgeImage.getLayoutParams();
                params.height = DensityUtil.dp2px(activity, 226);
                params.width = DensityUtil.dp2px(activity, 160);
                badgeImage.setLayoutParams(params);
                badgeImage.setImageResource(R.mipmap.certificate);
            }
        }
    }

    /**
     * With needShare true, a successful save continues into share(channel). The bitmap is captured
     * on the calling thread because it draws the live view; only the file writing moves to the io
     * scheduler.
     */
    private void saveImageAndShare(final boolean needShare) {
        final Bitmap bitmap;
        try {
            // A zero-size layout makes Bitmap.createBitmap throw IllegalArgumentException, which
            // is caught here and ends the attempt without changing saving.
            bitmap = captureView(shareLayout);
        } catch (RuntimeException ex) {
            loadingDialog.cancel();
            Toast.makeText(activity, "保存图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before subscribing, so share ignores new save requests until onNext or onError
        // resets it.
        saving = true;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // mkdir creates only the last path segment, so this relies on the parent of the
                // cache path existing.
                File dir = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/image/"));
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/image/"),
                        imageFileName);
                // An existing file is not rewritten. In that case imagePath comes only from an
                // earlier successful save in this instance; otherwise the result is false.
                if (!file.exists()) {
                    if (BitmapUtils.saveBitmapToFile(bitmap,
                            file, Bitmap.CompressFormat.JPEG)) {
                        imagePath = file.getAbsolutePath();
                    }
                }
                // The emitted flag says whether an image path is known, not whether this call
                // wrote a file.
                if (!TextUtils.isEmpty(imagePath)) {
                    e.onNext(true);
                } else {
                    e.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        saving = false;
                        loadingDialog.cancel();
                        // A false result only dismisses the dialog, with no message. True together
                        // with needShare re-enters share, which now finds imagePath set.
                        if (done && needShare) {
                            share(channel);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        saving = false;
                        loadingDialog.cancel();
                        // Observing on the main thread lets this callback and onNext touch the
                        // dialog, the toast and the views.
                        Toast.makeText(activity, "保存图片失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, so it must run after layout.
     * A 1080 by 1500 view needs 1080 * 1500 * 4 = 6,480,000 bytes.
     */
    public Bitmap captureView(View view) {
        Bitmap view_bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(view_bitmap);
        view.draw(canvas);
        return view_bitmap;
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        // Ids other than the four share layouts fall through with no action.
        switch (v.getId()) {
            // These channel names go to ShareHelper.getPlatform once the image exists.
            case R.id.share_wechat_layout:
                share("Wechat");
                break;
            case R.id.share_moments_layout:
                share("WechatMoments");
                break;
            case R.id.share_qq_layout:
                share("QQ");
                break;
            case R.id.share_qzone_layout:
                share("QZone");
                break;
        }
    }

    /**
     * Without an image, this only records the channel and, if no save is running, starts one that
     * calls back here on success. With an image, it builds the share parameters and sends them
     * with the platform for the stored channel.
     */
    private void share(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        this.channel = channel;
        if (TextUtils.isEmpty(imagePath)) {
            if (!saving) {
                saveImageAndShare(true);
            }
            return;
        }
        ShareParams shareParams = ShareHelper.buildImageShare(activity, new File(imagePath));
        // A null result from buildImageShare ends the share silently.
        if (shareParams == null) {
            return;
        }
        shareParams.platform = ShareHelper.getPlatform(this.channel);
        ShareHelper.shareWithDefaultListener(activity, shareParams);
    }
}
