/*
 * Serializable holder for three lists of strings, each stored and returned as the same list
 * reference.
 */
package cn.v6.v6library.bean;

import java.io.Serializable;
import java.util.List;

public class WebsockBean implements Serializable {

    private List<String> a;
    private List<String> b;
    private List<String> websock;

    public void setA(List<String> a) {
        this.a = a;
    }

    public List<String> getA() {
        return a;
    }

    public void setB(List<String> b) {
        this.b = b;
    }

    public List<String> getB() {
        return b;
    }

    public void setWebsock(List<String> websock) {
        this.websock = websock;
    }

    public List<String> getWebsock() {
        return websock;
    }

    /**
     * Lists print through their own toString and null prints as "null"; the label reads Content,
     * not the class name.
     */
    @Override
    public String toString() {
        return "Content{" +
                "a=" + a +
                ", b=" + b +
                ", websock=" + websock +
                '}';
    }
}
