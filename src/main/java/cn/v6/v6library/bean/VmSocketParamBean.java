/*
 * Generic holder with public fields written directly, plus a content payload of caller-chosen type
 * T.
 */
package cn.v6.v6library.bean;

public class VmSocketParamBean<T> {

    public String ic;

    public String uid;

    public String rid;

    public String askId;

    public String t;

    public T content;

}
