/*
 * Full-width popup telling the user that the pronunciation of a given phonetic symbol needs work.
 * When a click listener is given, the text adds a prompt to view the standard reading, becomes
 * clickable and shows the arrow icon. Without a listener, the text is plain and the icon is
 * hidden. The caller is responsible for placing and showing the popup.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class PhoneticErrorPopup extends PopupWindow {
    private Context context;

    private TextView phoneticView;
    private ImageView rightIcon;

    public PhoneticErrorPopup(Context context, String phonetic, View.OnClickListener listener) {
        super(context);
        this.context = context;

        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置允许在外点击消失
        setOutsideTouchable(true);

        //获得焦点
        setFocusable(true);

        //设置背景为透明，防止点击外部无效
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Inflated without a parent. The text view and icon are looked up once to fill the content
        // for either branch.
        View convertView = LayoutInflater.from(context).inflate(R.layout.popup_error_phonetic, null, false);
        phoneticView = (TextView) convertView.findViewById(R.id.error_phonetic);
        rightIcon = (ImageView) convertView.findViewById(R.id.error_phonetic_right);
        if(listener != null) {
            phoneticView.setText("音标/" + phonetic + "/的发音有待提高,看看标准读法");
            // The tag carries the phonetic symbol, so the shared click listener can read which
            // symbol was tapped from the view.
            phoneticView.setTag(phonetic);
            phoneticView.setOnClickListener(listener);
            rightIcon.setVisibility(View.VISIBLE);
        }else {
            phoneticView.setText("音标/" + phonetic + "/的发音有待提高");
            phoneticView.setTag(phonetic);
            // Clearing the listener explicitly leaves the text with no click handling at all.
            phoneticView.setOnClickListener(null);
            rightIcon.setVisibility(View.GONE);
        }

        setContentView(convertView);
    }

}
