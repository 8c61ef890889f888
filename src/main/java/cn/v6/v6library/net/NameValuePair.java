package cn.v6.v6library.net;

/**
 * One request parameter: a name and its value.
 */
public class NameValuePair {
    /**
     * Fixed once built; neither name nor value is checked for null.
     */
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
