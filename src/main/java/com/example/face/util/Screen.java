/*
 * Returns a stable per-install identifier from private SharedPreferences: the first call generates
 * a random UUID and stores it, and later calls read the stored value back.
 */
package com.example.face.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Screen {

    /**
     * 本机的标识，首次取时生成并保存，之后不变；用于申请活体检测授权
     */
    public static String getUUIDString(Context context) {
        SharedPreferences sp = context.getSharedPreferences("face_liveness", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
