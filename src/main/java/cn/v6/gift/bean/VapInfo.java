/*
 * An event carrying one VAP effect request: a source type, a source tag and the effect content.
 */
package cn.v6.gift.bean;

import com.common.bus.BaseEvent;

/**
 * @ClassName VapInfo
 * @Description vap特效的bean
 */
public class VapInfo extends BaseEvent{

    private String srcType;
    private String srcTag;
    private String content;

    /**
     * Returns "" instead of null, so callers can compare or concatenate without a null check;
     * getSrcTag and getContent do the same.
     */
    public String getSrcType() {
        if (srcType == null) {
            return "";
        } else {
            return srcType;
        }
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public String getSrcTag() {
        if (srcTag == null) {
            return "";
        } else {
            return srcTag;
        }
    }

    public void setSrcTag(String srcTag) {
        this.srcTag = srcTag;
    }

    public String getContent() {
        if (content == null) {
            return "";
        } else {
            return content;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads the raw fields rather than the getters, so an unset value prints as null here, while
     * the getters would return "".
     */
    @Override
    public String toString() {
        return "VapInfo{" +
                "srcType='" + srcType + '\'' +
                ", srcTag='" + srcTag + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
