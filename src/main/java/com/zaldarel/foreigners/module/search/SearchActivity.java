/*
 * Runs the word search screen by swapping two fragments in one container by tag: a search list
 * under SEARCH and a word detail page under DETAIL. Each edit to the box posts a
 * SearchKeywordEvent on the EventBus with enter false, and the keyboard search action posts one
 * with enter true. Clearing the box posts a ClearSearchEvent instead. A WordSelectEvent received
 * from the bus stores the word id in keyword and switches to the detail page, which createFragment
 * builds from that field the first time. A touch outside the focused EditText hides the keyboard.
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
import com.zaldarel.foreigners.module.main.WordDetailFragmentNew;
import com.zaldarel.foreigners.module.main.WordDetailStyle;
import com.zaldarel.foreigners.util.ToastUtils;

import de.greenrobot.event.EventBus;

import events.ClearSearchEvent;
import events.SearchKeywordEvent;
import events.WordSelectEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 单词搜索页
 */
public class SearchActivity extends NewBaseFragmentActivity {

    /**
     * Intent extra key; when the launching intent sets it to true, finish() plays the
     * top-to-bottom exit animation.
     */
    public static final String ANIM_TOP_TO_BOTTOM_OUT_KEY = "ANIM_TOP_TO_BOTTOM_OUT";
    private static final String SEARCH_TAG = "SEARCH";
    private static final String DETAIL_TAG = "DETAIL";
    /**
     * Assigned only in createFragment, so it stays null until the detail page has been created
     * once.
     */
    WordDetailFragmentNew detailFragment;

    private ImageView backButton;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView focusView;

    /**
     * Read once in onPreCreate from the intent extra, defaulting to false, and used only in
     * finish().
     */
    private boolean animateOut;
    /**
     * Word id of the last detail request. showSearchPage resets it to "", and createFragment reads
     * it when it builds the detail page.
     */
    private String keyword;

    /**
     * Cleared in onDestroy and before each search is posted.
     */
    protected CompositeDisposable compositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        animateOut = getIntent().getBooleanExtra(ANIM_TOP_TO_BOTTOM_OUT_KEY, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the default bus would keep this
        // finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        compositeDisposable.clear();
    }

    /**
     * Called by EventBus on the main thread for each posted WordSelectEvent while this activity is
     * registered; the event's wordId is used as the detail keyword.
     */
    public void onEventMainThread(WordSelectEvent event) {
        showWordDetail(event.wordId);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        compositeDisposable = new CompositeDisposable();
        focusView = (TextView) findViewById(R.id.focus_view);

        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.requestFocus();
        backButton = (ImageView) findViewById(R.id.title_back);
        clearButton = (ImageView) findViewById(R.id.search_edit_clear);

        searchEdit.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView label, int actionID, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false so the
                // default handling still runs.
                if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword(true);
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing while the detail page is showing first switches back to the search list,
                // so a new keyword is always posted with the list in view.
                if (!SEARCH_TAG.equals(getCurrentFragmentTag())) {
                    showSearchPage();
                }

                // The emptiness check uses untrimmed text, so a box holding only spaces shows the
                // clear button and calls searchKeyword, which trims to empty and shows a toast.
                if (!TextUtils.isEmpty(editable.toString())) {
                    searchKeyword(false);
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

    @Override
    protected void afterInit() {
        compositeDisposable = new CompositeDisposable();

        // The search list is the page shown first.
        switchFragment(SEARCH_TAG);
    }

    private void showSearchPage() {
        keyword = "";
        searchEdit.requestFocus();
        switchFragment(SEARCH_TAG);
    }

    private void searchKeyword(boolean enter) {
        // This local shadows the keyword field, so posting a search leaves the stored detail word
        // unchanged.
        String keyword = searchEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(keyword)) {
            compositeDisposable.clear();

            String type;
            // For example, "你好 abc" contains an ideograph and gets type "2", while "hello" gets
            // type "1".
            if (containsChinese(keyword)) {
                type = "2";
            } else {
                type = "1";
            }
            EventBus.getDefault().post(new SearchKeywordEvent(keyword, type, enter));
        } else {
            ToastUtils.showShort("请输入搜索内容");
        }
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private boolean containsChinese(String text) {
        // The class covers U+4E00 to U+9FA5, and find() succeeds if any single character anywhere
        // in the text falls in that range.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    private void showWordDetail(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // Must be set before switchFragment, because createFragment reads it when it builds the
        // detail page for the first time.
        this.keyword = keyword;
        // Focus moves to focusView so the edit box loses it, and the keyboard is then hidden
        // through the newly focused view's window token.
        focusView.requestFocus();
        hideKeyboard(getCurrentFocus());

        // An existing detail fragment is reused and told to load the new word; when it is still
        // null, switchFragment leads to createFragment, which builds it with this.keyword.
        if (detailFragment != null) {
            detailFragment.reloadWord(keyword);
        }
        switchFragment(DETAIL_TAG);
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tag) {
        if (DETAIL_TAG.equals(tag)) {
            return detailFragment = WordDetailFragmentNew.newInstance(new WordDetailStyle()
                    .buildDataSourceType(WordDetailStyle.DataSourceType.NET)
                    .buildTitleViewStyle(WordDetailStyle.TitleViewStyle.BLANK), keyword, "搜索");
        } else {
            return SearchWordFragment.newInstance();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.search_edit_clear://清除搜索内容
                // Setting empty text fires afterTextChanged, which hides the clear button and
                // posts ClearSearchEvent before focus returns to the box.
                searchEdit.setText("");
                searchEdit.requestFocus();
                if (!SEARCH_TAG.equals(getCurrentFragmentTag())) {
                    showSearchPage();
                }
                break;
            case R.id.search_edit://点击搜索框
                showSearchPage();
                break;
        }
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    /**
     * Returns false unless the view is an EditText. The bounds come from getLocationInWindow and
     * the comparisons are strict, so a touch exactly on an edge counts as outside: with left 40
     * and width 600, x 640 is outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean touchOutside = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            touchOutside = !(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom);
        }
        return touchOutside;

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard. Every other action goes straight to the window,
        // and onTouchEvent is used when nothing in the window handles it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v);
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition runs right after super.finish() so that it replaces the
        // default exit transition.
        if (animateOut) {
            overridePendingTransition(R.anim.translate_no_anim, R.anim.up_to_bottom_out);
        }
    }
}
