/*
 * Subclass of OneDimensionalCodeWriter that fixes the default margin at 9.
 */
package unnamed;

public abstract class AbstractItemType extends OneDimensionalCodeWriter {

  @Override
  public int getDefaultMargin() {
    return 9;
  }
}
