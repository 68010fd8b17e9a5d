/*
 * Shows a list of common questions fetched from the server and, when the server's refund config
 * allows it, a refund button in the title bar. initView builds the title, the list and the footer
 * click handlers, and afterInit then starts two independent requests whose subscriptions both go
 * into the shared disposables container, which onDestroy clears. The adapter has no list of its
 * own: it reads the problems field on every bind, so new data reaches the screen by replacing that
 * field and calling notifyDataSetChanged. Tapping a row sends its CommonProblem to the detail
 * screen, and the footer views open a web feedback page or, for members only, the contact screen.
 */
package com.zaldarel.foreigners.module.more;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.CommonProblem;
import com.zaldarel.foreigners.data.bean.RefundConfig;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.web.WebViewActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ProblemResp;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CommonProblemActivity extends NewBaseActivity {
	
    private TitleView titleView;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private ProblemAdapter adapter;
	/**
	 * Stays null until the question request delivers a non-null list, and the adapter treats null
	 * as zero rows.
	 */
	private List<CommonProblem> problems;
	private TextView feedBackView;
	private TextView contactUsView;
	/**
	 * Holds both network subscriptions so that onDestroy can drop them together.
	 */
	protected CompositeDisposable disposables;
	
	@Override
    protected int getLayoutId() {
        return R.layout.activity_common_problem;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// This check covers the case where initView never ran, because the container is only
		// created there.
		if(disposables != null) {
			disposables.clear();
		}
	}
	
	@Override
	protected void initView() {
		// This must be created before afterInit runs, because both requests add their Disposable
		// to it in onSubscribe.
		disposables = new CompositeDisposable();
		titleView = findViewById(R.id.title_view);
		titleView.setTitleCenterContent("常见问题");
		titleView.setDivideShow(false);
		recyclerView = findViewById(R.id.recycler_view_list);
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ProblemAdapter(activity);
		recyclerView.setAdapter(adapter);

		feedBackView = findViewById(R.id.ll_more_feed_back);
		contactUsView = findViewById(R.id.ll_contact_us);

		// Both footer views use the activity as their listener, and widgetClick handles their ids.
		feedBackView.setOnClickListener(this);
		contactUsView.setOnClickListener(this);
	}
	
	
	
	@Override
	protected void afterInit() {
		super.afterInit();

		// The request runs on the io scheduler and its results arrive on the main thread, because
		// onNext touches the adapter and the loading view.
		ForeignersApiService.INSTANCE.getQuestions()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ProblemResp>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
						// The loading indicator appears on subscribe, and each of the three
						// callbacks below hides it again.
						showLoading(true);
					}

					@Override
					public void onNext(ProblemResp problemResp) {
						showLoading(false);
						// A null response or a null list leaves the current list in place, which
						// at first means an empty screen.
						if(problemResp != null) {
							List<CommonProblem> problemList = problemResp.question_list;
							if(problemList != null) {
								problems = problemList;
								adapter.notifyDataSetChanged();
							}
						}

					}

					@Override
					public void onError(Throwable e) {
						showLoading(false);
					}

					@Override
					public void onComplete() {
						showLoading(false);
					}
				});

		// This runs alongside the question request, and neither request waits for the other.
		loadRefundConfig();
	}

	/**
	 * Errors are ignored, so after a failed request the title bar keeps whatever right text it
	 * already had.
	 */
	private void loadRefundConfig() {
		ForeignersApiService.INSTANCE.getRefundConfig()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<RefundConfig>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(RefundConfig config) {
						showRefundEntry(config);
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
	}

	private void showRefundEntry(final RefundConfig config) {
		// Only display == 1 shows the entry; a null config or any other value, such as 0 or 2,
		// sets empty right text with a null listener.
		if (config == null || config.display != 1) {
			titleView.setRightText("", null);
			return;
		}

		// config is captured as final, so a click shows the content from the same response that
		// created the button.
		titleView.setRightText("我要退款", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog dialog = new CommonDialog(activity, R.style.common_dialog_style)
						.setContent(config.content)
						.setRightButton("知道了", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
				dialog.show();
			}
		});
	}
	
	@Override
	protected void initStatusBar() {
		/**
		 * 这里可以手动设置状态栏颜色
		 */
        setLightStatusBar();
	}
	
	/**
	 * Reads the outer problems field directly, so it always shows whatever list that field
	 * currently points to.
	 */
	private class ProblemAdapter extends RecyclerView.Adapter<ProblemViewHolder> {
		LayoutInflater inflater;
		
		public ProblemAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public ProblemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ProblemViewHolder(inflater.inflate(R.layout.item_problem_list, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ProblemViewHolder holder, int position) {
			CommonProblem problem = problems.get(position);
			// The tag carries the item for this row, and the click listener set once in the holder
			// reads it back, so a recycled view opens the item it shows now.
			holder.container.setTag(problem);
			holder.titleText.setText(problem.title);

			// Puts a divider under every row except the last: with 3 items, positions 0 and 1 show
			// it and position 2 hides it.
			if(position < getItemCount() - 1) {
				holder.divider.setVisibility(View.VISIBLE);
			}else {
				holder.divider.setVisibility(View.GONE);
			}
		}

		@Override
		public int getItemCount() {
			return problems != null ? problems.size() : 0;
		}
	}
	
	private class ProblemViewHolder extends RecyclerView.ViewHolder {
        public View container;
		public TextView titleText;
		public View divider;

		public ProblemViewHolder(@NonNull View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null tag means the row was never bound, so nothing opens.
					CommonProblem problem = (CommonProblem) v.getTag();
					if(problem != null) {
						Intent intent = new Intent(activity, CommonProblemDetailActivity.class);
						// The item goes in as a Serializable extra, and the detail screen reads it
						// back under the same key.
						intent.putExtra(CommonProblemDetailActivity.EXTRA_PROBLEM_KEY, problem);
						startActivity(intent);
					}

				}
			});

			container = itemView;
			titleText = itemView.findViewById(R.id.problem_title);
			divider = itemView.findViewById(R.id.problem_divider);
		}
	}
	
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.ll_more_feed_back:
				startActivity(WebViewActivity.newIntent(activity, "https://app.example/user/help.html", "反馈", true));
				break;

			case R.id.ll_contact_us:
				// Non-members get a toast instead of the contact screen; only members log the
				// analytics event and open the screen.
				if (MembershipManager.getInstance().isMember()) {
					MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A06", "联系我们");
					Intent intent = new Intent(activity, ContactUsActivity.class);
					startActivity(intent);
				}else {
					ToastUtils.showShort("当前为非VIP，请先开通VIP");
				}
				break;
		}
	}
}
