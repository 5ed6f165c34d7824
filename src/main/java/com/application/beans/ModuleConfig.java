package com.application.beans;

/**
 * One module or module group of the home grid, as the module configuration response and the
 * module table give it. Group entries carry a "G-" prefix on their id and isGroup set. The flags
 * read from the server or the table are kept as their text ("1"/"0" or "true"/"false"); the hidden
 * flag is answered as a boolean.
 */
public class ModuleConfig {

    public static final String TAG = "ModuleConfig";

    private String mModuleID;
    private String mName;
    private String mClientName;
    private String mColor;
    private String mPriority;
    private String mIconURL;
    private String mIconPath;
    private String mIconName;
    private String mGroupId;
    private String mGroupType;
    private boolean isGroup;
    private int mUnread;
    private String mUiType;
    private String TagTemplateType;
    private String IsTagListEnabled;
    private String IsFilterEnabled;
    private String IsHidden;
    private String BroadcastTags;

    public String getmModuleID() {
        return mModuleID;
    }

    public void setmModuleID(String mModuleID) {
        this.mModuleID = mModuleID;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmClientName() {
        return mClientName;
    }

    public void setmClientName(String mClientName) {
        this.mClientName = mClientName;
    }

    public String getmColor() {
        return mColor;
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }

    public String getmPriority() {
        return mPriority;
    }

    public void setmPriority(String mPriority) {
        this.mPriority = mPriority;
    }

    public String getmIconURL() {
        return mIconURL;
    }

    public void setmIconURL(String mIconURL) {
        this.mIconURL = mIconURL;
    }

    public String getmIconPath() {
        return mIconPath;
    }

    public void setmIconPath(String mIconPath) {
        this.mIconPath = mIconPath;
    }

    public String getmIconName() {
        return mIconName;
    }

    public void setmIconName(String mIconName) {
        this.mIconName = mIconName;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getmGroupType() {
        return mGroupType;
    }

    public void setmGroupType(String mGroupType) {
        this.mGroupType = mGroupType;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        this.isGroup = group;
    }

    public int getmUnread() {
        return mUnread;
    }

    public void setmUnread(int mUnread) {
        this.mUnread = mUnread;
    }

    /**
     * "GRID" for the home screen's module grid, "LIST" where a single module is shown.
     */
    public String getmUiType() {
        return mUiType;
    }

    public void setmUiType(String mUiType) {
        this.mUiType = mUiType;
    }

    public String getTagTemplateType() {
        return TagTemplateType;
    }

    public void setTagTemplateType(String tagTemplateType) {
        this.TagTemplateType = tagTemplateType;
    }

    public String getIsTagListEnabled() {
        return IsTagListEnabled;
    }

    public void setIsTagListEnabled(String isTagListEnabled) {
        this.IsTagListEnabled = isTagListEnabled;
    }

    public String getIsFilterEnabled() {
        return IsFilterEnabled;
    }

    public void setIsFilterEnabled(String isFilterEnabled) {
        this.IsFilterEnabled = isFilterEnabled;
    }

    /**
     * The flag comes as "1"/"0" from the table and "true"/"false" (or 1/0) from the server; both
     * spellings of hidden count, anything else, null included, is shown.
     */
    public boolean getIsHidden() {
        return "1".equals(IsHidden) || "true".equalsIgnoreCase(IsHidden);
    }

    public void setIsHidden(String isHidden) {
        this.IsHidden = isHidden;
    }

    public String getBroadcastTags() {
        return BroadcastTags;
    }

    public void setBroadcastTags(String broadcastTags) {
        this.BroadcastTags = broadcastTags;
    }
}
