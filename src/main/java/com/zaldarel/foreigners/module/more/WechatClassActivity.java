/*
 * Shows the user's WeChat class bind code and, when the join row is tapped, opens a WeChat mini
 * program built from that code. The code comes from the cached RemindTable row when one exists,
 * and from the server's notice settings otherwise. The join tap does nothing while no code is
 * known.
 */
package com.zaldarel.foreigners.module.more;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.RemindTable;
import com.zaldarel.foreigners.data.source.local.RemindTableDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.UserNoticeResp;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.share.ShareParams;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WechatClassActivity extends NewBaseActivity {

    /**
     * Created in initView so it exists before afterInit can start fetchNotice; onDestroy cancels
     * any pending request through it.
     */
    protected CompositeDisposable disposables;
    private TitleView titleView;
    private RelativeLayout joinLayout;
    private TextView joinCodeView;

    /**
     * Bind code shown in the text and passed to the mini program; it is null until a cached row or
     * a server reply provides it.
     */
    private String joinCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();

        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContent("微信学习班");
        // Fully transparent background, because the ARGB alpha byte is 00.
        titleView.setTitleBackground(Color.parseColor("#00000000"));
        titleView.setDivideShow(true);

        joinLayout = findViewById(R.id.wechat_class_join);
        joinCodeView = findViewById(R.id.join_code);

        joinLayout.setOnClickListener(this);

    }

    private void renderJoinCode() {
        joinCodeView.setText("使用班级需验证绑定码我的绑定码：" + joinCode);
    }

    /**
     * Used only when no cached row exists; a null reply or an error leaves joinCode unset, so the
     * join row stays inert. The result is not saved locally.
     */
    private void fetchNotice() {
        ForeignersApiService.INSTANCE.getNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserNoticeResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(UserNoticeResp resp) {
                        if (resp != null) {
                            joinCode = resp.wechat_notice_scode;
                            renderJoinCode();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // A cached row is used even if its bind code is empty; the server is asked only when there
        // is no row at all.
        RemindTable remind = RemindTableDao.getRemind();
        if (remind != null) {
            joinCode = remind.wechat_notice_scode;
            renderJoinCode();
        } else {
            fetchNotice();
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_class_join:
                // Without a code there is nothing to share, so the tap is ignored and no analytics
                // event is logged.
                if (TextUtils.isEmpty(joinCode)) {
                    return;
                }
                MobclickAgent.onEvent(ForeignersApp.appContext, "E12_A02");
                // The params built from the code are retargeted to the class share target before
                // the mini program is launched.
                ShareParams params = ShareHelper.buildClassMiniProgram(joinCode);
                params.shareTarget = ShareParams.TARGET_WECHAT_CLASS;
                ShareHelper.launchMiniProgram(activity, params);
                break;
            default:
                break;
        }
    }
}
