/*
 * Binds one course row from a CourseTable: the title, up to four count labels, a cached cover
 * image and a status icon. The id of the current user's last course is read once when the holder
 * is built. Each bound course is compared against it to choose the studying icon, unless
 * setSuppressStudying(true) was called before bind. The course is stored as the root view's tag so
 * the shared click listener can tell which row was tapped.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.image.ImageLoader;

public class CourseGroupItemViewHolder extends RecyclerView.ViewHolder {
    TextView wordName;
    ImageView coverImage;

    LinearLayout assistNumLayout;
    TextView assistNum;

    LinearLayout explainNumLayout;
    TextView explainNum;

    TextView wordNum;
    TextView sentenceNum;

    ImageView statusImage;
    View rootView;

    /**
     * Read once in the constructor; it stays null if reading it throws, and then no row is marked
     * as studying.
     */
    String lastCourseId;
    boolean suppressStudying;//是否隐藏studying标识

    public CourseGroupItemViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        wordName = itemView.findViewById(R.id.course_word_name);
        coverImage = itemView.findViewById(R.id.course_cover);
        statusImage = itemView.findViewById(R.id.course_status);
        wordNum = itemView.findViewById(R.id.course_word_num);
        sentenceNum = itemView.findViewById(R.id.course_sentence_num);

        assistNumLayout = itemView.findViewById(R.id.course_assist_num_layout);
        assistNum = itemView.findViewById(R.id.course_assist_num);

        explainNumLayout = itemView.findViewById(R.id.course_explain_num_layout);
        explainNum = itemView.findViewById(R.id.course_explain_num);
        // Any exception along the user and last_course chain is caught and printed, which leaves
        // lastCourseId null.
        try {
            lastCourseId = ForeignersApp.currentUser.last_course.course_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bind(Context context, CourseTable course, View.OnClickListener listener) {
        // With b_name present, the title is a_name (if any) plus b_name with full-width
        // parentheses swapped for ASCII ones, so a_name "U1" and b_name "（A）" give "U1(A)".
        // Otherwise name is shown as it is.
        if (!TextUtils.isEmpty(course.b_name)) {
            String name = "";
            if (!TextUtils.isEmpty(course.a_name)) {
                name = course.a_name;
            }
            name += course.b_name.replace("（", "(").replace("）", ")");
            wordName.setText(name);
        } else {
            wordName.setText(course.name);
        }

        // Each count label is shown only for a positive count and hidden otherwise. Both branches
        // set visibility because recycled rows may arrive in either state; a count of 12 words
        // shows 12 followed by the label.
        if (course.total_words > 0) {
            wordNum.setText(course.total_words + "真人朗读单词");
            wordNum.setVisibility(View.VISIBLE);
        } else {
            wordNum.setVisibility(View.GONE);
        }

        if (course.sentence_count > 0) {
            sentenceNum.setText(course.sentence_count + "条例句");
            sentenceNum.setVisibility(View.VISIBLE);
        } else {
            sentenceNum.setVisibility(View.GONE);
        }

        if (course.savideo_count > 0) {
            assistNum.setText(course.savideo_count + "速记口诀");
            assistNumLayout.setVisibility(View.VISIBLE);
        } else {
            assistNumLayout.setVisibility(View.GONE);
        }

        if (course.explain_count > 0) {
            explainNum.setText(course.explain_count + "讲解视频");
            explainNumLayout.setVisibility(View.VISIBLE);
        } else {
            explainNumLayout.setVisibility(View.GONE);
        }


        ImageLoader.loadImageWithPlaceholderCached(context,
                course.getImage(), coverImage, R.mipmap.default_course_cover);
        rootView.setTag(course);
        rootView.setOnClickListener(listener);

        // Completion takes priority over the studying mark, and the free icon is the fallback.
        if (course.complete) {
            statusImage.setImageResource(R.mipmap.course_study_complete);
        } else if (course.course_id.equals(lastCourseId) && !suppressStudying) {
            statusImage.setImageResource(R.mipmap.course_studying);
        } else {
            statusImage.setImageResource(R.mipmap.course_free);
        }

    }

    public void setSuppressStudying(boolean suppress) {
        suppressStudying = suppress;
    }

}
