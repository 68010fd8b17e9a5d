/*
 * Redeems a VIP exchange code. It shows the current user's avatar and name, sends the entered code
 * to memberExchange, and on success fetches fresh user info and saves it locally. Both
 * subscriptions are added to a CompositeDisposable that is created in initView and cleared in
 * onDestroy, so results that arrive after the screen closes are dropped.
 */
package com.zaldarel.foreigners.module.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VipExchangeActivity extends NewBaseActivity {
    /**
     * Created in initView, which must run before any request because both observers add to it in
     * onSubscribe.
     */
    private CompositeDisposable disposables;

    private TitleView titleView;
    private ImageView userHeader;
    private TextView userName;
    private EditText exchangeCode;
    private TextView exchangeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_exchange;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();

        titleView = findViewById(R.id.title_view);
        userHeader = findViewById(R.id.user_header);
        userName = findViewById(R.id.user_name);
        exchangeCode = findViewById(R.id.exchange_code);
        exchangeButton = findViewById(R.id.exchange_btn);

        titleView.setDivideShow(false);
        titleView.setTitleCenterContent("VIP兑换码");

        // With no current user, the avatar and name keep their layout defaults.
        if (ForeignersApp.currentUser != null) {
            ImageLoader.loadCircleImage(activity, ForeignersApp.currentUser.header, userHeader, R.mipmap.mine_user_header_default, 5);
            if (!TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
                userName.setText(ForeignersApp.currentUser.name);
            } else {
                userName.setText("游客");
            }
        }

        exchangeButton.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_btn:
                submitExchangeCode();
                break;
        }
    }

    /**
     * Empty input shows a toast and sends nothing. Other text is sent exactly as typed, without
     * trimming.
     */
    private void submitExchangeCode() {
        String codeStr = exchangeCode.getText().toString();
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtils.showShort("请输入兑换码");
            return;
        }

        ForeignersApiService.INSTANCE.memberExchange(codeStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RespData respData) {
                        // Only a non-null response with code 1 counts as success. Every other
                        // response shows the invalid-code toast, while a network error reaches
                        // onError, which shows nothing.
                        if (respData != null && respData.code == 1) {
                            ToastUtils.showShort("兑换成功");
                            loadUserInfo();
                        } else {
                            ToastUtils.showShort("兑换码无效，请检查兑换码是否输入正确");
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

    private void loadUserInfo() {
        // observeOn(io) runs saveUser's database writes on an IO thread; the observer from
        // createUserObserver ignores the values and only keeps the subscription for clearing.
        ForeignersApiService.INSTANCE.userInfo()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserTable>() {
                    @Override
                    public void accept(UserTable userTable) {
                        if (userTable != null) {
                            saveUser(userTable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createUserObserver());
    }

    private Observer<UserTable> createUserObserver() {
        return new Observer<UserTable>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(UserTable userTable) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Stores a fetched user in one of three ways. If the uid matches the current user, the record
     * is updated. If it is a different user, the old user row and learn records are deleted before
     * the new user is inserted, and an analytics event tagged with a "pay_" prefix is logged when
     * the old uid is empty or "null". With no current user, the new one is simply inserted.
     */
    private void saveUser(UserTable userTable) {
        if (ForeignersApp.currentUser != null) {
            if (userTable.uid.equals(ForeignersApp.currentUser.uid)) {
                ForeignersApp.applyUserData(userTable);
                UserDao.updateUser(userTable);
            } else {
                if (TextUtils.isEmpty(ForeignersApp.currentUser.uid) || "null".equals(ForeignersApp.currentUser.uid)) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", "pay_" + userTable.uid);
                }

                UserDao.deleteUser(ForeignersApp.currentUser);
                LearnRecordDao.deleteAll();

                ForeignersApp.applyUserData(userTable);
                UserDao.insertUser(userTable);
            }
        } else {
            ForeignersApp.applyUserData(userTable);
            UserDao.insertUser(userTable);
        }
    }
}
