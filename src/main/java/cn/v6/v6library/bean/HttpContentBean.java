package cn.v6.v6library.bean;

/**
 * The reply of the API server: flag "001" means success, content carries the data.
 */
public class HttpContentBean<T> {
    /**
     * A string, so "001" must be compared with equals, not as a number.
     */
    private String flag;
    private T content;

    public String getFlag() {
        return flag;
    }

    public T getContent() {
        return content;
    }
}
