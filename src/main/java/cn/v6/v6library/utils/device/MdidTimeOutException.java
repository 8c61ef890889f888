/*
 * Checked exception; its no-argument constructor takes the message from Build.MODEL.
 */
package cn.v6.v6library.utils.device;

import android.os.Build;

/**
 * 请求OAID超时时使用的异常，消息为设备型号
 */
public class MdidTimeOutException extends Exception {
    public MdidTimeOutException() {
        super(Build.MODEL);
    }
}
