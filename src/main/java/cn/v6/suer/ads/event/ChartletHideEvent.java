/*
 * Bus event carrying a list of strings named roomChBalck, stored and returned as the same
 * reference.
 */
package cn.v6.suer.ads.event;

import com.common.bus.BaseEvent;

import java.util.ArrayList;

public class ChartletHideEvent extends BaseEvent {
    private final ArrayList<String> roomChBalck;

    public ChartletHideEvent(ArrayList<String> mRoomChBalck) {
        roomChBalck = mRoomChBalck;
    }

    public ArrayList<String> getRoomChBalck() {
        return roomChBalck;
    }
}
