package cn.zenbedex.android.shell.exception;

/**
 * Thrown when the environment a start is asked for is not valid.
 */
public class FMException extends Exception {
    public FMException(String message) {
        super(message);
    }
}
