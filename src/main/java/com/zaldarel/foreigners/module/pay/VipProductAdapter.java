/*
 * Binds VIP products into selectable cards and reports taps to an OnItemClickListener.
 * selectProduct marks one product as selected and rebinds everything. On bind, a selected product
 * with an end time gets a countdown timer, kept in countDownTimers and keyed by its tip view. Two
 * per-product fields drive a two-step price animation: showDiscountAnim and discountStep. Each
 * bind that finds the flag set clears it and advances the step by one. Step 2 shrinks the price
 * away and swaps in a value, and step 1 counts that number down to the real price.
 * cancelCountDowns stops the timers, which otherwise keep running.
 */
package com.zaldarel.foreigners.module.pay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.List;

public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.VipProductViewHolder> {

    private Context context;
    private List<VipProduct> products;
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Each timer is stored under the hash code of the tip view it writes to, so there is one entry
     * per recycled holder. A new bind finds and cancels the previous timer for that view.
     */
    private SparseArray<CountDownTimer> countDownTimers;

    public VipProductAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        countDownTimers = new SparseArray<>();
    }

    /**
     * Counts the shown price, as whole numbers, from its current text to the number in its tag
     * over 350 ms. For example, a step-1 bind with price 98.0 leaves the text "148.0" and tag
     * 98.0, so it counts from 148 down to 98.
     */
    private void animateNumber(final TextView tv) {
        // The current text must parse as a number and the tag must hold a Number, or this throws
        // before animating.
        ValueAnimator animator = ValueAnimator.ofInt((int) Float.parseFloat(tv.getText().toString()), ((Number) tv.getTag()).intValue());
        animator.setDuration(350);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int)animation.getAnimatedValue();
                // Each frame writes an int, so no decimals appear while counting.
                tv.setText("" + value);
            }
        });
        animator.start();
    }

    private void animateDiscount(final LinearLayout priceLayout, final TextView price, final TextView originalPrice) {
        // The 30 dp drop distance, converted to pixels.
        final float translationY = DensityUtil.dp2px(context, 30);
        ObjectAnimator topHidden = ObjectAnimator.ofFloat(priceLayout, "alpha", 1f, 0f);
        ObjectAnimator hiddenX = ObjectAnimator.ofFloat(priceLayout, "scaleX", 1f, 0.4f);
        ObjectAnimator hiddenY = ObjectAnimator.ofFloat(priceLayout, "scaleY", 1f, 0.4f);
        ObjectAnimator topMoved = ObjectAnimator.ofFloat(priceLayout, "translationY", 0f, translationY);
        AnimatorSet set = new AnimatorSet();
        // All four run at once: the price block fades out, shrinks to 40% and drops 30 dp over 500
        // ms.
        set.playTogether(topHidden, hiddenX, hiddenY, topMoved);
        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //修改价格
                int afterPrice = (int)price.getTag();
                price.setText("" + afterPrice);

                // Scale and alpha are restored at once while the block is still lowered, so the
                // new number appears below its usual place before sliding back.
                priceLayout.setScaleX(1f);
                priceLayout.setScaleY(1f);
                priceLayout.setAlpha(1f);

                // The original price was set to alpha 0 in the step-2 bind; here it fades in while
                // the price block slides up, over another 500 ms.
                ObjectAnimator bottomShow = ObjectAnimator.ofFloat(originalPrice, "alpha", 0f, 1f);
                ObjectAnimator topBack = ObjectAnimator.ofFloat(priceLayout, "translationY", translationY, 0f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(bottomShow, topBack);
                set.setDuration(500);
                set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Stops every stored timer but leaves the entries in the array.
     */
    public void cancelCountDowns() {
        if (countDownTimers == null) {
            return;
        }
        int count = countDownTimers.size();
        for (int i=0; i<count; i++) {
            CountDownTimer timer = countDownTimers.get(countDownTimers.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public VipProduct getProduct(int position) {
        // Returns null when no list is set or the position is past the end.
        if (products == null || position >= products.size()) {
            return null;
        }
        return products.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull VipProductViewHolder holder, int position) {
        // The spacers appear only on the first and last card; with a single product both are
        // shown.
        if (position == 0) {
            holder.leftPlace.setVisibility(View.VISIBLE);
        } else {
            holder.leftPlace.setVisibility(View.GONE);
        }
        if (position == getItemCount() - 1) {
            holder.rightPlace.setVisibility(View.VISIBLE);
        } else {
            holder.rightPlace.setVisibility(View.GONE);
        }
        final VipProduct product = products.get(position);
        //名称
        holder.name.setText(product.name);
        //查看原价

        if (product.flag == 3){
            // Flag-3 products show day_price_content as plain text in place of a struck-through
            // original price.
            if (TextUtils.isEmpty(product.day_price_content)){
                holder.originalPrice.setVisibility(View.GONE);
            } else {
                // Paint flags stay on the TextView across rebinds, so a strike-through set for an
                // earlier product must be cleared here.
                holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.originalPrice.setVisibility(View.VISIBLE);
                holder.originalPrice.setText(product.day_price_content);
            }
        }else {
            // A cut_down of 0 hides the line; any other value is shown struck through as the
            // original price.
            if (product.cut_down == 0f) {
                holder.originalPrice.setVisibility(View.GONE);
            } else {
                holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.originalPrice.setVisibility(View.VISIBLE);
                holder.originalPrice.setText("原价" + product.cut_down + "元");
            }
        }
        //价格
        if (product.discountStep == 2) {
            // Step 2 starts the animation: the text shows cut_down, the tag holds price + 50 as an
            // Integer for animateDiscount, and the original price is hidden until that animation
            // fades it in. For example, price 98 gives tag 148.
            holder.price.setText("" + product.cut_down);
            holder.price.setTag((int) (product.price + 50f));
            holder.originalPrice.setAlpha(0f);
        } else if (product.discountStep == 1){
            // Step 1 sets up the count: the text shows price + 50 and the tag holds the price that
            // animateNumber counts down to.
            holder.price.setText("" + (product.price + 50f));
            holder.price.setTag(product.price);
            holder.originalPrice.setAlpha(1f);
        } else {
            // Step 0, or any other value, just shows the price.
            holder.price.setText("" + product.price);
            holder.originalPrice.setAlpha(1f);
        }
        //简介
        if (TextUtils.isEmpty(product.introduce)) {
            holder.introduce.setVisibility(View.GONE);
        } else {
            holder.introduce.setVisibility(View.VISIBLE);
            holder.introduce.setText(product.introduce);
        }
        //倒计时
        CountDownTimer timer = countDownTimers.get(holder.tip.hashCode());
        // Stops the timer left on this recycled view, so an earlier product's countdown does not
        // keep writing into it.
        if (timer != null) {
            timer.cancel();
        }
        if (product.isSelected) { //选中
            holder.layout.setSelected(true);
            //倒计时
            if (!TextUtils.isEmpty(product.end_datetime)) {
                // A remaining time of zero or less hides the tip, even when corner_content is set.
                long millisInFuture = DateUtils.getRemainingMillis(product.end_datetime);
                if (millisInFuture > 0) {
                    // Ticks every 1000 ms, writing the remaining time into the tip; when it
                    // finishes, it hides the tip.
                    CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            holder.tip.setText("距结束" + DateUtils.formatRemainingTime(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            holder.tip.setVisibility(View.GONE);
                        }
                    }.start();
                    holder.tip.setVisibility(View.VISIBLE);
                    // Stored under the same view key, so the next bind of this view or
                    // cancelCountDowns can stop it.
                    countDownTimers.put(holder.tip.hashCode(), countDownTimer);
                } else {
                    holder.tip.setVisibility(View.GONE);
                }
            } else {
                // A selected product without an end time falls back to the corner text, the same
                // as an unselected one.
                if (!TextUtils.isEmpty(product.corner_content)) {
                    //角标文字
                    holder.tip.setVisibility(View.VISIBLE);
                    holder.tip.setText(product.corner_content);
                } else {
                    holder.tip.setVisibility(View.GONE);
                }
            }
        } else { //未选中
            // Unselected cards never start a timer; they show only the corner text, if there is
            // any.
            holder.layout.setSelected(false);
            //角标文字
            if (!TextUtils.isEmpty(product.corner_content)) {
                holder.tip.setVisibility(View.VISIBLE);
                holder.tip.setText(product.corner_content);
            } else {
                holder.tip.setVisibility(View.GONE);
            }
        }
        //是否处理动画
        if (product.showDiscountAnim && product.discountStep > 0) {
            // The flag is cleared first, so the rebinds that selectProduct or setProducts trigger
            // do not replay it. Each time the flag is set, the animation advances exactly one
            // step.
            product.showDiscountAnim = false;
            if (product.discountStep == 2) { //修改成变化后的价格（第1步）
                product.discountStep = 1;
                // Animates the values bound just above: the text is cut_down and the tag is price
                // + 50.
                animateDiscount(holder.priceLayout, holder.price, holder.originalPrice);
            } else if (product.discountStep == 1) { //数字变化（第2步）
                product.discountStep = 0;
                // Counts from the price + 50 text down to the price in the tag.
                animateNumber(holder.price);
            }
        }
    }

    @NonNull
    @Override
    public VipProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_vip_product, parent, false);
        return new VipProductViewHolder(view);
    }

    /**
     * The listener is read when a card is tapped, so it can be set after holders already exist.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so selectProduct writes isSelected into the caller's product
     * objects.
     */
    public void setProducts(List<VipProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public class VipProductViewHolder extends RecyclerView.ViewHolder {
        public View leftPlace;
        public View rightPlace;
        public RelativeLayout layout;
        public TextView name;
        public LinearLayout priceLayout;
        public TextView price;
        public TextView originalPrice;
        public TextView introduce;
        public TextView tip;

        public VipProductViewHolder(View itemView) {
            super(itemView);
            leftPlace = itemView.findViewById(R.id.left_place);
            rightPlace = itemView.findViewById(R.id.right_place);
            layout = itemView.findViewById(R.id.vip_product_layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                        // adapter is updating; it is passed on unchanged.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            name = itemView.findViewById(R.id.vip_product_name);
            priceLayout = itemView.findViewById(R.id.vip_product_price_layout);
            price = itemView.findViewById(R.id.vip_product_price);
            originalPrice = itemView.findViewById(R.id.vip_product_original_price);
            introduce = itemView.findViewById(R.id.vip_product_introduce);
            tip = itemView.findViewById(R.id.vip_product_tip);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Leaves exactly one product selected. For example, position 1 of 3 sets false, true, false.
     * An out-of-range position returns null and leaves the selection as it was. The full refresh
     * rebinds every card, which restarts the selected card's countdown.
     */
    public VipProduct selectProduct(final int position) {
        if (products == null || position >= products.size()) {
            return null;
        }
        for (int i=0; i<products.size(); i++) {
            VipProduct product = products.get(i);
            if (i == position) {
                product.isSelected = true;
            } else {
                product.isSelected = false;
            }
        }
        notifyDataSetChanged();
        return products.get(position);
    }
}
