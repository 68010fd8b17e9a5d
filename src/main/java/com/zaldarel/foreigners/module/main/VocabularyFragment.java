/*
 * Shows one word list, chosen by the type argument, in a grouped and expandable RecyclerView with
 * pull-to-refresh and paged load-more, and lets the user select words to start practice screens or
 * a floating word window. The two refresh-layout callbacks pick a source by listType: local
 * repository pages for the two notebook types, remote course lists for the rest. They resolve
 * every entry into a WordTable, restore the server's order and pass the result to setWordGroups,
 * which folds it into the shared wordGroups list that the adapter displays. pageIndex holds the
 * next page to request, and zero stops load-more. Selection mode is switched by setSelectMode,
 * which stores the chosen action code as the start button's tag until the start click reads it.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zaldarel.floatwindow.FloatWindow;
import com.zaldarel.floatwindow.PermissionListener;
import com.zaldarel.floatwindow.PermissionUtil;
import com.zaldarel.floatwindow.ViewStateListener;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.LoadMoreEvent;
import com.zaldarel.foreigners.data.bean.GroupWord;
import com.zaldarel.foreigners.data.bean.StudyWord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseWordBuilder;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingExtras;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.module.listener.ListenerActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.StudyWordRespData;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.ExpandableAdapter;
import com.zaldarel.foreigners.widget.FloatWindowView;
import com.zaldarel.foreigners.widget.WordSortPopupWindow;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class VocabularyFragment extends NewBaseFragment
    implements BGARefreshLayout.BGARefreshLayoutDelegate {
  /**
   * Bundle key under which newInstance stores the list type and initArguments reads it back.
   */
  public static final String TYPE_EXTRA_KEY = "TYPE_KEY";
  /**
   * List type codes compared against listType. The word-notebook and wrong-notebook types load
   * pages from WordRepository, while mastered, studied and any other type load from the course
   * API.
   */
  public static final int TYPE_STUDIED = 11;
  public static final int TYPE_LEARNING = 10;
  public static final int TYPE_WORD_NOTEBOOK = 14;
  public static final int TYPE_WRONG_NOTEBOOK = 15;
  public static final int TYPE_MASTERED = 13;
  /**
   * Sort codes for the studied list, saved under the WORD_SORT_TYPE preference. updateSortHintText
   * also handles codes 3 and 4 as literals.
   */
  public static final int SORT_STUDY_TIME_ASC = 1;
  public static final int SORT_STUDY_TIME_DESC = 2;
  /**
   * Mirrors the mode most recently passed to setSelectMode.
   */
  private boolean inSelectMode;
  private LinearLayout bottomActionLayout;
  private TextView pronounceButton;
  private TextView listeningButton;
  private TextView danmuButton;
  private TextView spellButton;
  private TextView mixButton;
  private RelativeLayout startLayout;
  private LinearLayout add10Button;
  private LinearLayout add20Button;
  private LinearLayout add50Button;
  private TextView startButton;
  private ImageView cancelButton;

  protected CompositeDisposable compositeDisposable;
  private BGARefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private ExpandableAdapter adapter;
  private ImageView noDataImage;
  private TextView noDataText;
  private TextView sortHintText;
  /**
   * Fixed from the arguments in initArguments, and it decides the data source, the sticky headers,
   * the delete behaviour and the labels.
   */
  private int listType;
  /**
   * Zero for every type except studied, which restores the saved preference and falls back to
   * SORT_STUDY_TIME_DESC.
   */
  private int sortType;
  /**
   * Next page to request. Remote loads overwrite it with the server's next-page value, local loads
   * increment it after each non-empty page, and zero makes load-more return at once.
   */
  private int pageIndex;
  /**
   * Passed only to the local notebook queries; the remote lists use their server-side page size.
   */
  private int pageSize = 50;
  /**
   * Set from the current user's last course. Every remote branch reads course.course_id, so those
   * list types need it set before the first load.
   */
  private CourseTable course;
  /**
   * Created lazily in setWordGroups and handed to the adapter via setGroups. All group and index
   * positions used by the click, delete and scroll code index into this list.
   */
  private ArrayList<GroupWord> wordGroups;
  /**
   * Timestamp of the last delete click accepted by isRapidClick, shared by both delete listeners.
   */
  private long lastRemoveClickTime = 0;
  /**
   * Word count that scrollForward could not select until another page arrived. The load-more
   * onNext replays it when it is above zero.
   */
  private int pendingScrollPosition = 0;
  private WordSortPopupWindow sortPopup;
  /**
   * Receives the user's choice from the sort popup.
   */
  private WordSortPopupWindow.OnSortSelectedListener sortChangeListener =
      new WordSortPopupWindow.OnSortSelectedListener() {
        @Override
        public void onSortSelected(int sortType) {
          // Acts only on a real change: it saves the new code, updates the hint and reloads from
          // page 0, because the studied list is grouped and ordered on the server by this code.
          if (VocabularyFragment.this.sortType != sortType) {
            VocabularyFragment.this.sortType = sortType;
            PreferenceUtil.put(ForeignersApp.appContext, "WORD_SORT_TYPE", VocabularyFragment.this.sortType);
            updateSortHintText();
            refreshFromFirstPage();
          }
        }
      };
  /**
   * Opens the word pager at the tapped word. The (group, index) of the word is turned into a
   * position in the flattened list of all words, and that list is shared through ExerciseCache.
   * Request code 1 is the one onActivityResult handles.
   */
  private View.OnClickListener itemClickListener =
      view -> {
        // Stays -1 when the view carries no word or the word is no longer in its group, so the
        // bounds check below rejects the click.
        int wordPos = -1;
        if (view != null) {
          WordTable wordTable = (WordTable) view.getTag();
          if (wordTable != null) {
            int groupPos = (int) view.getTag(R.id.tag_item_group_position);
            // The word is located again by word_id instead of trusting a stored index, so earlier
            // deletions in the same group do not shift it to the wrong word.
            int indexInGroup = indexOfWordInGroup(wordTable, groupPos);
            if(indexInGroup >= 0) {
              // Example: groups of sizes 3 and 5, with the word at index 2 of group 1, gives flat
              // position 3 + 2 = 5.
              wordPos = toFlatPosition(groupPos, indexInGroup);
            }
          }
        }

        ArrayList<WordTable> wordTables = flattenWords();
        if(wordTables == null || wordPos >= wordTables.size() || wordPos < 0) {
          return;
        }

        MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A04", "背景_" + getTypeLabel());
        Intent intent = new Intent(activity, WordViewPagerActivity.class);
        // The pager reads the word list from this static field, and only the starting position
        // travels in the intent.
        ExerciseCache.wordTableList = wordTables;
        intent.putExtra("current_word_position", wordPos);
        intent.putExtra("EXERCISE_FROM_TYPE", listType);
        startActivityForResult(intent, 1);
      };
  /**
   * Cancel handler for the word-notebook list. The clicked view's tag is the row view, whose own
   * tags hold the WordTable and its group position. The row is removed only after the server
   * confirms, through deleteWordFromServer.
   */
  private View.OnClickListener uncollectListener =
      view -> {
        // Taps within 1.5 seconds of the last accepted delete are dropped, which stops double
        // requests for one row.
        if (!isRapidClick()) {
          View tag = (View) view.getTag();
          if (tag != null) {
            WordTable wordTable = (WordTable) tag.getTag();
            if (wordTable != null) {
              MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A04", "取消收藏_" + getTypeLabel());
              int clickedGroupPos = (int) tag.getTag(R.id.tag_item_group_position);
              int indexInGroup = indexOfWordInGroup(wordTable, clickedGroupPos);
              if(indexInGroup >= 0) {
                deleteWordFromServer(wordTable, clickedGroupPos, indexInGroup);
              }
            }
          }
        }
      };
  /**
   * Cancel handler for the wrong-word list. It reads tags the same way as uncollectListener, but
   * removes the word locally through deleteWordAndRefresh without a network call.
   */
  private View.OnClickListener deleteErrorListener =
      view -> {
        if (!isRapidClick()) {
          View tag = (View) view.getTag();
          if (tag != null) {
            WordTable wordTable = (WordTable) tag.getTag();
            if (wordTable != null) {
              MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A04", "删除错误_" + getTypeLabel());
              int clickedGroupPos = (int) tag.getTag(R.id.tag_item_group_position);
              int indexInGroup = indexOfWordInGroup(wordTable, clickedGroupPos);
              if(indexInGroup >= 0) {
                deleteWordAndRefresh(wordTable, clickedGroupPos, indexInGroup);
              }
            }
          }
        }
      };
  /**
   * Turns each change in the adapter's selection into new start-button text.
   */
  private ExpandableAdapter.SelectionListener selectionListener =
      selectedCount -> updateSelectedCount(selectedCount);
	/**
	 * Forwards the floating window's show, hide and dismiss events to the FloatWindowView's
	 * onResume, onPause and onDestroy; the move and position callbacks do nothing. Each handler
	 * checks FloatWindow.get() because the window is global and may already be gone.
	 */
	private ViewStateListener floatWindowCallback = new ViewStateListener() {
    @Override
    public void onMoveAnimStart() {
		}

    @Override
    public void onHide() {
      if (FloatWindow.get() != null) {
        FloatWindowView floatWindowView =
            (FloatWindowView) FloatWindow.get().getView();
        floatWindowView.onPause();
      }
    }

    @Override
    public void onMoveAnimEnd() {

    }

    @Override
    public void onPositionUpdate(int x, int y) {

    }

    @Override
    public void onBackToDesktop() {

    }

    @Override
    public void onDismiss() {
      if (FloatWindow.get() != null) {
        FloatWindowView floatWindowView =
            (FloatWindowView) FloatWindow.get().getView();
        floatWindowView.onDestroy();
      }
    }

    @Override
    public void onShow() {
      if (FloatWindow.get() != null) {
        FloatWindowView floatWindowView =
            (FloatWindowView) FloatWindow.get().getView();
        floatWindowView.onResume();
      }
    }
  };
  /**
   * 滚动到指定位置
   */
  private Handler scrollHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only what == 0 is handled; onActivityResult sends it with arg1 set to the flat word
      // position that the pager returned.
      if (msg.what == 0) {
        int wordPos = msg.arg1;
        // Positions outside the adapter's current item count, including -1, are ignored.
        if (wordPos >= 0 && wordPos <= adapter.getItemCount() - 1) {
          // When adapter.H(0) is true, the flat word position is shifted by its group index and
          // reduced by the collapsed count before scrolling. For example, word 7 in group index 2
          // with 0 collapsed scrolls to adapter position 9. Otherwise the word position is used as
          // is.
          if (adapter.H(0)) {
            ExpandableAdapter.PositionInfo positionInfo = adapter.getPositionInfo(wordPos);
            int newPosition = wordPos + positionInfo.getGroupIndex() - positionInfo.getCollapsedCount();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // An offset of 0 puts the target row at the top of the list.
            linearLayoutManager.scrollToPositionWithOffset(newPosition, 0);
          } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(wordPos, 0);
          }
        }
      }
    }
  };

  /**
   * Debounces delete taps with a 1500 ms window. The timestamp moves only when a tap is accepted,
   * so repeated taps do not extend the window: accepted at 0 ms, rejected at 1000 ms, accepted at
   * 1600 ms.
   */
  private boolean isRapidClick() {
    if (System.currentTimeMillis() - lastRemoveClickTime <= 1500L) {
      // 快速点击
      return true;
    } else {
      lastRemoveClickTime = System.currentTimeMillis();
      return false;
    }
  }

  /**
   * Extends the selection by offset words after the last selected word, for the +10, +20 and +50
   * buttons. It selects in place if enough words follow, fetches another page if the server has
   * one, and otherwise selects whatever remains.
   */
  private void scrollForward(int offset) {
    // Clears any earlier pending request first, so a replay from load-more stops unless this call
    // has to defer again.
    pendingScrollPosition = 0;
    ExpandableAdapter.SelectionPosition selectPos = adapter.findLastSelected();
    if (selectPos == null) {
      return;
    }

    // The selection fits into the loaded words when more than offset words follow the last
    // selected one.
    if (selectPos.offsetFromEnd > offset) {
      int step = adapter.selectRangeAndRefresh(selectPos.groupIndex, selectPos.childIndex, offset);
      if(step > 0) {
        int cursor = adapter.B(selectPos.groupIndex, selectPos.childIndex);
        // Scrolls to adapter.B's result plus the selected step plus 4, so the list follows the
        // grown selection.
        recyclerView.smoothScrollToPosition(cursor + step + 4);
      }
    } else if (pageIndex != 0) {
      // move select position and load more
      pendingScrollPosition = offset;
      onBGARefreshLayoutBeginLoadingMore(null);
    } else {
      // No further pages: only the offsetFromEnd words that remain are selected, and a toast
      // reports that there are no more words.
      int step = adapter.selectRangeAndRefresh(selectPos.groupIndex, selectPos.childIndex,
          selectPos.offsetFromEnd);
      if(step > 0) {
        int cursor = adapter.B(selectPos.groupIndex, selectPos.childIndex);
        recyclerView.smoothScrollToPosition(cursor + step + 4);
      }
      ToastUtils.showShort("没有更多单词了");
    }
  }

  /**
   * After delayTime it checks whether the loaded rows leave space at the bottom, and if so it
   * starts another load-more. It is called after a group collapses and after each loaded page, so
   * short pages keep loading until the screen fills or paging ends.
   */
  private void checkLoadMore(long delayTime) {
    //检测recycle view是否已经被list填满
    recyclerView.postDelayed(new Runnable() {
      @Override
      public void run() {
        // With no children getChildAt(-1) returns null, so an empty list triggers nothing.
        int c = recyclerView.getChildCount();
        View lastView = recyclerView.getChildAt(c - 1);
        // The last row must end more than 80 px above the RecyclerView's bottom edge to count as
        // not filled.
        if (lastView != null && lastView.getBottom() < recyclerView.getBottom() - 80) {
          beginLoadingMore();
        }
      }
    }, delayTime);
  }

  /**
   * Local removal for the wrong-word list. It updates the displayed list, deletes the stored error
   * record by word_id, then asks the host to recount when it is a MyVocabulary.
   */
  private void deleteWordAndRefresh(WordTable wordTable, int clickedGroupPos, int indexInGroup) {
    if (wordTable == null) {
      return;
    }
    ToastUtils.showShort("删除成功");
    removeWordLocally(clickedGroupPos, indexInGroup);
    ErrorWordDao.deleteErrorWordById(wordTable.word_id);
    if (activity instanceof MyVocabulary) {
      ((MyVocabulary) activity).refreshCounts();
    }
  }

  /**
   * The adapter is told about the removal only when removeFromGroup actually removed a word, so
   * stale positions never reach adapter.Y.
   */
  private void removeWordLocally(int clickedGroupPos, int indexInGroup) {
    // 更新列表UI
    if(removeFromGroup(clickedGroupPos, indexInGroup)) {
      adapter.Y(clickedGroupPos, indexInGroup);
    }
  }

  /**
   * flatten word groups to word list
   */
  private ArrayList<WordTable> flattenWords() {
    // Same group-then-index order as toFlatPosition, so a flat position from that method indexes
    // straight into this list. Null groups and null word lists are skipped, and the result is
    // never null, though it may be empty.
    ArrayList<WordTable> wordList = new ArrayList<>();
    if (wordGroups != null) {
      for (int i = 0; i < wordGroups.size(); i++) {
        GroupWord group = wordGroups.get(i);
        if (group != null && group.getWordTables() != null) {
          for (int j = 0; j < group.getWordTables().size(); j++) {
            wordList.add(group.getWordTables().get(j));
          }
        }
      }
    }
    return wordList;
  }

  /**
   * Returns the word's index inside group groupPos by matching word_id, or -1 for a null word, an
   * out-of-range group, an empty group or no match. wordGroups must already exist.
   */
  private int indexOfWordInGroup(WordTable wordTable, int groupPos) {
    if (wordTable == null) {
      return -1;
    }
    int indexInGroup = -1;
    if (groupPos < 0 || groupPos >= wordGroups.size()) {
      return indexInGroup;
    }
    GroupWord gw = wordGroups.get(groupPos);
    ArrayList<WordTable> wordList = gw.getWordTables();
    if(wordList == null || wordList.size() <= 0) {
      return indexInGroup;
    }

    for (int i = 0; i < wordList.size(); i++) {
      if (wordTable.word_id.equals(wordList.get(i).word_id)) {
        indexInGroup = i;
        break;
      }
    }
    return indexInGroup;
  }

  /**
   * Label prefix for the start button, keyed by the action codes listed on setSelectMode. Code 1
   * and any unknown code get the pronunciation label.
   */
  private String getActionLabel(int actionType) {
    if (actionType == 2) {
      return "随身听";
    } else if (actionType == 3) {
      return "开始拼写";
    } else if (actionType == 4) {
      return "开始弹幕";
    } else if (actionType == 5) {
      return "开始复习";
    }
    return "开始练发音";
  }

  /**
   * Type label used in analytics events and as the exercise source. TYPE_LEARNING and any unlisted
   * type share the last label.
   */
  private String getTypeLabel() {
    return listType == TYPE_STUDIED ? "已学"
        : (listType == TYPE_MASTERED ? "已掌握" : (listType == TYPE_WORD_NOTEBOOK ? "生词本"
            : (listType == TYPE_WRONG_NOTEBOOK ? "错词本" : "未学")));
  }

  /**
   * Adds up the sizes of all groups before groupPos and adds indexInGroup. With group sizes 4, 6
   * and 2, groupPos 2 and index 1 gives 4 + 6 + 1 = 11.
   */
  private int toFlatPosition(int groupPos, int indexInGroup) {
    int i = 0;
    for (int k = 0; k < wordGroups.size(); k++) {
      if (k < groupPos) {
        i += wordGroups.get(k).getWordTables().size();
      }
    }
    return i + indexInGroup;
  }

  /**
   * Works only while the image is visible. For listType 3 only the image is hidden; every other
   * type hides the text as well.
   */
  private void hideNoDataView() {
    if (noDataImage.getVisibility() == View.VISIBLE) {
      if (listType == 3) {
        noDataImage.setVisibility(View.GONE);
      } else {
        noDataImage.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
      }
    }
  }

  private void showFloatWindow() {
    // Builds the global floating window but does not show it; showFloatWordList calls show
    // afterwards. The size, move type, bounce animation and desktop display are fixed here, and
    // floatWindowCallback ties the view's lifecycle to the window's.
    FloatWindowView floatWindowView = new FloatWindowView(activity);
    FloatWindow.with(activity.getApplicationContext()).setView(floatWindowView)
        .setWidth(-1)
        .setHeight(DensityUtil.dp2px(activity, 100.0F)).setX(0)
        .setY(DensityUtil.dp2px(activity, 30.0F)).setMoveType(3)
        .setMoveStyle(500L, new BounceInterpolator()).setViewStateListener(floatWindowCallback)
        .setDesktopShow(true)
        .build();
  }

  /**
   * Factory that stores the list type in the arguments for initArguments to read.
   */
  public static Fragment newInstance(int type) {
    Bundle bundle = new Bundle();
    Fragment fragment = new VocabularyFragment();
    bundle.putInt(TYPE_EXTRA_KEY, type);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Removes the word at indexInGroup from group clickedGroupPos and returns true only when a word
   * was removed. Bad positions or null lists return false. A group left empty stays in wordGroups.
   */
  private boolean removeFromGroup(int clickedGroupPos, int indexInGroup) {
    boolean result = false;
    if(wordGroups == null) {
      return result;
    }

    if(clickedGroupPos < 0 || clickedGroupPos >= wordGroups.size()) {
      return result;
    }
    GroupWord gw = wordGroups.get(clickedGroupPos);
    ArrayList<WordTable> wordList = gw == null ? null : gw.getWordTables();

    if(wordList != null && indexInGroup >= 0 && indexInGroup < wordList.size()) {
      wordList.remove(indexInGroup);
      result = true;
    }

    return result;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_vocabulary;
  }

  @Override
  protected void initArguments(Bundle data) {
    // Reads the list type and the user's current course. Only the studied list restores a saved
    // sort order; every other type uses 0, which updateSortHintText shows as no hint.
    listType = data.getInt(TYPE_EXTRA_KEY);
    UserTable currentUser = ForeignersApp.currentUser;
    if (currentUser != null) {
      course = currentUser.last_course;
    }
    if (listType == TYPE_STUDIED) {
      sortType = (int) PreferenceUtil.get(ForeignersApp.appContext, "WORD_SORT_TYPE",
          SORT_STUDY_TIME_DESC);
    } else {
      sortType = 0;
    }
  }

  /**
   * Goes through the refresh layout, whose delegate is this fragment, instead of calling the
   * loader directly.
   */
  public void beginLoadingMore() {
    refreshLayout.beginLoadingMore();
  }

  /**
   * Dispatches the fragment's button clicks. The action buttons enter selection mode with a code
   * (1 pronounce, 2 listen, 3 spell, 4 float window, 5 mixed). Start runs the stored action on the
   * selected words, cancel leaves selection mode, and the add buttons extend the selection.
   */
  @Override
  protected void widgetClick(View view) {
    switch (view.getId()) {
      case R.id.sort_btn: {
        showSortPopup(view);
        break;
      }
      case R.id.pronounce: {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A10", "跟读_" + getTypeLabel());
        setSelectMode(true, 1);
        break;
      }
      case R.id.listening: {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A10", "随身听_" + getTypeLabel());
        setSelectMode(true, 2);
        break;
      }
      case R.id.danmu: {
        // The float-window button is a toggle. If the global window is showing it is destroyed;
        // otherwise selection mode starts with code 4, and the window appears only after the user
        // presses start.
        if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
          // turn off
          MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A10", "弹幕关_" + getTypeLabel());
          FloatWindow.destroy();
          updateDanmuIcon(false);
        } else {
          // turn on
          MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A10", "弹幕开_" + getTypeLabel());
          // Without overlay permission a dialog offers to request it, and selection mode starts
          // only in the success callback.
          if (!PermissionUtil.hasPermission(activity)) {
            new CommonDialog(activity, R.style.common_dialog_style)
                .setContent(
                    "开启全局轮播需要允许【悬浮窗或显示在其他应用上层】权限，请前往设置打开，若无法正常打卡，需要手动到手机【设置-应用管理-权限管理】进行打开")
                .setLeftButton("取消", null).setRightButton("前往", new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                PermissionUtil.requestPermission(activity, new PermissionListener() {
                  @Override
                  public void onFail() {
                    ToastUtils.showShort("授权失败");
                  }

                  @Override
                  public void onSuccess() {
                    ToastUtils.showShort("授权成功");
                    setSelectMode(true, 4);
                  }
                });
              }
            }).show();
          } else {
            setSelectMode(true, 4);
          }
        }
        break;
      }
      case R.id.spell: {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A10", "拼写_" + getTypeLabel());
        setSelectMode(true, 3);
        break;
      }
      case R.id.mix: {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A10", "混合题型_" + getTypeLabel());
        setSelectMode(true, 5);
        break;
      }
      case R.id.start: {
        // start
        ArrayList<WordTable> selectedWordList = adapter.getSelectedWords();
        // Start needs at least one selected word; otherwise it shows a toast and stays in
        // selection mode.
        if (selectedWordList == null || selectedWordList.size() == 0) {
          ToastUtils.showShort("请至少选择一个单词");
          break;
        }

        // Action code stored by setSelectMode. Codes 2 to 5 go to their own handlers, and 1 or any
        // other value opens reading practice.
        int actionId = (int) view.getTag();
        if (actionId == 2) {
          startListener(selectedWordList);
        } else if (actionId == 3) {
          startSpellExercise(selectedWordList);
        } else if (actionId == 4) {
          // The float-window action stays on this screen, so it also flips the icon and leaves
          // selection mode. The other actions open another activity and leave selection mode on.
          showFloatWordList(selectedWordList);
          updateDanmuIcon(true);
          setSelectMode(false, 0);
        } else if (actionId == 5) {
          startExercise(selectedWordList);
        } else {
          startReading(selectedWordList);
        }
        break;
      }
      case R.id.cancel: {
        // cancel
        setSelectMode(false, 0);
        break;
      }
      case R.id.add_10: {
        // Each add button passes its own word count to scrollForward.
        scrollForward(10);
        break;
      }
      case R.id.add_20: {
        scrollForward(20);
        break;
      }
      case R.id.add_50: {
        scrollForward(50);
        break;
      }
    }
  }

  /**
   * Resets paging and lets the refresh layout show its header and call
   * onBGARefreshLayoutBeginRefreshing, which resets pageIndex again.
   */
  public void refreshFromFirstPage() {
    pageIndex = 0;
    refreshLayout.beginRefreshing();
  }

  @Override
  protected void initView(View view) {
    // Every load and delete subscription is added to this container, and onDestroy clears it.
    compositeDisposable = new CompositeDisposable();
    noDataImage = (ImageView) view.findViewById(R.id.no_data_img);
    noDataText = (TextView) view.findViewById(R.id.no_data_tv);
    sortHintText = (TextView) view.findViewById(R.id.sort_btn);
    // The fragment is the click listener for all these views, and widgetClick dispatches on their
    // ids.
    sortHintText.setOnClickListener(this);
    bottomActionLayout = (LinearLayout) view.findViewById(R.id.bottom_action_layout);
    pronounceButton = (TextView) view.findViewById(R.id.pronounce);
    listeningButton = (TextView) view.findViewById(R.id.listening);
    danmuButton = (TextView) view.findViewById(R.id.danmu);
    spellButton = (TextView) view.findViewById(R.id.spell);
    mixButton = (TextView) view.findViewById(R.id.mix);
    startLayout = (RelativeLayout) view.findViewById(R.id.start_layout);
    add10Button = (LinearLayout) view.findViewById(R.id.add_10);
    add20Button = (LinearLayout) view.findViewById(R.id.add_20);
    add50Button = (LinearLayout) view.findViewById(R.id.add_50);
    startButton = (TextView) view.findViewById(R.id.start);
    cancelButton = (ImageView) view.findViewById(R.id.cancel);
    pronounceButton.setOnClickListener(this);
    listeningButton.setOnClickListener(this);
    danmuButton.setOnClickListener(this);
    spellButton.setOnClickListener(this);
    mixButton.setOnClickListener(this);
    add10Button.setOnClickListener(this);
    add20Button.setOnClickListener(this);
    add50Button.setOnClickListener(this);
    startButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_list);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    recyclerView.setLayoutManager(
        new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    adapter = new ExpandableAdapter(activity);
    adapter.setItemClickListener(itemClickListener);
    adapter.setSelectionListener(selectionListener);
    adapter.setMasterClickListener(null);
    // Only the studied and learning lists use sticky group headers.
    if (listType == TYPE_STUDIED || listType == TYPE_LEARNING) {
      adapter.setStickyHeader(true);
    } else {
      adapter.setStickyHeader(false);
    }
    adapter.setSelectable(true);
    adapter.setRevokeListener(null);
    // Deletion on a row is server-backed for the word notebook, local for the wrong-word notebook,
    // and not offered for other types.
    if (listType == TYPE_WORD_NOTEBOOK) {
      adapter.setCancelListener(uncollectListener);
    } else if (listType == TYPE_WRONG_NOTEBOOK) {
      adapter.setCancelListener(deleteErrorListener);
    } else {
      adapter.setCancelListener(null);
    }
    adapter.D0(new GroupedRecyclerViewAdapter.g_2() {
      @Override
      public void a(GroupedRecyclerViewAdapter groupAdapter, BaseViewHolder holder,
          int groupPos) {
        ExpandableAdapter careAdapter = (ExpandableAdapter) groupAdapter;
        // Tapping a group header toggles it. After a collapse the list may no longer fill the
        // screen, so a fill check runs 100 ms later.
        if (careAdapter.isGroupExpanded(groupPos)) {
          careAdapter.collapseGroup(groupPos);
          checkLoadMore(100L);
        } else {
          careAdapter.expandGroup(groupPos);
        }
      }
    });
    recyclerView.setAdapter(adapter);

    // Shows or hides the sort hint for the current list type and sort code.
    updateSortHintText();

    // The floating window is global, so the icon follows its actual state each time the view is
    // set up.
    if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
      updateDanmuIcon(true);
    } else {
      updateDanmuIcon(false);
    }
  }

  /**
   * 底部被选词的操作变化
   *
   * @param actionType 1:练发音 2:随身听 3:开始拼写 4:弹幕 5:混合)
   */
  private void setSelectMode(boolean isSelectMode, int actionType) {
    // Switches between browsing and selecting. Entering turns off pull-down refresh, stores the
    // action code on the start button, starts adapter selection from the first visible row and
    // swaps the bottom bars. Leaving reverses this.
    inSelectMode = isSelectMode;
    if (isSelectMode) {
      refreshLayout.setPullDownRefreshEnable(false);
      LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      int firstItemPos = layoutManager.findFirstVisibleItemPosition();
      // The tag is set before the adapter enters selection mode, so any selection callback that
      // reaches updateSelectedCount finds the code it unboxes.
      startButton.setTag(actionType);
      adapter.setSelectMode(true, firstItemPos);
      bottomActionLayout.setVisibility(View.GONE);
      sortHintText.setVisibility(View.GONE);
      startLayout.setVisibility(View.VISIBLE);
    } else {
      refreshLayout.setPullDownRefreshEnable(true);
      adapter.setSelectMode(false, 0);
      bottomActionLayout.setVisibility(View.VISIBLE);
      // The sort hint comes back only if it has text; updateSortHintText clears the text whenever
      // the hint does not apply.
      if(!TextUtils.isEmpty(sortHintText.getText().toString())) {
        sortHintText.setVisibility(View.VISIBLE);
      }
      startLayout.setVisibility(View.GONE);
    }
  }

  /**
   * While the window is open the button shows the close selector, and otherwise the open selector,
   * so the icon offers the opposite action.
   */
  private void updateDanmuIcon(boolean isOpen) {
    Drawable iconDrawable;
    if (isOpen) {
      iconDrawable = getResources().getDrawable(R.drawable.vocabulary_danmu_close_selector);
    } else {
      iconDrawable = getResources().getDrawable(R.drawable.vocabulary_danmu_open_selector);
    }
    danmuButton.setCompoundDrawablesWithIntrinsicBounds(null,
        iconDrawable, null, null);
  }

  private void updateSortHintText() {
    // Only the studied list with sort code 1 to 4 shows a hint. Any other case empties and hides
    // it, which setSelectMode depends on.
    if(sortType > 0 && listType == TYPE_STUDIED) {
      if(sortType == SORT_STUDY_TIME_ASC) {
        sortHintText.setText("学习时间由远到近");
        sortHintText.setVisibility(View.VISIBLE);
      } else if(sortType == SORT_STUDY_TIME_DESC) {
        sortHintText.setText("学习时间由近到远");
        sortHintText.setVisibility(View.VISIBLE);
      } else if(sortType == 3) {
        sortHintText.setText("错误次数由少到多");
        sortHintText.setVisibility(View.VISIBLE);
      } else if(sortType == 4) {
        sortHintText.setText("错误次数由多到少");
        sortHintText.setVisibility(View.VISIBLE);
      } else {
        sortHintText.setText("");
        sortHintText.setVisibility(View.GONE);
      }
    } else {
      sortHintText.setText("");
      sortHintText.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the start text from the action label, the count and a suffix. For example, action 3
   * with 12 selected words shows the spelling label followed by 12.
   */
  private void updateSelectedCount(int selectedCount) {
    int actionType = (int) startButton.getTag();
    String message = getActionLabel(actionType) + selectedCount + "词";
    startButton.setText(message);
  }

  /**
   * Starts a spelling-only exercise on the selected words, with no report, and tags it with the
   * list's type label as its source.
   */
  private void startSpellExercise(ArrayList<WordTable> wordTables) {
    Intent intent = new Intent(activity, ExerciseActivity.class);
    ExerciseParam params = new ExerciseParam()
      .buildExerciseWordList(ExerciseWordBuilder.fromWordTables(wordTables))
      .buildReportInfoType(ExerciseParam.ReportInfoType.NONE)
      .buildSource(getTypeLabel())
      .buildExercisePatternType(ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD);
    intent.putExtra("EXERCISE_PARAM_KEY", params);
    startActivity(intent);
  }

  /**
   * Joins the selected word ids with a trailing comma, for example "a,b,", and shares them through
   * the static ReadingExtras.sharedText. The activity starts only for a non-empty string, which
   * any non-empty selection gives because of the commas.
   */
  private void startReading(ArrayList<WordTable> wordTables) {
    StringBuilder sb = new StringBuilder();
    for(int i = 0; i < wordTables.size(); i++) {
      sb.append(wordTables.get(i).word_id + ",");
    }
    Intent intent = new Intent(activity, ReadingActivity.class);
    intent.putExtra("READING_TYPE", ReadingType.WORD);
    ReadingExtras.sharedText = sb.toString();
    if(!TextUtils.isEmpty(ReadingExtras.sharedText)) {
      startActivity(intent);
    }
  }

  /**
   * Same as startSpellExercise, but with every exercise pattern plus the extra pattern flag.
   */
  private void startExercise(ArrayList<WordTable> wordTables) {
    Intent intent = new Intent(activity, ExerciseActivity.class);
    ExerciseParam params = new ExerciseParam()
        .buildExerciseWordList(ExerciseWordBuilder.fromWordTables(wordTables))
        .buildReportInfoType(ExerciseParam.ReportInfoType.NONE)
        .buildSource(getTypeLabel())
        .buildExercisePatternType(ExerciseParam.ExercisePatternType.ALL)
        .buildAddSupperzzlePattern(true);
    intent.putExtra("EXERCISE_PARAM_KEY", params);
    startActivity(intent);
  }

  private void showFloatWordList(ArrayList<WordTable> wordTables) {
    // Creates the window on first use, then either fills it or replaces an existing window's word
    // list and shows it.
    if (FloatWindow.get() == null) {
      showFloatWindow();
    }
    FloatWindowView floatWindowView =
        (FloatWindowView) FloatWindow.get().getView();
    floatWindowView.setWordList(wordTables);
    FloatWindow.get().show();
  }

  private void showNoDataView() {
    // Mirror of hideNoDataView: listType 3 shows only the image, and other types show the text
    // too.
    if (listType == 3) {
      noDataImage.setVisibility(View.VISIBLE);
    } else {
      noDataImage.setVisibility(View.VISIBLE);
      noDataText.setVisibility(View.VISIBLE);
    }
  }

  private void showSortPopup(View anchorView) {
    // The popup is built once and reused. Its mode is synced to sortType before each display, and
    // it drops down from the anchor at a −60 dp horizontal and 5 dp vertical offset.
    if(sortPopup == null) {
      sortPopup = new WordSortPopupWindow(activity);
      sortPopup.setSortListener(sortChangeListener);
    }
    sortPopup.setSortMode(sortType);
    PopupWindowCompat.showAsDropDown(sortPopup, anchorView, DensityUtil.dp2px(activity, -60.0F),
        DensityUtil.dp2px(activity, 5.0F), Gravity.START);
  }

  /**
   * Folds words into groups by runs of equal group name. A refresh clears the list first, and an
   * append continues the last group when the first new word shares its name. For example, if the
   * last group is U1 and the new page is U1, U1, U2, two words join U1 and U2 starts a new group.
   * Equal names that are not adjacent make separate groups, and each group name must be non-null.
   */
  private void setWordGroups(List<WordTable> wordsFromServer, boolean isRefresh) {
    if(wordGroups == null) {
      wordGroups = new ArrayList<>();
    }
    if(isRefresh) {
      wordGroups.clear();
    }
    if(wordsFromServer != null && wordsFromServer.size() > 0) {
      GroupWord gw = null;
      if(wordGroups.size() > 0) {
        gw = wordGroups.get(wordGroups.size() - 1);
      }
      for(int i = 0; i < wordsFromServer.size(); i++) {
        WordTable wt = wordsFromServer.get(i);
        if(gw == null || !wt.getGroupName().equals(gw.getGroupName())) {
          gw = new GroupWord(wt.getGroupId(), wt.getGroupName(), true);
          wordGroups.add(gw);
        }
        gw.addWordTables(wt);
      }
    }
  }


  public int getType() {
    return listType;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The adapter is rebound to wordGroups after any returned result.
    adapter.setGroups(this.wordGroups);

    // Only a result of 2 from the pager (request 1) carries a position. The scroll is posted 100
    // ms later through scrollHandler, and data must be non-null here.
    if (requestCode == 1 && resultCode == 2) {
      //当前单词位置
      int currentSelectPosition = data.getIntExtra("current_word_position", -1);

      Message message = new Message();
      message.what = 0;
      message.arg1 = currentSelectPosition;
      scrollHandler.sendMessageDelayed(message, 100);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Registers once with EventBus at priority 0, so the LoadMoreEvent handler receives events
    // until onDestroy unregisters.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this, 0);
    }
    View view = inflater.inflate(getLayoutId(), container, false);
    refreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recycler_view_refresh);
    // This fragment becomes the layout's delegate, which routes beginRefreshing and
    // beginLoadingMore into the two load callbacks below.
    refreshLayout.setDelegate(this);
    cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder =
        new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true);
    refreshLayout.setRefreshViewHolder(refreshViewHolder);
    return view;
  }

  @Override
  public void onDestroy() {
    // Clearing the container disposes pending loads and deletes, so their callbacks no longer
    // touch the views.
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if(compositeDisposable != null) {
      compositeDisposable.clear();
    }
  }

  /**
   * By greenrobot EventBus naming, this runs on a background thread. Only LOAD_START events whose
   * count equals this list's type trigger anything, and posting through scrollHandler moves the UI
   * call to that handler's thread.
   */
  public void onEventBackgroundThread(LoadMoreEvent event) {
    if (isDetached()) {
      return;
    }
    LoadMoreEvent.LoadMoreAction action = event.getAction();
    if (LoadMoreEvent.LoadMoreAction.LOAD_START == action && listType == event.getCount()) {
      scrollHandler.post(() -> beginLoadingMore());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void lazyLoad() {
    refreshFromFirstPage();
  }

  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
    // Every refresh restarts paging; remote lists also request page 0 explicitly below.
    pageIndex = 0;
    // Picks the source: word notebook and wrong notebook read local pages, mastered and studied
    // call their server lists, and any other type calls the not-studied list. The three remote
    // chains share one shape: read the next page, number the entries, resolve each id to a
    // WordTable, sort back into server order.
    Observable<List<WordTable>> loadWordsObaservable =
        (listType == TYPE_WORD_NOTEBOOK ? WordRepository.getInstance()
            .loadVocabWords(pageIndex, pageSize)
            : (listType == TYPE_WRONG_NOTEBOOK ? WordRepository.getInstance().loadErrorWords(pageIndex, pageSize)
                : (listType == TYPE_MASTERED ? ForeignersApiService.INSTANCE.getMasterWordList(course.course_id, 0)
                  .flatMap(new Function<StudyWordRespData, ObservableSource<List<WordTable>>>() {
                    @Override
                    public ObservableSource<List<WordTable>> apply(StudyWordRespData res)
                        throws Exception {
                      // The server's next-page value becomes pageIndex. A response without info
                      // ends paging and hides the footer.
                      if (res != null && res.info != null) {
                        pageIndex = (int) res.info.np;
                      } else {
                        pageIndex = 0;
                        refreshLayout.setIsShowLoadingMoreView(false);
                      }
                      // Each entry's server index is stored as sort, because flatMap may emit the
                      // resolved words out of order; toSortedList restores it. Words resolved in
                      // the order 2, 0, 1 come back as 0, 1, 2.
                      if (res != null && res.list != null && res.list.size() > 0) {
                        for (int i = 0; i < res.list.size(); i++) {
                          res.list.get(i).sort = i;
                        }
                        return Observable.fromIterable(res.list)
                          .flatMap(new Function<StudyWord, ObservableSource<WordTable>>() {
                            @Override
                            public ObservableSource<WordTable> apply(@NonNull StudyWord studyWord)
                              throws Exception {
                              // loadWordOrFetch turns the id into a WordTable, and sort is copied
                              // only onto words that have an id.
                              return WordRepository.getInstance().loadWordOrFetch(studyWord.wid)
                                .doOnNext(new Consumer<WordTable>() {
                                  @Override
                                  public void accept(WordTable wordTable) throws Exception {
                                    if (wordTable != null && !TextUtils
                                        .isEmpty(wordTable.word_id)) {
                                      wordTable.sort = studyWord.sort;
                                    }
                                  }
                                });
                            }
                          })
                          .toSortedList(new Comparator<WordTable>() {
                            @Override
                            public int compare(WordTable o1, WordTable o2) {
                              return o1.sort - o2.sort;
                            }
                          }).toObservable();
                      } else {
                        // A missing or empty list becomes an empty list, so onNext runs its
                        // no-data branch.
                        return Observable.just(new ArrayList<WordTable>());
                      }
                    }
                  })
                  : (listType == TYPE_STUDIED ?
                    ForeignersApiService.INSTANCE.getStudyWordList(course.course_id, sortType, 0)
                      .flatMap(new Function<StudyWordRespData, ObservableSource<List<WordTable>>>() {
                        @Override
                        public ObservableSource<List<WordTable>> apply(StudyWordRespData res)
                          throws Exception {
                          if (res != null && res.info != null) {
                            pageIndex = (int) res.info.np;
                          } else {
                            pageIndex = 0;
                            refreshLayout.setIsShowLoadingMoreView(false);
                          }
                          if (res != null && res.list != null && res.list.size() > 0) {
                            for (int i = 0; i < res.list.size(); i++) {
                              res.list.get(i).sort = i;
                            }
                            return Observable.fromIterable(res.list)
                              .flatMap(new Function<StudyWord, ObservableSource<WordTable>>() {
                                @Override
                                public ObservableSource<WordTable> apply(@NonNull StudyWord studyWord)
                                  throws Exception {
                                  return WordRepository.getInstance()
                                    .loadWordOrFetch(studyWord.wid)
                                    .doOnNext(new Consumer<WordTable>() {
                                      @Override
                                      public void accept(WordTable wordTable) throws Exception {
                                        if (wordTable != null && !TextUtils
                                            .isEmpty(wordTable.word_id)) {
                                          // Time sorts group the studied words by their formatted
                                          // latest-study date, and error sorts by error count plus
                                          // a suffix, so setWordGroups creates one header per date
                                          // or count.
                                          if(sortType == SORT_STUDY_TIME_ASC
                                              || sortType == SORT_STUDY_TIME_DESC) {
                                            wordTable.setGroupName(DateUtils.formatDate(studyWord.latest_study_dt));
                                          } else {
                                            wordTable.setGroupName(studyWord.error_num + "次");
                                          }
                                          wordTable.sort = studyWord.sort;
                                        }
                                      }
                                    });
                                }
                              })
                              .toSortedList(new Comparator<WordTable>() {
                                @Override
                                public int compare(WordTable o1, WordTable o2) {
                                  return o1.sort - o2.sort;
                                }
                              }).toObservable();
                          } else {
                            return Observable.just(new ArrayList<WordTable>());
                          }
                        }
                      }) : ForeignersApiService.INSTANCE.getNotStudyWordList(
                      course.course_id, 0)
                      .flatMap(new Function<StudyWordRespData, ObservableSource<List<WordTable>>>() {
                        @Override
                        public ObservableSource<List<WordTable>> apply(StudyWordRespData res)
                            throws Exception {
                          if (res != null && res.info != null) {
                            pageIndex = (int) res.info.np;
                          } else {
                            pageIndex = 0;
                            refreshLayout.setIsShowLoadingMoreView(false);
                          }
                          if (res != null && res.list != null && res.list.size() > 0) {
                            for (int i = 0; i < res.list.size(); i++) {
                              res.list.get(i).sort = i;
                            }
                            return Observable.fromIterable(res.list)
                              .flatMap(new Function<StudyWord, ObservableSource<WordTable>>() {
                                @Override
                                public ObservableSource<WordTable> apply(@NonNull StudyWord studyWord)
                                    throws Exception {
                                  return WordRepository.getInstance()
                                      .loadWordOrFetch(studyWord.wid)
                                      .doOnNext(new Consumer<WordTable>() {
                                        @Override
                                        public void accept(WordTable wordTable) throws Exception {
                                          if (wordTable != null && !TextUtils
                                              .isEmpty(wordTable.word_id)) {
                                            // The not-studied list groups words by unit name and
                                            // id.
                                            wordTable.setGroupName(studyWord.unit_name);
                                            wordTable.setGroupId(studyWord.unit_id);
                                            wordTable.sort = studyWord.sort;
                                          }
                                        }
                                      });
                                }
                              })
                              .toSortedList(new Comparator<WordTable>() {
                                @Override
                                public int compare(WordTable o1, WordTable o2) {
                                  return o1.sort - o2.sort;
                                }
                              }).toObservable();
                          } else {
                            return Observable.just(new ArrayList<WordTable>());
                          }
                        }
                      })))));
    // Loading and resolving run on the io scheduler, and the results arrive on the main thread.
    loadWordsObaservable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<WordTable>>() {
          @Override
          public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
          }

          @Override
          public void onNext(List<WordTable> wordTables) {
            refreshLayout.endRefreshing();
            if (wordTables != null && wordTables.size() > 0) {
              hideNoDataView();
              // Local pages advance pageIndex here; remote types already set it from the server's
              // next-page value.
              if (listType != VocabularyFragment.TYPE_STUDIED
                  && listType != VocabularyFragment.TYPE_MASTERED
                  && listType != VocabularyFragment.TYPE_LEARNING) {
                pageIndex++;
              }
              setWordGroups(wordTables, true);
              // The bottom line appears when no further page exists.
              adapter.setShowBottomLine(pageIndex == 0);
              adapter.setGroups(wordGroups);
              // A refresh always puts the list back at its top.
              recyclerView.scrollToPosition(0);
              refreshLayout.setIsShowLoadingMoreView(true);
              bottomActionLayout.setVisibility(View.VISIBLE);
            } else {
              // Empty result: groups are cleared, the empty view appears and paging stops.
              setWordGroups(wordTables, true);
              adapter.setGroups(wordGroups);
              showNoDataView();
              pageIndex = 0;
              refreshLayout.setIsShowLoadingMoreView(false);
            }
          }

          @Override
          public void onError(Throwable e) {
            refreshLayout.endRefreshing();
            // A failed refresh also stops load-more until the next successful refresh.
            refreshLayout.setIsShowLoadingMoreView(false);
            Toast.makeText(activity, "加载数据失败", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onComplete() {
            refreshLayout.endRefreshing();
            // Completion hides the footer when pageIndex says no next page exists.
            if (pageIndex == 0) {
              refreshLayout.setIsShowLoadingMoreView(false);
            }
          }
        });
  }

  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
    // With no next page it returns false without making a request.
    if (pageIndex == 0) {
      return false;
    }

    // Remote requests use this captured value, because the flatMap step below overwrites pageIndex
    // with the server's next value.
    final int currentPageIndex = pageIndex;
    Observable<List<WordTable>> loadWordsObaservable =
      (listType == TYPE_WORD_NOTEBOOK ? WordRepository.getInstance()
        .loadVocabWords(pageIndex, pageSize)
        : (listType == TYPE_WRONG_NOTEBOOK ? WordRepository.getInstance()
          .loadErrorWords(pageIndex, pageSize)
          : (listType == TYPE_MASTERED ? ForeignersApiService.INSTANCE.getMasterWordList(
            course.course_id, currentPageIndex)
            .flatMap(new Function<StudyWordRespData, ObservableSource<List<WordTable>>>() {
              @Override
              public ObservableSource<List<WordTable>> apply(StudyWordRespData res) throws Exception {
                // Same next-page and ordering handling as in the refresh path, applied to the
                // requested page.
                if (res != null && res.info != null) {
                  pageIndex = (int) res.info.np;
                } else {
                  pageIndex = 0;
                  refreshLayout.setIsShowLoadingMoreView(false);
                }
                if (res != null && res.list != null && res.list.size() > 0) {
                  for (int i = 0; i < res.list.size(); i++) {
                    res.list.get(i).sort = i;
                  }
                  return Observable.fromIterable(res.list)
                    .flatMap(new Function<StudyWord, ObservableSource<WordTable>>() {
                      @Override
                      public ObservableSource<WordTable> apply(@NonNull StudyWord studyWord)
                        throws Exception {
                        return WordRepository.getInstance().loadWordOrFetch(studyWord.wid)
                          .doOnNext(new Consumer<WordTable>() {
                            @Override
                            public void accept(WordTable wordTable) throws Exception {
                              if (wordTable != null && !TextUtils
                                .isEmpty(wordTable.word_id)) {
                                wordTable.sort = studyWord.sort;
                              }
                            }
                          });
                      }
                    })
                    .toSortedList(new Comparator<WordTable>() {
                      @Override
                      public int compare(WordTable o1, WordTable o2) {
                        return o1.sort - o2.sort;
                      }
                    }).toObservable();
                } else {
                  return Observable.just(new ArrayList<WordTable>());
                }
              }
            })
            : (listType == TYPE_STUDIED ? ForeignersApiService.INSTANCE.getStudyWordList(
              course.course_id, sortType, currentPageIndex)
              .flatMap(new Function<StudyWordRespData, ObservableSource<List<WordTable>>>() {
                @Override
                public ObservableSource<List<WordTable>> apply(StudyWordRespData res) throws Exception {
                  if (res != null && res.info != null) {
                    pageIndex = (int) res.info.np;
                  } else {
                    pageIndex = 0;
                    refreshLayout.setIsShowLoadingMoreView(false);
                  }
                  if (res != null && res.list != null && res.list.size() > 0) {
                    for (int i = 0; i < res.list.size(); i++) {
                      res.list.get(i).sort = i;
                    }
                    return Observable.fromIterable(res.list)
                      .flatMap(new Function<StudyWord, ObservableSource<WordTable>>() {
                        @Override
                        public ObservableSource<WordTable> apply(@NonNull StudyWord studyWord)
                          throws Exception {
                          return WordRepository.getInstance().loadWordOrFetch(studyWord.wid)
                            .doOnNext(new Consumer<WordTable>() {
                              @Override
                              public void accept(WordTable wordTable)
                                  throws Exception {
                                if (wordTable != null && !TextUtils
                                    .isEmpty(wordTable.word_id)) {
                                  // Group names follow the same date or error-count rule as in the
                                  // refresh path, so an appended page joins the last group when
                                  // its name matches.
                                  if(sortType == SORT_STUDY_TIME_ASC
                                      || sortType == SORT_STUDY_TIME_DESC) {
                                    wordTable.setGroupName(DateUtils.formatDate(studyWord.latest_study_dt));
                                  } else {
                                    wordTable.setGroupName(studyWord.error_num + "次");
                                  }
                                  wordTable.sort = studyWord.sort;
                                }
                              }
                            });
                        }
                      })
                      .toSortedList(new Comparator<WordTable>() {
                        @Override
                        public int compare(WordTable o1, WordTable o2) {
                          return o1.sort - o2.sort;
                        }
                      }).toObservable();
                  } else {
                    return Observable.just(new ArrayList<WordTable>());
                  }
                }
              }) : ForeignersApiService.INSTANCE.getNotStudyWordList(course.course_id,
            currentPageIndex)
              .flatMap(new Function<StudyWordRespData, ObservableSource<List<WordTable>>>() {
                @Override
                public ObservableSource<List<WordTable>> apply(StudyWordRespData res)
                    throws Exception {
                  if (res != null && res.info != null) {
                    pageIndex = (int) res.info.np;
                  } else {
                    pageIndex = 0;
                    refreshLayout.setIsShowLoadingMoreView(false);
                  }
                  if (res != null && res.list != null && res.list.size() > 0) {
                    for (int i = 0; i < res.list.size(); i++) {
                      res.list.get(i).sort = i;
                    }
                    return Observable.fromIterable(res.list)
                      .flatMap(new Function<StudyWord, ObservableSource<WordTable>>() {
                        @Override
                        public ObservableSource<WordTable> apply(@NonNull StudyWord studyWord)
                            throws Exception {
                          return WordRepository.getInstance()
                              .loadWordOrFetch(studyWord.wid)
                              .doOnNext(new Consumer<WordTable>() {
                                @Override
                                public void accept(WordTable wordTable) throws Exception {
                                  if (wordTable != null && !TextUtils
                                      .isEmpty(wordTable.word_id)) {
                                    // Appended not-studied words are grouped by unit, as on
                                    // refresh.
                                    wordTable.setGroupName(studyWord.unit_name);
                                    wordTable.setGroupId(studyWord.unit_id);
                                    wordTable.sort = studyWord.sort;
                                  }
                                }
                              });
                        }
                      })
                      .toSortedList(new Comparator<WordTable>() {
                        @Override
                        public int compare(WordTable o1, WordTable o2) {
                          return o1.sort - o2.sort;
                        }
                      }).toObservable();
                  } else {
                    return Observable.just(new ArrayList<WordTable>());
                  }
                }
              })))));
    // As in the refresh path, the work runs on io and the results are handled on the main thread.
    loadWordsObaservable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<WordTable>>() {
          @Override
          public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
          }

          @Override
          public void onNext(List<WordTable> wordTables) {
            refreshLayout.endLoadingMore();
            if (wordTables != null && wordTables.size() > 0) {
              if (listType != VocabularyFragment.TYPE_STUDIED
                  && listType != VocabularyFragment.TYPE_MASTERED
                  && listType != VocabularyFragment.TYPE_LEARNING) {
                pageIndex++;
              }
              // A non-empty page is appended to the existing groups.
              setWordGroups(wordTables, false);
              adapter.setShowBottomLine(pageIndex == 0);
              adapter.setGroups(wordGroups);
              refreshLayout.setIsShowLoadingMoreView(true);
              // Checks 300 ms later whether the screen is filled yet, which may start the next
              // page.
              checkLoadMore(300L);
            } else {
              // An empty page ends paging, turns on the bottom line, calls adapter.c0() and hides
              // the footer.
              pageIndex = 0;
              adapter.setShowBottomLine(true);
              adapter.c0();
              refreshLayout.setIsShowLoadingMoreView(false);
            }

            // Either way, a LOAD_FINISH event carries this page's words, possibly empty or null,
            // to other subscribers.
            LoadMoreEvent moreEvent = new LoadMoreEvent(LoadMoreEvent.LoadMoreAction.LOAD_FINISH);
            moreEvent.setWords(wordTables);
            EventBus.getDefault().post(moreEvent);

            // Replays a deferred scrollForward now that more words may be loaded; it may defer
            // again if the count still does not fit.
            if (pendingScrollPosition > 0) {
              scrollForward(pendingScrollPosition);
            }
          }

          @Override
          public void onError(Throwable e) {
            refreshLayout.endLoadingMore();
            // A failed page hides the footer but leaves pageIndex as it was.
            refreshLayout.setIsShowLoadingMoreView(false);
          }

          @Override
          public void onComplete() {
            refreshLayout.endLoadingMore();
            if (pageIndex == 0) {
              refreshLayout.setIsShowLoadingMoreView(false);
            }
          }
        });

    return true;
  }

  /**
   * Asks the server to remove the word from the notebook with action "2". Only a response code of
   * 1 removes the row, deletes the local vocab record and refreshes the host's counts. Other codes
   * just close the loading indicator, and errors show a failure toast.
   */
  private void deleteWordFromServer(final WordTable wordTable, final int clickedGroupPos,
      final int indexInGroup) {
    if (wordTable == null) {
      return;
    }

    ForeignersApiService.INSTANCE.vocabAction("2", wordTable.word_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<RespData>() {
          @Override
          public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
            // The loading indicator opens on subscription and closes on the first result, error or
            // completion.
            showLoading(true);
          }

          @Override
          public void onNext(RespData resp) {
            showLoading(false);
            if (resp != null && resp.code == 1) {
              ToastUtils.showShort("删除成功");
              removeWordLocally(clickedGroupPos, indexInGroup);
              VocabDao.deleteVocabByWordId(wordTable.word_id);
              if (activity instanceof MyVocabulary) {
                ((MyVocabulary) activity).refreshCounts();
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            showLoading(false);
            ToastUtils.showShort("删除失败");
          }

          @Override
          public void onComplete() {
            showLoading(false);
          }
        });
  }

  /**
   * Sends an analytics event, joins the selected word ids with trailing commas and opens the
   * listening screen with them. The source type sent is TYPE_MASTERED.
   */
  private void startListener(ArrayList<WordTable> wordTables) {
    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A11");
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < wordTables.size(); i++) {
      sb.append(wordTables.get(i).word_id + ",");
    }
    Intent intent = new Intent(activity, ListenerActivity.class);
    intent.putExtra("WORD_IDS_KEY", sb.toString());
    intent.putExtra("LISTENER_FROM_TYPE", VocabularyFragment.TYPE_MASTERED);
    startActivity(intent);
  }
}
