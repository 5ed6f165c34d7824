/*
 * Holds two strings filled from a JSON object and compares instances by the first string only, so
 * they can act as keys in hash-based collections.
 */
package com.application.beans;

import java.io.Serializable;

import unnamed.JsonObject;

public class SampleBean implements Serializable {

    /**
     * Both start as "" and change only when dataSetter finds the key present and not JSON null.
     */
    private String ItemOne = "", ItemTwo = "";

    private static final String TAG = SampleBean.class.getSimpleName();

    public void dataSetter(JsonObject jsonObject) {
        try {

            if (jsonObject.has("ItemOne") && !jsonObject.get("ItemOne").isJsonNull())
                ItemOne = jsonObject.get("ItemOne").getAsString();

            if (jsonObject.has("ItemTwo") && !jsonObject.get("ItemTwo").isJsonNull())
                ItemTwo = jsonObject.get("ItemTwo").getAsString();

        } catch (Exception ex) {
            // A failed read is printed, and any field not yet copied keeps its earlier value.
            ex.printStackTrace();
        }
    }

    public String getItemOne() {
        return ItemOne;
    }

    public String getItemTwo() {
        return ItemTwo;
    }

    /**
     * Equality uses ItemOne only, so two beans with different ItemTwo are still equal; hashCode is
     * overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SampleBean) {
            String anotherVar = ((SampleBean) obj).getItemOne();
            if (getItemOne().equals(anotherVar))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getItemOne().hashCode();
    }
}
