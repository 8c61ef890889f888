/*
 * Collects pipe settings through chained setters, parses address strings into AddressBean objects,
 * and build() creates a TcpWebSocketPipe wrapped in a TcpPipeProxy. Fields left at their defaults
 * (a null list or listener, timeout 0, null strings) are not copied, so the pipe keeps its own
 * values for them.
 */
package cn.v6.v6library.socket;

import android.text.TextUtils;

import cn.v6.v6library.bean.AddressBean;
import cn.v6.v6library.utils.AppDeveloperUtils;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TcpPipeBuilder {

    private List<AddressBean> addressBeanList;
    private Runnable invalidAddressListener;
    private int timeout;
    private String loginStr;
    private String encpass;
    private String pipeType;

    public TcpPipeBuilder setInvalidAddressListener(Runnable invalidAddressListener) {
        this.invalidAddressListener = invalidAddressListener;
        return this;
    }
    public TcpPipeBuilder setAddressBeans(List<String> addressBeanStrings) {
        // Each call replaces the whole list rather than appending to it.
        addressBeanList = new ArrayList<>();
        for (String ipStr : addressBeanStrings) {
            // Null or empty strings are skipped.
            if (TextUtils.isEmpty(ipStr)) {
                continue;
            }
            AddressBean addressBean = new AddressBean();
            if (AppDeveloperUtils.isAppDev()) {
                //测试包
                int index = ipStr.indexOf(":");
                if (index != -1) {
                    addressBean.setAddress(ipStr.substring(0, index));
                    // Integer.parseInt throws NumberFormatException when the text after the colon
                    // is not a number.
                    addressBean.setPort(Integer.parseInt(ipStr.substring(index + 1)));
                    addressBeanList.add(addressBean);
                }
            } else {
                //正式包和sit
                int index = ipStr.indexOf("/");
                addressBean.setAddress(ipStr.substring(0, index));
                addressBean.setGroup(ipStr.substring(index + 1));
                addressBeanList.add(addressBean);
            }

        }
        return this;
    }

    public TcpPipeBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public TcpPipeBuilder setLoginStr(String loginStr) {
        this.loginStr = loginStr;
        return this;
    }

    public TcpPipeBuilder setEncpass(String encpass) {
        this.encpass = encpass;
        return this;
    }

    public TcpPipeBuilder setPipeType(String pipeType) {
        this.pipeType = pipeType;
        return this;
    }

    public TcpPipeProxy build() {
        LogUtils.dToFile("websocket","pipeType="+pipeType);
        TcpWebSocketPipe tcpWebSocketPipe = new TcpWebSocketPipe();
        if (addressBeanList != null) {
            tcpWebSocketPipe.setAddressBeans(addressBeanList);
        }
        if (invalidAddressListener != null) {
            tcpWebSocketPipe.setInvalidAddressListener(invalidAddressListener);
        }
        // A timeout of 0 counts as unset.
        if (timeout != 0) {
            tcpWebSocketPipe.setTimeout(timeout);
        }
        if (loginStr != null) {
            tcpWebSocketPipe.setLoginStr(loginStr);
        }
        if (encpass != null) {
            tcpWebSocketPipe.setEncpass(encpass);
        }
        TcpPipeProxy tcpPipeProxy = new TcpPipeProxy(tcpWebSocketPipe);
        return tcpPipeProxy;
    }
}
