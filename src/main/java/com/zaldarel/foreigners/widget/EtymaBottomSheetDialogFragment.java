/*
 * A bottom-sheet dialog that lists words sharing one EtymaDetail, excluding one word id. Both
 * values come from the arguments, or after recreation from the nested bundle saved in
 * onSaveInstanceState. onViewCreated binds the views and builds the adapter inside a header
 * wrapper that shows the detail's image and origin. It then requests the list on an io thread with
 * results delivered on the main thread; data replaces wordTables, while an empty result or an
 * error shows the no-data text. onStart stretches the sheet to full height with a peek height
 * equal to the screen height, and onDestroy clears the pending request.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.EtymaDetail;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.WordRespData;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class EtymaBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final String ETYMA_DETAIL_KEY = "ETYMA_DETAIL_KEY";
    public static final String ETYMA_EXCEPT_WORDID = "ETYMA_EXCEPT_WORDID";

    private TextView titleContentView;
    private ImageView closeButton;
    private RecyclerView recyclerView;

    /**
     * Null until a non-empty response arrives. The adapter reads this field directly, and
     * getItemCount treats null as 0.
     */
    private ArrayList<WordTable> wordTables;
    private EtymaAdapter adapter;
    private HeaderAndFooterWrapper headerFooterWrapper;
    private EtymaHeaderView headerView;

    private CompositeDisposable compositeDisposable;
    private EtymaDetail detail;

    private BottomSheetBehavior<View> behavior;

    private ProgressBar loadingView;
    private TextView noDataView;

    private String exceptWordId;

    private void loadEtymaList() {
        // Without a detail nothing is requested and the list stays empty, with neither the spinner
        // nor the no-data text shown.
        if (detail == null) {
            return;
        }
        MobclickAgent.onEvent(ForeignersApp.appContext, "E08_A19");
        // A new container is made on each call, so it holds only this request's subscription.
        compositeDisposable = new CompositeDisposable();
        ForeignersApiService.INSTANCE.getEtymaList(detail.getType(), detail.getDetail(), exceptWordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(WordRespData wordRespData) {
                        loadingView.setVisibility(View.GONE);
                        // A null response, a null list and an empty list all count as no data.
                        if (null != wordRespData && null != wordRespData.list && wordRespData.list.size() > 0) {
                            // The response list must be an ArrayList at runtime for this cast to
                            // succeed.
                            wordTables = (ArrayList<WordTable>) wordRespData.list;
                            adapter.notifyDataSetChanged();
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }

                    // On error the spinner is hidden and the no-data text is shown.
                    @Override
                    public void onError(Throwable e) {
                        loadingView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }


    private void initHeader() {
        // Needs adapter to exist already, so it runs at the end of initView. The RecyclerView gets
        // the wrapper, which places the header above the word rows.
        headerFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        headerView = new EtymaHeaderView(getActivity());
        if (detail != null) {
            headerView.showHeader(detail.getImageurl(), detail.getOrigin());
        }
        headerFooterWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerFooterWrapper);
    }

    private void initView(View rootView) {
        titleContentView = rootView.findViewById(R.id.title_content);
        closeButton = rootView.findViewById(R.id.title_close);
        recyclerView = rootView.findViewById(R.id.etyma_recycler_view);
        loadingView = rootView.findViewById(R.id.loading);
        noDataView = rootView.findViewById(R.id.no_data_tv);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EtymaAdapter(getActivity());

        if (detail != null) {
            titleContentView.setText(detail.getDetail());
        }

        initHeader();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built in onCreateDialog.
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);

        Bundle bundle;
        // After recreation the values come from the nested bundle, not from the arguments.
        if (null != savedInstanceState) {
            bundle = savedInstanceState.getBundle("bundle");
        } else {
            // Missing arguments become an empty bundle, leaving detail and exceptWordId null.
            bundle = getArguments() == null ? new Bundle() : getArguments();
        }

        // getBundle returns null when the key is absent, hence this guard.
        if (null != bundle) {
            detail = (EtymaDetail) bundle.getSerializable(ETYMA_DETAIL_KEY);
            exceptWordId = bundle.getString(ETYMA_EXCEPT_WORDID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ETYMA_DETAIL_KEY, detail);
        bundle.putString(ETYMA_EXCEPT_WORDID, exceptWordId);
        outState.putBundle("bundle", bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is not resized or panned when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.PopUpBottomAnimation);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.dialog_fragment_etyma, container,false);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending request so its callbacks stop updating the views. Nulling
        // the field lets a later load start with a fresh container.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The Material container that holds this content; its height is forced to fill the
            // dialog.
            View design_bottom_sheet = dialog.findViewById(R.id.design_bottom_sheet);
            design_bottom_sheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        final View view = getView();
        // Posted so it runs after layout, when the parent exists and carries CoordinatorLayout
        // params holding a BottomSheetBehavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior topbehavior = params.getBehavior();
                behavior = (BottomSheetBehavior) topbehavior;
                // With the peek height equal to the screen height, the collapsed sheet already
                // covers the screen.
                behavior.setPeekHeight(ScreenUtil.getScreenHeight(getActivity()));
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The views and the adapter must exist before loading, because the request's callbacks use
        // loadingView, noDataView and adapter.
        initView(view);
        loadEtymaList();
    }

    private class EtymaAdapter extends RecyclerView.Adapter<EtymaViewHolder> {
        LayoutInflater inflater;

        public EtymaAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public EtymaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EtymaViewHolder(inflater.inflate(R.layout.item_dialog_fragment_etyma, parent, false));
        }

        @Override
        public void onBindViewHolder(EtymaViewHolder holder, int position) {
            WordTable wordTable = wordTables.get(position);
            // A row whose word has no etyma or an empty explanation is hidden, not removed, so it
            // still counts in getItemCount.
            if (null != wordTable && null != wordTable.etyma && !TextUtils.isEmpty(wordTable.etyma.getExplain())) {
                holder.etymaView.setVisibility(View.VISIBLE);
                holder.etymaView.setShowSpecialTag(true);
                // The tag shown on each row is the same detail text used as the sheet title.
                holder.etymaView.setSpecialTagContent(detail.getDetail());
                holder.etymaView.bindEtyma(wordTable.etyma, wordTable.name, wordTable.getFirstTranslationsFirstMeans(false));
            } else {
                holder.etymaView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return wordTables == null? 0: wordTables.size();
        }
    }

    private class EtymaViewHolder extends RecyclerView.ViewHolder {
        public EtymaView etymaView;

        public EtymaViewHolder(View itemView) {
            super(itemView);
            etymaView = itemView.findViewById(R.id.item_etymaView);
        }
    }
}
