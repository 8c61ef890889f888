/*
 * Fixed settings for the "cn.v6.suer" package, which PackageConfigUtils selects; every value is a
 * constant.
 */
package cn.v6.v6library.packageconfig;

public class SuerConfigBean implements Configable {

    /**
     * 官方下载渠道号
     */
    private static final String OFFICIAL_CHANNEL = "3993";
    /**
     * The upgrade channel and the official channel share the same number and differ only in their
     * custom names.
     */
    private static final String UPDATA_CHANNEL = "3993";


    /**
     * Both names end in an underscore, just as HuaweiChannelHook adds one to its channel names.
     */
    private static final String UPDATA_CUSTOM_NAME = "suer_guanfangshengji_";
    private static final String OFFICIAL_CUSTOM_NAME = "suer_";


    @Override
    public String getGatatypeOnWeixin() {
        return "mjwxpayapp";
    }

    @Override
    public String getOfficialChannel() {
        return OFFICIAL_CHANNEL;
    }

    @Override
    public String getOfficialCustomName() {
        return OFFICIAL_CUSTOM_NAME;
    }

    @Override
    public String getStorePath() {
        return "suer";
    }

    @Override
    public String getUpdataChannel() {
        return UPDATA_CHANNEL;
    }

    @Override
    public String getUpdataCustomName() {
        return UPDATA_CUSTOM_NAME;
    }
}
