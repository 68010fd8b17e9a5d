/*
 * A dialog body that asks whether to clear the study records of one course. It inflates its layout
 * into itself and shows the course's cover and name, and either button closes the host Dialog. The
 * host must pass that Dialog in with setDialog before the user can tap, because both buttons call
 * cancel on it. The host may also register a listener, which runs only for the clear button, just
 * before the dialog is cancelled.
 */
package com.zaldarel.foreigners.module.course;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

/**
 * 清空学习记录的弹窗
 */
public class ClearStudyRecordsDialogView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View contentView;
    private ImageView courseCover;
    private TextView courseName;
    private TextView titleText;
    private StrokeGradientTextView clearButton;
    private ImageView closeButton;
    private Dialog dialog;
    private CourseTable course;
    private ClearStudyRecordsListener listener;

    /**
     * Every constructor runs init, so the view is complete whichever way it is created.
     */
    public ClearStudyRecordsDialogView(Context context) {
        super(context);
        init(context);
    }

    public ClearStudyRecordsDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearStudyRecordsDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflated without a parent, then added to this view below with full width and wrapped
        // height.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_clear_study_records, null);
        closeButton = contentView.findViewById(R.id.title_close);
        closeButton.setOnClickListener(this);
        titleText = contentView.findViewById(R.id.title);
        courseCover = contentView.findViewById(R.id.course_cover);
        courseName = contentView.findViewById(R.id.course_name);
        clearButton = contentView.findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);
        // Calls AnimUtils.pressDown on touch down and pressUp on up or cancel. Returning false
        // leaves the touch unconsumed, so the click still reaches onClick.
        clearButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(view);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(view);
                }
                return false;
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(contentView, layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_close:
                dialog.cancel();
                break;
            case R.id.clear_btn:
                // The listener runs before the dialog closes; without a listener the button only
                // closes the dialog.
                if (listener != null) {
                    listener.onClearConfirmed();
                }
                dialog.cancel();
                break;
        }
    }

    /**
     * 设置监听接口
     */
    public void setClearStudyRecordsInterface(ClearStudyRecordsListener listener) {
        this.listener = listener;
    }

    /**
     * A null table is stored, but the cover and texts keep whatever they showed before.
     */
    public void setCourseTable(CourseTable table) {
        course = table;
        if (table == null) {
            return;
        }
        ImageLoader.loadImageWithPlaceholderCached(context, table.getImage(), courseCover, R.mipmap.default_course_cover);
        courseName.setText(table.name);
        titleText.setText("确定要清空《" + table.name + "》的学习记录吗？");
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 清空按钮的回调接口
     */
    public interface ClearStudyRecordsListener {
        void onClearConfirmed();
    }

}
