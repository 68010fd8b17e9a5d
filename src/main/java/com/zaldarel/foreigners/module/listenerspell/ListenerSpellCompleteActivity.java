/*
 * Shows the result of a listening session: a header with the user and stats, the list of words
 * played with their first translations, and a footer. The word list comes from the static
 * PlaybackState.wordTables, which the listening screen fills before starting this activity.
 * onPreCreate copies that list into a local one and clears the static. Listening time arrives in
 * an intent extra as seconds. The word adapter is wrapped by HeaderAndFooterWrapper, and the
 * RecyclerView displays that wrapper.
 */
package com.zaldarel.foreigners.module.listenerspell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackState;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class ListenerSpellCompleteActivity extends NewBaseActivity {
    public static final String KEY_LISTENER_TIME = "LISTENER_TIME_KEY";

    private TitleView titleView;
    private RecyclerView recyclerView;
    private TextView completeButton;

    private WordListAdapter adapter;
    private ListenerSpellCompleteHeaderView headerView;
    private ListenerSpellCompleteFooterView footerView;
    private HeaderAndFooterWrapper wrapper;

    /**
     * Session length in seconds; 0 when the extra is missing.
     */
    private long listenerTime;

    /**
     * Local copy of the played words; it starts empty and stays empty if no list was handed over.
     */
    private List<WordTable> words = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listener_spell_complete;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        listenerTime = getIntent().getLongExtra(KEY_LISTENER_TIME, 0);
        // Copying before clearing keeps the words here while dropping the shared list, so the
        // static reads as null afterwards.
        if(PlaybackState.wordTables != null){
            words.addAll(PlaybackState.wordTables);
            PlaybackState.wordTables.clear();
            PlaybackState.wordTables = null;
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleView.setDivideShow(false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        completeButton = (TextView) findViewById(R.id.complete);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WordListAdapter(activity);
        // This is replaced by the wrapper in setupHeaderFooter right after; the plain adapter is
        // still the data source the wrapper delegates to.
        recyclerView.setAdapter(adapter);
        setupHeaderFooter();

        completeButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Runs after initView, so headerView already exists. The wrapper, not the inner adapter,
        // is notified because the list displays the wrapper.
        headerView.setStats(words.size(), listenerTime);
        wrapper.notifyDataSetChanged();
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.complete:
                finish();
                break;
        }
    }

    /**
     * Holds one row: the word, its translation, and top and bottom background pieces that show
     * only at the ends of the list.
     */
    private class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView wordText;
        public TextView transText;
        public View topBg;
        public View bottomBg;
        public WordViewHolder(View itemView) {
            super(itemView);
            wordText = (TextView) itemView.findViewById(R.id.word);
            transText = (TextView) itemView.findViewById(R.id.trans);
            topBg = itemView.findViewById(R.id.top_bg);
            bottomBg = itemView.findViewById(R.id.bottom_bg);
        }
    }

    private class WordListAdapter extends RecyclerView.Adapter<WordViewHolder>{
        LayoutInflater inflater;

        public WordListAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WordViewHolder(inflater.inflate(R.layout.view_listner_spell_complete_item, parent, false));
        }

        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {
            WordTable wordTable = words.get(position);
            // The first row gets the top background piece and the last row the bottom one. With a
            // single word, position 0 matches first, so only the top piece shows.
            if(position == 0){
                holder.topBg.setVisibility(View.VISIBLE);
                holder.bottomBg.setVisibility(View.GONE);
            }else if(position == words.size() - 1){
                holder.topBg.setVisibility(View.GONE);
                holder.bottomBg.setVisibility(View.VISIBLE);
            }else {
                holder.topBg.setVisibility(View.GONE);
                holder.bottomBg.setVisibility(View.GONE);
            }
            holder.wordText.setText(wordTable.name);
            holder.transText.setText(wordTable.getFirstTranslations(true, false));
        }

        @Override
        public int getItemCount() {
            return words == null ? 0 : words.size();
        }
    }

    private void setupHeaderFooter(){
        wrapper = new HeaderAndFooterWrapper(adapter);
        headerView = new ListenerSpellCompleteHeaderView(activity);
        wrapper.addHeader(headerView);

        footerView = new ListenerSpellCompleteFooterView(activity);
        wrapper.addFooter(footerView);

        recyclerView.setAdapter(wrapper);
    }
}
