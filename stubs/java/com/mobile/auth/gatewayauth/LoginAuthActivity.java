// Stand-in for Alibaba's one-key phone sign-in SDK (com.mobile.auth.gatewayauth), which no
// registry serves: the SDK's sign-in page, which the stand-in never opens.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
