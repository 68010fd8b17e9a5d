/*
 * Shows one review group's words in a paged RecyclerView and keeps that list in step with a local
 * exercise-word table and a remote paged API. The stored status picks the path: status 1 goes
 * through loadExerciseWords, which prefers locally stored words and otherwise chains remote pages
 * up to maxWordCount, while the other loading statuses start the refresh layout, whose
 * begin-refreshing callback loads page 0 and leaves later pages to load-more through nextPage.
 * wordList is shared by every loader and by the adapter, so each page-0 load empties it before
 * filling it. Completion and local updates are announced with ListCompleteEvent on EventBus, and
 * every subscription goes into disposables, which onDestroy clears.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.ListCompleteEvent;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.EbbinghausExerciseRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.StringUtils;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.PlanListFooterView;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 艾宾浩斯计划列表
 *
 */
public class PlanListFragment extends NewBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

	/**
	 * Bundle keys written by newInstance and read back in initArguments.
	 */
	private final static String newLearnCompleteKey = "NEW_LEARN_COMPLETE_KEY";
	private final static String groupNumKey = "GROUP_NUM_KEY";
	private final static String studyStatusKey = "STUDY_STATUS_KEY";
	/**
	 * Cap on wordList in the chained remote load, also passed to the local repository query; for
	 * example with 180 words held and a page of 50 arriving, max is 20, so only the first 20 are
	 * added.
	 */
	private static final int maxWordCount = 200;

	private LinearLayout netErrorLayout;
	private TextView reloadButton;

	private BGARefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private WordAdapter wordAdapter;
	private HeaderAndFooterWrapper adapterWrapper;
	private PlanListFooterView footerView;

	private List<ExerciseWordTable> wordList;//单词列表

	/**
	 * Guard for requestExerciseWords: a call made while a request is in flight returns at once, so
	 * every callback of that request must reset it.
	 */
	private boolean loading;
	/**
	 * Page to fetch on the next load-more; 0 means there is nothing more, and
	 * onBGARefreshLayoutBeginLoadingMore then returns false without a request.
	 */
	private int nextPage;
	/**
	 * Failure counter shared by requestExerciseWords and the refresh callback; failures one to
	 * three retry, the fourth resets it to 0 and shows the network error layout.
	 */
	private int retryCount;
	/**
	 * 1 enables the local-or-remote path and the delete buttons; 2 only changes the name colour of
	 * error-free rows; other values load through resetList.
	 */
	private int status;

	private LinearLayout emptyLayout;
	private TextView emptyListNumView;

	/**
	 * Set from outside through setNeedsRefresh and consumed once in onResume.
	 */
	private boolean needsRefresh;

	private String groupNum;
	/**
	 * 新学任务本批是否完成
	 */
	private boolean newLearnComplete;

	/**
	 * Created in initView, so no load may start before the view is built.
	 */
	protected CompositeDisposable disposables;

	/**
	 * 使用注意，只创建，不会刷新列表，也不会检查新学任务完成情况
	 */
	public static PlanListFragment newInstance(String groupNum, int status, boolean newLearnComplete) {
		// The arguments are only applied in initArguments, so groupNum and status are unset until
		// then.
		PlanListFragment fragment =  new PlanListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(groupNumKey, groupNum);
		bundle.putInt(studyStatusKey, status);
		bundle.putBoolean(newLearnCompleteKey, newLearnComplete);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 更新状态，是否需要刷新
	 */
	public void updateStatus(int s) {
		AppLogger.verbose("plan", "planList updateStatus-" + groupNum);
		AppLogger.verbose("plan", "planList updateStatus-" + isVisibleLoaded());
		// Only a change of value does work; calling again with the current status is a no-op.
		if (status != s) {
			status = s;
			if (status == 1) {
				loadExerciseWords(true);
			} else {
				resetList();
			}
		}
	}

	/**
	 * 重置列表
	 */
	private void resetList() {
		nextPage = 0;
		// With nextPage back at 0, onBGARefreshLayoutBeginLoadingMore loads nothing more until a page-0 load sets it again.
		footerView.setListNum("");
		// Makes the layout call onBGARefreshLayoutBeginRefreshing through the delegate set in
		// initView, which performs the page-0 load.
		refreshLayout.beginRefreshing();
	}

	/**
	 * Loads one page, then follows info.np recursively until it is 0, appending into wordList and
	 * stopping additions at maxWordCount.
	 */
	private void requestExerciseWords(final int page) {
		if (loading) {
			return;
		}
		loading = true;
		AppLogger.verbose("plan", "planList requestExerciseWords page=" + page + "-" + groupNum);
		// Page 0 starts a fresh load, so the list is emptied; chained pages only append.
		if (page == 0) {
			if (wordList != null) {
				AppLogger.verbose("plan", "requestExerciseWords clear");
				wordList.clear();
				adapterWrapper.notifyDataSetChanged();
			} else {
				wordList = new ArrayList<>();
			}
		}
		ForeignersApiService.INSTANCE.getEbbinghausExercise(ForeignersApp.currentUser.last_course.course_id, groupNum, page)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<EbbinghausExerciseRespData>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
						// The spinner shows only when the fragment is visible, but each attempt
						// hides an earlier error overlay.
						if (isVisibleLoaded()) {
							showLoading(true);
						}
						hideNetError();
					}

					@Override
					public void onNext(EbbinghausExerciseRespData respData) {
						AppLogger.verbose("plan", "planList requestExerciseWords onNext page=" + page + "-" + groupNum);
						// Reset before any chained call, otherwise the loading guard would drop
						// the next page request.
						loading = false;
						int np = 0;//下一页
						if (respData != null) {
							if (respData.list != null && respData.list.size() > 0) {
								int max = maxWordCount - wordList.size();
								if (max > 0) {
									if (respData.list.size() <= max) {
										wordList.addAll(respData.list);
									} else {
										wordList.addAll(respData.list.subList(0, max));
									}
								}
								// Every received word is removed from the local exercise table,
								// including words beyond the cap that were not added.
								ExerciseWordDao.deleteExerciseWords(respData.list);
							}
							RespData.Info info = respData.info;
							if (info != null) {
								np = (int)info.np;
							}
						}
						// A non-zero np chains the next page; only the final page shows the list
						// or, when nothing was collected, reports the list as complete.
						if (np != 0) {
							requestExerciseWords(np);
						} else {
							if (wordList.size() > 0) {
								footerView.setListNum(groupNum);
								adapterWrapper.notifyDataSetChanged();
							} else {
								postListComplete();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						loading = false;
						retryCount += 1;
						// Retries the same page; retryCount is not reset on success here.
						if (retryCount <= 3) {
							requestExerciseWords(page);
						} else {
							retryCount = 0;
							showLoading(false);
							showNetError();
						}
					}

					@Override
					public void onComplete() {
						loading = false;
						showLoading(false);
					}
				});
	}

	private void showNetError() {
		netErrorLayout.setVisibility(View.VISIBLE);
		// Consumes every touch so the views beneath cannot be used while the error layout is
		// shown.
		netErrorLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		reloadButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reload follows the same split by status as updateStatus.
						if (status == 1) {
							requestExerciseWords(0);
						} else {
							resetList();
						}
					}
				});
	}

	private void hideNetError() {
		netErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * The parameter hides the status field; any local rows are loaded regardless, and only with
	 * none does it choose between a remote page-0 request (true) and posting completion (false).
	 */
	private void loadExerciseWords(boolean status) {
		AppLogger.verbose("plan", "planList loadExerciseWords fromRemote=" + status + groupNum);
		if (ExerciseWordDao.countExerciseWords() > 0) {
			loadLocalExerciseWords();
		} else if (status){
			requestExerciseWords(0);
		} else {
			postListComplete();
		}
	}

	private void loadLocalExerciseWords() {
		AppLogger.verbose("plan", "planList getExerciseWordsLocal " + groupNum);
		// UPDATE_LOCAL is posted before the local rows are read.
		ListCompleteEvent listCompleteEvent = new ListCompleteEvent(ListCompleteEvent.ListCompleteAction.UPDATE_LOCAL);
		EventBus.getDefault().post(listCompleteEvent);
		if (wordList != null) {
			AppLogger.verbose("plan", "getExerciseWordsLocal clear");
			wordList.clear();
			adapterWrapper.notifyDataSetChanged();
		} else {
			wordList = new ArrayList<>();
		}
		WordRepository.getInstance().loadExerciseWordTables(0, maxWordCount)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<ExerciseWordTable>>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(List<ExerciseWordTable> exerciseWordTables) {
						// The footer gets the group number only when rows arrived, but the adapter
						// is notified either way so an emptied list is drawn.
						if (exerciseWordTables != null && exerciseWordTables.size() > 0) {
							wordList.addAll(exerciseWordTables);
							footerView.setListNum(groupNum);
						}
						adapterWrapper.notifyDataSetChanged();
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * 通知列表已完成
	 */
	private void postListComplete() {
		AppLogger.verbose("plan", "planList 完成当前list " + groupNum);
		// The COMPLETE event carries groupNum so receivers can tell which list finished.
		ListCompleteEvent listCompleteEvent = new ListCompleteEvent(ListCompleteEvent.ListCompleteAction.COMPLETE);
		listCompleteEvent.setContent(groupNum);
		EventBus.getDefault().post(listCompleteEvent);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		nextPage = 0;
		// Only page 0 is loaded here, and it replaces the list. Unlike requestExerciseWords there
		// is no cap and no chaining; later pages are left to onBGARefreshLayoutBeginLoadingMore through nextPage.
		ForeignersApiService.INSTANCE.getEbbinghausExercise(ForeignersApp.currentUser.last_course.course_id, groupNum, 0)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<EbbinghausExerciseRespData>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
						hideNetError();
					}

					@Override
					public void onNext(EbbinghausExerciseRespData respData) {
						// The list is replaced only when the response arrives, so old rows stay
						// visible during the request.
						refreshLayout.endRefreshing();
						if (wordList != null) {
							AppLogger.verbose("plan", "onBGARefreshLayoutBeginRefreshing clear");
							wordList.clear();
							adapterWrapper.notifyDataSetChanged();
						} else {
							wordList = new ArrayList<>();
						}
						if (respData != null) {
							if (respData.list != null) {
								wordList.addAll(respData.list);
							}
							RespData.Info info = respData.info;
							if (info != null) {
								// A missing info block or a null response ends paging and hides
								// the load-more view.
								nextPage = (int) info.np;
							} else {
								nextPage =  0;
								refreshLayout.setIsShowLoadingMoreView(false);
							}
						} else {
							nextPage =  0;
							refreshLayout.setIsShowLoadingMoreView(false);
						}
						adapterWrapper.notifyDataSetChanged();
						// An empty result shows the placeholder with the group number instead of
						// the list.
						if (wordList.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							emptyListNumView.setText("复习List" + groupNum + "尚未生成");
						} else {
							emptyLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(Throwable e) {
						refreshLayout.endRefreshing();
						refreshLayout.setIsShowLoadingMoreView(false);
						Toast.makeText(activity, "加载数据失败", Toast.LENGTH_SHORT).show();
						// Shares retryCount with requestExerciseWords; each retry restarts the
						// whole refresh through resetList.
						retryCount += 1;
						if (retryCount <= 3) {
							resetList();
						} else {
							retryCount = 0;
							showLoading(false);
							showNetError();
						}
					}

					@Override
					public void onComplete() {
						refreshLayout.endRefreshing();
						if (nextPage == 0) refreshLayout.setIsShowLoadingMoreView(false);
					}
				});
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		// No request when paging has ended; the layout is told nothing was started.
		if (nextPage == 0) {
			return false;
		}
		ForeignersApiService.INSTANCE.getEbbinghausExercise(ForeignersApp.currentUser.last_course.course_id, groupNum, nextPage)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<EbbinghausExerciseRespData>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(EbbinghausExerciseRespData respData) {
						refreshLayout.endLoadingMore();
						if (respData != null) {
							if (respData.list != null) {
								// Pages loaded here are appended without the maxWordCount cap.
								wordList.addAll(respData.list);
							}
							RespData.Info info = respData.info;
							if (info != null) {
								nextPage = (int) info.np;
							} else {
								nextPage =  0;
								refreshLayout.setIsShowLoadingMoreView(false);
							}
						} else {
							nextPage =  0;
							refreshLayout.setIsShowLoadingMoreView(false);
						}
						adapterWrapper.notifyDataSetChanged();
					}

					@Override
					public void onError(Throwable e) {
						refreshLayout.endLoadingMore();
						// On failure the load-more view is hidden and nextPage is kept.
						refreshLayout.setIsShowLoadingMoreView(false);
					}

					@Override
					public void onComplete() {
						refreshLayout.endLoadingMore();
						if (nextPage == 0) refreshLayout.setIsShowLoadingMoreView(false);
					}
				});
		// True once the request has been started.
		return true;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_plan_list;
	}

	@Override
	protected void initArguments(Bundle bundle) {
		super.initArguments(bundle);
		// status and newLearnComplete read here decide what onLazyLoad does.
		groupNum = bundle.getString(groupNumKey);
		status = bundle.getInt(studyStatusKey);
		newLearnComplete = bundle.getBoolean(newLearnCompleteKey);
		AppLogger.verbose("plan", "planList handlerIntent-" + groupNum);
	}

	@Override
	protected void initView(View rootView) {
		AppLogger.verbose("plan", "planList initView-" + groupNum);
		disposables = new CompositeDisposable();
		netErrorLayout = (LinearLayout) rootView.findViewById(R.id.net_error_layout);
		reloadButton = (TextView) rootView.findViewById(R.id.re_load);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		emptyListNumView = (TextView) rootView.findViewById(R.id.empty_list_num);
		refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_recycler_view_refresh);
		// Pull-down is disabled, so refreshing starts only through resetList.
		refreshLayout.setPullDownRefreshEnable(false);
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(ForeignersApp.appContext, true));
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
		wordAdapter = new WordAdapter(this.activity);
		// Rows are shown through the wrapper, which appends the footer, so all notifications go to
		// adapterWrapper rather than wordAdapter.
		adapterWrapper = new HeaderAndFooterWrapper(wordAdapter);
		footerView = new PlanListFooterView(this.activity);
		// The footer's complete action posts FILTER_ALL for this group.
		footerView.setCompleteListener(new PlanListFooterView.OnCompleteListener() {
			@Override
			public void onComplete() {
				MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A19", "底部一键完成点击");
				ListCompleteEvent listCompleteEvent = new ListCompleteEvent(ListCompleteEvent.ListCompleteAction.FILTER_ALL);
				listCompleteEvent.setContent(groupNum);
				EventBus.getDefault().post(listCompleteEvent);
			}
		});
		adapterWrapper.addFooterView(footerView);
		recyclerView.setAdapter(adapterWrapper);
	}

	@Override
	protected void onLazyLoad() {
		AppLogger.verbose("plan", "planList loadData-" + groupNum);
		super.onLazyLoad();
		// Status 0 before new learning is complete shows the placeholder and loads nothing.
		if (status == 0 && !newLearnComplete) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyListNumView.setText("复习List" + groupNum + "尚未生成");
		} else {
			if (status == 1) {
				loadExerciseWords(true);
			} else {
				resetList();
			}
		}
	}

	@Override
	protected void widgetClick(View v) {
	}

	public List<ExerciseWordTable> getExerciseWords() {
		// The live list, not a copy; null until a first load has run.
		return wordList;
	}

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}

	/**
	 * 重新加载本地列表
	 */
	public void refreshExerciseWords() {
		// False means an empty local table posts completion rather than asking the server.
		loadExerciseWords(false);
	}

	private class WordViewHolder extends RecyclerView.ViewHolder {
		public View itemBg;
		public TextView numView;
		public TextView nameView;
		public RelativeLayout translationsLayout; // 翻译的容器layout
		public TextView translationsView;        //翻译
		public TextView showTransView;
		public LinearLayout deleteView;

		public WordViewHolder(View itemView) {
			super(itemView);
			itemBg = itemView.findViewById(R.id.item_bg);
			numView = (TextView) itemView.findViewById(R.id.num);
			nameView = (TextView) itemView.findViewById(R.id.name);
			deleteView = (LinearLayout) itemView.findViewById(R.id.delete);
			translationsLayout = (RelativeLayout) itemView.findViewById(R.id.translations_layout);
			translationsView = (TextView) itemView.findViewById(R.id.translations);
			showTransView = (TextView) itemView.findViewById(R.id.show_trans);

			// One listener of each kind serves every row; each reads its word from the view tag
			// set in onBindViewHolder.
			translationsLayout.setOnClickListener(translateClickListener);
			deleteView.setOnClickListener(deleteClickListener);
			itemBg.setOnClickListener(detailClickListener);
		}
	}

	/**
	 * 翻译事件
	 */
	private View.OnClickListener translateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final ExerciseWordTable word = (ExerciseWordTable) v.getTag();
			// An expanded word ignores further taps.
			if (word.isExpand) {
				return;
			}
			MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A19", "查看词义点击");
			WordRepository.getInstance().loadWordOrFetch(word.wid)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<WordTable>() {
						@Override
						public void onSubscribe(Disposable d) {
							disposables.add(d);
						}

						@Override
						public void onNext(WordTable wordTable) {
							if (wordTable != null) {
								AudioPlayer.obtain(null).prepareSource(wordTable.getZhTrans(), 1);
								word.isExpand = true;
								// The translation is stored on the word so onBindViewHolder shows
								// it again after the row is recycled.
								word.trans = wordTable.getSimpleTranslationsStr(false, false, ";");
								TextView textView = (TextView) v.findViewById(R.id.translations);
								textView.setText(word.trans);
								textView.setVisibility(View.VISIBLE);
								v.findViewById(R.id.show_trans).setVisibility(View.GONE);
							}
						}

						@Override
						public void onError(Throwable e) {
							e.printStackTrace();
							// On failure a translation already held by the word is shown; without
							// one nothing changes.
							if (!TextUtils.isEmpty(word.trans)) {
								AudioPlayer.obtain(null).prepareSource(StringUtils.getTranslationAudioUrl(word.wid, ""), 1);
								word.isExpand = true;
								TextView textView = (TextView) v.findViewById(R.id.translations);
								textView.setText(word.trans);
								textView.setVisibility(View.VISIBLE);
								v.findViewById(R.id.show_trans).setVisibility(View.GONE);
							}
						}

						@Override
						public void onComplete() {

						}
					});
		}
	};

	/**
	 * 删除事件
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ExerciseWordTable word = (ExerciseWordTable) v.getTag();
			// Only status 1 deletes, matching the delete button visibility set in
			// onBindViewHolder.
			if (status != 1 || word == null) {
				return;
			}
			MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A19", "已会垃圾桶点击");
			ToastUtils.showShort("删除成功");
			//本地数据库删除该单词
			int position = (int) v.getTag(R.id.tag_master_position);
			deleteLocalWord(word);
			//更新UI
			removeItemAt(position);
			//如果列表空了，加载本地词汇
			if (wordList.size() == 0) {
				AppLogger.verbose("plan",
						"planList loadExerciseWords masterClickListener" + groupNum);
				// False here, so an empty local table posts completion instead of requesting the
				// server.
				loadExerciseWords(false);
			}
		}
	};

	/**
	 * 列表详情跳转事件
	 */
	private View.OnClickListener detailClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ExerciseWordTable word = (ExerciseWordTable) v.getTag();
			if (word == null) {
				return;
			}
			// Reported without schedulers, and the result is ignored.
			reportStudyEvent("5");
			MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A19", "查看单词详情");
			Intent intent = new Intent(activity, WordDetailActivity.class);
			intent.putExtra("DETAIL_WORD_ID_KEY", word.wid);
			intent.putExtra("source_key", "复习列表");
			startActivity(intent);
		}
	};

	/**
	 * 删除本地list单词
	 */
	private void deleteLocalWord(ExerciseWordTable word) {
		if (word != null) {
			ExerciseWordDao.deleteExerciseWordById(word.wid);
		}
	}

	/**
	 * 上报学习事件
	 */
	private void reportStudyEvent(String event) {
		// Subscribes with no schedulers, so the call runs on whatever thread the service uses by
		// default.
		ForeignersApiService.INSTANCE.reportFx(event).subscribe(new Observer<RespData>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(RespData respData) {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * ui更新
	 */
	private void removeItemAt(int position) {
		// A position past the end is ignored.
		if (position >= wordList.size()) {
			return;
		}
		//更新UI
		wordList.remove(position);
		adapterWrapper.notifyItemRemoved(position);
		// Rebinds the shifted rows so their position tags and numbers match the new list.
		adapterWrapper.notifyItemRangeChanged(position, wordList.size() - position);
	}

	private class WordAdapter extends RecyclerView.Adapter<WordViewHolder> {

		LayoutInflater inflater;

		public WordAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public void onBindViewHolder(WordViewHolder holder, final int position) {
			// Rows are numbered downwards: with 5 words, position 0 shows 5 and position 4 shows
			// 1.
			int num = getItemCount() - position;
			holder.numView.setText("" + num);
			ExerciseWordTable etry = wordList.get(position);
			if (etry == null) {
				return;
			}
			holder.itemBg.setTag(etry);
			holder.translationsLayout.setTag(etry);
			// Read back by the delete listener to remove the right row.
			holder.deleteView.setTag(R.id.tag_master_position, position);
			holder.deleteView.setTag(etry);
			if (status == 1) {
				holder.deleteView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteView.setVisibility(View.GONE);
			}

			//记忆错误数>=1，单词显示红色
			if (etry.error >= 1) {
				holder.numView.setTextColor(Color.parseColor("#66DE2413"));
				holder.nameView.setTextColor(Color.parseColor("#ccDE2413"));
				holder.translationsView.setTextColor(Color.parseColor("#DE2413"));
			} else {
				// Status 2 gives error-free names their own colour; other statuses use the
				// default.
				if (status == 2) {
					holder.nameView.setTextColor(Color.parseColor("#3FBA39"));
				} else {
					holder.nameView.setTextColor(Color.parseColor("#ccffffff"));
				}
				holder.numView.setTextColor(Color.parseColor("#66ffffff"));
				holder.translationsView.setTextColor(Color.parseColor("#E7BC7B"));
			}

			holder.nameView.setText(etry.name);
			// Holders are reused, so the collapsed state must be set explicitly when there is no
			// translation to show.
			if (!etry.isExpand || TextUtils.isEmpty(etry.trans)) {
				holder.translationsView.setVisibility(View.GONE);
				holder.showTransView.setVisibility(View.VISIBLE);
				return;
			}
			holder.translationsView.setText(etry.trans);
			holder.translationsView.setVisibility(View.VISIBLE);
			holder.showTransView.setVisibility(View.GONE);
		}

		@Override
		public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new WordViewHolder(inflater.inflate(R.layout.item_plan_list, parent, false));
		}


		@Override
		public int getItemCount() {
			// Zero rows before the first load creates wordList.
			return wordList == null ? 0 : wordList.size();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (disposables != null) {
			// Clearing disposes every pending request so no callback touches views after
			// destruction.
			disposables.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.verbose("plan", "planList onResume-" + groupNum
				+ " status=" + status);
		// The flag is consumed once; a reload happens only for status 1 with a non-empty list.
		if (needsRefresh) {
			needsRefresh = false;
			if (status == 1 && wordList != null && wordList.size() > 0) {
				loadExerciseWords(false);
			}
		}
	}
}
