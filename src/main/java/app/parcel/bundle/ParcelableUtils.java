/*
 * Extracts a VersionedParcelable from a Bundle. fromBundle reads a nested Bundle under key and
 * unwraps the ParcelImpl stored in it under "a". It returns null when the key is missing or on any
 * RuntimeException, including unwrap's IllegalArgumentException for a non-ParcelImpl.
 */
package app.parcel.bundle;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;

public abstract class ParcelableUtils {
    public static VersionedParcelable unwrap(Parcelable parcelable) {
        if (parcelable instanceof ParcelImpl) {
            return ((ParcelImpl) parcelable).getVersionedParcel();
        }

        throw new IllegalArgumentException("Invalid parcel");
    }

    public static VersionedParcelable fromBundle(Bundle bundle, String key) {
        try {
            bundle = (Bundle) bundle.getParcelable(key);
            if (bundle == null) {
                return null;
            } else {
                // The loader is set before reading "a" so the nested ParcelImpl can be
                // unmarshalled.
                bundle.setClassLoader(ParcelableUtils.class.getClassLoader());
                return unwrap(bundle.getParcelable("a"));
            }
        } catch (RuntimeException e) {
            return null;
        }
    }
}
