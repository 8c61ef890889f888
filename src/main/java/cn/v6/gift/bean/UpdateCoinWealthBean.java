package cn.v6.gift.bean;

/**
 * Content of the 201001 message: the user's coin balance and wealth level after a change.
 */
public class UpdateCoinWealthBean {
    /**
     * Both values stay strings as sent. There are no setters.
     */
    private String coin;
    private String wealth;

    public String getCoin() {
        return coin;
    }

    public String getWealth() {
        return wealth;
    }
}
