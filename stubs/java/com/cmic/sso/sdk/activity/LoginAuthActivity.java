// Stand-in for China Mobile's sign-in SDK page (com.cmic.sso.sdk.activity), bundled with the
// one-key phone sign-in SDK, which no registry serves. The stand-in never opens it.
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
