/*
 * Lists either the saved search history or local search results in one RecyclerView backed by the
 * words field. The list reacts to two bus events from the activity. SearchKeywordEvent stores the
 * keyword and auto-select flag and runs a local search. ClearSearchEvent empties the keyword and
 * reloads history. Tapping a row, or an exact match under auto-select, saves the word to history,
 * records study progress and posts WordSelectEvent for the activity to open the detail page.
 */
package com.zaldarel.foreigners.module.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonDialog;

import de.greenrobot.event.EventBus;

import events.ClearSearchEvent;
import events.SearchKeywordEvent;
import events.WordSelectEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public class SearchWordFragment extends NewBaseFragment {

    private RecyclerView recyclerView;
    private WordListAdapter adapter;
    protected CompositeDisposable disposables;
    /**
     * Replaced whole by each load and read directly by the adapter, so notifyDataSetChanged after
     * each assignment is what refreshes the rows.
     */
    private List<WordTable> words = new ArrayList<>();
    private RelativeLayout historyTitle;
    private ImageView deleteButton;
    private TextView noDataTip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_word;
    }

    public static SearchWordFragment newInstance() {
        return new SearchWordFragment();
    }

    /**
     * The latest searched text. searchWords drops any answer that arrives while this is empty, and
     * selectMatchingWord compares names against it.
     */
    private String keyword = "";


    /**
     * True only for searches started by the keyboard's search action.
     */
    private boolean autoSelect = false;

    /**
     * Selects the first word whose name equals the keyword exactly, with matching case. If no name
     * matches, nothing is selected and the list just stays shown.
     */
    private void selectMatchingWord() {
        if(autoSelect) {
            if (words != null && words.size() > 0) {
                for (WordTable word : words) {
                    if (word.name.equals(keyword)) {
                        WordRepository.getInstance().saveSearchWord(word);
                        notifyWordSelected(word.word_id);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Progress is recorded through StudyPlanManager before the event tells the activity to show
     * the word.
     */
    private void notifyWordSelected(String wordId) {
        StudyPlanManager.getInstance().addSeasonProgress(16, 1);
        EventBus.getDefault().post(new WordSelectEvent(wordId));
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
        historyTitle = view.findViewById(R.id.search_history_title);
        deleteButton = view.findViewById(R.id.search_history_delete);
        deleteButton.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view_list);
        noDataTip = view.findViewById(R.id.no_data_tip);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WordListAdapter(activity);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.search_word_list_divider));
        recyclerView.addItemDecoration(decoration);
        // History is the first content shown, before any keyword arrives.
        refreshHistory();
    }

    private void refreshHistory() {
        loadHistory();
    }


    /**
     * Shows the history title and hides the no-data tip whenever a list arrives. A null list
     * leaves the previous rows in place.
     */
    private void loadHistory() {
        WordRepository.getInstance().loadSearchHistory()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        historyTitle.setVisibility(View.VISIBLE);
                        noDataTip.setVisibility(View.GONE);
                        if (wordTables != null) {
                            words = wordTables;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("加载数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Stores the keyword and auto-select flag before the search starts, because the search's
     * callbacks read both fields when the answer arrives.
     */
    public void onEventMainThread(SearchKeywordEvent event) {
        keyword = event.keyword;
        autoSelect = event.autoSelect;
        searchWords(keyword, event.searchType);
    }

    /**
     * Posted by the activity when the field empties and after a history delete, so both reload
     * history here. The keyword is emptied, so a search still running is dropped when it answers.
     */
    public void onEventMainThread(ClearSearchEvent event) {
        keyword = "";
        loadHistory();
    }

    /**
     * Runs on the io scheduler and answers on the main thread; the subscription is kept in
     * disposables so onDestroy cancels it.
     */
    private void searchWords(String keyword, String searchType) {
        WordRepository.getInstance().searchLocalWords(keyword, searchType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        if(TextUtils.isEmpty(SearchWordFragment.this.keyword)) {
                            return;
                        }
                        historyTitle.setVisibility(View.GONE);
                        // An empty or null answer clears the current rows and shows the no-data
                        // tip. Otherwise the results replace the list and may trigger
                        // auto-selection.
                        if (wordTables != null && wordTables.size() > 0) {
                            noDataTip.setVisibility(View.GONE);
                            words = wordTables;
                            adapter.notifyDataSetChanged();
                            selectMatchingWord();
                        } else {
                            if (words != null) {
                                words.clear();
                            }
                            adapter.notifyDataSetChanged();
                            noDataTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private class WordListAdapter extends RecyclerView.Adapter<WordViewHolder> {

        LayoutInflater inflater;

        public WordListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {
            String word = words.get(position).name;
            // A name of 30 or more characters becomes its first 27 plus "...", so a 35-character
            // name shows as 30 characters; a 29-character name shows whole.
            if (!TextUtils.isEmpty(word) && word.length() >= 30) {
                word = word.substring(0, 27) + "...";
            }
            holder.wordName.setText(word);
            holder.explainText.setText(words.get(position).getFirstTranslations(false, false));
        }

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WordViewHolder(inflater.inflate(R.layout.search_item_word_list, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return words == null ? 0 : words.size();
        }

    }

    /**
     * Deletion waits for confirmation. The cancel button has no listener, and confirming clears
     * stored history and the rows shown.
     */
    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.search_history_delete:
                CommonDialog dialog = new CommonDialog(activity, R.style.common_dialog_style);
                dialog.setTitleText("提示").setContent("确定要删除搜索记录吗？").setLeftButton("取消", null)
                        .setRightButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WordRepository.getInstance().clearSearchHistory();
                                if (words != null) {
                                    words.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // This fragment is registered for the event too, so it reloads the
                                // now-empty history.
                                EventBus.getDefault().post(new ClearSearchEvent());
                            }
                        }).show();
                break;
        }
    }

    private class WordViewHolder extends RecyclerView.ViewHolder {

        public TextView wordName;
        public TextView explainText;

        public WordViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a tap whose position lies past the current list end, since the list
                    // may have been cleared or replaced since the row was bound.
                    if(words != null && getLayoutPosition() < words.size()) {
                        WordTable word = words.get(getLayoutPosition());
                        WordRepository.getInstance().saveSearchWord(word);
                        notifyWordSelected(word.word_id);
                    }
                }
            });
            wordName = itemView.findViewById(R.id.word_name);
            explainText = itemView.findViewById(R.id.word_explain);
        }
    }

}
