/*
 * Shows a full-screen, dimmed dialog for one badge and handles its buttons. showBadgeDialog builds
 * the dialog with the transparent style, binds the badge, stretches the window to match the screen
 * and shows it. setBadge stores the badge and refills the views. The back key and outside touches
 * don't close it. Only the close icon, a tap on the root area or the action button do, and the
 * action button either opens the share screen or returns to the main screen.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.busevent.TaskJumpAction;
import com.zaldarel.foreigners.data.bean.Badge;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.module.more.BadgeShareActivity;
import com.zaldarel.foreigners.util.DensityUtil;

import de.greenrobot.event.EventBus;

public class BadgeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup rootView;

    private ConstraintLayout constraintRoot;
    private LinearLayout contentLayout;
    private TextView nameView;
    private ImageView imageView;
    private TextView introduceView;
    private TextView actionButton;
    private ImageView closeButton;

    private Badge badge;

    public BadgeDialog(@NonNull Context context) {
        super(context);

        initViews(context);
    }

    public BadgeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initViews(context);
    }

    protected BadgeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_badge, null);
        constraintRoot = (ConstraintLayout) rootView.findViewById(R.id.root_view);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        nameView = (TextView) rootView.findViewById(R.id.name);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        introduceView = (TextView) rootView.findViewById(R.id.introduce);
        actionButton = (TextView) rootView.findViewById(R.id.btn);
        closeButton = (ImageView) rootView.findViewById(R.id.close);

        // The content card takes its own clicks, which match no case in onClick. A tap on the card
        // is therefore consumed and never reaches the root view, whose click closes the dialog.
        contentLayout.setOnClickListener(this);
        constraintRoot.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(rootView);
    }

    /**
     * With a null badge nothing is bound and the action button gets no listener. Type 100 shows
     * the bundled certificate image at 180x254 dp and leaves the introduction text untouched.
     * Every other type loads a remote 180x180 dp image whose name is appended to a fixed base
     * path, and switches to the "_c.png" variant and the share label once the badge is complete.
     */
    private void bindBadge() {
        if (badge != null) {
            nameView.setText(badge.name);

            LinearLayout.LayoutParams iParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (badge.type == 100) {
                iParams.width = DensityUtil.dpToPx(context, 180);
                iParams.height = DensityUtil.dpToPx(context, 254);
                imageView.setImageResource(R.mipmap.certificate);
                actionButton.setText("炫耀一下");
            } else {
                iParams.width = DensityUtil.dpToPx(context, 180);
                iParams.height = DensityUtil.dpToPx(context, 180);

                String imageUrl = "http://cdn.wordapp.example/wordbook/image/constant/medal/" + badge.image;
                if (badge.complete) {
                    // String.replace swaps every ".png" occurrence in the URL, not only the final
                    // extension.
                    imageUrl = imageUrl.replace(".png", "_c.png");
                    actionButton.setText("炫耀一下");
                } else {
                    actionButton.setText("去获得");
                }
                introduceView.setText(badge.introduce);
                ImageLoader.loadImageWithPlaceholderCached(context, imageUrl, imageView, R.mipmap.badge_image_default);
            }

            imageView.setLayoutParams(iParams);
            actionButton.setOnClickListener(this);
        }
    }

    public static BadgeDialog showBadgeDialog(Context context, Badge badge) {
        BadgeDialog badgeDialog = new BadgeDialog(context, R.style.transparent_dialog_style);
        badgeDialog.setBadge(badge);
        Window window = badgeDialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // With both turned off, the dialog closes only through the paths in onClick.
        badgeDialog.setCancelable(false);
        badgeDialog.setCanceledOnTouchOutside(false);
        badgeDialog.show();
        return badgeDialog;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;

        bindBadge();
    }

    @Override
    public void onClick(View v) {
        // For an incomplete badge the context is cast to Activity and finished, so the dialog must
        // be created from an Activity. cancel runs after either branch.
        switch (v.getId()) {
            case R.id.btn:
                if (badge.complete) {
                    Intent share = new Intent(context, BadgeShareActivity.class);
                    // The Badge is passed whole under "BADGE_KEY", so it must be Serializable or
                    // Parcelable for putExtra to accept it.
                    share.putExtra("BADGE_KEY", badge);
                    context.startActivity(share);
                } else {
                    // Posts TAB_HOME on the default EventBus, then starts MainActivity and
                    // finishes the hosting activity.
                    EventBus.getDefault().post(TaskJumpAction.TAB_HOME);
                    Intent mainTintent = new Intent(context, MainActivity.class);
                    context.startActivity(mainTintent);
                    ((Activity)context).finish();
                }
                cancel();
                break;
            case R.id.close:
            case R.id.root_view:
                cancel();
                break;
        }
    }
}
