/*
 * Search screen that hosts two fragments under the tags SEARCH and DETAIL and talks to them only
 * over EventBus. Typing or pressing the keyboard's search key posts a SearchKeywordEvent with the
 * trimmed text. A WordSelectEvent coming back switches to the detail fragment. Emptying the field
 * or deleting history posts a ClearSearchEvent. Editing the field while the detail page shows
 * returns to the search page first. A touch that starts outside the focused text field hides the
 * keyboard.
 */
package com.zaldarel.foreigners.module.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.util.ToastUtils;

import de.greenrobot.event.EventBus;

import events.ClearSearchEvent;
import events.SearchKeywordEvent;
import events.WordSelectEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchVideoActivity extends NewBaseFragmentActivity {

    protected CompositeDisposable disposables;

    private EditText searchEdit;
    private ImageView backButton;
    private ImageView clearButton;
    private TextView focusView;

    /**
     * Tags passed to switchFragment; createFragment maps DETAIL to the detail fragment and every
     * other tag to the search list.
     */
    private static final String SEARCH_TAG = "SEARCH";

    private static final String DETAIL_TAG = "DETAIL";

    /**
     * Passed to createFragment when the detail fragment is built for the first time.
     * showWordDetail sets it to a word id, and showSearchPage empties it.
     */
    private String keyword;

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }

    public void onEventMainThread(WordSelectEvent event) {
        showWordDetail(event.wordId);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();

        focusView = findViewById(R.id.focus_view);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.requestFocus();
        backButton = findViewById(R.id.title_back);
        clearButton = findViewById(R.id.search_edit_clear);

        searchEdit.setOnClickListener(this);
        // Only the keyboard's search action is handled here, and it asks for auto-selection of an
        // exact match; other actions fall through to default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch(true);
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit returns to the search page first, so results appear in the list
                // fragment. Non-empty text searches without auto-selection; empty text hides the
                // clear button and tells the list to reload history.
                if (!SEARCH_TAG.equals(getCurrentFragmentTag())) {
                    showSearchPage();
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    submitSearch(false);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    EventBus.getDefault().post(new ClearSearchEvent());
                }
            }
        });

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    private void showSearchPage() {
        keyword = "";
        searchEdit.requestFocus();
        switchFragment(SEARCH_TAG);
    }


    @Override
    protected void afterInit() {
        disposables = new CompositeDisposable();
        switchFragment(SEARCH_TAG);
    }



    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.search_edit:
                showSearchPage();
                break;
            case R.id.search_edit_clear:
                // Setting empty text also fires afterTextChanged, which hides this button and
                // posts ClearSearchEvent.
                searchEdit.setText("");
                searchEdit.requestFocus();
                if(!SEARCH_TAG.equals(getCurrentFragmentTag())) {
                    showSearchPage();
                }
                break;
            // The event makes the list fragment reload the now-empty history.
            case R.id.search_history_delete:
                WordRepository.getInstance().clearSearchHistory();
                EventBus.getDefault().post(new ClearSearchEvent());
                break;
            default:
                break;
        }
    }


    /**
     * The trimmed text is searched; blank or whitespace-only input only shows a toast. Search type
     * is "1" unless the text holds at least one character from the range in containsChinese, as in
     * "hello" giving "1" and any mixed text with one such ideograph giving "2".
     */
    private void submitSearch(boolean autoSelect) {
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            disposables.clear();
            String searchType = "1";
            if(containsChinese(keyword)) {
                searchType = "2";
            }
            EventBus.getDefault().post(new SearchKeywordEvent(keyword, searchType, autoSelect));
        } else {
            ToastUtils.showShort("请输入搜索内容");
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean containsChinese(String keyword) {
        // The class covers code points U+4E00 through U+9FA5, and find() succeeds on the first
        // match anywhere in the string.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(keyword);
        return m.find();
    }

    /**
     * Kept after the first DETAIL creation so later selections reuse it through switchWord instead
     * of building a new fragment.
     */
    WordVideoDetailFragment detailFragment;

    private void showWordDetail(String wordId) {
        if(TextUtils.isEmpty(wordId)) {
            return;
        }
        // keyword must be set before switchFragment, because createFragment hands it to a detail
        // fragment created for the first time. An existing fragment gets switchWord instead.
        keyword = wordId;
        // Moving focus to focusView takes it off the search field before the keyboard is hidden.
        focusView.requestFocus();
        hideKeyboard(getCurrentFocus());
        if(detailFragment != null) {
            detailFragment.switchWord(wordId);
        }
        switchFragment(DETAIL_TAG);
    }

    /**
     * Called by the base class when a tag has no fragment yet. It reads the keyword field at that
     * moment, which is why showWordDetail sets it first.
     */
    @Override
    protected Fragment createFragment(String tag) {
        if (DETAIL_TAG.equals(tag)) {
            detailFragment = WordVideoDetailFragment.newInstance(keyword);
            return detailFragment;
        }
        return SearchWordFragment.newInstance();
    }


    /**
     * Returns false for any view that is not an EditText, including null. Edges count as outside:
     * for a field at x=100 with width 500, a touch at x=100 or x=600 is outside, while 101 to 599
     * is inside.
     */
    public boolean isOutsideEditText (final View v, final MotionEvent event) {
        boolean isOutside = false;
        if (v instanceof EditText) {
            int [] coordinates = {0,0};
            v.getLocationInWindow(coordinates);
            final int x = coordinates[0];
            final int y = coordinates[1];
            isOutside = event.getX() <= x || event.getX() >= x + v.getWidth()
                    || event.getY() <= y || event.getY() >= y + v.getHeight();
        }
        return isOutside;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press (ACTION_DOWN) is checked against the focused field; the press is then
        // dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, event)) {
                hideKeyboard(view);
            }
            return super.dispatchTouchEvent(event);
        }
        // Every other action goes to the window first and falls back to onTouchEvent when the
        // window does not consume it.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
}
