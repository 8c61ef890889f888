package cn.v6.gift.giftutils;

/**
 * Asks for the gift configuration again when a screen finds no gifts. The configuration file is
 * written by the Flutter side (FileStoragePathConfig names it), so updating here means parsing that
 * file again and fetching the resources it names.
 */
public class ConfigUpdataDispatcher {

    private ConfigUpdataDispatcher() {
    }

    /**
     * Does no work itself. GiftJsonParser.refresh reads the config file again.
     */
    public static void update2() {
        GiftJsonParser.getInstance().refresh();
    }
}
