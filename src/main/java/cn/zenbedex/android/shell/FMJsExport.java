/*
 * Exposes two methods to WebView JavaScript through @JavascriptInterface. init starts FMAgent in
 * production with the key from the page as its only option, and onEvent returns the string that
 * FMAgent.onEvent produces for the stored Context. decryptString supplies the option key and the
 * log messages.
 */
package cn.zenbedex.android.shell;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.HashMap;

public class FMJsExport {
	
	 Context mContext;
	 public FMJsExport(Context c){
		 mContext = c;
	 }


	@JavascriptInterface  
    public void init(String key) {  

		HashMap<String, String> options;
		options = new HashMap<String, String>();
		options.put(decryptString("", 7), key);
		
		FMAgent.initWithOptions(mContext, FMAgent.ENV_PRODUCTION, options);
		
		LogUtil.info(decryptString("", 3));
    }
	
	@JavascriptInterface  
    public String onEvent() {  
 
		String blackBox = FMAgent.onEvent(mContext);
		
		LogUtil.info(decryptString("", 90));
		
		return blackBox;
    }

	// Decodes a hex-encoded string whose bytes are XOR-chained with the previous byte and the salt
	public static String decryptString(String src, int salt) {
		String result = null;
		try{
			char[] srcArray = src.toCharArray();
			byte[] dstArray = new byte[srcArray.length/2];
			int i, j;
			for(i=0; i<dstArray.length; i++) {
				int indexA = "".indexOf(srcArray[2*i]);
				int indexB = "".indexOf(srcArray[2*i+1]);
				dstArray[i] = (byte) (indexA<<4 | indexB);
			}
			// Uses the same chained-XOR steps as MotionPayload.decodeString, but the salt is XORed
			// with 0x16 and the first byte uses 0x1e. For example, salt 7 gives mask 0x11.
			byte k = (byte) (salt ^ 0x16);
					
			int dstLength = dstArray.length;
			dstArray[0] = (byte) (dstArray[0] ^ 0x1e);
			byte previous = dstArray[0];
			for (i=1; i<dstLength; i++)
			{
			    byte currentCipherByte = dstArray[i];
			    dstArray[i] = (byte)(((currentCipherByte ^ previous) ^ k));
			    previous = currentCipherByte;
			}
			
			result = new String(dstArray, "");
		}
		catch (Exception e){
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
