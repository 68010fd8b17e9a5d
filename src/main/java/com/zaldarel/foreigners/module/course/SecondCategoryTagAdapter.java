/*
 * Supplies FlowLayout with one TextView tag per SecondCategory, showing its secondName.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SecondCategory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SecondCategoryTagAdapter extends TagAdapter<SecondCategory> {
    private Context context;

    private LayoutInflater inflater;

    /**
     * The list is passed on unchecked; its elements are read as SecondCategory when tags are
     * built.
     */
    public SecondCategoryTagAdapter(Context context, List datas) {
        super(datas);
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, SecondCategory secondCategory) {
        // A new tag view is inflated for each position; a null category leaves the text as the
        // layout defines it.
        TextView textView = (TextView) inflater.inflate(R.layout.course_category_tag, parent, false);
        if (secondCategory!=null){
            textView.setText(secondCategory.secondName);

        }
        return textView;
    }
}
