/*
 * Lets the user pick which play sources are on, using three selectable rows and a confirm button,
 * and stores the choice in preferences as an int of flags. Each constructor calls initView, which
 * reads the stored value into a PlaySourceFlags object, marks the rows from it and adds the
 * inflated layout to this view. Taps only flip row selection. Nothing is saved until the complete
 * button turns the three row states into a flag value, writes it under the same preference key and
 * cancels the dialog passed in through setDialog.
 */
package com.zaldarel.foreigners.module.listener;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaySourceFlags;
import com.zaldarel.foreigners.util.PreferenceUtil;

public class ListenerPlaySourceTypeDialogView extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    private Context context;
    /**
     * Holds the flags loaded at init; it sets the starting row states and computes the value saved
     * on complete.
     */
    private PlaySourceFlags settings;

    private RelativeLayout translateItem, spellItem, sentenceItem;
    private TextView completeView;
    private Dialog dialog;


    private void setItemSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * Until complete is tapped, each row's selected state is the only record of the user's choice.
     */
    private void toggleItem(View view) {
        view.setSelected(!view.isSelected());
    }

    private void refreshItemStates() {
        setItemSelected(translateItem, settings.isTranslateEnabled());
        setItemSelected(spellItem, settings.isSpellEnabled());
        setItemSelected(sentenceItem, settings.isSentenceEnabled());
    }

    public ListenerPlaySourceTypeDialogView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        settings = new PlaySourceFlags();
        // The complete button writes this same key, so reopening shows the last saved choice.
        int currentFlag = (int) PreferenceUtil.get(ForeignersApp.appContext, "listener_play_source_type_new", 1001);
        settings.setFlags(currentFlag);

        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_play_source_type, null);
        translateItem = (RelativeLayout) rootView.findViewById(R.id.play_source_translate);
        spellItem = (RelativeLayout) rootView.findViewById(R.id.play_source_spell);
        sentenceItem = (RelativeLayout) rootView.findViewById(R.id.play_source_sentence);
        completeView = (TextView) rootView.findViewById(R.id.complete);

        refreshItemStates();
        translateItem.setOnClickListener(this);
        spellItem.setOnClickListener(this);
        sentenceItem.setOnClickListener(this);
        completeView.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_source_translate:
                toggleItem(translateItem);
                break;
            case R.id.play_source_spell:
                toggleItem(spellItem);
                break;
            case R.id.play_source_sentence:
                toggleItem(sentenceItem);
                break;
            case R.id.complete:
                // The first argument is always true; the other three are the sentence, spell and
                // translate rows, in that order.
                int selectedFlags = settings.computeFlags(
                        true,
                        sentenceItem.isSelected(),
                        spellItem.isSelected(),
                        translateItem.isSelected());
                PreferenceUtil.put(ForeignersApp.appContext, "listener_play_source_type_new", selectedFlags);
                // setDialog must have been called before this tap.
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Whoever shows this view must set this, since the complete button cancels this dialog.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public ListenerPlaySourceTypeDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListenerPlaySourceTypeDialogView(Context context, AttributeSet attrs,
                                            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
