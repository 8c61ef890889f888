/*
 * Serializable holder pairing a socket message type id with its popup reset content, with getters,
 * setters and a toString for logging.
 */
package cn.v6.suer.ads.event.bean;

import java.io.Serializable;

public class SocketPopActivitiesBean implements Serializable {

    private String typeID;
    /**
     * Stays null until setContent is called; toString then prints null.
     */
    private ActivitiesPopResetBean content;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public ActivitiesPopResetBean getContent() {
        return content;
    }

    public void setContent(ActivitiesPopResetBean content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SocketPopActivitiesBean{" +
                "typeID='" + typeID + '\'' +
                ", content=" + content +
                '}';
    }
}
