package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

/** Implementation of the {@link Parcelable.Creator} interface for {@link FavaDiagnosticsEntity}. */
public final class DiagnosticsEntityCreator
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Fields are read until the parcel position reaches endPosition. Field numbers 1 to 3 fill
    // the constructor arguments, and any other number goes to the default branch.
    int endPosition = SafeParcelReader.validateObjectHeader(parcel);

    // A field missing from the parcel keeps its default here: 0, null and 0.
    int value = 0;
    String strValue = null;
    int intValue = 0;
    while (parcel.dataPosition() < endPosition) {
      int token = SafeParcelReader.readHeader(parcel);

      switch (SafeParcelReader.getFieldId(token)) {
        case 1:
          value = SafeParcelReader.readInt(parcel, token);
          break;
        case 2:
          strValue = SafeParcelReader.createString(parcel, token);
          break;
        case 3:
          intValue = SafeParcelReader.readInt(parcel, token);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, token);
          break;
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, endPosition);

    return new FavaDiagnosticsEntity(value, strValue, intValue);
  }

  @Override
  public final Object[] newArray(int i) {
    // Only sizes the array; every element starts as null.
    return new FavaDiagnosticsEntity[i];
  }
}
