package app.binder.ipc;

import feature.ApiFeature;

public abstract class TelemetryTypes {
    public static final ApiFeature clientTelemetry;
    public static final ApiFeature[] features;

    static {
        clientTelemetry = new ApiFeature("CLIENT_TELEMETRY", 1L);
        // This must follow the line above, or the array would hold null.
        features = new ApiFeature[]{clientTelemetry};
    }
}
