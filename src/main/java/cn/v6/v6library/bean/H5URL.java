/*
 * Immutable holder of one URL string, set once in the constructor.
 */
package cn.v6.v6library.bean;

public class H5URL {
    private final String url;

    public H5URL(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
