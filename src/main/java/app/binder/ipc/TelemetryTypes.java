/*
 * Declares the CLIENT_TELEMETRY Feature at version 1 and a one-element array holding it.
 */
package app.binder.ipc;

import com.google.android.gms.common.Feature;

public abstract class TelemetryTypes {
    public static final Feature clientTelemetry;
    public static final Feature[] features;

    static {
        clientTelemetry = new Feature("CLIENT_TELEMETRY", 1L);
        features = new Feature[]{clientTelemetry};
    }
}
