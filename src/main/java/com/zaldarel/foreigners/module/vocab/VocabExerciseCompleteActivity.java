/*
 * Shows the words from a just-finished vocabulary exercise as a tappable list and, when the
 * complete button is pressed, removes every word the learner marked from their vocabulary. The
 * list arrives through a static cache in initExtras and is drawn by the inner adapter. Each row's
 * click handler flips the word's isSelected flag, which both the row drawing and
 * deleteSelectedWords read. For remote vocabularies the deletion goes to the server first and
 * touches the local store only on success; for local ones it goes straight to the local store, and
 * either path then posts a refresh event and closes the screen.
 */
package com.zaldarel.foreigners.module.vocab;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.VocabRefreshAction;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.widget.TitleView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VocabExerciseCompleteActivity extends NewBaseActivity {

    /**
     * Intent extra that says where the vocabulary lives; its value is expected to be TYPE_REMOTE
     * or TYPE_LOCAL.
     */
    public static final String VOCAB_TYPE_KEY = "VOCAB_TYPE_KEY";
    public static final int TYPE_REMOTE = 1;
    public static final int TYPE_LOCAL = 2;

    private TitleView titleView;
    private TextView completeButton;
    private RecyclerView recyclerView;

    /**
     * Shared by the adapter and deleteSelectedWords; the selection state lives on the WordTable
     * objects themselves, not in a separate set.
     */
    private List<WordTable> words;
    private WordAdapter adapter;

    private int vocabType;

    /**
     * Holds the network subscription from a remote delete so onDestroy can dispose it if the
     * screen closes before the reply arrives.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vocab_exercise_complete;
    }

    @Override
    protected void initExtras(android.os.Bundle savedInstanceState) {
        // The word list is handed over through the static ExerciseCache.wordTableList field. Clearing the field
        // right away means the list is taken only once and the static reference does not keep it
        // alive.
        words = ExerciseCache.wordTableList;
        ExerciseCache.wordTableList = null;
        if (words != null && words.size() > 0) {
            // A missing extra falls back to TYPE_REMOTE.
            vocabType = getIntent().getIntExtra(VOCAB_TYPE_KEY, TYPE_REMOTE);
        } else {
            // With nothing to review, the screen closes without showing a list.
            this.activity.finish();
        }
    }

    @Override
    protected void initView() {

        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleBackground(getResources().getColor(R.color.window_fg_new));

        completeButton = (TextView) findViewById(R.id.complete);
        completeButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        adapter = new WordAdapter(this.activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        // Created here, before any click can reach deleteSelectedWords, whose onSubscribe callback
        // adds to it.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the marked words and their ids, then deletes them by the path that vocabType
     * selects. With no word marked it just closes the screen, and a vocabType other than the two
     * known constants leaves the screen open and does nothing.
     */
    public void deleteSelectedWords() {

        StringBuilder ids = new StringBuilder();
        List<WordTable> deleteWordList = new ArrayList<>();
        for (WordTable word : words) {
            if (word.isSelected) {
                deleteWordList.add(word);
                // The comma goes in only before the second and later ids, so marked ids 5 and 8
                // give "5,8" with no leading or trailing separator.
                if (deleteWordList.size() > 1) {
                    ids.append(",");
                }
                ids.append(word.word_id);
            }
        }
        final List<WordTable> selected = deleteWordList;
        if (selected.size() == 0) {
            this.activity.finish();
            return;
        }
        if (vocabType == TYPE_REMOTE) {
            // Network work runs on the io scheduler and the callbacks on the main thread, so the
            // toast, the local delete and finish all happen on the UI thread.
            ForeignersApiService.INSTANCE.vocabAction("2", ids.toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onNext(RespData respData) {
                            ToastUtils.showShort("删除成功");
                            // Local rows are removed only after the server reports success,
                            // keeping both stores matched; on error nothing local changes and the
                            // screen stays open for another try.
                            VocabDao.deleteVocabsForWords(selected);
                            // Lets other screens that show the vocabulary reload after the
                            // deletion.
                            EventBus.getDefault().post(VocabRefreshAction.REFRESH_ACTION);
                            VocabExerciseCompleteActivity.this.activity.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort("删除失败");
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            VocabExerciseCompleteActivity.this.disposables.add(disposable);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if (vocabType == TYPE_LOCAL) {
            // Local vocabularies have no server copy, so the delete, toast, refresh event and
            // close run at once, in the same order as the remote success path.
            VocabDao.deleteVocabsForWords(selected);
            ToastUtils.showShort("删除成功");
            EventBus.getDefault().post(VocabRefreshAction.REFRESH_ACTION);
            this.activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposables is assigned only in afterInit, so it can still be null if the screen is
        // destroyed before that runs.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.complete:
                deleteSelectedWords();
                break;
            default:
                break;
        }
    }

    /**
     * Renders the shared words list and reads each word's isSelected flag to set the row's mark.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordViewHolder> {

        LayoutInflater inflater;

        public WordAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {
            WordTable word = words.get(position);
            holder.nameView.setText(word.name);
            holder.translationView.setText(word.getFirstTranslations(false));

            // The mark is always visible; its selected state, not its visibility, shows whether
            // the word is marked.
            holder.selectSignView.setVisibility(View.VISIBLE);
            if (word.isSelected) {
                holder.selectSignView.setSelected(true);
            } else {
                holder.selectSignView.setSelected(false);
            }
        }

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_vocab_complete_list, parent, false);
            return new WordViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Guards against the list being null when initExtras found no words.
            return words == null ? 0 : words.size();
        }
    }

    private class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public TextView translationView;

        public ImageView selectSignView;

        public WordViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition can be -1 while the row is being laid out or removed, so
                    // the bounds check keeps a tap from indexing outside the list.
                    if (words != null && getLayoutPosition() >= 0 && getLayoutPosition() < words.size()) {
                        WordTable word = words.get(getLayoutPosition());
                        if (word.isSelected) {
                            word.isSelected = false;
                        } else {
                            word.isSelected = true;
                        }
                        // Redraws every row so the changed mark appears.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            nameView = (TextView) itemView.findViewById(R.id.vocab_word_name);
            translationView = (TextView) itemView.findViewById(R.id.vocab_word_translations);
            selectSignView = (ImageView) itemView.findViewById(R.id.vocab_item_select_sign);
        }
    }
}
