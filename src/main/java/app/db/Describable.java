/*
 * Read-only view of an item's rank, id, title and description.
 */
package app.db;

public interface Describable {
    int getRank();
    String getId();
    String getTitle();
    String getDescription();
}
