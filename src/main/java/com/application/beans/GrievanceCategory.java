package com.application.beans;

/**
 * One grievance subject (a grievance tag) offered in the subject spinners of the grievance form.
 * ArrayAdapter shows an item by its toString, so that gives the tag name.
 */
public class GrievanceCategory {

    public static final String TAG = "GrievanceCategory";

    private String tagId;
    private String tagName;

    public GrievanceCategory() {
    }

    /**
     * Used for the "Select Subject" entry at the top of the list, whose id is "0".
     */
    public GrievanceCategory(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        return tagName;
    }
}
