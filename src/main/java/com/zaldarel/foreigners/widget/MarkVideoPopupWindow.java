/*
 * Shows a full-width feedback popup with a close icon and "good" and "bad" buttons. A single click
 * handler turns each button tap into a mark for the registered listener and then closes the popup.
 * Clicks on the close icon dismiss without reporting anything.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class MarkVideoPopupWindow extends PopupWindow {

    private Context context;

    private TextView goodButton;
    private TextView badButton;
    private ImageView closeButton;

    private OnMarkListener listener;

    /**
     * Both mark buttons still dismiss when no listener is set. The close icon never calls the
     * listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_close:
                    dismiss();
                    break;
                case R.id.good:
                    if (listener != null) {
                        listener.onMark(1);
                    }
                    dismiss();
                    break;
                case R.id.bad:
                    if (listener != null) {
                        listener.onMark(2);
                    }
                    dismiss();
                    break;
            }
        }
    };

    /**
     * May be set or replaced at any time before a click; clicks read the current value.
     */
    public void setListener(OnMarkListener listener) {
        this.listener = listener;
    }

    public MarkVideoPopupWindow(Context context) {
        super(context);
        this.context = context;
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable lets the window take key input, so back can close it, and outside touches can
        // reach it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        // Colour 0 is fully transparent. A non-null background lets outside taps dismiss the
        // popup.
        this.setBackgroundDrawable(new ColorDrawable(0));

        // Inflated with no parent, so the layout's root size attributes are ignored in favour of
        // the sizes set above.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_mark_video, null, false);
        closeButton = (ImageView) contentView.findViewById(R.id.title_close);
        goodButton = (TextView) contentView.findViewById(R.id.good);
        badButton = (TextView) contentView.findViewById(R.id.bad);

        closeButton.setOnClickListener(clickListener);
        goodButton.setOnClickListener(clickListener);
        badButton.setOnClickListener(clickListener);

        this.setContentView(contentView);

    }

    public interface OnMarkListener {
        // mark is 1 for good, 2 for bad
        void onMark(int mark);
    }
}
