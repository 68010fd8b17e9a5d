/*
 * A focusable popup with a single vocab toggle: bind stores one word and sets the toggle's
 * selected state from isVocab, and a click passes that word to the listener and dismisses the
 * popup.
 */
package com.zaldarel.foreigners.module.learn.preview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;

public class PreviewActionPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView vocabView;

    private WordTable currentWord;

    private int currentPosition;

    public PreviewActionPopupWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        // A fully transparent background which, with outside touch enabled, lets a tap outside the
        // popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_preview_action, null, false);
        vocabView = (TextView) view.findViewById(R.id.vocab);
        vocabView.setOnClickListener(this);
        setContentView(view);
    }

    /**
     * A null word still replaces the stored word and position, but the view keeps the tag and
     * selected state from the previous bind.
     */
    public void bind(WordTable currentEntry, int position) {
        currentWord = currentEntry;
        currentPosition = position;
        if (currentWord != null) {
            vocabView.setTag(currentWord);
            if (currentWord.isVocab) {
                vocabView.setSelected(true);
            } else {
                vocabView.setSelected(false);
            }
        }
    }

    /**
     * The stored word, which may be null, goes to the listener only when one is set, and the popup
     * is dismissed in either case.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vocab) {
            if (actionListener != null) {
                actionListener.onVocabClick(currentWord);
            }
            dismiss();
        }
    }

    public interface OnVocabClickListener {
        void onVocabClick(WordTable currentWord);
    }

    private OnVocabClickListener actionListener;

    public void setActionListener(OnVocabClickListener actionListener) {
        this.actionListener = actionListener;
    }
}
