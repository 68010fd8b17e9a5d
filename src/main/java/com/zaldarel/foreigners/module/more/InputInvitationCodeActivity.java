/*
 * Lets the user enter a redemption code and send it to the exchange endpoint. On success it
 * refreshes the user profile in local storage and shows an overlay. The overlay has a blurred
 * snapshot of the screen behind an image returned by the server. The title bar's right button
 * triggers requestExchange. Result code 1 leads to loadUserInfo and showVip, and the overlay's two
 * buttons then finish the activity. compositeDisposable is created in afterInit and disposed in
 * onDestroy, and both requests add to it. saveUserTable decides how the fetched user replaces or
 * updates ForeignersApp.currentUser and the local tables.
 */
package com.zaldarel.foreigners.module.more;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.BitmapUtils;
import com.zaldarel.foreigners.util.FastBlur;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 兑换码
 *
 */
public class InputInvitationCodeActivity extends NewBaseActivity {

    private TitleView titleView;
    private EditText invitationCodeInput;

    private View rootView;
    private RelativeLayout vipView;
    private ImageView vipBgView;
    private ImageView vipContentView;
    private TextView vipSureView;
    private ImageView vipCloseView;

    /**
     * Created in afterInit; both requests add their Disposable here in onSubscribe, so it must
     * exist before the button is tapped.
     */
    protected CompositeDisposable compositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_invitation_code;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.setTitleCenterContent(getResources().getString(R.string.profile_invite_code));
        titleView.setDivideShow(false);

        // Empty input only shows a toast and sends no request.
        titleView.setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = invitationCodeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入兑换码");
                    return;
                }
                requestExchange(code);
            }
        });
        invitationCodeInput = findViewById(R.id.invitation_code);

        initVipView();
    }

    /**
     * 兑换码
     */
    private void requestExchange(final String code) {
        ForeignersApiService.INSTANCE.memberExchange(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator appears before the request runs. Each of onNext,
                        // onError and onComplete hides it, so both success and failure end it.
                        showLoading(true);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RespData resp) {
                        showLoading(false);
                        if (resp != null) {
                            int code = resp.code;
                            // The server result code picks the outcome: 1 succeeds, 2 and 3 show
                            // the used and expired messages, and any other value shows a generic
                            // failure.
                            if (code == 1) {
                                // Focus is cleared and the keyboard hidden before the overlay
                                // appears, so the keyboard does not stay over it.
                                invitationCodeInput.clearFocus();
                                hideKeyboard(invitationCodeInput);
                                // The profile reload runs alongside the overlay; its outcome does
                                // not affect what the user sees here.
                                InputInvitationCodeActivity.this.loadUserInfo();
                                showVip(resp.imageurl);
                            } else if (code == 2) {
                                ToastUtils.showShort("兑换码已使用");
                            } else if (code == 3) {
                                ToastUtils.showShort("兑换码已过期");
                            } else {
                                ToastUtils.showShort("兑换失败");
                            }
                        } else {
                            // A null body is reported with the same network-error message as
                            // onError.
                            ToastUtils.showShort("当前网络异常，稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("当前网络异常，稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    private void hideKeyboard(View view) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            // Uses the given view's window token; flag 0 hides the keyboard however it was opened.
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void afterInit() {
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            // Disposing cancels pending requests. A disposed container also disposes anything
            // added to it later, so late subscriptions do not run.
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        // Both overlay buttons end the activity.
        if (id == R.id.get_vip_close || id == R.id.get_vip_sure) {
            finish();
        }
    }

    private void initVipView() {
        rootView = findViewById(R.id.root_view);

        vipView = findViewById(R.id.get_vip_view);
        vipView.setVisibility(View.GONE);
        // While shown, the overlay consumes every touch, so the form underneath cannot be tapped.
        vipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 防止穿透事件穿透到下面的View
                return true;
            }
        });

        vipBgView = findViewById(R.id.get_vip_bg);
        vipContentView = findViewById(R.id.get_vip_content);
        vipSureView = findViewById(R.id.get_vip_sure);
        vipCloseView = findViewById(R.id.get_vip_close);

        // The activity itself is the click listener; widgetClick checks for these two ids.
        vipSureView.setOnClickListener(this);
        vipCloseView.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // There is no subscribeOn here. The first observeOn moves the saving step in doOnNext onto
        // an IO thread, and the second returns delivery to the main thread.
        ForeignersApiService.INSTANCE.userInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserTable>() {
                    @Override
                    public void accept(UserTable userTable) {
                        if (userTable != null) {
                            saveUserTable(userTable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createUserInfoObserver());
    }

    /**
     * The observer only registers its Disposable; saving happens in doOnNext, and a failure leaves
     * local data untouched.
     */
    private Observer<UserTable> createUserInfoObserver() {
        return new Observer<UserTable>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(UserTable user) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void saveUserTable(UserTable userTable) {
        // With no current user, the fetched user simply becomes current and is inserted.
        if (ForeignersApp.currentUser == null) {
            ForeignersApp.applyUserData(userTable);
            UserDao.insertUser(userTable);
            return;
        }
        // Same user: the fetched record replaces the local one but keeps the locally held Credits
        // value.
        if (userTable.uid.equals(ForeignersApp.currentUser.uid)) {
            userTable.Credits = ForeignersApp.currentUser.Credits;
            ForeignersApp.applyUserData(userTable);
            UserDao.updateUser(userTable);
        } else {
            // If the current uid is empty or the literal text "null", an analytics event with the
            // new uid is sent before the switch.
            if (TextUtils.isEmpty(ForeignersApp.currentUser.uid) || "null".equals(ForeignersApp.currentUser.uid)) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", "invite_" + userTable.uid);
            }
            // A different user replaces the current one: the old user row and all learn records
            // are deleted before the new user is stored.
            UserDao.deleteUser(ForeignersApp.currentUser);
            LearnRecordDao.deleteAll();
            ForeignersApp.applyUserData(userTable);
            UserDao.insertUser(userTable);
        }
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap (4 bytes per pixel, so 1080x1920
     * is about 8.3 MB). The view must be laid out with a nonzero size, or createBitmap throws.
     */
    public Bitmap captureView(View view) {
        final int width = view.getWidth();
        final int height = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    public void showVip(String imageUrl) {
        // The window's root view is captured, so the snapshot covers the whole screen.
        View view = rootView.getRootView();
        Bitmap bitmap = captureView(view); // 生成view的缩略图
        // Scaling each side to a quarter (1080x1920 becomes 270x480, one sixteenth of the pixels)
        // makes the radius-10 blur much cheaper.
        Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, 0.25F, 0.25F);
        bitmap = FastBlur.blur(scaledBitmap, 10, true);
        vipBgView.setImageBitmap(bitmap);
        // The content image loads asynchronously, so the overlay can appear before the image is
        // ready.
        ImageLoader.loadImageWithCache(activity, imageUrl, vipContentView);

        vipView.setVisibility(View.VISIBLE);
        fadeInVipView();
    }

    public void fadeInVipView() {
        // Fades alpha from 0.5 to 1 over 300 ms, so the overlay starts half visible rather than
        // hidden.
        ObjectAnimator animator = ObjectAnimator.ofFloat(vipView, "alpha", 0.5f, 1f);
        animator.setDuration(300);
        animator.start();
    }

}
