/*
 * Shows the member's purchase history as a list of order cards. initView creates the disposable
 * container, the title bar and a RecyclerView whose adapter reports zero items until data exists.
 * afterInit then requests the history and replaces the loading indicator with either the filled
 * list or a no-data label. Each card's service text opens a dialog that offers to copy a support
 * group number, and onDestroy disposes the pending request.
 */
package com.zaldarel.foreigners.module.more;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.MemberHistory;
import com.zaldarel.foreigners.net.resp.MemberHistoryRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 历史订单
 */
public class OrderHistoryActivity extends NewBaseActivity {

    /**
     * Holds the history request's subscription so onDestroy can cancel it; it is created in
     * initView, which must run before afterInit adds to it.
     */
    protected CompositeDisposable compositeDisposable;

    private TitleView titleView;
    private TextView noDataText;
    private RecyclerView recyclerView;
    /**
     * Stays null until a non-empty reply arrives; the adapter reads this field directly, so
     * replacing it needs a notifyDataSetChanged call.
     */
    private ArrayList<MemberHistory> memberHistoryList;
    private HistoryAdapter historyAdapter;

    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        private RoundRectLayout itemRoot;

        private TextView productNameText;

        private TextView beginTsText;

        private TextView endTsText;

        private TextView payTypeText;

        private TextView payTsText;

        private TextView paySupplierIdText;

        private TextView payMoneyText;

        private TextView serviceText;

        /**
         * Each card gets 3dp rounded corners and the secondary background color, and its service
         * text shares the single qqGroupClickListener, so no per-item state is kept for it.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            itemRoot.setCornerRadius(DensityUtil.dip2px(activity, 3));
            itemRoot.setBackgroundColor(activity.getResources().getColor(R.color.window_fg_new_second));

            productNameText = itemView.findViewById(R.id.product_name);
            beginTsText = itemView.findViewById(R.id.begin_ts);
            endTsText = itemView.findViewById(R.id.end_ts);
            payTypeText = itemView.findViewById(R.id.pay_type);
            payTsText = itemView.findViewById(R.id.pay_ts);
            paySupplierIdText = itemView.findViewById(R.id.pay_supplier_id);
            payMoneyText = itemView.findViewById(R.id.pay_money);
            serviceText = itemView.findViewById(R.id.service);
            serviceText.setOnClickListener(qqGroupClickListener);
        }

        public TextView getProductNameText() {
            return productNameText;
        }

        public TextView getBeginTsText() {
            return beginTsText;
        }

        public TextView getEndTsText() {
            return endTsText;
        }

        public TextView getPayTypeText() {
            return payTypeText;
        }

        public TextView getPayTsText() {
            return payTsText;
        }

        public TextView getPaySupplierIdText() {
            return paySupplierIdText;
        }

        public TextView getPayMoneyText() {
            return payMoneyText;
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        LayoutInflater inflater;

        public HistoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Binds the order at position from memberHistoryList; the dates, pay type and supplier id
         * are shown as received, with no formatting.
         */
        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, final int position) {
            final MemberHistory history = memberHistoryList.get(position);
            holder.getProductNameText().setText(history.product_name);
            holder.getBeginTsText().setText(history.begin_ts);
            holder.getEndTsText().setText(history.end_ts);
            holder.getPayTypeText().setText(history.pay_type);
            holder.getPayTsText().setText(history.pay_ts);
            holder.getPaySupplierIdText().setText(history.pay_supplier_id);
            // The amount gets a yuan sign and a fixed .00, so a pay_money of 30 shows as "￥
            // 30.00".
            holder.getPayMoneyText().setText("￥ " + history.pay_money + ".00");
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryViewHolder(inflater.inflate(R.layout.item_order_history, parent, false));
        }

        @Override
        public int getItemCount() {
            // Reporting zero while the list is null lets the adapter be attached in initView
            // before any data exists.
            return memberHistoryList == null ? 0 : memberHistoryList.size();
        }
    }

    /**
     * Sets non-empty text as the clipboard's plain-text clip and confirms with a toast; empty or
     * null text returns without a toast.
     */
    private void copyToClipboard(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        if (cmb.hasPrimaryClip()) {
            cmb.getPrimaryClip().getItemAt(0).getText();
        }
        ToastUtils.showShort("复制成功");
    }

    /**
     * Created as a field so every view holder can reuse it; the dialog it opens has only a right
     * button, which copies the group number.
     */
    private View.OnClickListener qqGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonDialog commonDialog = new CommonDialog(activity, R.style.common_dialog_style);
            commonDialog.setContent("请添加客服QQ群:123456789")
                    .setRightButton("复制QQ群", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            copyToClipboard("123456789");
                        }
                    })
                    .show();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_history;
    }


    /**
     * Disposing here stops a late history reply from reaching this screen's views after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void initView() {
        compositeDisposable = new CompositeDisposable();
        titleView = (TitleView) findViewById(R.id.title_view);
        // Uses a fully transparent title background with a divider line shown.
        titleView.setTitleBackground(Color.parseColor("#00000000"));
        titleView.setDivideShow(true);
        titleView.setTitleCenterContent("历史订单");

        noDataText = findViewById(R.id.no_data_tv);

        recyclerView = findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        historyAdapter = new HistoryAdapter(activity);
        recyclerView.setAdapter(historyAdapter);

    }

    @Override
    protected void afterInit() {
        // The request runs on the io scheduler and its reply is handled on the main thread, where
        // the adapter and labels may be touched. onSubscribe registers the subscription for
        // disposal and shows the loading indicator.
        ForeignersApiService.INSTANCE.getMemberHistory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MemberHistoryRespData>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                showLoading(true);
            }

            @Override
            public void onNext(MemberHistoryRespData data) {
                showLoading(false);
                // A null reply, a null list or an empty list all show the no-data label instead of
                // filling the list.
                if (data != null && data.list != null && data.list.size() > 0) {
                    memberHistoryList = data.list;
                    historyAdapter.notifyDataSetChanged();
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error hides loading and shows the no-data label, so a failed request does not
                // leave a blank screen.
                showLoading(false);
                noDataText.setVisibility(View.VISIBLE);
            }

            // Hiding loading here also covers a stream that completes without emitting any item.
            @Override
            public void onComplete() {
                showLoading(false);
            }
        });
    }

    /**
     * Uses the base class's light status bar setting for this screen.
     */
    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {

    }

}
