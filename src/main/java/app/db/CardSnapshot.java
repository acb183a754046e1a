/*
 * Holds one built-in role as read from the resources; CardCache builds one per role and serves
 * them to the card lists. As a Describable it answers getId with the role key and getRank with the
 * image resource, so a built-in card is drawn and counted like a stored one.
 */
package app.db;

import java.util.Objects;

/**
 * A built-in role card, read from the resources. Two snapshots with equal fields are equal.
 */
public final class CardSnapshot implements Describable {
    private final String roleKey;
    private final String title;
    private final String description;
    private final int imageResource;

    public CardSnapshot(String roleKey, String title, String description, int imageResource) {
        this.roleKey = roleKey;
        this.title = title;
        this.description = description;
        this.imageResource = imageResource;
    }

    public String getRoleKey() {
        return roleKey;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public int getImageResource() {
        return imageResource;
    }

    @Override
    public String getId() {
        return roleKey;
    }

    @Override
    public int getRank() {
        return imageResource;
    }

    /**
     * Compares all four fields, matching hashCode, so snapshots rebuilt after CardCache.clearCache
     * equal the earlier ones when the resources give the same strings.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CardSnapshot)) return false;
        CardSnapshot other = (CardSnapshot) o;
        return imageResource == other.imageResource
                && roleKey.equals(other.roleKey)
                && title.equals(other.title)
                && description.equals(other.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(roleKey, title, description, imageResource);
    }
}
