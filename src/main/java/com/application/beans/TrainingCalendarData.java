/*
 * Carries date, day, weekday and type strings plus four boolean flags, and can be passed between
 * Android components as a Parcelable. CREATOR rebuilds instances through the Parcel constructor.
 * That constructor and writeToParcel must use the same sequence: the four strings in field order,
 * then the four flags as single bytes.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainingCalendarData implements Parcelable
{
	private String mDate;
	private String mDay;
	private String mWeekDay;
	private String  mType;

	private boolean isInCurrentMonth;
	private boolean isSelected;
	private boolean isInPastDate;
	private boolean isToday;


	/**
	 * Required by Parcelable; newArray only allocates the array and leaves every slot null.
	 */
	public static final Creator<TrainingCalendarData> CREATOR=new Creator<TrainingCalendarData>(){

		@Override
		public TrainingCalendarData createFromParcel(Parcel parcel)
		{
			return new TrainingCalendarData(parcel);
		}

		@Override
		public TrainingCalendarData[] newArray(int i) 
		{
			return new TrainingCalendarData[i];
		}};

		public TrainingCalendarData(){

		}
		public TrainingCalendarData(Parcel in)
		{
			mDate=in.readString();
			mDay=in.readString();
			mWeekDay=in.readString();
			mType=in.readString();
			// Any nonzero byte reads as true, while writeToParcel writes only 1 or 0.
			isInCurrentMonth=in.readByte()!=0;
			isSelected=in.readByte()!=0;
			isInPastDate=in.readByte()!=0;
			isToday=in.readByte()!=0;
		}
		public TrainingCalendarData(String mDate,String mDay,String mWeekDay,String  mType,boolean isInCurrentMonth,
		  boolean isSelected,boolean isInPastDate,boolean isToday) 
		{

			this.mDate=mDate;
			this.mDay=mDay;
			this.mWeekDay=mWeekDay;
			this.mType=mType;
			this.isInCurrentMonth=isInCurrentMonth;
			this.isSelected=isSelected;
			this.isInPastDate=isInPastDate;
			this.isToday=isToday;


		}

		@Override
		public int describeContents()
		{
			// Returning 0 declares that the parcel holds no file descriptors.
			return 0;
		}

		public String getmDate() {
			return mDate;
		}

		public  String getmDay() {
			return mDay;
		}

		public String getmType() {
			return mType
					;
		}

		public String getmWeekDay() {
			return mWeekDay;
		}

		public boolean isInCurrentMonth() {
			return isInCurrentMonth;
		}


		public boolean isInPastDate() {
			return isInPastDate;
		}
		
		public boolean isSelected() 
		{
			return isSelected;
		}

		public boolean isToday()
		{
			return isToday;
		}

		public void setInCurrentMonth(boolean inCurrentMonth) 
		{
			isInCurrentMonth = inCurrentMonth;
		}


		public void setInPastDate(boolean inPastDate) 
		{
			isInPastDate = inPastDate;
		}
		
		public void setSelected(boolean selected)
		{
			isSelected = selected;
		}

		public void setToday(boolean today)
		{
			isToday = today;
		}

		
		public void setmDate(String mDate) {
			this.mDate = mDate;
		}

		public void setmDay(String mDay) {
			this.mDay = mDay;
		}

		public void setmType(String mType) {
			this.mType = mType;
		}


		public void setmWeekDay(String mWeekDay) {
			this.mWeekDay = mWeekDay;
		}



		@Override
		public void writeToParcel(Parcel parcel, int i) 
		{
			// The order must match the Parcel constructor exactly; adding or reordering a write
			// shifts every later read.
			parcel.writeString(mDate);
			parcel.writeString(mDay);
			parcel.writeString(mWeekDay);
			parcel.writeString(mType);
			parcel.writeByte((byte) (isInCurrentMonth ? 1 : 0));
			parcel.writeByte((byte) (isSelected ? 1 : 0));
			parcel.writeByte((byte) (isInPastDate ? 1 : 0));
			parcel.writeByte((byte) (isToday ? 1 : 0));
		}
}
