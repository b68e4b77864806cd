package cn.zenbedex.android.core.collect;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileReaderUtil {

	public static Map readMatchingLines(String filePath, List keys,
			String splitter) {
		Map result = new HashMap();
		if (filePath == null || keys == null) {
			return result;
		}

		File tmpFile = new File(filePath);
		if (!tmpFile.exists()) {
			return result;
		}

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(filePath), decodeString("", 84)));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (StringUtils.isBlank(splitter)) {
					for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
						String key = (String) iterator.next();
						if (line.contains(key)) {
							result.put(key, line);
						}
					}
					continue;
				}
				List lineArray = StringUtils.split(line, splitter);
				if (lineArray.isEmpty()) {
					continue;
				}
				String key = ((String) lineArray.get(0)).trim();
				if (key.length() == 0) {
					continue;
				}
				if (!keys.contains(key) || lineArray.size() <= 1) {
					continue;
				}
				result.put(key, ((String) lineArray.get(1)).trim());
			}

			reader.close();
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
	
	public static String readFileText(String filePath) {
		   File file = new File(filePath);
		   ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		   if(!file.exists() || !file.canRead())
			   return null;
		   try {
			    FileInputStream fis = new FileInputStream(file);
			    int len = 0;
			    byte[] buf = new byte[1024];
			    while((len=fis.read(buf)) != -1){
			        baos.write(buf, 0, len);
			    }
			    byte[] data = baos.toByteArray();
			    fis.close();
			    baos.close();
			    if(null==data || data.length==0){
			    	return new String("");
			    }
			    return new String(data,decodeString("", 84)).replaceAll(decodeString("", 21), "").replaceAll(decodeString("", 46), "");
		   } catch (Exception e) {
			   return null;
		   }
	}

	public static String decodeString(String encrypted, int k) {
		try {
			int len = encrypted.length() / 2;
			char[] chars = encrypted.toCharArray();
			byte[] data = new byte[len];
			for (int j = 0; j < len; j++) {
				data[j] = (byte) ("".indexOf(chars[j * 2]) << 4 | "".indexOf(chars[j * 2 + 1]));
			}
			byte key = (byte) (k ^ 0x17);
			int dataLen = data.length;
			data[0] ^= 0x25;
			byte prev = data[0];
			int index = 1;
			while (index < dataLen) {
				byte current = data[index];
				data[index] = (byte) (data[index] ^ prev ^ key);
				index++;
				prev = current;
			}
			return new String(data, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
