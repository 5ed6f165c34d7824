/*
 * Parses JSON with the app's JsonParser into ModuleTag objects and checks their getters. It covers
 * two module entries taken from a dashboard-style response, then a tag cell whose icon is a nested
 * object. Missing or null fields are expected to come back as the text "0".
 */
package com.application.beans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.JsonArray;
import unnamed.JsonParser;

/** The manager dashboard's "Modules" entries and a module's tag cells, read as the screens get them. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTagTest {

    @Test
    public void modulesOfTheDashboardResponseAreRead() {
        String response = "{\"Modules\":["
                + "{\"ModuleID\":\"7\",\"ModuleClientName\":\"Sales\",\"Priority\":\"2\",\"IsHidden\":\"0\"},"
                + "{\"ModuleID\":\"8\",\"ModuleClientName\":\"HR\",\"IsHidden\":\"1\",\"Priority\":null}]}";
        // The "Modules" array is pulled out first, so each ModuleTag constructor below sees one
        // module object, not the whole response.
        JsonArray modules = new JsonParser().parse(response).getAsJsonObject().get("Modules").getAsJsonArray();

        ModuleTag sales = new ModuleTag(modules.get(0).getAsJsonObject());
        ModuleTag hr = new ModuleTag(modules.get(1).getAsJsonObject());

        assertEquals("7", sales.getModuleID());
        assertEquals("Sales", sales.getModuleClientName());
        assertEquals("2", sales.getPriority());
        assertEquals("0", sales.getIsHidden());
        // The dashboard lists only "0"; a JSON null priority sorts as "0".
        assertEquals("1", hr.getIsHidden());
        assertEquals("0", hr.getPriority());
    }

    @Test
    public void tagCellKeepsItsIconAndUnreadCount() {
        String tag = "{\"TagID\":\"31\",\"TagName\":\"Offers\",\"Type\":\"image-background\","
                + "\"IconID\":{\"IconRemoteURL\":\"https://portal.example/icons/offers.png\",\"IconName\":\"offers\"}}";
        ModuleTag cell = new ModuleTag(new JsonParser().parse(tag).getAsJsonObject());

        assertEquals("Offers", cell.getTagName());
        // The icon stays a JSON object, so its fields are read with the JSON accessors and not
        // through a ModuleTag getter.
        assertEquals("https://portal.example/icons/offers.png", cell.getIconID().get("IconRemoteURL").getAsString());
        // No count from the server hides the badge ("0").
        assertEquals("0", cell.getUnreadCount());
    }
}
