/*
 * Shows one common question: its title above a list of answer paragraphs taken from the
 * CommonProblem passed in the launching intent. onPreCreate reads the extra and its content_list
 * before any views exist. initView then builds the list, and afterInit sets the title and
 * refreshes the adapter, which reads contentList on every bind. A missing extra closes the screen
 * at once.
 */
package com.zaldarel.foreigners.module.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.CommonProblem;
import com.zaldarel.foreigners.widget.TitleView;

import java.util.List;

public class CommonProblemDetailActivity extends NewBaseActivity {
	
    private TitleView titleView;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private DetailAdapter adapter;
	private CommonProblem problem;
	private List<String> contentList;
	private TextView problemTitleView;
	/**
	 * The list screen uses this same key when it puts the item into the intent.
	 */
	public static final String EXTRA_PROBLEM_KEY = "COMMON_PROBLEM_KEY";
	
	@Override
    protected int getLayoutId() {
        return R.layout.activity_common_problem_detail;
    }

	@Override
	protected void onPreCreate() {
		super.onPreCreate();
		problem = (CommonProblem) getIntent().getSerializableExtra(EXTRA_PROBLEM_KEY);
		// Without an item there is nothing to show, so the screen finishes right away.
		if(problem == null) {
			finish();
			return;
		}
		
		// The adapter reads this field directly, and a null list gives zero rows.
		contentList = problem.content_list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
		titleView = findViewById(R.id.title_view);
		titleView.setTitleCenterContent("常见问题");
		titleView.setDivideShow(false);
		problemTitleView = findViewById(R.id.common_problem_title);
		recyclerView = findViewById(R.id.recycler_view_list);
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new DetailAdapter(activity);
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	protected void afterInit() {
		super.afterInit();
		
		// The null check covers the case where onPreCreate finished the screen because the extra
		// was missing.
		if(problem != null) {
			problemTitleView.setText(problem.title);
		}

		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initStatusBar() {
		/**
		 * 这里可以手动设置状态栏颜色
		 */
        setLightStatusBar();
	}
	
	private class DetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {
		LayoutInflater inflater;
		
		public DetailAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new DetailViewHolder(inflater.inflate(R.layout.item_problem_detail_list, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
			String content = contentList.get(position);
			
			// Each literal backslash followed by n in the text becomes a real line break, so text
			// stored as a\nb shows on two lines.
			holder.contentText.setText(content.replace("\\n", "\n"));
		}

		@Override
		public int getItemCount() {
			return contentList != null ? contentList.size() : 0;
		}
	}
	
	private class DetailViewHolder extends RecyclerView.ViewHolder {
		public TextView contentText;

		public DetailViewHolder(@NonNull View itemView) {
			super(itemView);
			contentText = itemView.findViewById(R.id.problem_content);
		}
	}
	
	@Override
	protected void widgetClick(View v) {
		
	}
}
