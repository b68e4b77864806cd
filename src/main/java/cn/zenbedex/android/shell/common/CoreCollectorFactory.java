/*
 * Returns a new CoreCollector on every call; the context argument is not used.
 */
package cn.zenbedex.android.shell.common;

import android.content.Context;

import cn.zenbedex.android.core.CoreCollector;

/**
 * Core Collector 对象工厂类
 */
public class CoreCollectorFactory {
    public static CoreCollector create(Context context) {
        return new CoreCollector();
    }

}
