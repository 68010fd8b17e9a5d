/*
 * Builds a bottom sheet in code: a row with cancel and confirm texts above a PickerView filled
 * from a number range, inside a dialog that the constructor shows before returning. The current
 * choice lives in the selected field. The picker's select listener and setDefaultValue update it,
 * and only the confirm tap reads it. setCyclic and setDefaultValue act on the picker of a dialog
 * already on screen.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with one {@link PickerView}, shown as soon as it is built. For
 * {@link PICKER_TYPE#NUM} the items are the whole numbers from start to end. "确定" hands the
 * chosen item to the {@link ResultListener} and closes; "取消" only closes.
 */
public class CustomPicker {

    public enum PICKER_TYPE {
        NUM
    }

    public interface ResultListener {
        void onGoalChosen(String goal);
    }

    /**
     * Filled once in the constructor and never changed afterwards; setDefaultValue checks against
     * it.
     */
    private final List<String> items = new ArrayList<>();
    private final PickerView pickerView;
    private final Dialog dialog;
    private String selected;

    public CustomPicker(Context context, PICKER_TYPE type, String start, String end, final ResultListener listener) {
        if (type == PICKER_TYPE.NUM) {
            // start and end must parse as ints, or NumberFormatException is thrown before any view
            // exists. If start is greater than end, no items are added.
            int from = Integer.parseInt(start);
            int to = Integer.parseInt(end);
            for (int i = from; i <= to; i++) {
                items.add(String.valueOf(i));
            }
        }

        int padding = DensityUtil.dpToPx(context, 15.0F);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setPadding(padding, padding, padding, padding);
        TextView selectView = new TextView(context);
        selectView.setText("确定");
        selectView.setGravity(Gravity.END);
        selectView.setPadding(padding, padding, padding, padding);
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(selectView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons);

        pickerView = new PickerView(context, null);
        pickerView.setData(items);
        // Starts at the item a quarter of the way in: for "1" to "8" that is index 8 / 4 = 2, the
        // String "3". With no items it is null.
        selected = items.isEmpty() ? null : items.get(items.size() / 4);
        // Scrolling is turned off when there are zero or one items.
        pickerView.setCanScroll(items.size() > 1);
        pickerView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelected(String text) {
                selected = text;
            }
        });
        content.addView(pickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 200.0F)));

        dialog = new Dialog(context, R.style.date_picker_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Set to the screen's pixel width so the sheet spans the display.
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(lp);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes null if the list was empty, so the listener must handle that.
                    listener.onGoalChosen(selected);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Whether the list wraps around from its last item to its first. */
    public void setCyclic(boolean cyclic) {
        pickerView.setIsLoop(cyclic);
    }

    /** Selects the item equal to value; an unknown value keeps the current selection. */
    public void setDefaultValue(String value) {
        // Matches by String equality, so "05" does not select "5".
        if (items.contains(value)) {
            pickerView.setSelected(value);
            selected = value;
        }
    }
}
