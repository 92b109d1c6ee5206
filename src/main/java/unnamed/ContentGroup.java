/*
 * Declares a named piece of content that is given the lists of contents placed before and after
 * it.
 */
package unnamed;

import java.util.List;

public interface ContentGroup {

	String getName();

	void applyTo(List<ContentGroup> contentsBefore, List<ContentGroup> contentsAfter);

}
