package cn.v6.v6library.bean;

/**
 * One socket server address: host, and either a port (dev) or a group path (release).
 */
public class AddressBean {
    private String address;
    /**
     * 0 when never set, since the field is a primitive int.
     */
    private int port;
    /**
     * null when never set.
     */
    private String group;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
