/*
 * Holds one label, value and editability entry read from a JSON object, exposed only through
 * getters.
 */
package com.application.beans;

import unnamed.JsonObject;

public class UserProfile {
	
	private String Label = "";
	private String Value = "";
	private String IsEditable = "";
	
	/**
	 * Missing or null keys keep the empty-string default, and an exception is printed and leaves
	 * the later fields unset.
	 */
	public UserProfile(JsonObject json){
		try {
			if (json.has("Label") && !json.get("Label").isJsonNull())
				Label = json.get("Label").getAsString();
			
			if (json.has("Value") && !json.get("Value").isJsonNull())
				Value = json.get("Value").getAsString();
			
			if (json.has("IsEditable") && !json.get("IsEditable").isJsonNull())
				IsEditable = json.get("IsEditable").getAsString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getIsEditable() {
		return IsEditable;
	}
	
	public String getLabel() {
		return Label;
	}
	
	public String getValue() {
		return Value;
	}
}
