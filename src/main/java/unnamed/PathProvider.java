/*
 * Extends f8 with a getter for an android.graphics.Path.
 */
package unnamed;

import android.graphics.Path;

public interface PathProvider extends f8 {
    Path getPath();
}
