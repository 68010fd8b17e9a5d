/*
 * Feeds a RecyclerView with chapter dialogue lines in three row kinds: centered narration for
 * asides or lines without a talker, left rows for talkers whose l_r is 1, and right rows for every
 * other talker. Right rows show the current user's avatar and a reading panel whose look is picked
 * from the line's read status and score. Binding can move that status to COMPLETE, so binding also
 * changes the data. Callers edit the list through addDialogue, setDialogue and
 * removeDialoguesAfter, none of which notify the RecyclerView, so callers must do that themselves.
 * showTranslation decides whether Chinese lines appear.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.ChapterDialogue;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class DialogueListAdapter extends RecyclerView.Adapter {
    private List<ChapterDialogue> dialogues;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Avatar source for every right row; it keeps its initial value when there is no current user.
     */
    private String userHeader = "";
    private boolean showTranslation = true;

    public DialogueListAdapter(Activity context) {
        this.context = context;
        UserTable user = ForeignersApp.currentUser;
        if (user != null) {
            userHeader = user.header;
        }
        inflater = LayoutInflater.from(context);
        dialogues = new ArrayList<>();
    }

    /**
     * Picks the reading panel of a right row from readStatus. INIT, PLAY_EXAMPLE and SUCCESS move
     * the dialogue to COMPLETE once it is shown as passed, so a later rebind while scrolling shows
     * a static result instead of replaying it.
     */
    private void bindReadStatus(RightDialogueViewHolder viewHolder, ChapterDialogue dialogue) {
        switch (dialogue.readStatus) {
            case INIT:
                setReadViewsVisible(viewHolder, false);
                // A line that already scored 40 or more is shown as passed; e.g. a score of 55
                // gets the right background and the dialogue_score_1 badge.
                if (dialogue.score >= 40) {
                    setReadViewsVisible(viewHolder, true);
                    bindContent(viewHolder, dialogue.content_en, getScoreBackground(dialogue.score), dialogue.score, true);
                    dialogue.readStatus = DialogueReadStatus.COMPLETE;
                }
                break;
            case PLAY_EXAMPLE:
                setReadViewsVisible(viewHolder, false);
                if (dialogue.score >= 40) {
                    setReadViewsVisible(viewHolder, true);
                    bindContent(viewHolder, dialogue.content_en, getScoreBackground(dialogue.score), dialogue.score, true);
                    dialogue.readStatus = DialogueReadStatus.COMPLETE;
                }
                // Typing starts after the panel is set, whether or not the line had already
                // passed.
                viewHolder.englishView.startTyping();
                break;
            case RECORDING:
                setReadViewsVisible(viewHolder, true);
                // While recording, the panel shows no text, a neutral background and no badge, and
                // its opacity pulses.
                bindContent(viewHolder, "", R.drawable.dialogue_right_read_bg, dialogue.score, false);
                viewHolder.readAnimator.start();
                break;
            case SCORING:
                setReadViewsVisible(viewHolder, true);
                bindContent(viewHolder, "评分中", R.drawable.dialogue_right_read_bg, dialogue.score, false);
                // Shows a fixed status label and runs the dot progress animation while the score
                // is pending.
                viewHolder.readProgress.startAnimation();
                break;
            case FAILED:
                // Forcing the score to 0 picks the wrong background and the try-again badge; the
                // status stays FAILED, so each rebind replays the slide-in.
                dialogue.score = 0;
                setReadViewsVisible(viewHolder, true);
                bindContent(viewHolder, "", getScoreBackground(dialogue.score), dialogue.score, true);
                slideIn(viewHolder.readResult);
                break;
            case SUCCESS:
                setReadViewsVisible(viewHolder, true);
                bindContent(viewHolder, dialogue.content_en, getScoreBackground(dialogue.score), dialogue.score, true);
                slideIn(viewHolder.readResult);
                dialogue.readStatus = DialogueReadStatus.COMPLETE;
                break;
            case COMPLETE:
                setReadViewsVisible(viewHolder, true);
                bindContent(viewHolder, dialogue.content_en, getScoreBackground(dialogue.score), dialogue.score, true);
                break;
            default:
                break;
        }
    }

    /**
     * The passing threshold is 40: a score of 39 gets the wrong background, 40 the right one.
     */
    private int getScoreBackground(int score) {
        if (score < 40) {
            return R.drawable.dialogue_right_read_wrong_bg;
        } else {
            return R.drawable.dialogue_right_read_right_bg;
        }
    }

    /**
     * Sets the panel text and background, then either shows a badge chosen by score band or hides
     * it; e.g. 85 gets dialogue_score_3, 72 dialogue_score_2, 45 dialogue_score_1 and 30 the
     * try-again image.
     */
    private void bindContent(RightDialogueViewHolder viewHolder, String content, int background, int score, boolean showResult) {
        viewHolder.readProgress.setContent(content);
        viewHolder.readProgress.setBackgroundResource(background);
        viewHolder.readResult.setVisibility(View.VISIBLE);
        if (showResult) {
            viewHolder.readResult.setVisibility(View.VISIBLE);
            int score_background;
            if (score >= 80) {
                score_background = R.drawable.dialogue_score_3;
            } else if (score >= 60) {
                score_background = R.drawable.dialogue_score_2;
            } else if (score >= 40) {
                score_background = R.drawable.dialogue_score_1;
            } else {
                score_background = R.mipmap.try_again;
            }
            viewHolder.readResult.setBackgroundResource(score_background);
        } else {
            viewHolder.readResult.setVisibility(View.GONE);
        }
    }

    private void setReadViewsVisible(RightDialogueViewHolder viewHolder, boolean visible) {
        if (visible) {
            viewHolder.readLayout.setVisibility(View.VISIBLE);
            viewHolder.headerView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.readLayout.setVisibility(View.GONE);
            viewHolder.headerView.setVisibility(View.GONE);
            viewHolder.nameView.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the view in from 300 pixels to the right back to its place over 200 ms.
     */
    private void slideIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 300, 0);
        animator.setDuration(200);
        animator.start();
    }

    public void addDialogue(ChapterDialogue dialogue) {
        dialogues.add(dialogue);
    }

    /**
     * Returns null instead of throwing for a position outside the list.
     */
    public ChapterDialogue getDialogue(int position) {
        if (position >= dialogues.size() || position < 0) {
            return null;
        }
        return dialogues.get(position);
    }

    public boolean isShowTranslation() {
        return showTranslation;
    }

    /**
     * Keeps items 0 to index and removes the rest from the end backwards, so the items still to be
     * checked keep their indexes; e.g. with five items and index 2, items 4 and 3 are removed. An
     * out-of-range index leaves the list unchanged.
     */
    public void removeDialoguesAfter(int index) {
        if (index >= dialogues.size() || index < 0) {
            return;
        }
        for (int i = dialogues.size() - 1; i > 0; i--) {
            if (i <= index) {
                return;
            }
            dialogues.remove(i);
        }
    }

    /**
     * Replaces the item at a valid position and ignores any position out of range.
     */
    public void setDialogue(int position, ChapterDialogue chapterDialogue) {
        if (position >= dialogues.size() || position < 0) {
            return;
        }
        dialogues.set(position, chapterDialogue);
    }

    @Override
    public int getItemCount() {
        return dialogues == null ? 0 : dialogues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position must be in range, and the returned types 0, 1 and 2 must match the branches
        // in onCreateViewHolder and onBindViewHolder.
        ChapterDialogue dialogue = dialogues.get(position);
        if (dialogue.aside || dialogue.talker == null) {
            return 0;
        }
        return dialogue.talker.l_r == 1 ? 1 : 2;
    }

    public void setShowTranslation(boolean showTranslation) {
        this.showTranslation = showTranslation;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the holder, which onCreateViewHolder built for that same type, so
        // the casts below match.
        final int type = holder.getItemViewType();
        final ChapterDialogue dialogue = dialogues.get(position);
        if (type == 1) {
            LeftDialogueViewHolder viewHolder = (LeftDialogueViewHolder) holder;
            viewHolder.nameView.setText(dialogue.talker.name);
            ImageLoader.loadImage(context, dialogue.talker.headerurl, viewHolder.headerView);
            viewHolder.englishView.setText(dialogue.content_en);
            if (showTranslation) {
                viewHolder.chineseView.setVisibility(View.VISIBLE);
                viewHolder.chineseView.setText(dialogue.content_zh);
            } else {
                viewHolder.chineseView.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            final RightDialogueViewHolder viewHolder = (RightDialogueViewHolder) holder;
            // A recycled right holder may still be running animations from the row it showed
            // before, so they are stopped first; alpha is reset because cancelling the pulse
            // leaves it partly faded.
            if (viewHolder.readAnimator.isRunning()) {
                viewHolder.readAnimator.cancel();
                viewHolder.readProgress.setAlpha(1.0f);
            }
            if (viewHolder.englishView.isAnimating()) {
                viewHolder.englishView.stopTyping();
            }
            if (viewHolder.readProgress.isRunning()) {
                viewHolder.readProgress.stopAnimation();
            }
            viewHolder.readProgress.clearAnimation();
            viewHolder.nameView.setText(dialogue.talker.name);
            // Right rows take the name from the talker but the avatar from the current user.
            ImageLoader.loadImage(context, userHeader, viewHolder.headerView);
            // duration is multiplied by 1000 and truncated to a long for the typing time; e.g. 2.5
            // gives 2500.
            viewHolder.englishView.setTextWithDuration(dialogue.content_en, (long) (dialogue.duration * 1000.0));
            if (showTranslation) {
                viewHolder.chineseView.setVisibility(View.VISIBLE);
                viewHolder.chineseView.setText(dialogue.content_zh);
            } else {
                viewHolder.chineseView.setVisibility(View.GONE);
            }
            bindReadStatus(viewHolder, dialogue);
        } else {
            CenterDialogueViewHolder viewHolder = (CenterDialogueViewHolder) holder;
            // Narration rows show only the Chinese text.
            viewHolder.contentView.setText(dialogue.content_zh);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout without attaching it, because the RecyclerView
        // attaches the row itself.
        if (viewType == 1) {
            View logView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dialogue_left, parent, false);
            return new LeftDialogueViewHolder(logView);
        } else if (viewType == 2) {
            View logView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dialogue_right, parent, false);
            return new RightDialogueViewHolder(logView);
        } else {
            View logView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dialogue_center, parent, false);
            return new CenterDialogueViewHolder(logView);
        }
    }
}
