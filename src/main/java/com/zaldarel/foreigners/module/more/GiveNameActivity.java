/*
 * Runs a three-step form that collects a name, a gender and a set of style tags, then opens either
 * GiveNameListActivity or the VIP purchase screen. initView binds the views, builds the style tags
 * and shows step 1. showStep then switches the visible panel, the progress bar and the shared next
 * button, and records currentStep, which widgetClick and updateNextButton read to decide what the
 * button does. The input builds up in one GiveNameInfo object across the steps. In step 3 the
 * button's tag (1, 2 or 3) is set by updateNextButton from membership status and a stored free-use
 * flag, and it chooses between continuing, spending the free unlock or opening the VIP page.
 */
package com.zaldarel.foreigners.module.more;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.GiveNameInfo;
import com.zaldarel.foreigners.data.bean.NameStyle;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.util.KeyboardUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.TextInputFilter;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.NameStyleItemView;
import com.zaldarel.foreigners.widget.NameStyleItemView1;
import com.zaldarel.foreigners.widget.NameStyleItemView2;
import com.zaldarel.foreigners.widget.NameStyleItemView3;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class GiveNameActivity extends NewBaseActivity {


    /**
     * Style labels shown as selectable tags in step 3; each label's position plus one becomes its
     * NameStyle id, so reordering this list changes the ids that are passed on.
     */
    private static final List<String> styleNames = new ArrayList<>(Arrays.asList(
        "优雅"
        , "诚实"
        , "聪明"
        , "乐观"
        , "可靠"
        , "正统"
        , "主见"
        , "正直"
        , "友善"
        , "单纯"
        , "沉稳"
        , "信仰"
        , "爱心"
        , "魅力"
        , "美丽"
        , "高贵"
        , "运动"
        , "自信"
        , "创造力"
        , "独特"
        , "积极"
        , "勇敢"
        , "健康"
        , "霸气"
        , "敏锐"
        , "坚持"
        , "同理心"
        , "财富"
    ));



    private TitleView titleView;
    private ProgressBar progressBar;
    private TextView progressText;

    private RelativeLayout step1Layout;
    private EditText nameEdit;
    private TextView next1Button;

    private RelativeLayout step2Layout;
    private LinearLayout maleLayout;
    private LinearLayout femaleLayout;

    private RelativeLayout step3Layout;
    private TextView selectedStylesText;
    private LinearLayout styleLine1;
    private LinearLayout styleLine2;
    private LinearLayout styleLine3;

    private TextView giveNameTip;
    private TextView nextButton;


    /**
     * Step being shown, 1 to 3; only showStep sets it, and the next-button handler,
     * updateNextButton and the focus callback read it.
     */
    private int currentStep = 1;

    /**
     * Collects name, gender and styles across the steps and is passed whole as an intent extra
     * once step 3 completes.
     */
    private GiveNameInfo giveNameInfo = new GiveNameInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_name;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the step-3 button label whenever the screen comes back to the front, for
        // example after the VIP page started in widgetClick, so a changed membership or
        // free-unlock flag shows; it does nothing outside step 3.
        updateNextButton();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only opens the keyboard on step 1, where the name field is the active input; a focus
        // loss or a later step skips it.
        if (!hasFocus || currentStep != 1) {
            return;
        }
        // Posted with a 100 ms delay so the soft keyboard request runs after the window has gained
        // focus.
        nameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showSoftInput(activity, nameEdit);
            }
        }, 100);
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleView.setDivideShow(false);

        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.progress_content);

        step1Layout = findViewById(R.id.step_1);
        nameEdit = findViewById(R.id.name_edit);
        // Restricts the name field through TextInputFilter, set to its Chinese flag and a maximum
        // length of 4.
        TextInputFilter inputFilter = new TextInputFilter();
        InputFilter[] filters = {inputFilter};
        inputFilter.setFlags(TextInputFilter.FLAG_CHINESE);
        inputFilter.setMaxLength(4);
        nameEdit.setFilters(filters);
        next1Button = findViewById(R.id.next_1);

        step2Layout = findViewById(R.id.step_2);
        maleLayout = findViewById(R.id.male);
        femaleLayout = findViewById(R.id.female);

        step3Layout = findViewById(R.id.step_3);
        selectedStylesText = findViewById(R.id.select_style);
        styleLine1 = findViewById(R.id.style_line_1);
        styleLine2 = findViewById(R.id.style_line_2);
        styleLine3 = findViewById(R.id.style_line_3);

        giveNameTip = findViewById(R.id.give_name_tip);
        nextButton = findViewById(R.id.next);

        // The keyboard's done action mirrors the next_1 button in widgetClick: it stores the text
        // and advances only if the text is non-empty, and returning true consumes the action
        // either way.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    giveNameInfo.name = nameEdit.getText().toString();
                    if (TextUtils.isEmpty(giveNameInfo.name)) {
                        ToastUtils.showShort("请输入你的入名字");
                    } else {
                        showStep(2);
                    }
                    return true;
                }
                return false;
            }
        });
        maleLayout.setOnClickListener(genderClickListener);
        femaleLayout.setOnClickListener(genderClickListener);
        next1Button.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Style tags are added before showStep(1), and addStyleItems relies on the three style
        // lines bound above.
        addStyleItems();
        showStep(1);
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    /**
     * Keeps the two gender options exclusive by selecting the clicked one and clearing the other;
     * widgetClick reads the selected state to set gender.
     */
    private View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.male:
                    maleLayout.setSelected(true);
                    femaleLayout.setSelected(false);
                    break;
                case R.id.female:
                    maleLayout.setSelected(false);
                    femaleLayout.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    };

    private NameStyleItemView createStyleItemView() {
        Random random = new Random();
        // nextInt(30) gives 0 to 29, and mod 3 maps exactly ten of those values to each of 0, 1
        // and 2, so the three tag views are equally likely; for example 17 gives 2 and a
        // NameStyleItemView3.
        int index = random.nextInt(30) % 3;
        if (index == 0) {
            return new NameStyleItemView1(activity);
        } else if (index == 1) {
            return new NameStyleItemView2(activity);
        } else {
            return new NameStyleItemView3(activity);
        }
    }

    // Returns the style line that currently holds the fewest items
    private LinearLayout pickStyleLine() {
        LinearLayout minLine = styleLine1;
        if (styleLine2.getChildCount() < minLine.getChildCount()) {
            minLine = styleLine2;
        }
        if (styleLine3.getChildCount() < minLine.getChildCount()) {
            minLine = styleLine3;
        }
        return minLine;
    }

    private View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles selection, then passes the new state together with the NameStyle that
            // addStyleItems stored as the view's tag.
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
            NameStyle nameStyle = (NameStyle) v.getTag();
            updateSelectedStyles(v.isSelected(), nameStyle);
        }
    };

    private void addStyleItems() {
        for (int i = 0; i < styleNames.size(); i ++) {

            NameStyleItemView view = createStyleItemView();

            NameStyle nameStyle = new NameStyle();
            // Ids run from 1 to 28 in list order.
            nameStyle.id = i + 1;
            nameStyle.name = styleNames.get(i);

            // The tag carries the NameStyle object to styleClickListener, which adds or removes
            // that same instance from the selected list.
            view.setTag(nameStyle);
            view.setNameStyle(nameStyle.name);
            view.setOnClickListener(styleClickListener);

            pickStyleLine().addView(view);
        }
    }

    private void showStep(int stepIndex) {
        currentStep = stepIndex;
        switch (stepIndex) {
            case 1:
                progressBar.setProgress(33);
                progressText.setText("1 / 3");

                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.GONE);

                nextButton.setVisibility(View.GONE);
                giveNameTip.setVisibility(View.GONE);
                break;
            case 2:
                // Focus is cleared and the keyboard hidden on entering step 2, since the name
                // field is hidden from here on.
                nameEdit.clearFocus();
                KeyboardUtil.hideSoftInput(activity, nameEdit);
                progressBar.setProgress(66);
                progressText.setText("2 / 3");
                step1Layout.setVisibility(View.GONE);
                // Each entry to step 2 resets the selection to female, so a gender is already
                // chosen when next is pressed.
                maleLayout.setSelected(false);
                femaleLayout.setSelected(true);
                step2Layout.setVisibility(View.VISIBLE);
                step3Layout.setVisibility(View.GONE);

                nextButton.setText("下一步");
                nextButton.setVisibility(View.VISIBLE);
                giveNameTip.setVisibility(View.GONE);
                break;
            case 3:
                progressBar.setProgress(100);
                progressText.setText("3 / 3");
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.VISIBLE);

                // Sets the button tag and label before the button becomes visible; widgetClick
                // casts that tag to int in step 3, so this call must come before any click there.
                updateNextButton();
                nextButton.setVisibility(View.VISIBLE);
                giveNameTip.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void updateNextButton() {

        if (currentStep != 3) {
            return;
        }

        // Premium users get tag 1, plain next. Others get tag 2 while the FREE_GIVE_NAME
        // preference is still true, which is its default when unset, and tag 3 (open VIP) once the
        // free unlock has been spent.
        if (MembershipManager.getInstance().hasPremiumFeature()) {
            nextButton.setTag(1);
            nextButton.setText("下一步");
        } else if ((Boolean)PreferenceUtil.get(activity, "FREE_GIVE_NAME", true)) {
            nextButton.setTag(2);
            nextButton.setText("免费解锁5个名字");
        } else {
            nextButton.setTag(3);
            nextButton.setText("开通vip解锁更多名字");
        }
    }

    private void updateSelectedStyles(boolean isSelected, NameStyle nameStyle) {

        // 保存数据
        if (giveNameInfo.styles == null) {
            // The list is created on the first toggle, so styles stays null until a tag is
            // clicked; widgetClick checks for both null and empty.
            giveNameInfo.styles = new ArrayList<>();
        }
        if (isSelected) {
            giveNameInfo.styles.add(nameStyle);
        } else {
            // Removal matches the instance added earlier, because both come from the same view
            // tag.
            giveNameInfo.styles.remove(nameStyle);
        }

        // 显示
        StringBuilder selector = new StringBuilder();
        // Rebuilds the whole label each time, joining names with a middle dot in selection order;
        // picking the first then the third style shows them as first·third.
        for (int i = 0; i < giveNameInfo.styles.size(); i ++) {
            if (i != 0) {
                selector.append("·");
            }
            selector.append(giveNameInfo.styles.get(i).name);
        }
        selectedStylesText.setText(selector.toString());
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.next_1:
                // Same rule as the editor done action: an empty name shows a toast and stays on
                // step 1.
                giveNameInfo.name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(giveNameInfo.name)) {
                    ToastUtils.showShort("请输入你的入名字");
                } else {
                    showStep(2);
                }
                break;
            case R.id.next:
                // The shared next button serves both step 2 and step 3, so currentStep chooses the
                // branch.
                if (currentStep == 2) {
                    if (maleLayout.isSelected()) {
                        giveNameInfo.gender = 1;
                        showStep(3);
                    } else if (femaleLayout.isSelected()) {
                        giveNameInfo.gender = 2;
                        showStep(3);
                    } else {
                        ToastUtils.showShort("请选择你的性别");
                    }
                } else if (currentStep == 3) {
                    int nextActionTag = (int)v.getTag();
                    // Tag 3 opens the VIP page without needing any selected style and keeps this
                    // screen open, so onResume refreshes the label on return.
                    if (nextActionTag == 3) {

                        MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A01", "开通vip解锁更多名字");

                        // 开通VIP
                        Intent intent = new Intent(activity, VipLevelActivity.class);
                        intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "解锁名字");
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);

                    } else if (giveNameInfo.styles != null && giveNameInfo.styles.size() > 0) {

                        // The free flag is cleared only when the list is actually opened with at
                        // least one style, so the free unlock is spent once.
                        if (nextActionTag == 2) {
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A01", "免费解锁5个名字");
                            PreferenceUtil.put(activity, "FREE_GIVE_NAME", false);
                        } else {
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A01", "下一步");
                        }

                        Intent intent = new Intent(activity, GiveNameListActivity.class);
                        intent.putExtra("GIVE_NAME_INFO_KEY", giveNameInfo);
                        startActivity(intent);
                        // This screen finishes after the hand-off, so it is removed from the back
                        // stack and going back from the name list does not return to the form.
                        finish();
                    } else {
                        ToastUtils.showShort("请选择名字风格");
                    }
                }
                break;
            default:
                break;
        }

    }
}
