/*
 * Holds one certificate record as strings. The fields are filled from a JSON object through
 * dataSetter, through the setters, or by rebuilding from an Android Parcel. The Parcel constructor
 * and writeToParcel handle the eleven fields in one shared order, because a Parcel carries values
 * by position, not by name. CREATOR is what the platform calls to rebuild an instance from that
 * stream. FilePath is the only field that dataSetter can compute rather than copy.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppUtils2;
import unnamed.JsonObject;

public class CertificateData implements Parcelable
{
    private static final String TAG = CertificateData.class.getSimpleName();

    private String Status;
    private String EmployeeID;
    private String ModuleID;
    private String BroadcastID;
    private String EntryID;
    private String FileURL;
    private String FilePath;
    private String FileSize;
    private String IsSent;
    private String CertificateTitle;
    private String CertificateGeneratedOn;

    /**
     * Leaves every field null until dataSetter or the setters assign them.
     */
    public CertificateData()
    {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them, from EntryID first to
     * CertificateGeneratedOn last, and this differs from the declaration order. Moving one read
     * without moving the matching write shifts every later value into the wrong field.
     */
    public CertificateData(Parcel source)
    {
        EntryID = source.readString();
        ModuleID = source.readString();
        BroadcastID = source.readString();
        EmployeeID = source.readString();
        FileURL = source.readString();
        FilePath = source.readString();
        FileSize = source.readString();
        IsSent = source.readString();
        Status = source.readString();
        CertificateTitle = source.readString();
        CertificateGeneratedOn = source.readString();
    }


    /**
     * Copies each key that is present and not JSON null into its field as a string, and leaves
     * fields for missing or null keys unchanged. Calling it on an existing object therefore merges
     * new values in rather than resetting the object.
     */
    public void dataSetter(JsonObject object)
    {
        // Any exception is printed and swallowed. Fields assigned before the failure keep their
        // new values, and the fields after it are skipped.
        try
        {
            if(object.has("EntryID") && !object.get("EntryID").isJsonNull())
                EntryID = object.get("EntryID").getAsString();
            if(object.has("ModuleID") && !object.get("ModuleID").isJsonNull())
                ModuleID = object.get("ModuleID").getAsString();
            if(object.has("BroadcastID") && !object.get("BroadcastID").isJsonNull())
                BroadcastID = object.get("BroadcastID").getAsString();
            if(object.has("EmployeeID") && !object.get("EmployeeID").isJsonNull())
                EmployeeID = object.get("EmployeeID").getAsString();
            if(object.has("FileURL") && !object.get("FileURL").isJsonNull())
            {
                FileURL = object.get("FileURL").getAsString();
                // Besides storing the URL, this derives a local FilePath from the file name and
                // the file key that AppUtils2 extracts from the URL.
                String fileKey = AppUtils2.getFileKey(FileURL);
                FilePath = AppUtils2.buildFilePath(AppUtils2.getFileName(FileURL), false, fileKey);
            }
            if(object.has("IsSent") && !object.get("IsSent").isJsonNull())
                IsSent = object.get("IsSent").getAsString();
            if(object.has("Status") && !object.get("Status").isJsonNull())
                Status = object.get("Status").getAsString();
            // This runs after the FileURL branch, so when the JSON has both FileURL and FilePath,
            // the explicit FilePath replaces the derived one. With only FileURL present, the
            // derived path stays.
            if(object.has("FilePath") && !object.get("FilePath").isJsonNull())
                FilePath = object.get("FilePath").getAsString();
            if(object.has("FileSize") && !object.get("FileSize").isJsonNull())
                FileSize = object.get("FileSize").getAsString();
            if(object.has("CertificateTitle") && !object.get("CertificateTitle").isJsonNull())
                CertificateTitle = object.get("CertificateTitle").getAsString();
            if(object.has("CertificateGeneratedOn") && !object.get("CertificateGeneratedOn").isJsonNull())
                CertificateGeneratedOn = object.get("CertificateGeneratedOn").getAsString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Zero means the parcel holds no file descriptors or other objects that need special handling.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Nulls are written as well, which keeps the positions read by the Parcel constructor aligned
     * even for fields never set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(EntryID);
        dest.writeString(ModuleID);
        dest.writeString(BroadcastID);
        dest.writeString(EmployeeID);
        dest.writeString(FileURL);
        dest.writeString(FilePath);
        dest.writeString(FileSize);
        dest.writeString(IsSent);
        dest.writeString(Status);
        dest.writeString(CertificateTitle);
        dest.writeString(CertificateGeneratedOn);
    }


    public String getBroadcastID()
    {
        return BroadcastID;
    }

    public String getCertificateGeneratedOn()
    {
        return CertificateGeneratedOn;
    }

    public String getCertificateTitle()
    {
        return CertificateTitle;
    }

    public String getEmployeeID()
    {
        return EmployeeID;
    }

    public String getEntryID()
    {
        return EntryID;
    }

    public String getFilePath()
    {
        return FilePath;
    }

    public String getFileSize()
    {
        return FileSize;
    }

    public String getFileURL()
    {
        return FileURL;
    }

    public String getIsSent()
    {
        return IsSent;
    }

    public String getModuleID()
    {
        return ModuleID;
    }

    public String getStatus()
    {
        return Status;
    }

    public void setBroadcastID(String broadcastID)
    {
        BroadcastID = broadcastID;
    }

    public void setCertificateGeneratedOn(String certificateGeneratedOn)
    {
        CertificateGeneratedOn = certificateGeneratedOn;
    }

    public void setCertificateTitle(String certificateTitle)
    {
        CertificateTitle = certificateTitle;
    }

    public void setEmployeeID(String employeeID)
    {
        EmployeeID = employeeID;
    }

    public void setEntryID(String entryID)
    {
        EntryID = entryID;
    }

    public void setFilePath(String filePath)
    {
        FilePath = filePath;
    }

    public void setFileSize(String fileSize)
    {
        FileSize = fileSize;
    }

    public void setFileURL(String fileURL)
    {
        FileURL = fileURL;
    }

    public void setIsSent(String isSent)
    {
        IsSent = isSent;
    }

    public void setModuleID(String moduleID)
    {
        ModuleID = moduleID;
    }

    public void setStatus(String status)
    {
        Status = status;
    }

    /**
     * Platform hook that rebuilds instances through the Parcel constructor and creates typed
     * arrays of the requested size.
     */
    public static final Parcelable.Creator<CertificateData> CREATOR = new Parcelable.Creator<CertificateData>() {

        @Override
        public CertificateData createFromParcel(Parcel source)
        {
            return new CertificateData(source);
        }

        @Override
        public CertificateData[] newArray(int size)
        {
            return new CertificateData[size];
        }
    };
}
