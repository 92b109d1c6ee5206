/*
 * Plain holder pairing an integer id with a text label, both public and mutable.
 */
package unnamed;

public class ItemInfo {

   public int id;
   public String label;
}
