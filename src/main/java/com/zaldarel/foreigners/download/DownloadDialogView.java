/*
 * Shows a course's word cache groups as a list inside a dialog and lets the user start, pause,
 * resume or delete each group's download through the shared DownloadManager. setCourseTable loads
 * the groups from WordCacheDao into cacheTables. The adapter reads that list, while click handlers
 * and the download listener change its items in place and then ask the adapter to redraw the
 * affected row. Progress and delete results arrive through a DownloadManager.DownloadListener that
 * maps a cache id to a row index. setDialog must be called before the close button is tapped, and
 * setCourseTable before the list shows anything.
 */
package com.zaldarel.foreigners.download;

import android.app.Dialog;
import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.WordCacheTable;
import com.zaldarel.foreigners.data.source.local.WordCacheDao;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.util.NetworkUtil;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import static com.zaldarel.foreigners.data.bean.DownloadStatus.COMPLETE;
import static com.zaldarel.foreigners.data.bean.DownloadStatus.DOWNLOADING;
import static com.zaldarel.foreigners.data.bean.DownloadStatus.PAUSE;

public class DownloadDialogView extends RelativeLayout implements View.OnClickListener
{

	private RecyclerView recyclerView;
	private ImageView    closeButton;
	private TextView     titleView;

	private View contentView;
	private Context context;

	private Dialog      dialog;
	private CacheAdapter adapter;
	private CourseTable  courseTable;

	private DownloadManager.DownloadListener downloadListener;

	/**
	 * Starts empty, so the adapter reports zero rows until setCourseTable replaces it with the
	 * groups for a course; each call swaps the list rather than clearing it.
	 */
	private List<WordCacheTable> cacheTables = new ArrayList<>();


	public DownloadDialogView(Context context) {
		super(context);
		initView(context);
	}

