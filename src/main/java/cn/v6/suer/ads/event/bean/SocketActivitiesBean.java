package cn.v6.suer.ads.event.bean;

import java.io.Serializable;

/**
 * A socket message (320, 321, 322) whose content is pop-up and chartlet activities.
 */
public class SocketActivitiesBean implements Serializable {

    /**
     * Null when the message has no content.
     */
    private GetActivitiesBean.PopChtBean content;

    public GetActivitiesBean.PopChtBean getContent() {
        return content;
    }
}
