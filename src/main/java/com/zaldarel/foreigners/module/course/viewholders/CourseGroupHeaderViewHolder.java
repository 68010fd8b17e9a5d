/*
 * Binds a group header row from a DictionarySecondCategory, or collapses the row when the caller
 * has marked the holder hidden. setHidden only stores the flag, which takes effect at the next
 * bind, so it must be called before bind.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.DictionarySecondCategory;

public class CourseGroupHeaderViewHolder extends RecyclerView.ViewHolder {
    LinearLayout headerLayout;
    TextView headerName;
    TextView headerDescription;

    boolean hidden;

    public CourseGroupHeaderViewHolder(View itemView) {
        super(itemView);
        headerLayout = itemView.findViewById(R.id.header_layout);
        headerName = itemView.findViewById(R.id.header_name);
        headerDescription = itemView.findViewById(R.id.header_description);
    }

    public void bind(DictionarySecondCategory category) {
        // While the row is hidden the category is never read, and the name and description views
        // keep their old text.
        if (hidden) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            headerName.setText(category.secondCategoryName);
            if (!TextUtils.isEmpty(category.secondCategoryDescription)) {
                headerDescription.setText("(" + category.secondCategoryDescription + ")");
            } else {
                headerDescription.setText("");
            }
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
