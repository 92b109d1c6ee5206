/*
 * Storage contract for list items, queried by class name and list type and stored as JSON under a
 * class name.
 */
package unnamed;

import java.util.List;

public interface ListItemDao {

  public List<ListItem> queryItems(String className, int listType);

  public int countItems(List<ListItem> list);

  public void removeAt(int index);

  public void put(String json, String className);

  public boolean hasItems(List<ListItem> list);

  public void clear();

  public int size();

}
