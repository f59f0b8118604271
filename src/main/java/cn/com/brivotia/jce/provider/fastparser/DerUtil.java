/*
 * Reads DER by arithmetic on a single shared array. computeOffset decodes one tag and length into
 * an Item, parseSequence walks sibling TLVs with it, and the other helpers copy or compare the
 * spans those Items describe. computeOffset returns offsets relative to a base, and callers make
 * them absolute by adding that base. The readers index the array directly, so truncated input
 * throws ArrayIndexOutOfBoundsException.
 */
package cn.com.brivotia.jce.provider.fastparser;

import java.util.ArrayList;

/**
 * DER编码的快速定位工具。Item记录一个TLV：offset为内容的起点，length为内容长度，tagsize为标签和长度的字节数。
 */
public class DerUtil {

	public static boolean debug = false;

	/** 1.2.840.113549.1.7 与 GM/T 0010 的 1.2.156.10197.6.1.4.2 两种内容类型OID前缀 */
	private static final byte[] PKCS7_PREFIX = {0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07};
	private static final byte[] GM_PREFIX = {0x2A, (byte) 0x81, 0x1C, (byte) 0xCF, 0x55, 0x06, 0x01, 0x04, 0x02};

	/** PKCS#7内容类型OID（DER编码） */
	public static final byte[] OID_Data = oid(1);
	/**
	 * oid(2) yields 06, 09, the eight prefix bytes and then 02: a complete OID TLV that can be
	 * compared with isEqual.
	 */
	public static final byte[] OID_SignedData = oid(2);
	public static final byte[] OID_EnvelopedData = oid(3);
	public static final byte[] OID_SignedAndEnvelopedData = oid(4);
	public static final byte[] OID_DigestedData = oid(5);
	public static final byte[] OID_EncryptedData = oid(6);

	private static byte[] oid(int type) {
		// The tag and length take two bytes and the last arc takes one, hence the prefix length
		// plus 3; each of these is a single byte only while its value stays below 128.
		byte[] b = new byte[PKCS7_PREFIX.length + 3];
		b[0] = 0x06;
		b[1] = (byte) (PKCS7_PREFIX.length + 1);
		System.arraycopy(PKCS7_PREFIX, 0, b, 2, PKCS7_PREFIX.length);
		b[b.length - 1] = (byte) type;
		return b;
	}

	/**
	 * 读取位于 base+rel 的TLV：item.offset为内容相对base的位置，item.length为内容长度，item.tagsize为头部长度。
	 */
	public static void computeOffset(byte[] data, Item item, int base, int rel) {
		int pos = base + rel;
		int p = pos + 1;
		// The tag is taken as a single byte, so the length starts at the next byte.
		int len = data[p++] & 0xFF;
		if ((len & 0x80) != 0) {
			// Long form: the low seven bits count the length bytes, e.g. 82 01 00 gives n = 2 and
			// len = 256. A lone 80 gives n = 0 and len = 0.
			int n = len & 0x7F;
			len = 0;
			for (int i = 0; i < n; i++) {
				len = (len << 8) | (data[p++] & 0xFF);
			}
		}
		// tagsize covers the tag and length bytes; for 30 82 01 00 it is 4, so offset becomes rel
		// + 4 relative to base.
		item.tagsize = p - pos;
		item.offset = rel + item.tagsize;
		item.length = len;
	}

	/**
	 * 内容类型：1 data, 2 signedData, 3 envelopedData, 4 signedAndEnvelopedData, 5 digestedData,
	 * 6 encryptedData；无法识别时为0。offset为OID的内容或OID的TLV起点。
	 */
	public static int getContentType(byte[] data, int offset) {
		// A leading 06 is taken as the tag and skipped together with its one-byte length, so
		// either a full OID or its content is accepted.
		if (data[offset] == 0x06) {
			offset += 2;
		}
		if (isEqual(data, offset, PKCS7_PREFIX, 0, PKCS7_PREFIX.length)) {
			// The byte after the prefix is returned as the type, so any value other than 1 to 6
			// passes through unchanged.
			return data[offset + PKCS7_PREFIX.length];
		}
		if (isEqual(data, offset, GM_PREFIX, 0, GM_PREFIX.length)) {
			// The second prefix returns its next byte the same way, so both OID families share one
			// numbering.
			return data[offset + GM_PREFIX.length];
		}
		return 0;
	}

	/** 复制Item的内容 */
	public static byte[] getItemData(byte[] data, Item item) {
		// item.offset must already be absolute; a null Item gives an empty array.
		if (item == null)
			return new byte[0];
		byte[] out = new byte[item.length];
		System.arraycopy(data, item.offset, out, 0, item.length);
		return out;
	}

