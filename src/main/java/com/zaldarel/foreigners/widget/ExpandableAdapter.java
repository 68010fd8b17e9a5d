/*
 * Shows word groups as a collapsible list, with a header for each group and one row for each word,
 * and keeps a multi-select state across all words. Bound rows carry their WordTable and group
 * position as view tags, so the shared click listeners read row state back from the clicked view
 * instead of holding positions. Selection lives in each word's isSelected flag plus the running
 * selectedCount. Every selecting path updates both and checks against the 200-word cap. setGroups
 * must be called before binding or selection methods, since most of them index into groups
 * directly.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.data.bean.GroupWord;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ExpandableAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Number of words setSelectMode marks when entering select mode, starting from the given row.
     */
    private final int initialSelectCount = 20;
    /**
     * Cap on selectedCount; once it is reached, checkSelectionLimit shows a toast and new
     * selections are refused.
     */
    private final int maxSelectCount = 200;
    private boolean stickyHeader = false;
    private boolean showBottomLine;
    private boolean showMasterButton;
    private boolean selectable;
    /**
     * A positive value picks each word's EN audio, otherwise its AM audio; loaded once from
     * preferences in the constructor.
     */
    private int pronounceType = 0;
    private ArrayList<GroupWord> groups;
    private View.OnClickListener itemClickListener;
    private SelectionListener selectionListener;
    /**
     * Word-name view last highlighted for playback, so the next tap or the end of playback can
     * restore its white text.
     */
    private TextView playingView;
    private boolean selectMode;
    /**
     * Running total of words whose isSelected is true, kept incrementally rather than recounted,
     * so every place that flips a flag must adjust it too.
     */
    private int selectedCount;
    private View.OnClickListener revokeListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener masterClickListener;
    private String pageName;
    /**
     * Consumes every touch that reaches the action layout itself, so taps on its empty area do not
     * fall through to the row's item click; its child buttons still receive their touches first
     * under normal view dispatch.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    /**
     * Playback callback used only for word-name taps; it logs an analytics event once the duration
     * is known and clears the highlight when playback completes or fails.
     */
    private AudioPlayer.PlayerCallback playbackListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onDuration(long duration) {
            // The label appends pageName, which stays null unless setPageName was called.
            MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A04", "播放音频_" + pageName);
        }

        @Override
        public void onComplete() {
            if (playingView != null) {
                playingView.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onError() {
            if (playingView != null) {
                playingView.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        @Override
        public void onProgress(long progress) {

        }

        @Override
        public void onRepeat(int currentCount) {

        }

    };
    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The word-name view is tagged with its row's WordTable in q0.
            WordTable word = (WordTable) v.getTag();
            if (word != null) {
                String audio = pronounceType > 0 ? word.getENAudio() : word.getAMAudio();
                // Restore the previous highlight before moving it, so this adapter highlights at
                // most one name at a time.
                if (playingView != null) {
                    playingView.setTextColor(Color.parseColor("#ffffff"));
                }
                playingView = (TextView) v;
                playingView.setTextColor(Color.parseColor("#E7BC7B"));
                AudioPlayer.obtain(playbackListener).prepareSource(audio, 1);
            }
        }
    };
    private View.OnClickListener translationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A04", "查看词义_" + pageName);
            // showTrans is tagged with the row root, and the root with its WordTable, so the word
            // is reached in two steps.
            View rootView = (View) v.getTag();
            WordTable word = (WordTable) rootView.getTag();
            // 展开译义
            word.isExpand = true;
            //通知停止当前播放
            EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
            // 点击后自动播放
            String audio = pronounceType > 0 ? word.getENAudio() : word.getAMAudio();
            // No callback is passed here, so this playback neither logs the analytics event nor
            // touches the name highlight.
            AudioPlayer.obtain(null).prepareSource(audio, 1);

            // Views are switched directly because isExpand only takes effect on the next bind.
            TextView tv = (TextView) rootView.findViewById(R.id.word_translation);
            TextView translation = (TextView) rootView.findViewById(R.id.show_trans);
            tv.setVisibility(View.VISIBLE);
            translation.setVisibility(View.GONE);
        }
    };
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 切换选中状态
            // 回调选中数量
            View rootView = (View) v.getTag();
            WordTable word = (WordTable) rootView.getTag();
            // Deselecting always succeeds; a new selection is refused with a toast once the cap is
            // reached, and the checkbox then just shows the unchanged state.
            if (word.isSelected) {
                selectedCount--;
                word.isSelected = false;
            } else if (!checkSelectionLimit()) {
                selectedCount++;
                word.isSelected = true;
            }
            ImageView select = (ImageView) rootView.findViewById(R.id.word_selected);
            select.setSelected(word.isSelected);
            if (selectionListener != null) {
                selectionListener.onSelectedCountChanged(selectedCount);
            }
            // The group position was stored on the root in q0 and is passed to the inherited n0
            // call.
            int groupPosition = (Integer) rootView.getTag(R.id.tag_item_group_position);
            n0(groupPosition);
        }
    };
    private View.OnClickListener groupSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The header's select-all view is tagged with its GroupWord and position in s0.
            GroupWord group = (GroupWord) v.getTag();
            int groupPosition = (int) v.getTag(R.id.tag_item_group_position);
            // isSelectAll decides the direction; selecting may stop partway at the cap, leaving
            // the group partially selected.
            if (group.isSelectAll()) {
                setWordsSelected(false, group.getWordTables());
            } else {
                setWordsSelected(true, group.getWordTables());
            }
            if (selectionListener != null) {
                selectionListener.onSelectedCountChanged(selectedCount);
            }
            h0(groupPosition);
        }
    };

    public ExpandableAdapter(Context context) {
        super(context);
        // Read once, so a changed preference only applies to adapters created afterwards.
        pronounceType = (int) PreferenceUtil.get(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0);
    }

    @Override
    public int p(int viewType) {
        return R.layout.item_vocabulary_list;
    }

    @Override
    public int y(int viewType) {
        return R.layout.header_vocab_list;
    }

    @Override
    public void q0(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        WordTable word = groups.get(groupPosition).getWordTables().get(childPosition);
        // The root carries the word and group position; the other controls are tagged with the
        // root so listeners reach both through it.
        RelativeLayout root = (RelativeLayout) holder.a(R.id.item_root_view);
        root.setTag(word);
        root.setTag(R.id.tag_item_group_position, groupPosition);
        root.setOnClickListener(itemClickListener);
        TextView word_name = (TextView) holder.a(R.id.word_name);
        LinearLayout actionLayout = (LinearLayout) holder.a(R.id.action_layout);
        actionLayout.setOnTouchListener(touchBlocker);
        TextView showTrans = (TextView) holder.a(R.id.show_trans);
        TextView word_translation = (TextView) holder.a(R.id.word_translation);
        LinearLayout word_master = (LinearLayout) holder.a(R.id.word_master);
        LinearLayout cancel_vocab = (LinearLayout) holder.a(R.id.cancel_vocab);
        LinearLayout word_revoke = (LinearLayout) holder.a(R.id.word_revoke);
        ImageView select = (ImageView) holder.a(R.id.word_selected);
        View selectView = holder.a(R.id.select);
        // The color is reset on every bind because a recycled row may still show the playback
        // highlight.
        word_name.setTextColor(Color.parseColor("#ffffff"));
        word_name.setText(word.name);
        word_name.setTag(word);
        word_name.setOnClickListener(wordClickListener);
        word_translation.setText(word.getFirstTranslations(false, false));
        word_translation.setTag(word);
        word_translation.setTag(R.id.tag_item_group_position, groupPosition);
        word_translation.setOnClickListener(itemClickListener);
        showTrans.setTag(root);
        showTrans.setOnClickListener(translationClickListener);
        selectView.setTag(root);
        selectView.setOnClickListener(selectClickListener);
        // The master button needs both a listener and showMasterButton; revoke and cancel below
        // appear whenever their listener is set.
        if (masterClickListener != null && showMasterButton) {
            word_master.setVisibility(View.VISIBLE);
            word_master.setTag(root);
            word_master.setOnClickListener(masterClickListener);
        } else {
            word_master.setVisibility(View.GONE);
        }

        if (revokeListener != null) {
            word_revoke.setVisibility(View.VISIBLE);
            word_revoke.setTag(root);
            word_revoke.setOnClickListener(revokeListener);
        } else {
            word_revoke.setVisibility(View.GONE);
        }

        if (cancelListener != null) {
            cancel_vocab.setVisibility(View.VISIBLE);
            cancel_vocab.setTag(root);
            cancel_vocab.setOnClickListener(cancelListener);
        } else {
            cancel_vocab.setVisibility(View.GONE);
        }

        // Restores the per-word expanded state, since the row view may have been bound to another
        // word before.
        if (word.isExpand) {
            word_translation.setVisibility(View.VISIBLE);
            showTrans.setVisibility(View.GONE);
        } else {
            word_translation.setVisibility(View.GONE);
            showTrans.setVisibility(View.VISIBLE);
        }
        // Outside select mode the checkbox is hidden, but the isSelected flags are left as they
        // are.
        if (selectMode) {
            select.setSelected(word.isSelected);
            selectView.setVisibility(View.VISIBLE);
            select.setVisibility(View.VISIBLE);
        } else {
            selectView.setVisibility(View.GONE);
            select.setVisibility(View.GONE);
        }

        // 显示底部布局
        if (showBottomLine && groupPosition == groups.size() - 1) {
            if (groups.get(groupPosition).getWordTables() != null &&
                    childPosition == groups.get(groupPosition).getWordTables().size() - 1) {
                holder.l(R.id.bottom, View.VISIBLE);
            } else {
                holder.l(R.id.bottom, View.GONE);

            }
        } else {
            holder.l(R.id.bottom, View.GONE);
        }

    }

    @Override
    public boolean G(int groupPosition) {
        return false;
    }

    @Override
    public boolean H(int groupPosition) {
        return stickyHeader;
    }

    @Override
    public void s0(BaseViewHolder holder, int groupPosition) {
        GroupWord group = groups.get(groupPosition);
        holder.i(R.id.header_name, group.getGroupName());
        TextView selectAll = (TextView) holder.a(R.id.select_all);
        ImageView iconArrow = (ImageView) holder.a(R.id.header_state);
        selectAll.setTag(group);
        selectAll.setTag(R.id.tag_item_group_position, groupPosition);
        selectAll.setOnClickListener(groupSelectListener);
        // The arrow is rotated 90 degrees for an expanded group and 0 for a collapsed one.
        if (group.isExpand()) {
            iconArrow.setRotation(90);
        } else {
            iconArrow.setRotation(0);
        }

        if (selectMode) {
            if (group.isSelectAll()) {
                // The label toggles between select none and select all according to the group's
                // isSelectAll.
                selectAll.setText("全不选");
            } else {
                selectAll.setText("全选");
            }
            selectAll.setVisibility(View.VISIBLE);
        } else {
            selectAll.setVisibility(View.GONE);
        }
        // 显示和隐藏底部线条
        if (showBottomLine &&
                !group.isExpand()
                && groupPosition == groups.size() - 1) {
            // Shown on the header only when the last group is collapsed, because then none of its
            // child rows is bound to carry the bottom view.
            holder.l(R.id.bottom, View.VISIBLE);
        } else {
            holder.l(R.id.bottom, View.GONE);
        }
    }

    @Override
    public void r0(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public int w() {
        // Zero before setGroups, so an adapter with no data reports no groups.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int s(int groupPosition) {
        // Collapsed groups report no children, so collapsing hides rows while their words and
        // flags stay in groups.
        return isGroupExpanded(groupPosition) ?
                (groups.get(groupPosition).getWordTables() == null ?
                        0 : groups.get(groupPosition).getWordTables().size())
                : 0;
    }

    @Override
    public int u(int groupPosition) {
        return 0;
    }

    /**
     * 选取范围内的单词, 不刷新列表
     */
    private int selectRange(int groupPosition, int childPosition, int count) {
        // Local count of words marked in this call, shadowing the field; the field still tracks
        // the overall total.
        int selectedCount = 0;
        // Already at the cap: shows the toast and marks nothing.
        if (checkSelectionLimit()) return selectedCount;
        // Walks forward from the word after (groupPosition, childPosition) into later groups,
        // whether they are expanded or not. Example: groups of 5 and 10 words, start (0, 3), count
        // 4: marks child 4 of group 0, then children 0 to 2 of group 1, and returns 4.
        for (int i = groupPosition; i < groups.size(); i++) {
            GroupWord group = groups.get(i);
            if (group.getWordTables() != null) {
                int position = 0;
                if (i == groupPosition) {
                    position = childPosition + 1;
                }
                for (int j = position; j < group.getWordTables().size(); j++) {
                    // Stops at the requested count or at the overall cap of 200, whichever comes
                    // first, without a toast.
                    if (selectedCount >= count || this.selectedCount >= maxSelectCount)
                        return selectedCount;
                    group.getWordTables().get(j).isSelected = true;
                    this.selectedCount++;
                    selectedCount++;
                }
            }
        }
        return selectedCount;
    }

    /**
     * Resets the whole selection and marks up to 20 words whose row index is at or after position.
     * index gains one for each header and one after each child of an expanded group, so a child is
     * compared with its own flat row; all children of a collapsed group share the value just after
     * its header. Example: group A expanded with 3 words and group B collapsed with 2, position 2:
     * A's first word sees 1 and is cleared, the next two see 2 and 3, and both of B's words see 5,
     * so 4 words are selected.
     */
    private void selectFromPosition(int position) {
        selectedCount = 0;
        int index = 0;
        for (int i = 0; i < groups.size(); i++) {
            index++;
            GroupWord group = groups.get(i);
            if (group.getWordTables() != null) {
                for (int j = 0; j < group.getWordTables().size(); j++) {

                    if (index >= position && selectedCount < initialSelectCount) {
                        group.getWordTables().get(j).isSelected = true;
                        selectedCount++;
                    } else {
                        group.getWordTables().get(j).isSelected = false;
                    }
                    if (group.isExpand()) {
                        index++;
                    }
                }
            }
        }

    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * The group's expand flag is set before the inherited call, so s already reports its children
     * by then; isAnimate picks a0 or c0.
     */
    public void expandGroup(int groupPosition, boolean isAnimate) {
        GroupWord group = groups.get(groupPosition);
        group.setExpand(true);
        if (isAnimate) {
            a0(groupPosition);
        } else {
            c0();
        }
    }

    /**
     * Mirror of expandGroup; the flag is cleared first, so s returns 0 for this group.
     */
    public void collapseGroup(int groupPosition, boolean isAnimate) {
        GroupWord group = groups.get(groupPosition);
        group.setExpand(false);
        if (isAnimate) {
            b0(groupPosition);
        } else {
            c0();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * Does nothing and returns 0 outside select mode. It returns only the words marked by this
     * call, while the listener receives the overall total.
     */
    public int selectRangeAndRefresh(int groupPosition, int childPosition, int count) {
        int selectedCount = 0;
        if (selectMode) {
            selectedCount = selectRange(groupPosition, childPosition, count);
            if (selectionListener != null) {
                selectionListener.onSelectedCountChanged(this.selectedCount);
            }
            c0();
        }
        return selectedCount;
    }

    public void appendGroups(ArrayList<GroupWord> groups) {
        // Adds to the list passed to setGroups, so setGroups must already have been given a
        // non-null, modifiable list; the caller's list grows too, as the adapter keeps that
        // reference.
        this.groups.addAll(groups);
        c0();
    }

    private boolean checkSelectionLimit() {
        // Shows a toast whenever it reports the cap, so every caller triggers the message as a
        // side effect of the check.
        if (selectedCount >= maxSelectCount) {
            ToastUtils.showShort("已经选择" + maxSelectCount + "个单词");
            return true;
        }
        return false;
    }

    /**
     * Collects selected words in group order and then child order, including words in collapsed
     * groups.
     */
    public ArrayList<WordTable> getSelectedWords() {
        ArrayList<WordTable> allSelected = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<WordTable> selectedWords = groups.get(i).getWordTables();
            if (selectedWords != null) {
                for (int j = 0; j < selectedWords.size(); j++) {
                    WordTable word = selectedWords.get(j);
                    if (word.isSelected) {
                        allSelected.add(word);
                    }
                }
            }
        }
        return allSelected;
    }

    /**
     * Scans backwards from the last word and returns the first selected word found; offsetFromEnd
     * counts the unselected words after it. Example: if the last group has 5 words and only index
     * 1 is selected, the result is that group, child 1, offset 3. With nothing selected, the
     * result is group 0, child 0, with an offset equal to the total word count.
     */
    public SelectionPosition findLastSelected() {
        SelectionPosition position = new SelectionPosition();
        position.groupIndex = 0;
        position.childIndex = 0;
        int index = 0;
        for (int i = groups.size() - 1; i >= 0; i--) {
            GroupWord group = groups.get(i);
            if (group.getWordTables() != null) {
                for (int j = group.getWordTables().size() - 1; j >= 0; j--) {
                    if (group.getWordTables().get(j).isSelected) {
                        position.groupIndex = i;
                        position.childIndex = j;
                        position.offsetFromEnd = index;
                        return position;
                    } else {
                        index++;
                    }
                }
            }
        }
        position.offsetFromEnd = index;
        return position;
    }

    /**
     * Walks the groups until the cumulative word count reaches position + 1. groupIndex is set in
     * the loop step, so it ends one past the group holding that word, or at groups.size() if
     * position lies beyond all words. collapsedCount sums the words of the collapsed groups
     * visited, that group included. Example: sizes 3 and 4 with the first collapsed, position 1:
     * one step, groupIndex 1, collapsedCount 3.
     */
    public PositionInfo getPositionInfo(int position) {
        int groupIndex = 0;
        int collapsedCount = 0;
        int normalCount = 0;
        for (int i = 0; i < groups.size() && position + 1 > normalCount; i++, groupIndex = i) {
            GroupWord group = groups.get(i);
            normalCount += group.getWordTables().size();
            if (!group.isExpand()) {
                collapsedCount += group.getWordTables().size();
            }
        }
        return new PositionInfo(position, groupIndex, collapsedCount);
    }

    public boolean isGroupExpanded(int groupPosition) {
        // groups must be set; an out-of-range position throws from ArrayList.get.
        return groups.get(groupPosition).isExpand();
    }

    // =======================对外开放的接口=============
    public void setGroups(ArrayList<GroupWord> groups) {
        // Stores the caller's list itself rather than a copy, so later changes to that list and
        // appendGroups share the same data.
        this.groups = groups;
        c0();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Entering select mode discards any previous selection and reseeds it from position; leaving
     * it keeps the flags and selectedCount and only hides the checkboxes on the next bind.
     */
    public void setSelectMode(boolean selectable, int position) {
        this.selectMode = selectable;
        if (selectable) {
            selectFromPosition(position);
            if (selectionListener != null) {
                selectionListener.onSelectedCountChanged(selectedCount);
            }
        }
        c0();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Changes only the flags and selectedCount; it neither notifies the listener nor updates
     * views, which groupSelectListener does itself afterwards. Null entries and words already in
     * the requested state are skipped, so the count stays accurate. When selecting, it stops at
     * the cap with a toast and leaves the earlier words selected.
     */
    public void setWordsSelected(boolean isSelect, ArrayList<WordTable> words) {
        if (words != null && words.size() > 0) {
            for (int i = 0; i < words.size(); i++) {
                if (words.get(i) == null || words.get(i).isSelected == isSelect) {
                    continue;
                }
                if (isSelect) {
                    if (checkSelectionLimit()) {
                        // 中途停止
                        return;
                    }
                    selectedCount++;
                    words.get(i).isSelected = true;
                } else {
                    selectedCount--;
                    words.get(i).isSelected = false;
                }
            }
        }
    }

    public void setRevokeListener(View.OnClickListener revokeListener) {
        this.revokeListener = revokeListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setMasterClickListener(View.OnClickListener masterClickListener) {
        this.masterClickListener = masterClickListener;
    }

    public void setShowMasterButton(boolean showMasterButton) {
        // Unlike the bottom-line and sticky-header setters, this one calls c0 after storing the
        // flag.
        this.showMasterButton = showMasterButton;
        c0();
    }

    public void setSelectable(boolean selectTip) {
        this.selectable = selectTip;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setStickyHeader(boolean stickyHeader) {
        this.stickyHeader = stickyHeader;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 定位下标类
     */
    public class PositionInfo {

        private int position;
        private int groupIndex;
        private int collapsedCount;

        public PositionInfo(int position, int groupIndex, int collapsedCount) {
            this.position = position;
            this.groupIndex = groupIndex;
            this.collapsedCount = collapsedCount;
        }

        public int getPosition() {
            return position;
        }

        public int getCollapsedCount() {
            return collapsedCount;
        }

        public int getGroupIndex() {
            return groupIndex;
        }
    }

    /**
     * Result of findLastSelected, whose public fields that method fills in directly.
     */
    public class SelectionPosition {
        public int groupIndex;
        public int childIndex;
        public int offsetFromEnd;
    }

    public interface SelectionListener {
        /**
         * Receives the total selectedCount, not a change by one.
         */
        void onSelectedCountChanged(int count);
    }
}
