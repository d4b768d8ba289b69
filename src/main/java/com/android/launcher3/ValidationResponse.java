package com.android.launcher3;

/**
 * The validation server's answer to POST /v1/launcher/validate (read by Gson).
 */
public final class ValidationResponse {
    /**
     * Gson sets this by reflection. It stays 0 when the answer lacks the field.
     */
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
