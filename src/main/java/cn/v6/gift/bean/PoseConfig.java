package cn.v6.gift.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pose ("gift shape") configuration: the effect packages to download and, per gift count, the
 * pose that count draws. Nothing in this app supplies a pose configuration (the gift config file
 * carries none), so the instance starts empty: no effects to fetch and no count has a pose.
 */
public class PoseConfig {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile PoseConfig instance;

    private final List<Effect> effectList = new ArrayList<>();
    private final Map<Integer, PoseBean> poses = new HashMap<>();

    /**
     * The context is not used, and both collections stay empty.
     */
    private PoseConfig(Context context) {
    }

    public static PoseConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PoseConfig.class) {
                if (instance == null) {
                    instance = new PoseConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy. It is empty, so callers iterate over nothing.
     */
    public List<Effect> getEffectList() {
        return effectList;
    }

    /**
     * False for every count while poses is empty. getPose returns null for a count without a pose.
     */
    public boolean havaPose(int num) {
        return poses.containsKey(num);
    }

    public PoseBean getPose(int num) {
        return poses.get(num);
    }

    /**
     * One effect package: its zip address and the zip's md5.
     */
    public static class Effect {
        private String url;
        private String md5file;

        public String getUrl() {
            return url;
        }

        public String getMd5file() {
            return md5file;
        }
    }

    /**
     * The pose of one gift count: how many gifts it places and their y coordinates.
     */
    public static class PoseBean {
        private int totalt;
        private String y;

        public int getTotalt() {
            return totalt;
        }

        public String getY() {
            return y;
        }
    }
}
