/*
 * Event that shows or hides an etyma list. The action is fixed at construction, while the title
 * and EtymaDetail stay null unless set, so receivers must handle both being null.
 */
package com.zaldarel.foreigners.busevent;

import com.zaldarel.foreigners.data.bean.EtymaDetail;

public class ShowEtymaListEvent {
    ShowEtymaListAction action;
    String title;
    EtymaDetail detail;

    public ShowEtymaListEvent(ShowEtymaListAction action) {
        this.action = action;
    }

    public EtymaDetail getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(EtymaDetail detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public enum ShowEtymaListAction {
        SHOW,
        HIDEN
    }
}
