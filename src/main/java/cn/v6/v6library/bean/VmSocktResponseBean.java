/*
 * Generic holder for a socket reply: public fields for the type, a payload of type T, a flag and a
 * message, plus a used marker.
 */
package cn.v6.v6library.bean;

public class VmSocktResponseBean<T> {

    public String t;

    public T content;

    public String flag;

    public String msg;

    /**
     * 消息逻辑锁
     * 方法使用过则标志位为true。不可重复执行
     */
    public boolean used = false;

    /**
     * True only when flag is exactly "001"; a null flag gives false rather than an exception,
     * because equals is called on the literal.
     */
    public boolean isSuccess() {
        return "001".equals(flag);
    }

    @Override
    public String toString() {
        return "VmSocktResponseBean{" +
                "content=" + content +
                ", flag='" + flag + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
