/*
 * Animates RecyclerView moves for a ranking list, lifting the item whose view tag is true and
 * renumbering rank badges as it passes other rows. setPositions must run before the move so
 * currentPosition starts at the target. animateMove then drives the translation with a
 * ValueAnimator whose updates go through onMoveUpdate and swapWithPrevious. Animators are kept per
 * holder, so a new move or endAnimation cancels the old one.
 */
package com.zaldarel.foreigners.module.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class RankItemAnimator extends DefaultItemAnimator {
    private long animDuration = 1000;
    /**
     * currentPosition starts at targetPosition and is decremented each time the current item
     * passes a row; only setPositions resets it.
     */
    private int startPosition = 0, targetPosition = 0, currentPosition = 0;
    /**
     * Keyed by the holder's hashCode, so each holder has at most one tracked slide.
     */
    private SparseArray<ValueAnimator> runningAnimators = new SparseArray<>();
    private Context context;

    public RankItemAnimator(Context context) {
        this.context = context;
    }

    private void swapWithPrevious(RecyclerView.ViewHolder holder, float valueY) {
        RecyclerView parent = (RecyclerView) holder.itemView.getParent();
        if (parent == null) {
            return;
        }
        RecyclerView.ViewHolder prevHolder = parent.findViewHolderForAdapterPosition(currentPosition);
        if (prevHolder != null) {
            float prevItemTop = prevHolder.itemView.getTop() + prevHolder.itemView.getTranslationY();
            // valueY is the moving item's animated top; once it rises above the on-screen top of
            // the row at currentPosition, the two rows trade rank numbers. Example: with
            // currentPosition 5, crossing that row makes currentPosition 4, the moving row shows
            // rank 5 and the passed row shows rank 6.
            if (valueY < prevItemTop) {
                this.updateRankViewHolder(holder, --currentPosition);
                this.updateRankViewHolder(prevHolder, currentPosition + 1);
            }
        }
    }

    private void cancelRunningAnimator(RecyclerView.ViewHolder holder) {
        ValueAnimator valueAnimator = this.runningAnimators.get(holder.hashCode());
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    private void onMoveUpdate(int toY, RecyclerView.ViewHolder holder, boolean isCurItem, ValueAnimator animation) {
        final float valueY = (float) animation.getAnimatedValue();
        // The view is laid out at toY, so this offset places it at valueY; with fromY 300 and toY
        // 100 it starts at +200 and ends at 0.
        holder.itemView.setTranslationY(valueY - toY);
        // Only the current item renumbers, and only while currentPosition is above startPosition,
        // so the swaps stop at startPosition.
        if (isCurItem && currentPosition > startPosition) {
            swapWithPrevious(holder, valueY);
        }
    }

    private void updateRankViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankAdapter.RankViewHolder) {
            RankAdapter.RankViewHolder rankViewHolder = (RankAdapter.RankViewHolder) holder;
            updateRankBadge(rankViewHolder, position + 1);
            updateBadgeMargin(rankViewHolder, position + 1);
        }
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        cancelRunningAnimator(holder);
        // Every item view must carry a Boolean tag; a missing or non-Boolean tag makes this cast
        // throw.
        final boolean isCurItem = (boolean) holder.itemView.getTag();
        if (isCurItem) {
            // Raising elevation, and then translationZ, draws the current item above the rows it
            // slides over while it grows to 105%.
            holder.itemView.setElevation(20);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.0f, 1.05f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.0f, 1.05f);
            set.playTogether(scaleXAnim, scaleYAnim);
            set.setDuration(150);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    holder.itemView.setTranslationZ(20);
                }
            });
            set.start();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromY, toY);
        valueAnimator.addUpdateListener(animation -> onMoveUpdate(toY, holder, isCurItem, animation));
        //设置移动完成后动画
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if ((boolean) holder.itemView.getTag()) {
                    AnimatorSet restoreSet = new AnimatorSet();
                    ObjectAnimator restoreScaleXAnim = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.05f, 1f);
                    ObjectAnimator restoreScaleYAnim = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.05f, 1f);
                    restoreSet.playTogether(restoreScaleXAnim, restoreScaleYAnim);
                    restoreSet.setDuration(150);
                    restoreSet.setStartDelay(100);
                    restoreSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            holder.itemView.setElevation(0);
                            holder.itemView.setTranslationZ(0);
                        }
                    });
                    restoreSet.start();
                }
                // Also runs on cancel, because Animator.cancel calls onAnimationEnd too, so
                // RecyclerView hears about the end of every move.
                dispatchMoveFinished(holder);
            }
        });
        valueAnimator.setDuration(this.animDuration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
        valueAnimator.setStartDelay(250);
        runningAnimators.put(holder.hashCode(), valueAnimator);
        return true;
    }

    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // The default animator's pending work for this item ends first; then the custom slide is
        // cancelled, and its end listener reports the move as finished.
        super.endAnimation(item);
        cancelRunningAnimator(item);
    }

    public void setPositions(int startPosition, int targetPosition) {
        this.startPosition = startPosition;
        this.targetPosition = targetPosition;
        this.currentPosition = targetPosition;
    }

    public void updateBadgeMargin(RankAdapter.RankViewHolder holder, int position) {
        if (holder.raiseLayout.getVisibility() == View.VISIBLE) {
            // Ranks 1 to 3 get a 6dp bottom margin and every other rank gets 13dp; hidden raise
            // layouts are left as they are.
            int bottom = position > 0 && position <= 3 ? 6 : 13;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.raiseLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(context, bottom));
            holder.raiseLayout.setLayoutParams(layoutParams);
        }
    }

    public void updateRankBadge(RankAdapter.RankViewHolder holder, int position) {
        // Ranks 1 to 3 show the rankIcons entry at rank minus one with no text; any other rank,
        // including 0 or less, shows its number on the plain background, so rank 7 shows "7".
        if (position > 0 && position <= 3) {
            holder.rankNum.setBackgroundResource(RankAdapter.rankIcons.get(position - 1));
            holder.rankNum.setText("");
            return;
        }
        holder.rankNum.setBackgroundResource(R.drawable.translation_bg);
        holder.rankNum.setText(position + "");
    }
}
