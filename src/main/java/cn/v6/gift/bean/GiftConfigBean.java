/*
 * Plain holder for gift config: ver, defaultCid, the typeCfgV1 category list and the gifts list.
 */
package cn.v6.gift.bean;

import java.util.List;

public class GiftConfigBean {
    public String ver;
    public String defaultCid;
    public List<GiftTypeConfig> typeCfgV1;
    public List<Gift> gifts;
}
