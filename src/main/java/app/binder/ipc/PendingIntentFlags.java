/*
 * Computes once, when the class loads, the flag to OR into PendingIntent flags. It is FLAG_MUTABLE
 * on release S and later, or on an R-level preview whose codename is one letter from S to Z, and 0
 * otherwise. The helper passes caller flags straight to PendingIntent.getActivity.
 */
package app.binder.ipc;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class PendingIntentFlags {
    public static final int pendingIntentFlags;

    /**
     * Passes flags unchanged, so callers must add pendingIntentFlags themselves.
     */
    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        int flags = PendingIntent.FLAG_MUTABLE;
        // Release S and later keep FLAG_MUTABLE with no codename check.
        if (sdkInt < Build.VERSION_CODES.S) {
            if (sdkInt >= Build.VERSION_CODES.R) {
                // Preview builds report SDK 30 with a single-letter codename from S onward
                String codename = Build.VERSION.CODENAME;
                if (codename.length() != 1 || codename.charAt(0) < 'S' || codename.charAt(0) > 'Z') {
                    flags = 0;
                }
            } else {
                flags = 0;
            }
        }
        pendingIntentFlags = flags;
    }
}
