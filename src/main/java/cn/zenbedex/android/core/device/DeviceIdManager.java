/*
 * Resolves a device identifier by reading stored copies from three places (preferences, a file in
 * the app's files directory, and a native read under an external path), decrypting each, and
 * choosing one by counting how often each value occurs. If nothing usable decrypts, a new id is
 * made through native code instead. Either way the chosen id is handed to an IdWriteBackTask on
 * its own thread. statusFlags is reset at the start of each load and records which sources were
 * empty, failed to decrypt or disagree with the result. Encryption and decryption depend on the
 * native helper setting DeviceState.cipherKey first.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbedex.android.core.DeviceState;
import cn.zenbedex.android.core.collect.PermissionUtils;
import cn.zenbedex.android.core.collect.PrefsUtils;
import cn.zenbedex.android.core.collect.StringUtils;
import cn.zenbedex.android.core.crypto.CryptoUtil;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class DeviceIdManager {

	/**
	 * Preferences key under which readStoredId and saveStoredId keep the encrypted id; its text
	 * comes from decodeString when the class loads.
	 */
	private static final String idStorageKey = decodeString("", 5);

	/**
	 * Name of the file read by readIdFromFiles and written by writeIdToFiles.
	 */
	private static final String idFileName = decodeString("", 78);

	// bit i: source i empty; bits 5-7: decryption of source 1-3 failed;
	// bits 9-10: stored/file id differs from the chosen id
	private static int statusFlags = 0;

	/**
	 * Returns the chosen id at once; storing it runs on a separate thread, so callers cannot
	 * assume it is written when this returns.
	 */
	public static String loadDeviceId(Context context) {
		// Cleared here so that flags from an earlier load never mix with this one.
		statusFlags = 0;

		// Slot 0 of both arrays is never filled from a source, so only slots 1 to 3 carry ids.
		String[] ids = new String[4];
		String[] storedIds = new String[4];

		storedIds[0] = "";
		storedIds[1] = readStoredId(context);
		storedIds[2] = readIdFromFiles(context);
		storedIds[3] = readIdFromExternal();

		// Example: if preferences hold nothing but the file and external copies exist, only bit 1
		// is set and statusFlags becomes 2.
		for (int i = 1; i < storedIds.length; i++) {
			if (null == storedIds[i] || storedIds[i].length() == 0) {
				statusFlags |= 0x1 << i;
			}
		}

		// A null or empty stored value gives null with no flag; a decryption exception sets bit
		// 4+i, e.g. bit 6 for the file copy.
		ids[1] = decryptField(1, storedIds[1]);
		ids[2] = decryptField(2, storedIds[2]);
		ids[3] = decryptField(3, storedIds[3]);

		// When no decrypted id is usable, a fresh one is generated and still passed to
		// IdWriteBackTask.
		if (StringUtils.allBlank(ids)) {
			String id = generateNewId();

			new Thread(new IdWriteBackTask(context, id)).start();

			return id;
		} else {
			// The counts are rebuilt on every load that finds an id and kept in the
			// package-visible static cache field.
			cache = new HashMap();

			// count how often each decrypted id occurs
			for (String id : ids) {
				// Empty ids and one decoded marker string are skipped. Example: ids {null, "A",
				// "A", "B"} gives counts A=2, B=1.
				if (!TextUtils.isEmpty(id) && !decodeString("", 36).equals(id)) {
					if (cache.containsKey(id)) {
						cache.put(id, (Integer) cache.get(id) + 1);
					} else {
						cache.put(id, 1);
					}
				}
			}

			// The order comes wholly from CountComparator, and firstKey takes the id it ranks
			// first; if every non-empty id was the skipped marker, the map is empty and firstKey
			// throws NoSuchElementException.
			TreeMap tmp = new TreeMap(new CountComparator());
			tmp.putAll(cache);

			String id = (String) (tmp.firstKey());
			new Thread(new IdWriteBackTask(context, id)).start();

			// Bits 9 and 10 mark that the preferences copy or the file copy decrypted to a
			// different id; the external copy is not compared.
			if (null != ids[1] && !id.equals(ids[1])) {
				statusFlags |= 0x1 << 9;
			}

			if (null != ids[2] && !id.equals(ids[2])) {
				statusFlags |= 0x1 << 10;
			}

			return id;
		}
	}

	static int getStatusFlags() {
		return statusFlags;
	}

	/**
	 * Puts a random UUID in DeviceState.uuidSeed before the native call, then returns whatever
	 * DeviceState.newDeviceId holds afterwards, so the result rests on that native step.
	 */
	private static String generateNewId() {
		DeviceState.uuidSeed = UUID.randomUUID().toString();
		HelperJNI.exprot(2, 0);

		return DeviceState.newDeviceId;
	}

	/**
	 * The native call is repeated once if cipherKey is still null. Returns null when there is no
	 * key, the plaintext is null, or encryption throws.
	 */
	static String encryptField(int i, String plain) {
		HelperJNI.exprot(3, i);
		if (null == DeviceState.cipherKey) {
			HelperJNI.exprot(3, i);
		}

		if (null == DeviceState.cipherKey) {
			return null;
		} else if (null == plain) {
			return null;
		} else {
			try {
				byte[] b = CryptoUtil.encrypt(plain.getBytes(decodeString("", 10)),
						DeviceState.cipherKey.getBytes(decodeString("", 69)));

				return new String(b, decodeString("", 35));
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Works like encryptField but treats an empty ciphertext as absent, and on an exception sets
	 * bit 4+i in statusFlags.
	 */
	private static String decryptField(int i, String cipher) {
		HelperJNI.exprot(3, i);
		if (null == DeviceState.cipherKey) {
			HelperJNI.exprot(3, i);
		}

		if (null == DeviceState.cipherKey) {
			return null;
		} else if (TextUtils.isEmpty(cipher)) {
			return null;
		} else {
			try {
				byte[] b = CryptoUtil.decrypt(cipher.getBytes(decodeString("", 41)),
						DeviceState.cipherKey.getBytes(decodeString("", 33)));

				return new String(b, decodeString("", 17));
			} catch (Exception e) {
				statusFlags |= 0x1 << (4 + i);

				return null;
			}
		}
	}

	private static String readStoredId(Context context) {
		String id = (String) PrefsUtils.get(context, idStorageKey, "");

		// The empty-string default from PrefsUtils.get is turned into null, so callers see a
		// single kind of absent value.
		if (id.equals("")) {
			return null;
		} else {
			return id;
		}
	}

	static void saveStoredId(Context context, String id) {
		PrefsUtils.save(context, idStorageKey, id);
	}

	private static String readIdFromFiles(Context context) {
		return readFile(new File(context.getFilesDir().getAbsolutePath(), idFileName));
	}

	static void writeIdToFiles(Context context, String id) {
		writeFile(new File(context.getFilesDir().getAbsolutePath(), idFileName), id);
	}

	/**
	 * The path becomes the external storage directory only when the state equals the compared
	 * literal; otherwise the decoded default path goes to HelperJNI.tdread.
	 */
	private static String readIdFromExternal() {
		String state = Environment.getExternalStorageState();
		String path = decodeString("", 100);
		if ("".equals(state)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return HelperJNI.tdread(path, 10, 1);
	}

	static void writeIdToExternal(Context context, String id) {
		String state = Environment.getExternalStorageState();
		String path = decodeString("", 73);
		if ("".equals(state)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Nothing is written, and nothing is reported, unless PermissionUtils.hasPermission
		// passes.
		if (PermissionUtils.hasPermission(context, "")) {
			HelperJNI.tdwrite(path, 10, 1, id);
		}
	}

	/**
	 * Takes at most 1024 bytes from one read call, so longer content is cut off. A missing,
	 * unreadable or empty file, or any exception, gives null.
	 */
	private static String readFile(File file) {
		int len = -1;
		try {
			if (file.exists()) {
				if (file.canRead()) {
					FileInputStream fis = new FileInputStream(file);
					byte[] bs = new byte[1024];
					len = fis.read(bs);
					fis.close();
					if (len == -1) {
						return null; // 文件为空
					}
					return new String(bs, 0, len, decodeString("", 106));
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * parentDir is the file's own path, not its directory, so the file itself is created if
	 * absent. After writing, it tries to make the file readable to all; on GINGERBREAD or later a
	 * failed setReadable runs a shell command made from a decoded prefix and the path, and below
	 * that level setReadable is called by reflection. Returns true only after a write, and
	 * exceptions give false.
	 */
	private static boolean writeFile(File file, String id) {
		try {
			File parentDir = new File(file.toString());
			if (!parentDir.exists()) {
				parentDir.createNewFile();
			}
			if (file.canWrite()) {
				FileOutputStream fos = new FileOutputStream(file);
				if (id == null) {
					return false;
				} else {
					fos.write(id.getBytes(decodeString("", 24)));
					fos.close();
					// modify permission
					if (PermissionUtils.isAtLeastSdk(Build.VERSION_CODES.GINGERBREAD)) {
						if (!file.setReadable(true, false)) {
							Runtime.getRuntime().exec(decodeString("", 30) + file.getAbsolutePath());
						}
					} else {
						Method setReadable = file.getClass().getMethod(decodeString("", 6), boolean.class, boolean.class);
						setReadable.invoke(file, true, false);
					}
					return true;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Turns each pair of characters into a byte by looking both up in a table string. It XORs the
	 * first byte with a fixed mask, then XORs each later byte with the previous byte as read and
	 * with key ^ 0x69. Any exception prints a stack trace and returns null.
	 */
	public static String decodeString(String src, final int key) {
		try {
			int len = src.length() / 2;
			char[] cs = src.toCharArray();
			byte[] b = new byte[len];
			for (int i = 0; i < len; i++) {
				b[i] = (byte) (("").indexOf(cs[2 * i]) << 4 | ("").indexOf(cs[2 * i + 1]));
			}
			byte k = (byte) (key ^ 0b110_1001);
			int l = b.length;
			b[0] ^= 0b101_1111;
			byte x = b[0];
			byte y;
			for (int i = 1; i < l; i++) {
				y = b[i];
				b[i] = (byte) (b[i] ^ x ^ k);
				x = y;
			}
			return new String(b, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Raw map from each counted id to its Integer count, left from the most recent load that found
	 * an id.
	 */
	static Map cache;
}
