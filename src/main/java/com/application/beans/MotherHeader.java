package com.application.beans;

/**
 * Title and unread count of one tab of the home screen. The count is kept as text; MotherPagerAdapter
 * shows it beside the title unless it is "0".
 */
public class MotherHeader {

    public static final String TAG = "MotherHeader";

    private String mTitle;
    private String mUnreadCount;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmUnreadCount() {
        return mUnreadCount;
    }

    public void setmUnreadCount(String mUnreadCount) {
        this.mUnreadCount = mUnreadCount;
    }
}
