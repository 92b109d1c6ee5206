// Stand-in for Megvii's face liveness SDK (com.megvii.livenessdetection), which no registry
// serves. No license can be had, so the cached license is never valid (0).
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    public long checkCachedLicense() {
        return 0L;
    }
}
