/*
 * Hands out one shared TrackStrategy per type key, building it on first request and reusing it
 * afterwards. Any state a strategy keeps therefore stays visible to later callers of the same
 * type.
 */
package com.zenlevan.sdk.factory;

import com.zenlevan.sdk.callback.TrackStrategy;
import com.zenlevan.sdk.strategy.AppsFlyerTrackStrategy;
import com.zenlevan.sdk.strategy.DefaultTrackStrategy;
import com.zenlevan.sdk.strategy.FbTrackStrategy;

import java.util.HashMap;

/**
 * 使用工厂模式构造对应的信息收集策略
 * 内部封装策略缓存, 统一管理, 可扩展修改
 */
public class StrategyCache {

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_APPSFLYER = 1;
    public static final int TYPE_FACEBOOK = 2;

    private static final int[] STRATEGY_TYPES = {TYPE_UNKNOWN, TYPE_APPSFLYER, TYPE_FACEBOOK};
    /**
     * STRATEGY_TYPES only sizes the initial map; any int can become a key.
     */
    private static final HashMap<Integer, TrackStrategy> strategyCache = new HashMap<>(STRATEGY_TYPES.length);

    /**
     * 获取指定的信息收集策略, 如不支持的策略则获取默认收集策略
     *
     * @param type 策略类型, 见类中定义的常量
     * @return 指定的信息收集策略, 或默认策略
     */
    public static TrackStrategy getStrategy(int type) {
        return loadStrategy(type);
    }

    /**
     * 加载收集策略 (内置缓存机制, 如果缓存中没有指定策略则新建策略)
     *
     * @param type 策略类型, 见类中定义的常量
     * @return 指定的信息收集策略, 或默认策略
     */
    private static TrackStrategy loadStrategy(int type) {
        TrackStrategy strategy = strategyCache.get(type);
        // Each unknown type gets its own DefaultTrackStrategy cached under the given value, so 7
        // and -1 hold two separate instances.
        if (strategy == null) {
            switch (type) {
                case TYPE_APPSFLYER:
                    strategy = new AppsFlyerTrackStrategy();
                    break;
                case TYPE_FACEBOOK:
                    strategy = new FbTrackStrategy();
                    break;
                default:
                    strategy = new DefaultTrackStrategy();
            }
            strategyCache.put(type, strategy);
        }
        return strategy;
    }
}
