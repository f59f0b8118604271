/*
 * Locates the algorithm, its parameters and, for keys whose algorithm bytes match rsaAlgByte, the
 * modulus and exponent inside a DER SubjectPublicKeyInfo, keeping each as an Item into the
 * caller's array. The constructor parses at once; getPublicKey later copies the modulus and
 * exponent bytes out of that same array and builds a key through a KeyFactory. Items for parts not
 * found keep their default new Item() value.
 */
package cn.com.brivotia.jce.provider.fastparser;

import cn.com.brivotia.jce.provider.InfosecProvider;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;

/*
       SubjectPublicKeyInfo ::= SEQUENCE
	{
		algorithm AlgorithmIdentifier,
		subjectPublicKey BIT STRING 
	}

	For RSA the subjectPublicKey holds SEQUENCE { modulus N, publicExponent E }.
 */

public class SubjectPublicKeyInfo {
	private static byte[] rsaAlgByte = { (byte) 0x2a, (byte) 0x86, (byte) 0x48,
			(byte) 0x86, (byte) 0xf7, (byte) 0x0d, (byte) 0x01, (byte) 0x01,
			(byte) 0x01 };
	private Item alg = new Item();
	private Item param = new Item();
	private Item pkn = new Item();
	private Item pke = new Item();

	public SubjectPublicKeyInfo() {
		
	}

	public SubjectPublicKeyInfo(byte[] data, Item si) {
		parse(data, si.offset, si.length);
	}

	public final Item getAlg() {
		return alg;
	}

	public final Item getParam() {
		return param;
	}

	public final Item getPkn() {
		return pkn;
	}

	public final Item getPke() {
		return pke;
	}

	/**
	 * byteData must be the same array the Items were parsed from, since pkn and pke hold positions
	 * into it; any failure while building the key is printed and null is returned.
	 */
	public PublicKey getPublicKey(byte[] byteData) {
		if (byteData == null || pke == null || pkn == null)
			return null;

		byte[] n = new byte[pkn.length];
		byte[] e = new byte[pke.length];
		System.arraycopy(byteData, pkn.offset, n, 0, pkn.length);
		System.arraycopy(byteData, pke.offset, e, 0, pke.length);
		if (DerUtil.debug) {
			DerUtil.printBytes(n, 0, n.length, 16);
			DerUtil.printBytes(e, 0, e.length, 16);
		}
		if (e.length > 0 && n.length > 0)
			try {
				if (DerUtil.debug)
					System.out.println("PKE=" + new BigInteger(e) + "\nPKN="
							+ new BigInteger(n));
				Security.addProvider(new InfosecProvider());
				// BigInteger reads the bytes as two's complement, matching DER INTEGER encoding,
				// so a modulus whose top bit is set stays positive because of its leading zero
				// byte.
				RSAPublicKeySpec pks = new RSAPublicKeySpec(
						new BigInteger(n), new BigInteger(e));
				KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
				return kf.generatePublic(pks);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		return null;
	}

 
	private void parse(byte[] data, int start, int len) {

		ArrayList t = new ArrayList();
		ArrayList ts = new ArrayList();

		// top level: algorithm, subjectPublicKey
		DerUtil.parseSequence(data, start, len, t);
		Item item;

		// t holds the top-level elements; the first is split again, so its first element becomes
		// alg and an optional second becomes param.
		if (t.size() > 0) {
			item = new Item((Item) t.get(0));

			DerUtil.parseSequence(data, item.offset, item.length, ts);
			// alg
			if (ts.size() > 0) {
				alg = new Item((Item) ts.get(0));
			}

			if (DerUtil.debug)
				System.out.println("algorithm="
						+ DerUtil.toDERObjectIdentifier(data, alg.offset,
								alg.length));

			if (ts.size() > 1) {
				// param
				param = new Item((Item) ts.get(1));
			}

			ts.clear();

		}

		
		
		if (t.size() > 1) {
			// only RSA keys are decoded into modulus and exponent
			if (DerUtil.isEqual(data, alg.offset, rsaAlgByte, 0,
					rsaAlgByte.length)) {
				// subjectPublicKey: SEQUENCE { N, E }
				item = new Item((Item) t.get(1));
				// T is the absolute start of subjectPublicKey's content; the element found at its
				// beginning is given relative to T, so T is added back before splitting it into
				// modulus and exponent.
				int T = item.offset;
				DerUtil.computeOffset(data, item, T, 0);
				DerUtil.parseSequence(data, T + item.offset, item.length, ts);
				// pkn
				if (ts.size() > 0) {
					pkn = new Item((Item) ts.get(0));
				}
				// pke
				if (ts.size() > 1) {
					pke = new Item((Item) ts.get(1));
				}
				if (DerUtil.debug)
					System.out.println("PKN=" + pkn + "\nPKE=" + pke);
			}

		}

	}

}
