package com.example.face;

import android.app.Activity;

/**
 * 活体检测页，授权成功后由 Start 打开
 */
public class LivenessActivity extends Activity {
}
