/*
 * Callback that is handed a File and may throw IOException while handling it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public interface FileCallback {
    void onFile(File file) throws IOException;
}
