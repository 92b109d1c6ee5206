/*
 * Requests a liveness-detection license on a background thread, then either opens LivenessActivity
 * for a result under request code 100 or shows a long failure toast on the UI thread.
 */
package com.example.face;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.example.face.util.Screen;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

public class Start {
    /**
     * Request code handed to startActivityForResult, so the calling activity's onActivityResult
     * can tell the liveness result apart.
     */
    public static final int PAGE_INTO_LIVENESS = 100; //活体检测


    public static void setFaceStart(Activity activity) {
        Activity context=activity;
        // The license steps run on a new thread so they don't block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(context);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(context);
                manager.registerLicenseManager(licenseManager);
                // The network license request is keyed by the device UUID string from Screen.
                manager.takeLicenseFromNetwork(Screen.getUUIDString(context));
                // Only a positive cached-license value counts as success, while zero or negative
                // leads to the toast.
                if (licenseManager.checkCachedLicense() > 0L) {
                    // 授权成功，可以调用sdk功能
                    context.startActivityForResult(new Intent(context, LivenessActivity.class), PAGE_INTO_LIVENESS);
                } else {
                    // 授权失败，请检查网络是否正常
                    context.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Toast is shown through runOnUiThread because this code runs on the
                            // worker thread.
                            Toast.makeText(context, "授权失败，请检查网络是否正常",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
