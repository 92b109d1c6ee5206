/*
 * Copies an asset's bytes to a file path; false if reading yields null, else the write's result.
 */
package unnamed;

import android.content.Context;

public final class AssetCopier {

  public static boolean copyAssetToFile(Context context, String assetFileName, String outputPath) {
    byte[] read = FileUtil.readAssetBytes(context, assetFileName);
    if (read == null) {
      return false;
    }
    return FileUtil.writeBytes(outputPath, read);
  }
}
