/*
 * Runtime permission helpers for API 23 and above. Each check method tests its permissions,
 * requests them (some only when asked to) and returns false if anything is missing, true when all
 * are held; below API 23 they return true without checking. The outcome of a request arrives later
 * through the Activity's permission result callback with the request code used here, where
 * allGranted can inspect the result array. openAppSettings sends the user to the system page for
 * this app when permissions must be changed by hand.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

  public static void openAppSettings(Context context) {
    Intent intent = new Intent();
    // Needed so the activity can be started from a Context that is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // Builds a package:<this app's package name> URI, which selects this app's details page.
    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
    intent.setData(uri);
    context.startActivity(intent);
  }

  public static boolean allGranted(int[] grantResults) {
    // An empty array contains no denial, so it returns true.
    int count = grantResults.length;
    for (int pos = 0; pos < count; pos++) {
      if (grantResults[pos] != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  @TargetApi(23) public static boolean checkBasePermissions(Activity activity, boolean request) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Collects only the missing permissions, so the request asks for just those.
      List<String> permissions = new ArrayList<String>();
      if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
          != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.READ_PHONE_STATE);
      }
      if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      }
      if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
      if (activity.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)
          != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
      }

      if (permissions.size() > 0) {
        // With request false this is a pure check; either way false is returned while any of the
        // four is missing, even right after requesting, since the grant arrives asynchronously
        // with request code 0.
        if (request) {
          // 请求获取权限
          activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
        }
        return false;
      }
    }
    return true;
  }

  @TargetApi(23) public static boolean requestCameraPermission(Activity activity, int requestCode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Requests both camera and write storage even if only one is missing; a request code of 0 is
      // replaced by 2.
      if (activity.checkSelfPermission(Manifest.permission.CAMERA)
          != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(
          Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        // 请求获取权限
        activity.requestPermissions(new String[] {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, requestCode == 0 ? 2 : requestCode);
        return false;
      }
    }
    return true;
  }

  @TargetApi(23) public static boolean requestRecordAudioPermission(Activity activity,
      int requestCode, boolean request) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
          != PackageManager.PERMISSION_GRANTED
          || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED
          || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {

        // Only requests when asked to; a request code of 0 becomes 5.
        if (request) {
          // 请求获取权限
          activity.requestPermissions(new String[] {
              Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          }, requestCode == 0 ? 5 : requestCode);
        }
        return false;
      }
    }
    return true;
  }

  @TargetApi(23) public static boolean requestAudioSettingsPermission(Activity activity,
      int requestCode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Requests MODIFY_AUDIO_SETTINGS whenever it is missing; a request code of 0 becomes 4.
      if (activity.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)
          != PackageManager.PERMISSION_GRANTED) {
        // 请求获取权限
        activity.requestPermissions(new String[] {
            Manifest.permission.MODIFY_AUDIO_SETTINGS
        }, requestCode == 0 ? 4 : requestCode);
        return false;
      }
    }
    return true;
  }

  @TargetApi(23) public static boolean requestStoragePermission(Activity activity, int requestCode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Requests both storage permissions if either is missing; a request code of 0 becomes 3.
      if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED
          || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        // 请求获取权限
        activity.requestPermissions(new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, requestCode == 0 ? 3 : requestCode);
        return false;
      }
    }
    return true;
  }
}
