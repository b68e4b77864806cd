/*
 * Callback that receives a coded result, an exception, and a completion signal.
 */
package com.quadatix.android.gatasdkbase.callback;

public interface ResultCallback
{
    void onResult( int result_code,String data );
    void onException( Throwable throwable,String data);
    void onDone();
}
