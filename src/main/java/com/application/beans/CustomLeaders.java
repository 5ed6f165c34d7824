/*
 * Holds seven string values (rank, two titles, points, designation, image URL and employee ID) and
 * fills them either from a JSON object through dataSetter or from a Parcel. writeToParcel and the
 * Parcel constructor must handle the seven strings in the same order, so a new field has to go in
 * at the same position in both. Equality depends on the employee ID alone.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonObject;

@SuppressWarnings({"unused"})
public class CustomLeaders implements Parcelable {

 	private static final String TAG = CustomLeaders.class.getSimpleName();

	public static final Creator<CustomLeaders> CREATOR = new Creator<CustomLeaders>() {
        @Override
        public CustomLeaders createFromParcel( Parcel in ) {
            return new CustomLeaders( in );
        }

        @Override
        public CustomLeaders[] newArray( int size ) {
            return new CustomLeaders[ size ];
        }
    };
	// Every field starts as an empty string, so a key missing from the JSON leaves "" rather than
	// null.
	private String Rank="",Title1="",Title2="",Points="",Designation="",ImageUrl="",EmployeeID="";
    
    
    public CustomLeaders(Parcel in){
    	// Reads fields in exactly the order writeToParcel writes them; swapping two lines here
    	// would shift every later value into the wrong field.
    	this.Rank            		= in.readString();
        this.Title1            		= in.readString();
        this.Title2            	    = in.readString();
        this.Points                 = in.readString();
        this.Designation            = in.readString();
        this.ImageUrl               = in.readString();
        this.EmployeeID				= in.readString();
               
    }
    
    public CustomLeaders(){

    }

    // Copies each key that is present and not JSON null, and leaves the field's current value
    // otherwise. If reading a value throws, the exception is printed and the remaining keys are
    // skipped. Fields handled before the failure keep their new values, and those after it keep
    // their old ones.
    public void dataSetter(JsonObject jsonObject){
        try{
                        if(jsonObject.has("Rank")&&!jsonObject.get("Rank").isJsonNull())
                this.Rank=jsonObject.get("Rank").getAsString();
            if(jsonObject.has("Title1")&&!jsonObject.get("Title1").isJsonNull())
                this.Title1=jsonObject.get("Title1").getAsString();
            if(jsonObject.has("Title2")&&!jsonObject.get("Title2").isJsonNull())
                this.Title2=jsonObject.get("Title2").getAsString();
            if(jsonObject.has("Points")&&!jsonObject.get("Points").isJsonNull())
                this.Points=jsonObject.get("Points").getAsString();
            if(jsonObject.has("Designation")&&!jsonObject.get("Designation").isJsonNull())
                this.Designation=jsonObject.get("Designation").getAsString();
            if(jsonObject.has("ImageUrl")&&!jsonObject.get("ImageUrl").isJsonNull())
                this.ImageUrl=jsonObject.get("ImageUrl").getAsString();
            if(jsonObject.has("EmployeeID")&&!jsonObject.get("EmployeeID").isJsonNull())
                this.EmployeeID=jsonObject.get("EmployeeID").getAsString();
                        
     } catch(Exception e){
        e.printStackTrace();
     }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(this.Rank);
        out.writeString(this.Title1);
        out.writeString(this.Title2);
        out.writeString(this.Points);
        out.writeString(this.Designation);
        out.writeString(this.ImageUrl);
        out.writeString(this.EmployeeID);
        
    }
    
    @Override
    public boolean equals(Object obj){
        // Two entries are equal when their employee IDs match, whatever their other fields hold;
        // for example, entries with EmployeeID "E1" and ranks "1" and "5" compare equal.
        if(obj instanceof CustomLeaders){
        	String empId= ((CustomLeaders) obj).getEmployeeID();
            if(this.getEmployeeID().equals(empId))
                return true;
            else 
            	return false;
        }
        else{
            return false;
        }
    }
    
	public String getDesignation() {
		return Designation;
	}
	
	public String getEmployeeID() {
		return EmployeeID;
	}
	
	public String getImageUrl() {
		return ImageUrl;
	}
	
	public String getPoints() {
		return Points;
	}
	
	public String getRank() {
		return Rank;
	}
	
	public String getTitle1() {
		return Title1;
	}
	
	public String getTitle2() {
		return Title2;
	}
    
}
