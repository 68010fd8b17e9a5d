/*
 * A header widget that inflates an image-and-text layout into itself. showHeader shows or hides
 * each part depending on whether it receives a non-empty image address or text. The image is
 * fetched through ImageLoader's cached loader with the context saved at construction.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.image.ImageLoader;

public class EtymaHeaderView extends RelativeLayout {
    /**
     * Kept from construction because showHeader passes it to ImageLoader.
     */
    private Context context;
    private View headerView;
    private ImageView headerImage;
    private TextView headerContent;

    public EtymaHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public EtymaHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EtymaHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so the child views exist before showHeader can be called; the
     * layout is inflated without a parent and then added with full width and wrapped height.
     */
    private void initView(Context context) {
        this.context = context;
        headerView = LayoutInflater.from(context).inflate(R.layout.view_etyma_header, null);

        headerImage = (ImageView)headerView.findViewById(R.id.etyma_image);
        headerContent = (TextView)headerView.findViewById(R.id.etyma_header_content);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(headerView, params);
    }

    /**
     * TextUtils.isEmpty treats null and empty alike. An empty URL hides the image without starting
     * a load, and empty text hides the text view while leaving its earlier text untouched, since
     * setText is skipped.
     */
    public void showHeader(String headerImageUrl, String headerContentText) {
        if(!TextUtils.isEmpty(headerImageUrl)) {
            ImageLoader.loadImageWithCache(context, headerImageUrl, headerImage);
            headerImage.setVisibility(VISIBLE);
        } else {
            headerImage.setVisibility(GONE);
        }
        if(TextUtils.isEmpty(headerContentText)) {
            headerContent.setVisibility(GONE);
        } else {
            headerContent.setVisibility(VISIBLE);
            headerContent.setText(headerContentText);
        }
    }
}
