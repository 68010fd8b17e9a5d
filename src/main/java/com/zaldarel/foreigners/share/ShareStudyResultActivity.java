/*
 * Shows one day's study summary as a card and shares a snapshot of that card to a chosen social
 * channel. onPreCreate reads the day from the DATE_KEY extra and loads that day's learn record,
 * and afterInit then fills the user and study views. Tapping a channel row calls shareTo. While no
 * image exists yet, shareTo renders the card, saves it as a JPEG on a background thread and comes
 * back to shareTo with the remembered channel once saving succeeds. imagePath, saving and
 * shareChannel carry state between these steps, and compositeDisposable ties the background save
 * to the activity's lifetime.
 */
package com.zaldarel.foreigners.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.BitmapUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.UserInfoView;
import com.zaldarel.foreigners.widget.UserLearnInfoView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareStudyResultActivity extends NewBaseActivity {

    public static final String DATE_KEY = "date_key";
    public static final String REWARD_DOUBLE_KEY = "reward_double_key";

    /**
     * Read from the REWARD_DOUBLE_KEY extra; when true, each completed share also stores the
     * reward-double preference flag.
     */
    private boolean rewardDouble;
    /**
     * Day being shown, in the yyyy-MM-dd form that refreshStudyInfo compares and shareTo parses; a
     * missing or empty value finishes the activity.
     */
    private String date = "";
    /**
     * Created in afterInit and holds the save subscription so that onDestroy can dispose it.
     */
    protected CompositeDisposable compositeDisposable;
    /**
     * Absolute path of the saved JPEG, empty until a save succeeds; shareTo uses its emptiness to
     * decide between rendering first and sharing at once.
     */
    private String imagePath;
    private String imageName;
    /**
     * Channel from the latest shareTo call, reused when a pending save finishes.
     */
    private String shareChannel;
    /**
     * True while a save is in flight, so repeated taps only update shareChannel instead of
     * starting another save.
     */
    private boolean saving;
    private String emptyText = "";

    private TitleView titleView;
    private LinearLayout shareLayout;
    private UserInfoView userInfoView;
    private UserLearnInfoView userLearnInfoView;
    private RelativeLayout todayLearnInfoLayout;
    private TextView studyDurationView;
    private TextView studyNumView;

    private LinearLayout wechatLayout;
    private LinearLayout momentsLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;

    private LearnRecordTable learnRecord;

    private void initViews() {
        shareLayout = findViewById(R.id.share_layout);
        userInfoView = (UserInfoView) findViewById(R.id.user_info_view);
        // The user card is display-only on this screen, so taps on it are turned off.
        userInfoView.setClickable(false);
        userLearnInfoView = (UserLearnInfoView) findViewById(R.id.user_learn_info_view);
        todayLearnInfoLayout = (RelativeLayout) findViewById(R.id.today_learn_info_layout);
        studyDurationView = (TextView) findViewById(R.id.study_duration);
        studyNumView = (TextView) findViewById(R.id.study_num);
    }

    /**
     * Binds the user card and learn stats from ForeignersApp.currentUser and does nothing when
     * that is null. The today block is shown only when the selected day's record has a positive
     * total.
     */
    private void refreshStudyInfo() {
        if (ForeignersApp.currentUser != null) {
            int studyMinutes = ((ForeignersApp) activity.getApplication()).getStudyMinutes();
            userInfoView.bindUser(ForeignersApp.currentUser, studyMinutes);
            userLearnInfoView.bindStatDetail(ForeignersApp.currentUser.stat_detail, studyMinutes);

            if (learnRecord != null) {
                int totalNum = learnRecord.getTotalNum();
                // Minutes always refer to today, whatever day is shown. They start from the app's
                // elapsed minutes and add today's study_time divided by 60 with integer division,
                // so a study_time of 150 adds 2. When the shown date is today, the loaded record
                // is reused; otherwise today's record is fetched.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                int minutes = ((ForeignersApp) activity.getApplication()).getElapsedMinutes();
                if (today.equals(date)) {
                    minutes += (learnRecord.study_time / 60);
                } else {
                    LearnRecordTable recordByDate = LearnRecordDao.getRecordByDate(today);
                    if (recordByDate != null) {
                        minutes += (recordByDate.study_time / 60);
                    }
                }

                if (totalNum > 0) {
                    todayLearnInfoLayout.setVisibility(View.VISIBLE);
                    // A zero or negative total is shown as 3, so a day with learned items never
                    // reports 0 minutes.
                    if (minutes <= 0) {
                        minutes = 3;
                    }
                    studyNumView.setText("" + totalNum);
                    studyDurationView.setText("" + minutes);
                } else {
                    todayLearnInfoLayout.setVisibility(View.GONE);
                }
            } else {
                todayLearnInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders the card on the main thread and saves it on the io thread, then reports on the main
     * thread whether imagePath is set. When `share` is true, a successful result goes on into
     * shareTo with the remembered channel.
     */
    private void generateShareImage(final boolean share) {
        final Bitmap bitmap;
        try {
            // Rendering stays on the main thread because views must be drawn there. A
            // RuntimeException, such as createBitmap rejecting a zero size, cancels the loading
            // dialog and shows a toast without touching saving.
            bitmap = createBitmapFromView(shareLayout);
        } catch (RuntimeException ex) {
            loadingDialog.cancel();
            Toast.makeText(activity, "保存图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before subscribing so that a tap during the save already sees it.
        saving = true;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                File dir = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/image/"));      //创建文件夹
                if (!dir.exists()) {
                    // mkdir creates only the last path level, so this relies on the cache
                    // directory's parent already existing.
                    dir.mkdir();
                }
                // imageName stays fixed for this activity, so once the file exists it is not saved
                // again. imagePath then keeps whatever an earlier successful save set.
                File imageFile = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/image/"), imageName);
                if (!imageFile.exists()) {
                    if (BitmapUtils.saveBitmap(bitmap, imageFile, Bitmap.CompressFormat.JPEG)) {
                        imagePath = imageFile.getAbsolutePath();
                    }
                }

                if (TextUtils.isEmpty(imagePath)) {
                    // A false result only closes the loading dialog; unlike onError, no failure
                    // toast is shown.
                    emitter.onNext(false);
                } else {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                saving = false;
                loadingDialog.cancel();
                // Runs on the main thread. Success and failure both clear saving and the dialog,
                // and only a successful save that was asked to share goes on into shareTo.
                if (result && share) {
                    shareTo(shareChannel);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription lets onDestroy dispose it, so a save that finishes after
                // the activity is gone never reaches these callbacks.
                compositeDisposable.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // Reached when code inside subscribe throws, for example during the file save; it
                // clears saving and shows the same failure toast.
                saving = false;
                loadingDialog.cancel();
                Toast.makeText(activity, "保存图片失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Remembers the channel, then either starts a render-and-save that calls back here or, once
     * imagePath is set, builds and sends the image share. Before sending, it stores the
     * today-share flag when date is today, stores the reward-double flag when requested, and calls
     * addSeasonProgress(17, 1).
     */
    private void shareTo(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        shareChannel = channel;

        if (TextUtils.isEmpty(imagePath)) {
            // While a save is running, the new channel is only stored, and the running save shares
            // to it when it finishes.
            if (!saving) {
                generateShareImage(true);
            }
        } else {
            ShareParams params = ShareHelper.buildStudyImageShare(activity, new File(imagePath), date);
            if (params == null) {
                // A null from buildStudyImageShare ends the share silently, with no flags stored
                // and no progress added.
                return;
            }
            params.platform = ShareHelper.getPlatform(shareChannel);
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date param = dateFormat.parse(date);
                Date time = Calendar.getInstance().getTime();
                // Today is formatted and parsed back so that both Dates fall at the start of their
                // day in the default time zone, which lets equals compare whole days.
                Date today = dateFormat.parse(dateFormat.format(time));
                if (today.equals(param)) {
                    PreferenceUtil.put(ForeignersApp.appContext, "TODAY_SHARE_KEY", true);
                }
            } catch (ParseException e) {
                // An unparseable date only logs the stack trace; the share still goes on without
                // the today flag.
                e.printStackTrace();
            }

            if  (rewardDouble) {
                PreferenceUtil.put(ForeignersApp.appContext, "REWARD_DOUBLE_KEY", true);
            }
            StudyPlanManager.getInstance().addSeasonProgress(17, 1);
            ShareHelper.shareWithDefaultListener(activity, params);
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap, so the view must
     * already have a non-zero width and height.
     */
    public Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_study_result;
    }

    /**
     * Runs before the layout is set up; it reads the extras and loads the record that
     * refreshStudyInfo later uses.
     */
    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Fixed once per activity, so every save in this activity targets the same file name.
        imageName = System.currentTimeMillis() + ".jpg";
        rewardDouble = getIntent().getBooleanExtra(REWARD_DOUBLE_KEY, false);
        date = getIntent().getStringExtra(DATE_KEY);
        if(TextUtils.isEmpty(date)){
            // finish does not return from this method, so the record lookup below still runs with
            // the null or empty date.
            finish();
        }
        learnRecord = LearnRecordDao.getRecordByDate(date);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the activity being destroyed before afterInit has created the
        // container.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContent("打卡");
        titleView.setDivideShow(false);

        wechatLayout = (LinearLayout) findViewById(R.id.share_wechat_layout);
        momentsLayout = (LinearLayout) findViewById(R.id.share_moments_layout);
        qqLayout = (LinearLayout) findViewById(R.id.share_qq_layout);
        qzoneLayout = (LinearLayout) findViewById(R.id.share_qzone_layout);

        // The activity itself is the listener for all four rows; widgetClick maps each row id to
        // its channel.
        wechatLayout.setOnClickListener(this);
        momentsLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);

        initViews();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Must exist before any share tap, because generateShareImage adds to it without a null
        // check.
        compositeDisposable = new CompositeDisposable();
        refreshStudyInfo();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.complete_close:
                activity.finish();
                break;
            case R.id.share_wechat_layout:
                shareTo(ShareChannel.WECHAT);
                break;
            case R.id.share_moments_layout:
                shareTo(ShareChannel.WECHAT_MOMENTS);
                break;
            case R.id.share_qq_layout:
                shareTo(ShareChannel.QQ);
                break;
            case R.id.share_qzone_layout:
                shareTo(ShareChannel.QZONE);
                break;
            default:
                break;
        }
    }
}
