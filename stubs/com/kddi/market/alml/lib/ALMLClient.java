// Stand-in for the licence library's client and the licence service behind it, which can't be had here.
// As a licence server's stand-in it always refuses: every licence request is answered with -4
// (ALML_AUTH_ERROR) and no licence. Binding to the service always succeeds.
package com.kddi.market.alml.lib;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

public class ALMLClient {
    private static final String TAG = "ALMLClient";
    private static final int ALML_AUTH_ERROR = -4;

    public interface IALMLClientCallback {
        void onAuthorizeLicenseResult(int result, String license, String signKeyVersion, Map<String, Object> kycMap);
    }

    public int bind(Context context) {
        Log.d(TAG, "bind");
        return 0;
    }

    public void unbind() {
        Log.d(TAG, "unbind");
    }

    public void clearCache(Context context) {
        Log.d(TAG, "clearCache");
    }

    public void authorizeLicense(String packageName, IALMLClientCallback callback, int cacheSec, String seed) {
        Log.d(TAG, "authorizeLicense " + packageName + ": refused");
        callback.onAuthorizeLicenseResult(ALML_AUTH_ERROR, null, null, Collections.<String, Object>emptyMap());
    }
}
