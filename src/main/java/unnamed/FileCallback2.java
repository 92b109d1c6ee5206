/*
 * Callback that receives a result file together with a URL and an integer type.
 */
package unnamed;

import java.io.File;

public interface FileCallback2 {
    void onFileResult(File file, String url, int type);
}
