/*
 * Bottom-sheet dialog for making up a missed study day (a "buka") on testDate, either by spending
 * gems or by using a free make-up. The gem balance is read once when the dialog is built.
 * updateState sets the price, the free count and the date, and enables or disables each button
 * from them. A successful buy or free use runs reportBuka. reportBuka marks the day's learn record
 * as complete in the local DAO, saves the date for the calendar animation, and reports the star to
 * the server. A free count of -1 opens the VIP purchase screen instead.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BukaDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup contentView;
    private ImageView closeButton;
    private LinearLayout buyButtonLayout;
    private TextView buyGemNumText;
    private TextView freeContentText;
    private TextView freeButtonText;
    private LinearLayout freeButtonLayout;
    private TextView gemNumText;
    /**
     * Balance read once in initView; neither updateState nor the buy click re-reads
     * PropertyManager.
     */
    private int gemCount;
    private int requiredGems;
    /**
     * Positive means free make-ups remain, -1 means the dialog offers VIP activation instead, and
     * any other value means no free option.
     */
    private int freeCount;
    private String testDate;

    /**
     * updateState runs before show(), so labels and enabled states are right on first draw. Both
     * cancel flags are false, so back and outside taps do nothing and only the dialog's own
     * buttons close it.
     */
    public static BukaDialog show(Context context,int requiredGems,int freeCount,String testDate) {
        BukaDialog dialog = new BukaDialog(context, R.style.common_dialog_style);
        dialog.updateState(requiredGems,freeCount,testDate);
        Window window = dialog.getWindow();
        if (window != null) {
            //dialog外区域变暗
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(params);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private void reportBuka(){
        // Reuses the record for testDate, or creates one when none exists, so the flags below
        // always have a record to land on.
        LearnRecordTable learnRecordTable=LearnRecordDao.getRecordByDate(testDate);
        if(learnRecordTable==null){
            learnRecordTable=LearnRecordDao.createRecord(testDate);
        }
        learnRecordTable.exercise_type=true;
        learnRecordTable.is_complete_goal=true;
        learnRecordTable.report_exercise_data=true;
        learnRecordTable.exercise_star=1;
        learnRecordTable.buka=true;

        // Record and flag updates happen locally before the network call, so the day counts as
        // made up even if the report later fails.
        ForeignersApp.setInitialized(true);
        LearnRecordDao.updateRecordDetails(learnRecordTable);
        // Stores testDate under CALENDAR_VIEW_ANIM_DATE in preferences, for the calendar view to
        // read.
        PreferenceUtil.putString(ForeignersApp.appContext,"CALENDAR_VIEW_ANIM_DATE",testDate);
        // learnRecordTable is reassigned above, so it is not effectively final. This final copy is
        // what the anonymous Observer captures.
        LearnRecordTable finalLearnRecordTable = learnRecordTable;
        // The request runs on the io scheduler and its result is delivered on the main thread.
        ForeignersApiService.INSTANCE.reportPracticeStar(learnRecordTable.test_date,1,1).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData respData) {
                // Only a successful response clears report_exercise_data. On error the flag set
                // above stays true in the stored record.
                finalLearnRecordTable.report_exercise_data=false;
                LearnRecordDao.updateReportData(finalLearnRecordTable);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public BukaDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BukaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected BukaDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        gemCount=PropertyManager.getInstance().getGemCount();
        contentView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.dialog_buka, null);
        gemNumText=(TextView)contentView.findViewById(R.id.gem_num);
        gemNumText.setText(""+gemCount);
        closeButton=(ImageView)contentView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        buyButtonLayout=(LinearLayout)contentView.findViewById(R.id.buy_btn_layout);
        buyButtonLayout.setOnClickListener(this);
        buyGemNumText=(TextView)contentView.findViewById(R.id.buy_gem_num);
        freeContentText=(TextView)contentView.findViewById(R.id.free_content);
        freeButtonLayout=(LinearLayout)contentView.findViewById(R.id.free_btn_layout);
        freeButtonLayout.setOnClickListener(this);
        freeButtonText=(TextView)contentView.findViewById(R.id.free_btn);
        setContentView(contentView);
    }

    /**
     * context must be an Activity, or the cast for the transition throws ClassCastException.
     * INIT_INDEX 3 is passed together with the 补卡 source label.
     */
    private void goToVipLevel(){
        Intent intent=new Intent(context, VipLevelActivity.class);
        intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY","补卡");
        intent.putExtra("INIT_INDEX",3);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
    }

    public void updateState(int requiredGems,int freeCount,String testDate) {
        this.requiredGems=requiredGems;
        this.freeCount=freeCount;
        this.testDate=testDate;
        buyGemNumText.setText(""+requiredGems);
        // The buy button is disabled when the balance is short, e.g. 50 gems against a price of
        // 80.
        if(gemCount<requiredGems){
            buyButtonLayout.setEnabled(false);
        }else{
            buyButtonLayout.setEnabled(true);
        }

        // Example: freeCount 2 shows x2 and an enabled free button. -1 shows the monthly VIP4
        // offer with an activate label. 0 shows x0 with the button disabled.
        if(freeCount>0){
            freeContentText.setText("x"+freeCount);
            freeButtonText.setText("免费补卡");
            freeButtonLayout.setEnabled(true);
        }else if(freeCount==-1){
            freeContentText.setText("获得补卡 x4/月");
            freeButtonText.setText("激活VIP4");
            freeButtonLayout.setEnabled(true);
        }else{
            freeContentText.setText("x0");
            freeButtonText.setText("免费补卡");
            freeButtonLayout.setEnabled(false);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
            case R.id.buy_btn_layout:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // The balance is checked again here even though the button is disabled when short.
                // With 50 gems and a price of 80 only a toast appears and nothing is charged;
                // cancel() below closes the dialog in either case.
                if(gemCount<requiredGems){
                    ToastUtils.showShort("宝石余额不足");
                }else{
                    // The price is deducted before reportBuka runs. The second argument, 12, is
                    // passed to PropertyManager as given.
                    PropertyManager.getInstance().addGemCount(-requiredGems, 12);
                    reportBuka();
                }
                cancel();
                break;
            case R.id.free_btn_layout:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(freeCount>0){
                    // Calls addBuka(1) on PropertyManager, then records the day just like a paid
                    // make-up.
                    PropertyManager.getInstance().addBuka(1);
                    reportBuka();
                }else if(freeCount==-1){
                    //激活VIP
                    goToVipLevel();
                }
                // Every branch ends here, so the dialog closes after any choice. That includes
                // freeCount 0, where the button is disabled anyway.
                cancel();
                break;
        }
    }
}
