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
     * Fills the fields straight from the JSON. A missing or null key leaves the "" or empty-array
     * default in place.
     */
    public AppProfileConfiguration(JsonObject jSonData) {
        try {
            if (jSonData.C("ShowQRCode") && !jSonData.A("ShowQRCode").u())
                ShowQRCode = jSonData.A("ShowQRCode").q();
            if (jSonData.C("ShowLogoutButton") && !jSonData.A("ShowLogoutButton").u())
                ShowLogoutButton = jSonData.A("ShowLogoutButton").q();
            if (jSonData.C("ShowProfilePicture") && !jSonData.A("ShowProfilePicture").u())
                ShowProfilePicture = jSonData.A("ShowProfilePicture").q();
            if (jSonData.C("UploadProfilePicture") && !jSonData.A("UploadProfilePicture").u())
                UploadProfilePicture = jSonData.A("UploadProfilePicture").q();
            // Unlike the other beans, there is no array type check here. A non-array value makes
            // the call throw, and the exception is printed and swallowed, leaving DisplayFields
            // empty.
            if (jSonData.C("DisplayFields") && !jSonData.A("DisplayFields").u())
                DisplayFields = jSonData.A("DisplayFields").i();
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
