/*
 * Event extending BaseEvent that carries an integer type id and a string content, both set only in
 * the constructor and exposed through getters only.
 */
package cn.v6.v6library.event;

import com.common.bus.BaseEvent;

public class IM6ToIMSocketEvent extends BaseEvent{

	private int typeID;
	private String content;
    
    public IM6ToIMSocketEvent(int typeID, String content) {
        this.typeID = typeID;
        this.content = content;
    }
	public int getTypeID() {
		return typeID;
	}
	public String getContent() {
		return content;
	}

    /**
     * Prints the type id and the quoted content; a null content prints as 'null'.
     */
    @Override
    public String toString() {
        return "IM6ToIMSocketEvent{" +
                "typeID=" + typeID +
                ", content='" + content + '\'' +
                '}';
    }
}