	/** 复制Item的标签、长度和内容 */
	public static byte[] getItemDataAndTag(byte[] data, Item item) {
		if (item == null)
			return new byte[0];
		byte[] out = new byte[item.length + item.tagsize];
		// The copy starts tagsize bytes before the content, so it covers the whole TLV. For
		// example, content at 10 with tagsize 2 copies length + 2 bytes from 8.
		System.arraycopy(data, item.offset - item.tagsize, out, 0, out.length);
		return out;
	}

	public static boolean isEqual(byte[] a, int offA, byte[] b, int offB, int len) {
		// Spans that fall outside either array compare as unequal instead of throwing; len 0
		// compares as equal.
		if (offA < 0 || offB < 0 || len < 0 || offA + len > a.length || offB + len > b.length)
			return false;
		for (int i = 0; i < len; i++) {
			if (a[offA + i] != b[offB + i])
				return false;
		}
		return true;
	}

	/** 比较两个无符号大整数的编码，忽略前导的0字节 */
	public static boolean isNumberEqual(byte[] a, byte[] b) {
		int i = 0, j = 0;
		// Leading zeros are skipped, but one byte is always kept, so {00 80} equals {80} and {00}
		// equals {00 00}.
		while (i < a.length - 1 && a[i] == 0)
			i++;
		while (j < b.length - 1 && b[j] == 0)
			j++;
		return a.length - i == b.length - j && isEqual(a, i, b, j, a.length - i);
	}

	/** 把[off, off+len)中的各TLV作为Item（offset为绝对位置）加入list */
	public static void parseSequence(byte[] data, int off, int len, ArrayList list) {
		int rel = 0;
		while (rel < len) {
			Item item = new Item();
			computeOffset(data, item, off, rel);
			// rel jumps past each content, so nested TLVs are not entered. The next rel comes from
			// the relative offset before that offset is made absolute.
			rel = item.offset + item.length;
			item.offset += off;
			list.add(item);
		}
	}

	public static void parseSequence(byte[] data, Item item, ArrayList list) {
		parseSequence(data, item.offset, item.length, list);
	}

	/** OID的点分表示；off可指向OID的内容，也可指向OID的TLV起点 */
	public static String toDERObjectIdentifier(byte[] data, int off, int len) {
		// The tag form is recognised only when its stated length fits inside len; otherwise the
		// bytes are read as content.
		if (data[off] == 0x06 && len >= 2 && (data[off + 1] & 0xFF) <= len - 2) {
			len = data[off + 1] & 0xFF;
			off += 2;
		}
		StringBuilder sb = new StringBuilder();
		long value = 0;
		boolean first = true;
		for (int i = off; i < off + len; i++) {
			// Base-128 digits accumulate until a byte with a clear high bit ends the
			// subidentifier.
			value = (value << 7) | (data[i] & 0x7F);
			if ((data[i] & 0x80) == 0) {
				if (first) {
					// The first subidentifier packs two arcs: 42 splits into 1.2, and from 80
					// upward the first arc is 2, e.g. 100 gives 2.20.
					int top = value < 80 ? (int) (value / 40) : 2;
					sb.append(top).append('.').append(value - top * 40);
					first = false;
				} else {
					sb.append('.').append(value);
				}
				value = 0;
			}
		}
		return sb.toString();
	}

	/** 大端整数 */
	public static int toInt(byte[] data, int off, int len) {
		int v = 0;
		for (int i = 0; i < len; i++) {
			// A len above 4 shifts the earliest bytes out of the int.
			v = (v << 8) | (data[off + i] & 0xFF);
		}
		return v;
	}

	public static void printBytes(byte[] data, int off, int len, int perLine) {
		StringBuilder sb = new StringBuilder();
		// Debug dump to standard output; it stops at the array end even when len runs past it.
		for (int i = 0; i < len && off + i < data.length; i++) {
			sb.append(String.format("%02X ", data[off + i]));
			if ((i + 1) % perLine == 0)
				sb.append('\n');
		}
		System.out.println(sb);
	}

	public static void printItem(byte[] data, Item item) {
		System.out.println(item);
		if (item != null && item.offset >= 0 && item.length > 0)
			printBytes(data, item.offset, item.length, 16);
	}

	public static void printItemAndTag(byte[] data, Item item) {
		System.out.println(item);
		if (item != null && item.offset - item.tagsize >= 0)
			printBytes(data, item.offset - item.tagsize, item.length + item.tagsize, 16);
	}
}
