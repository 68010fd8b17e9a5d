/*
 * Collects a one-tap good or bad rating for a video plus optional typed suggestions, and hands
 * them to an OnMarkSubmitListener. Callers create the dialog, register the listener with
 * setListener and then show it. Each of the three buttons dismisses it, and only the good and bad
 * buttons report to the listener.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

public class MarkVideoDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the rating as level 1 for good or 2 for bad, together with the suggestion box text,
     * which may be empty.
     */
    public interface OnMarkSubmitListener{
        void onSubmit(int level, String suggestions);
    }

    private Context context;

    private ViewGroup rootView;
    private TextView goodButton;
    private TextView badButton;
    private ImageView closeButton;
    private EditText suggestionInput;

    /**
     * Stays null until setListener is called; it is read only when a rating button is pressed.
     */
    private OnMarkSubmitListener listener;

    public MarkVideoDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MarkVideoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected MarkVideoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_mark_video, null);
        closeButton = (ImageView) rootView.findViewById(R.id.title_close);
        goodButton = (TextView) rootView.findViewById(R.id.good);
        badButton = (TextView) rootView.findViewById(R.id.bad);
        suggestionInput = (EditText) rootView.findViewById(R.id.suggestions);

        // clickListener is a field initializer, which Java runs right after the Dialog super
        // constructor and before initView, so it is already set here.
        closeButton.setOnClickListener(clickListener);
        goodButton.setOnClickListener(clickListener);
        badButton.setOnClickListener(clickListener);

        setContentView(rootView);
        // setLayout after setContentView stretches the window to full width while keeping its
        // height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnMarkSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_close) {
            cancel();
        }
    }

    /**
     * Every branch ends in dismiss rather than cancel, so an OnCancelListener passed to the
     * protected constructor is not called by these buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.title_close:
                    dismiss();
                    break;

                case R.id.good:
                    // Without a listener the rating is dropped and the dialog just closes.
                    if (listener != null){
                        String suggestions = suggestionInput.getText().toString();
                        // 1 = good
                        listener.onSubmit(1, suggestions);
                    }
                    dismiss();
                    break;

                case R.id.bad:
                    if (listener != null){
                        String suggestions = suggestionInput.getText().toString();
                        // 2 = bad
                        listener.onSubmit(2, suggestions);
                    }
                    dismiss();
                    break;
            }
        }
    };
}
