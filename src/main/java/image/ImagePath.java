/*
 * Value type for an asset path. equals and hashCode both use only path, so they stay consistent
 * and two instances for one asset count as the same model; path must not be null, or both methods
 * throw.
 */
package image;

/**
 * An image in the assets, e.g. an action's list icon "<folder>/i", for Glide to load
 * (AssetImageModule reads it).
 */
public class ImagePath {
    public final String path;

    public ImagePath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImagePath && path.equals(((ImagePath) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
