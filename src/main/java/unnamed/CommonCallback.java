/*
 * Joins the ViewNodeListener and ContentGroup contracts into one type without adding members.
 */
package unnamed;

public interface CommonCallback extends ViewNodeListener, ContentGroup {
}
