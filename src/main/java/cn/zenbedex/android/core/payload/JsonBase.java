package cn.zenbedex.android.core.payload;

/**
 * A payload value that goes out as JSON text.
 */
public abstract class JsonBase {
    public abstract String toJsonString();
}
