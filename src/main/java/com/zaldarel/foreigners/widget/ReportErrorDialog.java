/*
 * Lets a user report a problem with a question. The user picks one of seven reasons, types text,
 * or both, and confirm sends the question id, the chosen reason code and the text to the API.
 * Picking a reason or typing text switches the confirm button to its active look; picking the
 * second reason also shows a link to a help screen. A successful report, or the close button,
 * clears every choice and the text and cancels the dialog. setQuestionId must be called before
 * confirming, because submitReport does nothing without an id.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.more.CommonProblemActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 报错弹框
 */
public class ReportErrorDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup contentView;

    private TextView confirmButton;
    private TextView closeButton;

    /**
     * errorItems and errorImages are parallel lists: the row at index i is the one clicked, and
     * the image at i holds its selected state.
     */
    private List<RelativeLayout> errorItems;
    private List<ImageView> errorImages;

    private EditText otherErrorInput;

    private RelativeLayout phoneticHelpLayout;

    /**
     * Set once any reason is picked; from then on, typing no longer changes the confirm button's
     * look until clearInput resets this flag.
     */
    private boolean hasChecked = false;

    private String questionId;

    public ReportErrorDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ReportErrorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected ReportErrorDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_report_error_layout, null);

        closeButton = contentView.findViewById(R.id.btn_close);
        confirmButton = contentView.findViewById(R.id.btn_one);
        phoneticHelpLayout = contentView.findViewById(R.id.phonetic_help);
        // Hidden until the second reason is chosen.
        phoneticHelpLayout.setVisibility(View.GONE);

        closeButton.setOnClickListener(this);
        phoneticHelpLayout.setOnClickListener(this);

        errorItems = new ArrayList<>();
        errorItems.add((RelativeLayout) contentView.findViewById(R.id.error_1));
        errorItems.add((RelativeLayout) contentView.findViewById(R.id.error_2));
        errorItems.add((RelativeLayout) contentView.findViewById(R.id.error_3));
        errorItems.add((RelativeLayout) contentView.findViewById(R.id.error_4));
        errorItems.add((RelativeLayout) contentView.findViewById(R.id.error_5));
        errorItems.add((RelativeLayout) contentView.findViewById(R.id.error_6));
        errorItems.add((RelativeLayout) contentView.findViewById(R.id.error_7));

        errorImages = new ArrayList<>();
        errorImages.add((ImageView) contentView.findViewById(R.id.error_image_1));
        errorImages.add((ImageView) contentView.findViewById(R.id.error_image_2));
        errorImages.add((ImageView) contentView.findViewById(R.id.error_image_3));
        errorImages.add((ImageView) contentView.findViewById(R.id.error_image_4));
        errorImages.add((ImageView) contentView.findViewById(R.id.error_image_5));
        errorImages.add((ImageView) contentView.findViewById(R.id.error_image_6));
        errorImages.add((ImageView) contentView.findViewById(R.id.error_image_7));

        otherErrorInput = contentView.findViewById(R.id.other_error);
        otherErrorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text drives the button's look only while no reason is chosen; clearing the field
                // then returns the button to the inactive look.
                if (!hasChecked) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        setConfirmEnabled(true);
                    } else {
                        setConfirmEnabled(false);
                    }
                }
            }
        });

        for (RelativeLayout item : errorItems) {
            item.setOnClickListener(this);
        }
        confirmButton.setOnClickListener(this);

        setContentView(contentView);
        // Called after setContentView so the window spans the full width and fits its height to
        // the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Selects only the image at type and clears all the others, so at most one reason is selected
     * at a time.
     */
    private void selectError(int type) {
        for (int i = 0; i < errorImages.size(); i ++) {
            if (type == i) {
                errorImages.get(i).setSelected(true);
            } else {
                errorImages.get(i).setSelected(false);
            }
        }
        // Index 1 is the second row (error_2), the only reason that shows the help link.
        if (type == 1) {
            phoneticHelpLayout.setVisibility(View.VISIBLE);
        } else {
            phoneticHelpLayout.setVisibility(View.GONE);
        }
        if (!hasChecked) {
            hasChecked = true;
            setConfirmEnabled(true);
        }
    }

    private void submitReport() {
        String content = otherErrorInput.getText().toString();
        String checkItem = "";
        // The reason code is the index plus 11: the first row gives "11" and the seventh gives
        // "17"; with none selected, the code stays empty.
        for (int i = 0; i < errorImages.size(); i ++) {
            if (errorImages.get(i).isSelected()) {
                checkItem = "" + (i + 11);
            }
        }
        // Without a question id, or with neither a reason nor text, confirm does nothing and shows
        // no message.
        if (TextUtils.isEmpty(questionId) || (TextUtils.isEmpty(checkItem) && TextUtils.isEmpty(content))) {
            return;
        }
        // The request runs on the IO scheduler, and its result is handled on the main thread,
        // where the views can be changed.
        ForeignersApiService.INSTANCE.reportError(questionId, checkItem, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(RespData data) {
                        // Inputs are reset before cancelling so the dialog opens empty next time;
                        // an error leaves the choices and text as they were.
                        clearInput();
                        ReportErrorDialog.this.cancel();
                        ToastUtils.showShort("报错成功");
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    private void clearInput() {
        hasChecked = false;
        for (int i = 0; i < errorImages.size(); i ++) {
            errorImages.get(i).setSelected(false);
        }
        otherErrorInput.setText("");
        phoneticHelpLayout.setVisibility(View.GONE);
        setConfirmEnabled(false);
    }

    /**
     * Changes only the background and text color; the button stays clickable either way, and
     * submitReport does its own checks.
     */
    private void setConfirmEnabled(boolean enable) {
        if (enable) {
            confirmButton.setBackgroundResource(R.drawable.main_course_learn_bg_selector);
            confirmButton.setTextColor(Color.parseColor("#333333"));
        } else {
            confirmButton.setBackgroundResource(R.drawable.main_course_exercise_bg_selector);
            confirmButton.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    /**
     * Returns this so the call can be chained, for example before show.
     */
    public ReportErrorDialog setQuestionId(String id) {
        this.questionId = id;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phonetic_help:
                // Opens the help screen with the dialog's context; nothing here dismisses the
                // dialog.
                Intent intent = new Intent(context, CommonProblemActivity.class);
                context.startActivity(intent);
                break;
            case R.id.btn_one:
                submitReport();
                break;
            case R.id.btn_close:
                clearInput();
                this.cancel();
                break;
            // The rows map to indexes 0 to 6 in layout order.
            case R.id.error_1:
                selectError(0);
                break;
            case R.id.error_2:
                selectError(1);
                break;
            case R.id.error_3:
                selectError(2);
                break;
            case R.id.error_4:
                selectError(3);
                break;
            case R.id.error_5:
                selectError(4);
                break;
            case R.id.error_6:
                selectError(5);
                break;
            case R.id.error_7:
                selectError(6);
                break;
            default:
                break;
        }
    }
}
