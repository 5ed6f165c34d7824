/*
 * Carries a date, a list of event ID strings and a type, and is passed between Android components
 * as a Parcelable. A marker byte written before the list lets a null list come back as null
 * instead of as an empty list.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TrainingEvent implements Parcelable
{
	private String date;
	private ArrayList<String> eventId;
	private String type;

	public static final Creator<TrainingEvent> CREATOR=new Creator<TrainingEvent>(){

		@Override
		public TrainingEvent createFromParcel(Parcel parcel) 
		{
			return new TrainingEvent(parcel);
		}

		@Override
		public TrainingEvent[] newArray(int i) 
		{
			return new TrainingEvent[i];
		}};

		public TrainingEvent(){

		}
		public TrainingEvent(Parcel in) 
		{
			date=in.readString();
			// 0x01 means a list follows. Any other byte leaves eventId null, matching the 0x00
			// written for a null list.
			if (in.readByte() == 0x01) 
			{
				eventId = new ArrayList<String>();
				in.readList(eventId, String.class.getClassLoader());
			} 
			else 
			{
				eventId = null;
			}
			type=in.readString();
			
		}
		public TrainingEvent(String date,ArrayList<String> eventId,String type ) 
		{
			
			this.date=date;
			
			this.eventId=eventId;
			
			this.type=type;

		}

		@Override
		public int describeContents() 
		{
			return 0;
		}

		public String getDate()
		{
			return date;
		}

		public ArrayList<String> getEventId()
		{
			return eventId;
		}

	
		public String getType() 
		{
			return type;
		}

		public void setDate(String date) 
		{
			this.date = date;
		}

		public void setEventId(ArrayList<String> eventId) 
		{
			this.eventId = eventId;
		}

		
		

		public void setType(String type)
		{
			this.type = type;
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) 
		{
			parcel.writeString(date);
			
			// The marker has to sit between date and type, which is where the Parcel constructor
			// reads it.
			if (eventId == null) 
			{
				parcel.writeByte((byte) (0x00));
			} 
			else 
			{
				parcel.writeByte((byte) (0x01));
				parcel.writeList(eventId);
			}

			parcel.writeString(type);
		}

}
