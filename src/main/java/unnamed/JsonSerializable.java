/*
 * Lets an object render itself as a JSON string.
 */
package unnamed;

public interface JsonSerializable {
    String toJSONString();
}
