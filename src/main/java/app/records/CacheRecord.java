/*
 * Stores a key, title, url, path, label and size given at construction; getters return every field
 * except key.
 */
package app.records;

public class CacheRecord {

    private String key;
    private String title;
    private String url;
    private String path;
    private String label;
    private int size;

    /**
     * Arguments are copied straight into the matching fields, with null strings kept as they are.
     */
    public CacheRecord(String key, String title, String url, String path, String label, int size) {

        this.key = key;
        this.title = title;
        this.url = url;
        this.path = path;
        this.label = label;
        // No range is enforced on size.
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
