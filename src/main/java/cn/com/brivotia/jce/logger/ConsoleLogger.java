/*
 * Provides a static console logger that frames each message with a timestamped header line and a
 * dashed footer on standard output. Three public flags gate output: isDebug enables the binary,
 * string, array and map dumps, isSave enables writing byte arrays to files, and isPrintST controls
 * whether exception logs include the stack trace. Exception logging and logStringForce print
 * regardless of isDebug. Every header reuses the one shared Date and formatter.
 */
package cn.com.brivotia.jce.logger;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConsoleLogger {
	public static boolean isDebug = false;
	public static boolean isSave = false;
	public static boolean isPrintST = true;
	// negative for all
	private static int projectID = 0;
	private static final String title = "ISFJ";
	/**
	 * printHead resets this to the current time before formatting it, rather than creating a new
	 * Date for each header.
	 */
	private static Date now = new Date();
	private static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static void printHead() {
		now.setTime(System.currentTimeMillis());
		String datetime = format.format(now);
		StringBuilder strbuilder = new StringBuilder();
		strbuilder.append("---------------").append(title).append("(").append(
				datetime).append(")---------------");
		System.out.println(strbuilder);
	}

	private static void printTail() {
		StringBuilder strbuilder = new StringBuilder();
		strbuilder.append("------------------------------------------------------");
		System.out.println(strbuilder);
	}

	public static void logException(Throwable ex, String descr) {
		printHead();
		System.out.println(descr);
		System.out.println(new StringBuffer("An exception catched: ").append(ex
				.toString()));
		if (isPrintST) {
			System.out.println("Full stacktrace as below:");
			ex.printStackTrace(System.out);
			System.out.flush();
		}
		printTail();
	}

	public static void logException(Throwable ex) {
		printHead();
		System.out.println(new StringBuffer("An Exception catched:").append(ex
				.toString()));
		if (isPrintST) {
			System.out.println("Full stacktrace as below:");
			ex.printStackTrace(System.out);
			System.out.flush();
		}
		printTail();
	}

	public static void logBinary(String hint, byte[] b) {
		if (!isDebug)
			return;

		printHead();
		// A null array is reported with length 0 instead of a hex dump.
		if (b != null) {
			System.out.println(new StringBuffer(String.valueOf(hint)).append("(").append(
					b.length).append("):"));
			int bLen = b.length;
			for (int i = 0; i < bLen; i++) {
				// Masking turns signed bytes into the range 0..255, so byte -1 becomes 255 and
				// prints as ff rather than as a negative hex string.
				int values = b[i] & 0x000000ff;
				// Values below 16 get a leading zero so every byte prints as two hex digits; for
				// example, 10 prints as 0a.
				if (values < 16)
					System.out.print(new StringBuffer("0").append(
							Integer.toString(values, 16)).append(" "));
				else
					System.out.print(new StringBuffer(Integer.toString(values,
							16)).append(" "));
				// A line break follows every 32nd byte, so a 40-byte array prints 32 bytes, then
				// the remaining 8 on a second line.
				if ((i + 1) % 32 == 0)
					System.out.print("\n");
			}
			System.out.print("\n");
		} else
			System.out.println(new StringBuffer(String.valueOf(hint)).append("(0):"));
		printTail();
	}

	public static void saveBinary(String filename, byte[] b) {
		if (!isSave)
			return;
		printHead();
		System.out.println(new StringBuffer("Binary stream saved to file:")
				.append(filename));
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename);
			fos.write(b);
			fos.flush();
		} catch (Exception ex) {
			// A failure to open or write the file is logged rather than thrown, so the caller
			// continues; errors on close are ignored.
			ConsoleLogger.logException(ex);
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (Exception ex) {
				}
		}
		printTail();
	}

	public static void saveReaded(String filename, byte[] b, byte[] extra,
			byte first) {
		if (!isSave)
			return;
		printHead();
		System.out
				.println(new StringBuffer("Binary readed stream saved to file:")
						.append(filename));
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename);
			// The file holds first, then all of extra, then b; for example, first plus a 2-byte
			// extra and a 3-byte b give a 6-byte file.
			byte[] tmp = new byte[extra.length + 1];
			tmp[0] = first;
			System.arraycopy(extra, 0, tmp, 1, extra.length);
			fos.write(tmp);
			fos.write(b);
			fos.flush();
		} catch (Exception ex) {
			ConsoleLogger.logException(ex);
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (Exception ex) {
				}
		}
		printTail();
	}

	/**
	 * Unlike the logString overloads, this ignores isDebug and always prints.
	 */
	public static void logStringForce(String message) {
		printHead();
		System.out.println(message);
		printTail();
	}

	public static void logString(byte[] b) {
		if (!isDebug)
			return;
		printHead();
		// The bytes are decoded with the platform default charset.
		System.out.println(new String(b));
		printTail();
	}

	public static void logString(String message) {
		if (!isDebug)
			return;
		printHead();
		System.out.println(message);
		printTail();
	}

	public static void logString(String message, int tareID) {
		// Prints only when debugging is on and the id equals projectID, or when projectID is
		// negative, which accepts every id.
		if (isDebug && (tareID == projectID || projectID < 0)) {
			printHead();
			System.out.println(message);
			printTail();
		}
	}

	public static void logArray(Object[] objs) {
		if (!isDebug)
			return;

		printHead();
		StringBuffer buffer = new StringBuffer();
		int len = objs.length;
		buffer.append("[");
		for (int i = 0; i < len; i++) {
			// Each element is quoted and preceded by a space, so elements a and b print as [ "a"
			// "b"].
			buffer.append(" \"").append(objs[i].toString()).append("\"");
		}
		buffer.append("]");
		System.out.println(buffer.toString());
		printTail();
	}

	@SuppressWarnings( { "rawtypes", "unchecked" })
	public static void logMap(Map map) {
		if (!isDebug)
			return;

		printHead();
		StringBuffer buffer = new StringBuffer();
		Set keys = map.keySet();
		Iterator i = keys.iterator();
		buffer.append("[");
		while (i.hasNext()) {
			Object key = i.next();
			// Entries appear as quoted key=value pairs in the map's own key iteration order, for
			// example [ "k=v"].
			buffer.append(" \"").append(key.toString()).append("=").append(
					map.get(key).toString()).append("\"");
		}
		buffer.append("]");
		System.out.println(buffer.toString());
		printTail();
	}
}
