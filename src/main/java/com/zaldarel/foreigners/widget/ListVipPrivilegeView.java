/*
 * Shows up to four fixed privilege rows inside a VipPrivilegeView. initViews inflates the layout
 * and collects the four rows and their text views into two lists with matching indices, then adds
 * the layout at full width. setVipPrivileges writes "title:content" into the rows in order and
 * makes each filled row visible. Rows beyond the list's length keep their current text and
 * visibility.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipPrivilege;

import java.util.ArrayList;
import java.util.List;

public class ListVipPrivilegeView extends VipPrivilegeView {
    private Context context;
    private View contentView;
    private List<VipPrivilege> privileges;
    /**
     * Index i of this list and of privilegeContents always refer to the same row.
     */
    private List<LinearLayout> privilegeLayouts;
    private List<TextView> privilegeContents;
    public ListVipPrivilegeView(Context context) {
        super(context);
        initViews(context);
    }

    public ListVipPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ListVipPrivilegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // Inflated without a parent; the layout params are supplied when it is added below.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_vip_privilege_list, null);

        this.privilegeLayouts = new ArrayList<>();
        this.privilegeLayouts.add((LinearLayout) contentView.findViewById(R.id.privilege_1));
        this.privilegeLayouts.add((LinearLayout) contentView.findViewById(R.id.privilege_2));
        this.privilegeLayouts.add((LinearLayout) contentView.findViewById(R.id.privilege_3));
        this.privilegeLayouts.add((LinearLayout) contentView.findViewById(R.id.privilege_4));

        this.privilegeContents = new ArrayList<>();
        this.privilegeContents.add((TextView) contentView.findViewById(R.id.privilege_1_content));
        this.privilegeContents.add((TextView) contentView.findViewById(R.id.privilege_2_content));
        this.privilegeContents.add((TextView) contentView.findViewById(R.id.privilege_3_content));
        this.privilegeContents.add((TextView) contentView.findViewById(R.id.privilege_4_content));

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    public void setVipPrivileges(List<VipPrivilege> vipPrivileges) {
        this.privileges = vipPrivileges;
        // A null list is stored but leaves every row as it was.
        if(this.privileges == null) {
            return;
        }
        // Stops at whichever list is shorter: six privileges fill only the four rows, while two
        // fill rows 1 and 2 only.
        for(int i = 0; i < this.privileges.size() && i < this.privilegeLayouts.size(); i++) {
            VipPrivilege vipPrivilege = this.privileges.get(i);
            this.privilegeContents.get(i).setText(vipPrivilege.title + ":" + vipPrivilege.content);
            this.privilegeLayouts.get(i).setVisibility(VISIBLE);
        }
    }
}
