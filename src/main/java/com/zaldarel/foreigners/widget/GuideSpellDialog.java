/*
 * Full-screen guide dialog with a close area and a spell area. showDialog builds it with a
 * transparent style, dims what is behind it, makes the window full screen and centred, disables
 * back-key and outside-touch cancelling, and shows it. Either area reports to the optional
 * SpellListener, close through onCancel and spell through onConfirm, and then cancels the dialog.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

public class GuideSpellDialog extends Dialog implements View.OnClickListener{

    private SpellListener listener;

    private ViewGroup rootView;
    private RelativeLayout spellView;
    private RelativeLayout closeView;

    private Context context;

    /**
     * Returns the shown dialog so the caller can keep or dismiss it.
     */
    public static GuideSpellDialog showDialog(Context context, SpellListener listener) {
        GuideSpellDialog dialog = new GuideSpellDialog(context, R.style.transparent_dialog_style);
        dialog.setListener(listener);
        Window window = dialog.getWindow();
        // getWindow can return null, in which case only the window styling is skipped.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // These block the back key and outside taps, so only the two areas or code can close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public GuideSpellDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GuideSpellDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected GuideSpellDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_guide_spell, null);
        spellView = rootView.findViewById(R.id.spell);
        closeView = rootView.findViewById(R.id.close);
        // Both areas share this dialog as listener, and onClick tells them apart by view id.
        closeView.setOnClickListener(this);
        spellView.setOnClickListener(this);
        setContentView(rootView);
    }

    public void setListener(SpellListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.close){
            if(listener != null){
                // The listener runs before cancel, while the dialog is still showing.
                listener.onCancel();
            }
            cancel();
        }else if(id == R.id.spell){
            if(listener != null){
                listener.onConfirm();
            }
            cancel();
        }
    }

    /**
     * Callback for the two choices. Exactly one method fires per click before the dialog closes.
     */
    public interface SpellListener {
        void onCancel();

        void onConfirm();
    }
}
