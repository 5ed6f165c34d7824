/*
 * Holds profile-screen settings read once from a JSON object in the constructor: four flags kept
 * as raw strings and a JSON array of fields to display. There are no setters, so the values can
 * change after construction only through the returned array.
 */
package com.application.beans;

import unnamed.JsonArray;
import unnamed.JsonObject;

/**
 Bean to hold the profile configuration data
 */
public class AppProfileConfiguration {

    private String ShowQRCode = "", ShowLogoutButton = "", ShowProfilePicture = "", UploadProfilePicture = "";
    private JsonArray DisplayFields = new JsonArray();

    /**
     * Keys are read in order inside one try. An exception at any key stops the rest, which keep
     * their defaults, while keys already read keep their values.
     */
    public AppProfileConfiguration(JsonObject jSonData) {
        try {
            if (jSonData.has("ShowQRCode") && !jSonData.get("ShowQRCode").isJsonNull())
                ShowQRCode = jSonData.get("ShowQRCode").getAsString();
            if (jSonData.has("ShowLogoutButton") && !jSonData.get("ShowLogoutButton").isJsonNull())
                ShowLogoutButton = jSonData.get("ShowLogoutButton").getAsString();
            if (jSonData.has("ShowProfilePicture") && !jSonData.get("ShowProfilePicture").isJsonNull())
                ShowProfilePicture = jSonData.get("ShowProfilePicture").getAsString();
            if (jSonData.has("UploadProfilePicture") && !jSonData.get("UploadProfilePicture").isJsonNull())
                UploadProfilePicture = jSonData.get("UploadProfilePicture").getAsString();
            // Unlike the arrays in the other beans, this one is not checked with isJsonArray. It
            // is the last key read, so a failure here leaves only DisplayFields at its empty
            // default.
            if (jSonData.has("DisplayFields") && !jSonData.get("DisplayFields").isJsonNull())
                DisplayFields = jSonData.get("DisplayFields").getAsJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getShowQRCode() {
        return ShowQRCode;
    }

    public String getShowLogoutButton() {
        return ShowLogoutButton;
    }

    public String getShowProfilePicture() {
        return ShowProfilePicture;
    }

    public String getUploadProfilePicture() {
        return UploadProfilePicture;
    }

    public JsonArray getDisplayFields() {
        return DisplayFields;
    }
}
