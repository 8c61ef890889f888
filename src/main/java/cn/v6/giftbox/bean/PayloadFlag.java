/*
 * Holds the redPacket string constant; the private constructor prevents instances.
 */
package cn.v6.giftbox.bean;

public class PayloadFlag {

    public static final String REDPACKET = "redPacket";
    private PayloadFlag() {
    }
}
