package cn.zenbedex.android.shell.inter;

/**
 * Receives the blackbox string once a collection has ended.
 */
public interface FMCallback {
    void onEvent(String blackbox);
}
