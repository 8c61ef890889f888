/*
 * Keeps one process-wide blacklist counter that callers set, step up or down, and reset;
 * getInstance lazily creates the shared instance.
 */
package cn.v6.v6library.socket.IM;

/**
 * ImBlackList数据管理
 */
public class IMBlackListManager extends IMBaseManager {

    private volatile static IMBlackListManager instance;
    private int blackListNum;

    /**
     * Double-checked locking on a volatile field, so at most one instance is built even when
     * threads race on the first call.
     */
    public static IMBlackListManager getInstance() {
        if (null == instance) {
            synchronized (IMBlackListManager.class) {
                if (null == instance) {
                    instance = new IMBlackListManager();
                }
            }
        }
        return instance;
    }

    public int getBlackListNum() {
        return blackListNum;
    }

    public void setBlackListNum(int blackListNum) {
        this.blackListNum = blackListNum;
    }

    /**
     * 增加一个
     */
    public void add() {
        blackListNum++;
    }

    /**
     * 出去一个
     */
    public void minus() {
        // Keeps the count from going below zero: minus() at 0 leaves it at 0.
        if (blackListNum > 0) {
            blackListNum--;
        }
    }

    public void destroy() {
        // Drops the shared instance; the next getInstance builds a new one whose count starts at
        // 0.
        instance = null;
    }

    @Override
    public void clearAll() {
        blackListNum = 0;
    }
}
