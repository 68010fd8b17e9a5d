/*
 * A popup with three sort choices that marks the current one with a check image. A tap logs an
 * analytics event, stores the choice's mode through setSortMode, reports the mode to the listener
 * and closes the popup. Callers can call setSortMode before showing it so the right choice is
 * marked.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WordSortPopupWindow extends PopupWindow {

	private int sortMode = 0;
	private OnSortSelectedListener sortListener;

	private Context context;

	private LinearLayout sort1Layout;
	private LinearLayout sort2Layout;
	private LinearLayout sort3Layout;

	private List<ImageView> selectImages;

	/**
	 * The choices map to modes 1, 2 and 4; their analytics labels describe study time newest
	 * first, study time oldest first, and most mistakes first. The listener is called even when
	 * the mode is unchanged, and an unknown id reports the current mode.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sort_layout_1:
				MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A15", "学习时间由近到远");
				setSortMode(1);
				break;
			case R.id.sort_layout_2:
				MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A15", "学习时间由远到近");
				setSortMode(2);
				break;
			case R.id.sort_layout_3:
				MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A15", "错误次数由多到少");
				setSortMode(4);
				break;
			}
			if (sortListener != null) {
				sortListener.onSortSelected(sortMode);
			}
			dismiss();
		}
	};

	public WordSortPopupWindow(Context context) {
		super(context);
		this.context = context;

		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		// A transparent background drawable lets outside touches dismiss the popup on older
		// Android versions.
		setBackgroundDrawable(new ColorDrawable(0x00));

		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_word_sort, null, false);
		sort1Layout = (LinearLayout) contentView.findViewById(R.id.sort_layout_1);
		sort2Layout = (LinearLayout) contentView.findViewById(R.id.sort_layout_2);
		sort3Layout = (LinearLayout) contentView.findViewById(R.id.sort_layout_3);

		selectImages = new ArrayList<ImageView>();
		selectImages.add((ImageView)contentView.findViewById(R.id.sort_1_select));
		selectImages.add((ImageView)contentView.findViewById(R.id.sort_2_select));
		selectImages.add((ImageView)contentView.findViewById(R.id.sort_3_select));

		sort1Layout.setOnClickListener(itemClickListener);
		sort2Layout.setOnClickListener(itemClickListener);
		sort3Layout.setOnClickListener(itemClickListener);

		setContentView(contentView);
	}

	private void refreshSelection(){
		// Modes 1 and 2 mark the first and second images, and 3 would also mark the third; 0 or
		// any other value marks none.
		int selectPos = sortMode;
		// sort mode 4 is shown by the third item
		if(sortMode == 4){
			selectPos = 3;
		}
		for(int i = 0; i < selectImages.size(); i++){
			ImageView ivSel = selectImages.get(i);
			if(selectPos == i + 1){
				ivSel.setVisibility(View.VISIBLE);
			} else {
				ivSel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The marks are only redrawn when the mode changes, so the initial mode 0 shows no mark until
	 * another mode is set.
	 */
	public void setSortMode(int mode) {
		if(this.sortMode != mode){
			this.sortMode = mode;
			refreshSelection();
		}
	}

	public void setSortListener(OnSortSelectedListener l) {
		this.sortListener = l;
	}

	public interface OnSortSelectedListener {
		void onSortSelected(int sortMode);
	}
}
