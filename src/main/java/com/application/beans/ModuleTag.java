package com.application.beans;

import unnamed.JsonObject;
import unnamed.Logger;

/**
 * One entry of a module list from the server: the "Modules" of the manager dashboard (id, client
 * name, priority, hidden flag) or the tags of a module's tag grid (id, name, cell type, colour,
 * icon, unread count, children). Fields are named as the JSON keys, because ModuleTagAdapter
 * writes the list back out as JSON with Gson and it is read again in the same form.
 */
public class ModuleTag {

    public static final String TAG = "ModuleTag";

    private String ModuleID;
    private String ModuleClientName;
    private String Priority;
    private String IsHidden;
    private String TagID;
    private String TagName;
    private String Type;
    private String BackgroundColor;
    // Kept as Gson's own object so the list writes back out as plain JSON.
    private com.google.gson.JsonObject IconID;
    private String UnreadCount;
    private String Children;
    private boolean IsUnread;

    /**
     * Copies each known key that is present and not JSON null; the icon stays a JSON object
     * (IconRemoteURL, IconName). Priority, IsHidden and UnreadCount default to "0" so a module
     * without them still sorts, shows and binds.
     */
    public ModuleTag(JsonObject json) {
        try {
            this.ModuleID = text(json, "ModuleID", null);
            this.ModuleClientName = text(json, "ModuleClientName", null);
            this.Priority = text(json, "Priority", "0");
            this.IsHidden = text(json, "IsHidden", "0");
            this.TagID = text(json, "TagID", null);
            this.TagName = text(json, "TagName", null);
            this.Type = text(json, "Type", null);
            this.BackgroundColor = text(json, "BackgroundColor", null);
            this.UnreadCount = text(json, "UnreadCount", "0");
            this.IsUnread = !"0".equals(this.UnreadCount);
            if (json.has("IconID") && json.get("IconID").isJsonObject())
                this.IconID = json.get("IconID").getAsJsonObject().gson();
            if (json.has("Children") && !json.get("Children").isJsonNull())
                this.Children = json.get("Children").toString();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The text of a key, or the fallback when it is absent or JSON null.
    private static String text(JsonObject json, String key, String fallback) {
        if (json.has(key) && !json.get(key).isJsonNull())
            return json.get(key).getAsString();
        return fallback;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public String getModuleClientName() {
        return ModuleClientName;
    }

    public String getPriority() {
        return Priority;
    }

    public String getIsHidden() {
        return IsHidden;
    }

    public String getTagID() {
        return TagID;
    }

    public String getTagName() {
        return TagName;
    }

    public String getType() {
        return Type;
    }

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public JsonObject getIconID() {
        return new JsonObject(IconID);
    }

    public String getUnreadCount() {
        return UnreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.UnreadCount = unreadCount;
    }

    /**
     * The children of the tag as JSON text, replaced when they are loaded again.
     */
    public void setChildren(String children) {
        this.Children = children;
    }

    /**
     * Records whether the tag still has unread items; cleared once its children have been loaded
     * and its count zeroed.
     */
    public void updateUnreadCount(boolean isUnread) {
        this.IsUnread = isUnread;
    }
}
