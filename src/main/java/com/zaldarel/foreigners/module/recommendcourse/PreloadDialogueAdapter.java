/*
 * A RecyclerView adapter for chapter dialogue lines, each row showing a speaker name and avatar,
 * selectable English text, a Chinese translation and a sentence audio player. setDialogues swaps
 * in the list and redraws. onCreateViewHolder inflates a row whose holder wires the shared
 * audioListener, and onBindViewHolder fills the row for its position.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.ChapterDialogue;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.widget.SentenceAudioView;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

class PreloadDialogueAdapter extends RecyclerView.Adapter<PreloadDialogueAdapter.PreloadDialogueViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ChapterDialogue> dialogues;

    /**
     * The current user's avatar URL, captured once in the constructor; it stays empty when there
     * is no current user, and a user change after construction is not seen.
     */
    private String userHeader = "";

    public PreloadDialogueAdapter(Activity activity) {
        this.context = activity;
        UserTable userTable = ForeignersApp.currentUser;
        if (userTable != null) {
            userHeader = userTable.header;
        }
        inflater = LayoutInflater.from(activity);
        dialogues = new ArrayList<>();
    }


    @Override
    public void onBindViewHolder(PreloadDialogueViewHolder holder, int position) {
        ChapterDialogue dialogue = dialogues.get(position);//获取对象
        holder.nameView.setText(dialogue.talker.name);
        // Talker side 2 is the user and gets the user's own avatar; any other side uses the
        // talker's avatar URL.
        if (dialogue.talker.l_r == 2) {
            //显示用户头像
            ImageLoader.loadImage(context, userHeader, holder.headerView);
        } else {
            ImageLoader.loadImage(context, dialogue.talker.headerurl, holder.headerView);
        }
        holder.contentEnView.setText(dialogue.content_en);
        holder.contentEnView.setSelectTextBackColorRes(R.color.select_word_bg);
        holder.contentEnView.initSelection();

        holder.audioView.registerBus();
        holder.contentZhView.setText(dialogue.content_zh);
        if (!TextUtils.isEmpty(dialogue.audiourl)) {
            // An empty path is set when there is no audio, so a recycled row does not keep the
            // previous line's path.
            holder.audioView.setmAudioPath(dialogue.audiourl);
        } else {
            holder.audioView.setmAudioPath("");
        }
    }

    /**
     * One listener shared by every holder; field initializers run before the constructor body, so
     * it already exists when holders are created. It logs a fixed analytics event each time a
     * sentence starts playing.
     */
    private SentenceAudioView.PlayListener audioListener = new SentenceAudioView.PlayListener() {
        @Override
        public void onStart() {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A12");
        }

        @Override
        public void onComplete() {

        }
    };


    @Override
    public PreloadDialogueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the XML layout params apply and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preload_dialogue, parent, false);
        return new PreloadDialogueViewHolder(view);
    }

    /**
     * Keeps the given list itself rather than a copy; null is accepted and shows no rows.
     */
    public void setDialogues(List<ChapterDialogue> dialogues) {
        //赋值
        this.dialogues = dialogues;
        //刷新数据
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dialogues == null ? 0 : dialogues.size();
    }

    /**
     * ViewHolder
     */
    public class PreloadDialogueViewHolder extends RecyclerView.ViewHolder {

        public ImageView headerView;
        public TextView nameView;
        public SelectableTextView contentEnView;
        public TextView contentZhView;
        public SentenceAudioView audioView;

        public PreloadDialogueViewHolder(View itemView) {
            super(itemView);
            headerView = (ImageView) itemView.findViewById(R.id.header);
            nameView = (TextView) itemView.findViewById(R.id.name);
            contentEnView = (SelectableTextView) itemView.findViewById(R.id.content_en);
            contentZhView = (TextView) itemView.findViewById(R.id.content_zh);
            audioView = (SentenceAudioView) itemView.findViewById(R.id.audio_view);
            // Wired once per holder rather than on every bind.
            audioView.setmPlayListener(audioListener);
        }
    }
}
