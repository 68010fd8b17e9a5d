/*
 * Grid-cell form of VipPrivilegeView. It inflates view_vip_privilege_grid to fill this view and
 * shows a VipPrivilege's icon and content text through setVipPrivilege.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipPrivilege;

public class GridVipPrivilegeView extends VipPrivilegeView {

    private Context context;
    private View itemView;
    private ImageView iconView;
    private TextView contentView;

    public GridVipPrivilegeView(Context context) {
        super(context);
        initView(context);
    }

    public GridVipPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GridVipPrivilegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with a null parent, so the MATCH_PARENT params below decide its size.
        itemView = LayoutInflater.from(this.context).inflate(R.layout.view_vip_privilege_grid, null);
        iconView = itemView.findViewById(R.id.privilege_icon);
        contentView = itemView.findViewById(R.id.privilege_content);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(itemView, layoutParams);
    }

    public void setVipPrivilege(VipPrivilege vipPrivilegeItem){
        // A null item leaves the previously shown icon and text unchanged.
        if(vipPrivilegeItem == null){
            return;
        }
        // The icon resource is set as a background rather than an image source, so it is stretched
        // to the ImageView's bounds.
        iconView.setBackgroundResource(vipPrivilegeItem.iconId);
        contentView.setText(vipPrivilegeItem.content);
    }
}
