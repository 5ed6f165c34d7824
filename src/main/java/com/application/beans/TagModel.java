/*
 * A Serializable pair of tag id and tag name, filled from a JSON object either through the
 * constructor or through dataSetter. Equality uses only the tag id and also matches Event objects,
 * and toString returns the name, so anything that prints the object shows the tag name.
 */
package com.application.beans;

import java.io.Serializable;

import unnamed.JsonObject;

public class TagModel implements Serializable {
	private static final String TAG = TagModel.class.getSimpleName();

	/**
	 * Both fields start as "" so getters never return null for keys missing from the JSON; equals
	 * depends on the id being non-null.
	 */
	private String TagID = "";
	private String TagName = "";

	public TagModel(){}

	public TagModel(JsonObject jsonObject) {
		dataSetter(jsonObject);
	}

	/**
	 * Keys that are absent or JSON null leave the current values; an exception is printed and
	 * stops the remaining key.
	 */
	public void dataSetter(JsonObject jsonObject) {
		try {
			if (jsonObject.has("TagID")
					&& !jsonObject.get("TagID").isJsonNull())
				this.TagID = jsonObject.get("TagID").getAsString();

			if (jsonObject.has("TagName")
					&& !jsonObject.get("TagName").isJsonNull())
				this.TagName = jsonObject.get("TagName").getAsString();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches when the other object is a TagModel or an Event whose tag id equals this one. Any
	 * other type, including null, gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Event) {
			String id = ((Event) o).getTagID();

			if (getTagID().equals(id)) {
				return true;
			}
		} else if (o instanceof TagModel) {
			String id = ((TagModel) o).getTagID();
			if (getTagID().equals(id)) {
				return true;
			}
		}
		return false;
	}

	public String getTagID() {
		return TagID;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagID(String TagID) {
		this.TagID = TagID;
	}

	public void setTagName(String TagName) {
		this.TagName = TagName;
	}

	@Override
	public String toString() {
		return getTagName();
	}
}