	public DownloadDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownloadDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}


	public void initView(Context context) {
		this.context = context;

		// Inflated with no parent and added below with explicit wrap-content params, so the root
		// params from the layout file are not applied.
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);

		closeButton = (ImageView) contentView.findViewById(R.id.title_close);
		titleView = (TextView) contentView.findViewById(R.id.title_content);
		closeButton.setOnClickListener(this);

		recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_word_cache_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new CacheAdapter(context);
		recyclerView.setAdapter(adapter);

		final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.word_cache_list_divider));
		recyclerView.addItemDecoration(dividerItemDecoration);

		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(contentView, params);

		// The listener turns a cache id into a row index via updateProgress or resetProgress and
		// redraws only that row; an index of -1 means the id is not in the current list, so
		// nothing is redrawn.
		downloadListener = new DownloadManager.DownloadListener()
		{
			@Override
			public void updateProgress(final long cacheId, int progress) {
				int index = DownloadDialogView.this.updateProgress(cacheId, progress);
				if (adapter != null && index >= 0) {
					adapter.notifyItemChanged(index);
				}
			}

			@Override
			public void onDeleteResult(final long cacheId, boolean success) {
				if (success) {
					int index = DownloadDialogView.this.resetProgress(cacheId);
					if (adapter != null && index >= 0) {
						adapter.notifyItemChanged(index);
					}
				}
				else {
					// A failed delete redraws the whole list, which rebinds the row that showed
					// its delete spinner; bindItem hides deleteProgressBar on every bind, so the
					// status icon comes back.
					ToastUtils.showShort("删除失败");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		DownloadManager.getInstance().addDownloadListener(downloadListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		DownloadManager.getInstance().addDownloadListener(downloadListener);
	}

	/**
	 * The shared DownloadManager outlives this view: a closed dialog's view stops listening, so the
	 * manager keeps no old view alive; attaching it again listens again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DownloadManager.getInstance().removeDownloadListener(downloadListener);
	}

	/**
	 * Marks the matching group as downloading and only ever raises its progress, so a late or
	 * lower report keeps the stored value: stored 40 with a report of 30 stays 40. Reaching
	 * exactly 100 switches the group to COMPLETE. Returns the row index, or -1 when no group has
	 * that id.
	 */
	public int updateProgress(final long cacheId, int progress) {
		int index = -1;
		for (int i = 0; i < cacheTables.size(); i++) {
			WordCacheTable cacheTable = cacheTables.get(i);
			if (cacheTable.id == cacheId) {
				cacheTable.downloadStatus = DOWNLOADING;
				if (progress > cacheTable.progress) {
					cacheTable.progress = progress;
				}
				Log.d("downloadWord", " progress=" + cacheTable.progress);
				if (cacheTable.progress == 100) {
					cacheTable.downloadStatus = COMPLETE;
				}
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Sets progress to 0 but leaves downloadStatus unchanged; bindItem then shows a group that is
	 * neither downloading nor paused, with progress 0, as not yet downloaded. Returns -1 when the
	 * id is absent.
	 */
	public int resetProgress(long cacheId) {
		int index = -1;
		for (int i = 0; i < cacheTables.size(); i++) {
			WordCacheTable cacheTable = cacheTables.get(i);
			if (cacheTable.id == cacheId) {
				cacheTable.progress = 0;
				index = i;
				break;
			}
		}
		return index;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setCourseTable(CourseTable table) {
		courseTable = table;
		titleView.setText(context.getString(R.string.word_cache_title, "" + courseTable.total_words));

		cacheTables = WordCacheDao.getWordCaches(table);
		// Passing progress 0 only marks the group the manager is currently downloading as
		// DOWNLOADING, because updateProgress never lowers the stored percentage; if no group
		// matches that id, nothing changes.
		updateProgress(DownloadManager.getInstance().getDownloadingId(), 0);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_close:
				// dialog stays null until setDialog is called, so setDialog must come before this
				// tap.
				dialog.cancel();
				break;
		}
	}

	private class CacheAdapter extends RecyclerView.Adapter
	{
		LayoutInflater inflater;

		public CacheAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemHolder(parent, viewType);
		}

		public CacheItemHolder createItemHolder(ViewGroup parent, int viewType) {
			View itemView = inflater.inflate(R.layout.item_download_list, parent, false);
			return new CacheItemHolder(itemView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((CacheItemHolder) holder, position);
		}

		public void bindItem(CacheItemHolder holder, int position) {
			WordCacheTable cacheTable = cacheTables.get(position);

			// Rows are recycled, so each bind resets the delete spinner, the status icon and the
			// name color that an earlier item or a pending delete may have changed.
			holder.deleteProgressBar.setVisibility(GONE);
			holder.statusView.setVisibility(VISIBLE);

			// The name shows the range of word numbers the group covers: first 21 with total 20
			// gives 21 to 40.
			holder.nameView.setText(context.getString(R.string.word_cache_item_name, "" +
															 cacheTable.first, "" +
															 (cacheTable.first + cacheTable.total - 1)));
			holder.nameView.setTextColor(getResources().getColor(R.color.cache_item_normal_color));
			if (cacheTable.downloadStatus == DOWNLOADING) {
				holder.statusView.setImageResource(R.mipmap.word_cache_downloading);

				holder.progressBar.setVisibility(VISIBLE);
				holder.progressBar.setProgress(cacheTable.progress);
			} else if (cacheTable.downloadStatus == PAUSE) {
				holder.statusView.setImageResource(R.mipmap.word_cache_pause);
				holder.progressBar.setVisibility(VISIBLE);
				holder.progressBar.setProgress(cacheTable.progress);
			} else {
				// Rows that are neither DOWNLOADING nor PAUSE are told apart by progress: 0 is not
				// downloaded, 100 is downloaded and offers delete, and any value between is drawn
				// like a paused row.
				if (cacheTable.progress == 0) {
					//未下载;
					holder.statusView.setImageResource(R.mipmap.word_cache_download);
					holder.progressBar.setVisibility(GONE);
				}
				else if (cacheTable.progress == 100) {
					//已下载
					holder.statusView.setImageResource(R.mipmap.word_cache_delete);
					holder.progressBar.setVisibility(GONE);
					holder.nameView.setText(holder.nameView.getText() + "(已下载)");
					holder.nameView.setTextColor(getResources().getColor(R.color.cache_item_complete_color));
				}
				else {
					//暂停了.
					holder.statusView.setImageResource(R.mipmap.word_cache_pause);
					holder.progressBar.setVisibility(VISIBLE);
					holder.progressBar.setProgress(cacheTable.progress);
				}
			}

		}

		@Override
		public int getItemCount() {
			return cacheTables == null ? 0 : cacheTables.size();
		}
	}

	/**
	 * Holds one row's views; the click listener looks up the group by layout position at tap time
	 * rather than at bind time, so it follows whatever item the recycled row currently shows.
	 */
	private class CacheItemHolder extends RecyclerView.ViewHolder
	{
		public TextView    nameView;
		public ImageView   statusView;
		public ProgressBar progressBar;
		public ProgressBar deleteProgressBar;

		public CacheItemHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.word_cache_name);
			statusView = (ImageView) itemView.findViewById(R.id.word_cache_status);
			progressBar = (ProgressBar) itemView.findViewById(R.id.word_cache_progress);
			deleteProgressBar = (ProgressBar) itemView.findViewById(R.id.word_cache_delete_progress);
			statusView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Ignores taps on a row whose position lies past the current list, as can
					// happen after setCourseTable swaps in a shorter list.
					if (cacheTables == null || getLayoutPosition() >= cacheTables.size()) {
						return;
					}
					final WordCacheTable cacheTable = cacheTables.get(getLayoutPosition());
					if (cacheTable.downloadStatus == DOWNLOADING) {
						//执行暂停
						cacheTable.downloadStatus = PAUSE;
						DownloadManager.getInstance().pause();
					} else if (cacheTable.downloadStatus == PAUSE) {
						// Only one download runs at a time, so resuming while another group is
						// downloading shows a toast and leaves this row unchanged.
						if (DownloadManager.getInstance().isDownloading()) {
							ToastUtils.showShort("当前正在下载，请下载完后再开始");
							return;
						}
						// network type 1 is Wi-Fi
						if (NetworkUtil.getNetworkType(context) != 1) {
							showNotWifiDialog(cacheTable);
						} else {
							MobclickAgent.onEvent(context, "E01_A10");
							cacheTable.downloadStatus = DOWNLOADING;
							DownloadManager.getInstance().download(cacheTable);
							adapter.notifyItemChanged(getLayoutPosition());
						}
						//继续下载
					} else {
						// Here the group is neither downloading nor paused: progress 100 means the
						// tap deletes it, and any other value starts a fresh download.
						if (cacheTable.progress == 100) {
							//执行删除
							DownloadManager.getInstance().delete(cacheTable);
							// Swaps the status icon for the delete spinner at once; onDeleteResult
							// later redraws the row, and bindItem restores the icon. The early
							// return keeps the row from being rebound before the delete result
							// arrives.
							statusView.setVisibility(GONE);
							deleteProgressBar.setVisibility(VISIBLE);
							return;
						} else {
							if (DownloadManager.getInstance().isDownloading()) {
								ToastUtils.showShort("请等待上一个组词下载完成");
								return;
							}
							if (NetworkUtil.getNetworkType(context) != 1) {
								showNotWifiDialog(cacheTable);
							} else {
								//执行下载
								cacheTable.downloadStatus = DOWNLOADING;
								DownloadManager.getInstance().download(cacheTable);
								adapter.notifyItemChanged(getLayoutPosition());
							}
						}
					}
					// Reached after a pause and after either network branch, so the row is redrawn
					// even when only the confirmation dialog was shown; the early returns above
					// skip it.
					adapter.notifyItemChanged(getLayoutPosition());
				}
			});
		}

		/**
		 * Asks for confirmation before downloading off Wi-Fi. The right button marks the group as
		 * downloading, starts the download and redraws the row. The left button's handler is
		 * empty, so choosing it starts nothing.
		 */
		public void showNotWifiDialog(final WordCacheTable cacheTable) {
			new CommonDialog(context, R.style.common_dialog_style)
					.setContent(context.getString(R.string.not_wifi_tip))
					.setRightButton(context.getString(R.string.not_wifi_tip_btn_1), new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(context, "E01_A10");
							cacheTable.downloadStatus = DOWNLOADING;
							DownloadManager.getInstance().download(cacheTable);
							adapter.notifyItemChanged(getLayoutPosition());
						}
					})
					.setLeftButton(context.getString(R.string.pour_amount_dialog_btn_2), new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {

						}
					})
					.show();
		}
	}


}
