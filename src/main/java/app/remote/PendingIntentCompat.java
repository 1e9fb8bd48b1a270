/*
 * Supplies a PendingIntent mutability flag chosen from the SDK level and codename, plus a
 * pass-through helper for building activity PendingIntents.
 */
package app.remote;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class PendingIntentCompat {
    // PendingIntent.FLAG_MUTABLE on Android S and later (including S previews), otherwise 0
    public static final int mutableFlag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.CODENAME.length() == 1 && Build.VERSION.CODENAME.charAt(0) >= 'S' && Build.VERSION.CODENAME.charAt(0) <= 'Z')) ? PendingIntent.FLAG_MUTABLE : 0;

    /**
     * Flags pass through unchanged, so callers must OR in mutableFlag themselves when the intent
     * must remain mutable.
     */
    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
