/*
 * Displays one privilege image in a fragment. newInstance stores the drawable id in the arguments,
 * initArguments reads it back and initView puts it into the layout's ImageView.
 */
package com.zaldarel.foreigners.module.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;

public class VipPrivilegeFragment extends NewBaseFragment {

    public static final String IMAGE_ID_KEY="IMAGE_ID_KEY";
    private ImageView imageView;

    private int imageResId;
    /**
     * The resource id travels in the arguments bundle, which survives the fragment being
     * recreated.
     */
    public static Fragment newInstance(int resId){
        Bundle bundle=new Bundle();
        Fragment fragment=new VipPrivilegeFragment();
        bundle.putInt(IMAGE_ID_KEY,resId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_privilege;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // getInt returns 0 when the key is absent.
        imageResId=bundle.getInt(IMAGE_ID_KEY);
    }

    @Override
    protected void initView(View contentView) {
        imageView=contentView.findViewById(R.id.privilege_image);
        imageView.setImageResource(imageResId);
    }

    @Override
    protected void widgetClick(View v) {

    }
}
