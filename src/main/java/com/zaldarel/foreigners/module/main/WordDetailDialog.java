/*
 * Shows one word's details in a full-screen dialog that slides up from the bottom, hosting a
 * WordDialogView inflated from a layout. showWordDetail is the usual entry point: it builds the
 * dialog, hands the word to the embedded view before showing it, and stops the sentence video each
 * time the dialog becomes visible. The close button and touches outside the dialog both cancel it.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;

public class WordDetailDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ViewGroup contentView;
    private TextView closeButton;
    private WordDialogView dialogView;

    public WordDetailDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WordDetailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected WordDetailDialog(@NonNull Context context, boolean cancelable, @Nullable
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Word data is set before show(), so the view is already filled when it appears. The show
     * listener then calls refreshData, which stops any playing sentence video.
     */
    public static WordDetailDialog showWordDetail(Context context, WordTable wordTable) {
        final WordDetailDialog dialog = new WordDetailDialog(context, R.style.word_detail_dialog_style);
        dialog.setWordData(wordTable);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.refreshData();
            }
        });
        // The window is dimmed behind and sized to match its parent, with a bottom gravity and a
        // pop-up animation style; the null check skips this styling if no window exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(params);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    /**
     * The layout is inflated with no parent, so the window size is set to match its parent
     * afterwards. Every constructor runs this, which means dialogView can be used as soon as
     * construction ends.
     */
    private void initView(Context context) {
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.dialog_word_detail, null);

        closeButton = (TextView) contentView.findViewById(R.id.dialog_close);
        dialogView = (WordDialogView) contentView.findViewById(R.id.word_view);
        closeButton.setOnClickListener(this);

        setContentView(contentView);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * The source passed on is always empty. In WordDialogView this hides the add-to-vocabulary
     * button and routes every tracked event to the fallback branch of trackEvent.
     */
    public void setWordData(WordTable wordData) {
        if (dialogView != null) {
            dialogView.setWordData(wordData, "");
        }
    }

    /**
     * Despite its name, this only stops the sentence video of the embedded view; it does not
     * reload any word data.
     */
    public void refreshData() {
        if (dialogView != null) {
            dialogView.stopVideo();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, and it cancels the dialog the
        // same way a touch outside does.
        if (view.getId() == R.id.dialog_close) {
            this.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
