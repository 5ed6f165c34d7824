/*
 * Client-side Binder proxy. Each method writes its arguments into a parcel from obtainData and
 * sends it with a fixed numeric transaction code. Methods with no result go through transactVoid.
 * The others go through transactAndRead, read one value or typed list from the reply and recycle
 * the reply. The order of writes in each method must match the order in which the remote
 * implementation reads them. Reordering arguments or changing a code would make the remote side
 * read the wrong fields.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends RemoteProxy implements MeasurementService {
  public MeasurementServiceProxy(IBinder iBinder) {
    // The descriptor identifies the remote interface and must match the one the service side
    // declares.
    super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService");
  }

  @Override
  public final List<EventParams> queryMessages(String str, String str2, boolean z, AppMetadata appMetadata) {
    Parcel p = obtainData();
    p.writeString(str);
    p.writeString(str2);
    ParcelHelper.writeBoolean(p, z);
    ParcelHelper.writeParcelable(p, appMetadata);
    Parcel v = transactAndRead(14, p);
    // createTypedArrayList returns null if the remote side wrote a null list, so callers may
    // receive null instead of an empty list.
    ArrayList<EventParams> createTypedArrayList = v.createTypedArrayList(EventParams.CREATOR);
    // The reply is recycled only after the list is built, because the elements are read out of it.
    v.recycle();
    return createTypedArrayList;
  }

  @Override
  public final List<EventParams> getAllMessages(AppMetadata appMetadata, boolean z) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, appMetadata);
    ParcelHelper.writeBoolean(p, z);
    Parcel v = transactAndRead(7, p);
    ArrayList<EventParams> createTypedArrayList = v.createTypedArrayList(EventParams.CREATOR);
    v.recycle();
    return createTypedArrayList;
  }

  @Override
  public final void sendRecord(ConditionalProperty userPropertyParcel, AppMetadata appMetadata) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, userPropertyParcel);
    ParcelHelper.writeParcelable(p, appMetadata);
    // No reply is read here, so this method has nothing to recycle.
    transactVoid(12, p);
  }

  @Override
  public final void registerListener(AppMetadata appMetadata) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, appMetadata);
    transactVoid(4, p);
  }

  @Override
  public final String getToken(AppMetadata appMetadata) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, appMetadata);
    Parcel v = transactAndRead(11, p);
    // readString can return null if the service wrote a null string.
    String read = v.readString();
    v.recycle();
    return read;
  }

  @Override
  public final void sendBundle(Bundle bundle, AppMetadata appMetadata) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, bundle);
    ParcelHelper.writeParcelable(p, appMetadata);
    transactVoid(19, p);
  }

  @Override
  public final void removeRecord(ConditionalProperty userPropertyParcel) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, userPropertyParcel);
    transactVoid(13, p);
  }

  @Override
  public final void sendPayload(EventParcel appMeasurementParcel, AppMetadata appMetadata) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, appMeasurementParcel);
    ParcelHelper.writeParcelable(p, appMetadata);
    transactVoid(1, p);
  }

  @Override
  public final byte[] getPayloadBytes(EventParcel appMeasurementParcel, String str) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, appMeasurementParcel);
    p.writeString(str);
    Parcel v = transactAndRead(9, p);
    // createByteArray returns null when the remote side wrote a null array.
    byte[] createByteArray = v.createByteArray();
    v.recycle();
    return createByteArray;
  }

  @Override
  public final void notifyPayload(EventParcel appMeasurementParcel, String str, String str2)
  {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, appMeasurementParcel);
    p.writeString(str);
    p.writeString(str2);
    transactVoid(5, p);
  }

  @Override
  public final void unregisterListener(AppMetadata appMetadata) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, appMetadata);
    transactVoid(6, p);
  }


  @Override
  public final void scheduleMessage(long j, String str, String str2, String str3) {
    Parcel p = obtainData();
    p.writeLong(j);
    p.writeString(str);
    p.writeString(str2);
    p.writeString(str3);
    transactVoid(10, p);
  }

  @Override
  public final List<EventParams> queryMessagesByKey(String str, String str2, String str3, boolean z) {
    Parcel p = obtainData();
    p.writeString(str);
    p.writeString(str2);
    p.writeString(str3);
    ParcelHelper.writeBoolean(p, z);
    Parcel v = transactAndRead(15, p);
    ArrayList<EventParams> createTypedArrayList = v.createTypedArrayList(EventParams.CREATOR);
    v.recycle();
    return createTypedArrayList;
  }

  @Override
  public final void clearMessages(AppMetadata appMetadata) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, appMetadata);
    transactVoid(18, p);
  }


  @Override
  public final List<ConditionalProperty> queryRecords(String str, String str2, String str3) {
    Parcel p = obtainData();
    p.writeString(str);
    p.writeString(str2);
    p.writeString(str3);
    Parcel v = transactAndRead(17, p);
    // Lists of ConditionalProperty need their own CREATOR; reading them with EventParams.CREATOR
    // would misparse the reply.
    ArrayList<ConditionalProperty> createTypedArrayList = v.createTypedArrayList(ConditionalProperty.CREATOR);
    v.recycle();
    return createTypedArrayList;
  }

  @Override
  public final List<ConditionalProperty> queryRecordsByCallback(String str, String str2, AppMetadata appMetadata) {
    Parcel p = obtainData();
    p.writeString(str);
    p.writeString(str2);
    ParcelHelper.writeParcelable(p, appMetadata);
    Parcel v = transactAndRead(16, p);
    ArrayList<ConditionalProperty> createTypedArrayList = v.createTypedArrayList(ConditionalProperty.CREATOR);
    v.recycle();
    return createTypedArrayList;
  }

  @Override
  public final void updateMessage(EventParams userAttributeParcel, AppMetadata appMetadata) {
    Parcel p = obtainData();
    ParcelHelper.writeParcelable(p, userAttributeParcel);
    ParcelHelper.writeParcelable(p, appMetadata);
    // Code 2 sends an EventParams as its first argument, while codes 1, 5 and 9 send an
    // EventParcel.
    transactVoid(2, p);
  }

}
