/*
 * Holds five string fields for one type entry, each starting as an empty string. They are filled
 * either from a JSON object through dataSetter or from an Android Parcel, and written back to a
 * Parcel so the object can pass between components. Getters and setters give plain access to each
 * field.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonObject;

public class Type implements Parcelable {
	
	private static final String TAG = Type.class.getSimpleName();
	private String TypeID = "";
	private String Name = "";
	private String Element = "";
	private String MinValue = "";
	private String MaxValue = "";
	
	public Type() {

	}
	
	/**
	 * Reads the fields in the same order writeToParcel writes them, so reordering only one side
	 * would put values into the wrong fields.
	 */
	public Type(Parcel source) {
		TypeID = source.readString();
		Name = source.readString();
		Element = source.readString();
		MinValue = source.readString();
		MaxValue = source.readString();
	}
	
	/**
	 * Copies each key that is present and not JSON null, so absent or null keys keep the current
	 * value. An exception is printed and skips the remaining keys, while fields assigned before it
	 * keep their new values.
	 */
	public void dataSetter(JsonObject json) {
		
		try {
			if (json.has("TypeID") && !json.get("TypeID").isJsonNull())
				TypeID = json.get("TypeID").getAsString();

			if (json.has("Name") && !json.get("Name").isJsonNull())
				Name = json.get("Name").getAsString();

			if (json.has("Element") && !json.get("Element").isJsonNull())
				Element = json.get("Element").getAsString();

			if (json.has("MinValue") && !json.get("MinValue").isJsonNull())
				MinValue = json.get("MinValue").getAsString();

			if (json.has("MaxValue") && !json.get("MaxValue").isJsonNull())
				MaxValue = json.get("MaxValue").getAsString();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Android uses this creator to rebuild instances and arrays from a Parcel, and it delegates to
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {  
        @Override
        public Type createFromParcel(Parcel pc) {  
            return new Type(pc);  
        }  
          
        @Override
        public Type[] newArray(int size) {  
            return new Type[size];  
        }  
    };
    
	@Override
	public int describeContents() {
		// Returns 0 because only strings are written and no file descriptors are involved.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(TypeID);
		dest.writeString(Name);
		dest.writeString(Element);
		dest.writeString(MinValue);
		dest.writeString(MaxValue);
	}
	
	public String getElement() {
		return Element;
	}

	public String getMaxValue() {
		return MaxValue;
	}

	public String getMinValue() {
		return MinValue;
	}

	public String getName() {
		return Name;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setElement(String element) {
		Element = element;
	}

	public void setMaxValue(String maxValue) {
		MaxValue = maxValue;
	}

	public void setMinValue(String minValue) {
		MinValue = minValue;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	
}
