/*
 * Creates styled TextViews and one InputTextView for practice screens. Each combines a background
 * drawable, a text ColorStateList, LinearLayout margins in dp, a text size in sp, a typeface and
 * padding. One shared instance comes from getInstance, which stores the caller's context every
 * time. Every view made afterwards uses that context for construction, dp conversion and loading
 * fonts from assets. Private base builders set gravity, disable font padding, and apply text and
 * color. The public builders add fixed sizes or WRAP_CONTENT plus spacing on top. All views carry
 * LinearLayout.LayoutParams, so they are meant for a LinearLayout parent.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class WidgetFactory {
    /**
     * One shared factory. The views it creates use the context from the latest getInstance call.
     */
    private static WidgetFactory instance;
    /**
     * Overwritten on every getInstance call. Because the instance is static, the last context
     * passed stays referenced until a later call replaces it.
     */
    private Context context;
    /**
     * A single empty state set matches every state, so this list yields one constant color whether
     * the view is pressed, selected or disabled.
     */
    private ColorStateList primaryTextColor = new ColorStateList(new int[][]{{}}, new int[]{
            Color.parseColor("#FF360354")
    });

    private WidgetFactory(Context context) {
        this.context = context;
    }

    /**
     * Reads normalTextColor, which is declared further down. All field initializers run during
     * construction, so it is set before any public builder can call this.
     */
    private TextView createPlainTextView(String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.practice_action_selector);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setText(text);
        textView.setTextColor(normalTextColor);
        return textView;
    }

    /**
     * Uses newTextColor, whose first entry makes the text fully transparent (alpha 00) while the
     * view is selected.
     */
    private TextView createNewPlainTextView(String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.practice_action_selector_new);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setText(text);
        textView.setTextColor(newTextColor);
        return textView;
    }

    /**
     * ColorStateList returns the first entry whose states all match, so order decides conflicts.
     * An activated view gets the first color even if it is also disabled or selected. A view
     * matching none of the three falls through to the empty last set.
     */
    private ColorStateList stateTextColor = new ColorStateList(
            new int[][]{
                    new int[]{android.R.attr.state_activated},/*激活*/
                    new int[]{-android.R.attr.state_enabled},/*禁用*/
                    new int[]{android.R.attr.state_selected},/*选中*/
                    new int[]{}
            },
            new int[]{
                    Color.parseColor("#FF666666"),
                    Color.parseColor("#FFFF7171"),
                    Color.parseColor("#FF360354"),
                    Color.parseColor("#FF360354")
            });

    /**
     * Disabled and pressed share the same color at alpha 0x66, a faded variant of the default. The
     * empty set gives the fully opaque default.
     */
    private ColorStateList normalTextColor = new ColorStateList(
            new int[][]{
                    new int[]{-android.R.attr.state_enabled},/*禁用*/
                    new int[]{android.R.attr.state_pressed},/*按下*/
                    new int[]{}
            },
            new int[]{
                    Color.parseColor("#66360354"),
                    Color.parseColor("#66360354"),
                    Color.parseColor("#FF360354")
            });

    /**
     * Selected comes first, so a selected view shows transparent text even while disabled or
     * pressed. The remaining order matches normalTextColor.
     */
    private ColorStateList newTextColor = new ColorStateList(
            new int[][]{
                    new int[]{android.R.attr.state_selected},/*选中*/
                    new int[]{-android.R.attr.state_enabled},/*禁用*/
                    new int[]{android.R.attr.state_pressed},/*按下*/
                    new int[]{}
            },
            new int[]{
                    Color.parseColor("#00000000"),
                    Color.parseColor("#66360354"),
                    Color.parseColor("#66360354"),
                    Color.parseColor("#FF360354")
            });

    /**
     * A resource of 0 skips setBackgroundResource and leaves the TextView's default background.
     * createZeroPaddingResultTextView relies on this.
     */
    private TextView createTextView(int resource, ColorStateList colorStateList, String text) {
        TextView textView = new TextView(context);
        if (resource != 0) {
            textView.setBackgroundResource(resource);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setText(text);
        textView.setTextColor(colorStateList);
        return textView;
    }

    /**
     * Same base setup as createTextView, but for InputTextView and with no text set. Content is
     * left to the caller.
     */
    private InputTextView createInputTextView(int resource, ColorStateList colorStateList) {
        InputTextView inputTextView = new InputTextView(context);
        if (resource != 0) {
            inputTextView.setBackgroundResource(resource);
        }
        inputTextView.setGravity(Gravity.CENTER);
        inputTextView.setIncludeFontPadding(false);
        inputTextView.setTextColor(colorStateList);
        return inputTextView;
    }

    /**
     * Each call replaces the context that later views are created with.
     */
    public static WidgetFactory getInstance(Context context) {
        // The first call creates the instance with this context.
        if (null == instance) {
            instance = new WidgetFactory(context);
        } else {
            // Later calls keep the same object and only swap the context. All callers share one
            // factory, and views made after this use the newest context.
            instance.context = context;
        }
        return instance;
    }


    /**
     * Underlines the whole text with a dashed span whose color and three dp sizes are converted
     * with the current context. text must be non-null, since the SpannableString and text.length()
     * both need it.
     */
    private TextView createSpecialTextView(int resource, ColorStateList colorStateList, String text) {
        TextView textView = new TextView(context);
        if (resource != 0) {
            textView.setBackgroundResource(resource);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        // Switches the entire view, not just the span, to a software layer before the dashed span
        // is drawn.
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new DashedUnderlineSpan(Color.parseColor("#A380B8"), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 2)),
                0,
                text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setTextColor(colorStateList);
        return textView;
    }

    /**
     * width and height go straight into LinearLayout.LayoutParams, so they are pixel values or
     * LayoutParams constants such as WRAP_CONTENT. Margins are 8 dp at the sides and 4 dp at top
     * and bottom, and no padding is set.
     */
    public TextView createLargeTextView(String text, int width, int height) {
        TextView textView = createPlainTextView(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 8);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 8);
        layoutParams.topMargin = DensityUtil.dp2px(context, 4);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 4);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // The bold font is loaded from the app's assets through the current context on every call.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_bold.ttf"));

        return textView;
    }

    /**
     * Wrap-content plain view at 19 sp in the default bold typeface. It has 4 dp margins and
     * uneven vertical padding: 5 dp above and 7 dp below.
     */
    public TextView createBoldTextView(String text) {
        TextView textView = createPlainTextView(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 4);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 4);
        layoutParams.topMargin = DensityUtil.dp2px(context, 4);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 4);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 5), DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 7));
        return textView;
    }

    /**
     * Same shape as createBoldTextView but with a caller-given size, 15 sp text, and taller
     * padding: 9 dp above and 11 dp below.
     */
    public TextView createBoldSizedTextView(String text, int width, int height) {
        TextView textView = createPlainTextView(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 4);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 4);
        layoutParams.topMargin = DensityUtil.dp2px(context, 4);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 4);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 9), DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 11));
        return textView;
    }

    /**
     * Unlike the plain builders, this uses practice_result_selector and stateTextColor, so the
     * text color follows activated, disabled and selected states. Margins are 1 dp at the sides, 5
     * dp on top and 2 dp below.
     */
    public TextView createResultTextView(String text) {
        TextView textView = createTextView(R.drawable.practice_result_selector, stateTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 6));
        return textView;
    }

    /**
     * Same as createResultTextView, plus a minimum width.
     */
    public TextView createResultTextViewWithWidth(String text, int miniWidth) {
        TextView textView = createTextView(R.drawable.practice_result_selector, stateTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 6));

        textView.setText(text);
        // setMinWidth takes pixels, so miniWidth must already be converted from dp by the caller.
        // Shorter text is then padded out to at least that width.
        textView.setMinWidth(miniWidth);
        textView.invalidate();
        return textView;
    }

    public TextView createRegularTextView(String text) {

        // Passes WRAP_CONTENT for both sides, so the view sizes to its text plus padding.
        return createRegularTextViewWithSize(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 19 sp in the regular asset font, with 4 dp margins. Padding is 13 dp at the sides, 4 dp
     * above and 9 dp below, lifting the text upward inside its background.
     */
    public TextView createRegularTextViewWithSize(String text, int width, int height) {
        TextView textView = createPlainTextView(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 4);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 4);
        layoutParams.topMargin = DensityUtil.dp2px(context, 4);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 4);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        textView.setPadding(DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 9));
        return textView;
    }

    /**
     * Same layout, size, font and padding as createRegularTextView. The background and the
     * newTextColor color list come from createNewPlainTextView, so selected text turns
     * transparent.
     */
    public TextView createNewTextView(String text) {
        TextView textView = createNewPlainTextView(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 4);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 4);
        layoutParams.topMargin = DensityUtil.dp2px(context, 4);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 4);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        textView.setPadding(DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 9));
        return textView;
    }

    /**
     * 输入填空 字符输入区
     */
    public InputTextView createInputResultView(int miniWidth) {
        // Starts empty, with the result selector and stateTextColor. The layout matches
        // createResultTextViewFont: 18 sp regular font, 3 dp top and 8 dp bottom padding.
        // miniWidth is in pixels.
        InputTextView textView = createInputTextView(R.drawable.practice_result_selector, stateTextColor);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        textView.setPadding(DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 8));
        textView.setMinWidth(miniWidth);
        textView.invalidate();
        return textView;
    }

    /**
     * A result view like createResultTextView, but at 18 sp in the regular asset font instead of
     * 15 sp default bold, with padding 3 dp above and 8 dp below.
     */
    public TextView createResultTextViewFont(String text) {
        TextView textView = createTextView(R.drawable.practice_result_selector, stateTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        textView.setPadding(DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 8));
        return textView;
    }

    /**
     * Combines createResultTextViewFont's styling with a pixel minimum width, like
     * createResultTextViewWithWidth.
     */
    public TextView createResultTextViewWithWidthFont(String text, int miniWidth) {
        TextView textView = createTextView(R.drawable.practice_result_selector, stateTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        textView.setPadding(DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 8));
        textView.setText(text);
        textView.setMinWidth(miniWidth);
        textView.invalidate();
        return textView;
    }

    /**
     * Fixed 38×43 dp box at 20 sp in the bold asset font. Side and top padding are zero, and 6 dp
     * of bottom padding moves the centered text up.
     */
    public TextView createSquareTextView(String text) {
        TextView textView = createPlainTextView(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 38), DensityUtil.dp2px(context, 43));
        layoutParams.rightMargin = DensityUtil.dp2px(context, 4);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 4);
        layoutParams.topMargin = DensityUtil.dp2px(context, 4);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 4);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_bold.ttf"));
        textView.setPadding(0, 0, 0, DensityUtil.dp2px(context, 6));
        return textView;
    }

    /**
     * A result-styled square, slightly smaller than createSquareTextView: 36×40 dp with 1 dp side
     * margins. It uses the regular asset font and state-driven colors.
     */
    public TextView createResultSquareTextView(String text) {
        TextView textView = createTextView(R.drawable.practice_result_selector, stateTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 36), DensityUtil.dp2px(context, 40));
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        textView.setPadding(0, 0, 0, DensityUtil.dp2px(context, 6));
        return textView;
    }

    /**
     * Uses a mipmap background with the constant primaryTextColor, so the text color does not
     * react to state. Sizing and padding match createResultTextView.
     */
    public TextView createRightResultTextView(String text) {
        TextView textView = createTextView(R.mipmap.practice_result_right, primaryTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 6));
        return textView;
    }

    public TextView createZeroPaddingResultTextView(String text) {
        // Resource 0 means no background is set. Horizontal padding is also 0, so the view is only
        // as wide as its text.
        TextView textView = createTextView(0, primaryTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(DensityUtil.dp2px(context, 0), DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 0), DensityUtil.dp2px(context, 6));
        return textView;
    }

    /**
     * Same background and constant color as createRightResultTextView, but at 18 sp in the regular
     * asset font with 3 dp top and 8 dp bottom padding.
     */
    public TextView createResultTextViewSmall(String text) {
        TextView textView = createTextView(R.mipmap.practice_result_right, primaryTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        textView.setPadding(DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 12), DensityUtil.dp2px(context, 8));
        return textView;
    }

    public TextView createSpecialResultTextView(String text) {
        // Adds the dashed underline from createSpecialTextView on a special selector background.
        // Side padding is only 2 dp, so the underline nearly spans the view's width.
        TextView textView = createSpecialTextView(R.drawable.special_result_bg_selector, primaryTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 1);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 1);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        textView.setPadding(DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 8));
        return textView;
    }

    public TextView createTranslationTextView(String text) {
        // A fixed 28×40 dp cell with zero side margins, so neighbouring cells touch horizontally.
        // Text is 20 sp in the regular font and lifted by 6 dp of bottom padding.
        TextView textView = createTextView(R.drawable.translation_bg, primaryTextColor, text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 28), DensityUtil.dp2px(context, 40));
        layoutParams.rightMargin = DensityUtil.dp2px(context, 0);
        layoutParams.leftMargin = DensityUtil.dp2px(context, 0);
        layoutParams.topMargin = DensityUtil.dp2px(context, 5);
        layoutParams.bottomMargin = DensityUtil.dp2px(context, 2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_re.ttf"));
        textView.setPadding(0, 0, 0, DensityUtil.dp2px(context, 6));
        return textView;
    }
}
