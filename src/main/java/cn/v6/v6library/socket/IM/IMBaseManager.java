package cn.v6.v6library.socket.IM;

/**
 * m页的管理基类
 *
 */
public abstract class IMBaseManager {

    /**
     * 当前值为空，则赋新值
     *
     * @param curValue
     * @param newVaule
     * @param <T>
     * @return
     */
    public <T> T filterNull(T curValue, T newVaule) {
        // Keeps the current value whenever it is non-null, so a null newVaule never overwrites
        // anything.
        return (curValue == null) ? newVaule : curValue;
    }

    /**
     * 清空数据
     */
    public abstract void clearAll();
}
