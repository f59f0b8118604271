/*
 * Unit-tests the SDK's pure-Java PKI pieces after registering its InfosecProvider once for the
 * class. The pieces are CSR generation and parsing with signature checks, fast parsers for
 * SignedData and CRLs, algorithm naming in PKCS7SignedDataFX, SM2 key exchange, HmacSM3 and RC4
 * against known outputs, and DN reordering. Bouncy Castle builds most of the inputs, so the SDK
 * code is checked against data it did not make itself.
 */
package cn.com.brivotia.mobile.netcert.framework;

import cn.com.brivotia.asn1.x509.X509Name;
import cn.com.brivotia.jce.PKCS7SignedDataFX;
import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.jce.provider.fastparser.FX509CRL;
import cn.com.brivotia.jce.provider.fastparser.FastPkcs7;
import cn.com.brivotia.jce.provider.fastparser.Item;
import cn.com.brivotia.mobile.gm.tls.crypto.HmacSM3;
import cn.com.brivotia.mobile.netcert.framework.crypto.HSM;
import cn.com.brivotia.mobile.netcert.framework.crypto.IHSM;
import cn.com.brivotia.mobile.netcert.framework.crypto.RC4;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2KeyExchange;
import cn.com.brivotia.mobile.netcert.framework.utils.DNItemReverseUtil;
import cn.com.brivotia.mobile.netcert.framework.utils.Pkcs10;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignatureEncryptionAlgorithmFinder;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The SDK's pure-Java PKI tools on data a test makes or the SDK carries. */
public class BrivotiaToolsTest {

    /** The GM/T 0010 SignedData that FastPkcs7.main parses (CFCA test certificate "sm2test"). */
    private static final String GM_SIGNED_DATA = "MIICaAYKKoEcz1UGAQQCAqCCAlgwggJUAgEBMQ4wDAYIKoEcz1UBgxEFADAMBgoqgRzPVQYBBAIBoIIBkDCCAYwwggEwoAMCAQICBRAAABFWMAwGCCqBHM9VAYN1BQAwJzELMAkGA1UEBhMCQ04xGDAWBgNVBAoMD0NGQ0Egc20yIFJDQTExMTAeFw0xMzAyMjYwMjU5MjFaFw0xNDAyMjEwMjU5MjFaMB8xCzAJBgNVBAYTAkNOMRAwDgYDVQQDDAdzbTJ0ZXN0MFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAE7VVu9jkN1i0oUDtp0ocl8pXKF0eHXtKewa8wzmR9Ym98j67PDOhxq8YUr9VuRw+CDaJmmXZuHuf+VYjSx3qIwqNPME0wHwYDVR0jBBgwFoAUAJAK6++jihENFsJYJe0OJ5DtGCcwCwYDVR0PBAQDAgbAMB0GA1UdDgQWBBRbEMk1WzZ9V7LCM/Ae/LJEvkDMizAMBggqgRzPVQGDdQUAA0gAMEUCIHqrOB1qmaYKJPUz6j5dyxcHlyjlyqM49ixHiJQ/m/TXAiEA1+o0P25BzTa7rygPOVFXU7CKspXQHW8tyQyc/+2rsoAxgZwwgZkCAQEwMDAnMQswCQYDVQQGEwJDTjEYMBYGA1UECgwPQ0ZDQSBzbTIgUkNBMTExAgUQAAARVjAMBggqgRzPVQGDEQUAMAwGCCqBHM9VAYN1BQAwRgIhAJdtI9zvURu8XmIU9mmD6vguOg6H27d+iqwy1xafJ1GuAiEA3aeMC6gdLX1jsZrCtb81cjWSVNf+oYqlCQIh7hVx+Dg=";

    /**
     * Runs once before every test in the class; addProvider appends the provider at the lowest
     * priority.
     */
    @BeforeClass
    public static void provider() {
        Security.addProvider(new InfosecProvider());
    }

    @Test
    public void pkcs10IsMadeBySoftHsmAndParsedWithItsSignatureChecked() throws Exception {
        // genCSR is given a path inside a new temporary directory, so the test writes nothing into
        // fixed locations.
        File dir = Files.createTempDirectory("csr").toFile();
        IHSM hsm = HSM.getInst("");
        hsm.init();
        String pem = Pkcs10.genCSR(new X509Name("CN=TEST10,O=INFOSEC"), new File(dir, "test10").getPath(), 256,
                "SM3WithSM2", "123456".toCharArray(), hsm, "1234567812345678");
        // Parsing below works on the bytes alone, so the HSM is released as soon as the CSR is
        // made.
        hsm.release();
        assertTrue(pem.startsWith("-----BEGIN"));

        String body = pem.substring(pem.indexOf('\n'), pem.lastIndexOf("-----END"));
        Pkcs10 csr = Pkcs10.parseCSR(cn.com.brivotia.util.Base64.decode(body.getBytes()));
        assertEquals(new X509Name("CN=TEST10,O=INFOSEC"), csr.getSubject());
        assertEquals("EC", csr.getPublicKey().getAlgorithm());

        byte[] der = csr.getCsr().getDEREncoded();
        // The catch takes only Exception, so the AssertionError thrown when a tampered CSR parses
        // is not swallowed and fails the test.
        der[der.length - 3] ^= 0x01;
        try {
            Pkcs10.parseCSR(der);
            throw new AssertionError("a tampered CSR was accepted");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("verify signature failed"));
        }
    }

    @Test
    public void gmSignedDataIsParsedByTheFastParser() throws Exception {
        byte[] p7 = Base64.getDecoder().decode(GM_SIGNED_DATA);
        FastPkcs7 fast = new FastPkcs7();
        fast.pkcs7SignedData(p7);
        // The embedded sample has content type 2, one certificate, two OIDs under 1.2.156.10197,
        // and a 70-byte value from getDigest.
        assertEquals(2, fast.getContentType());
        assertEquals(1, fast.getCerts().size());
        assertEquals("1.2.156.10197.1.401", fast.getDigestAlgorithm());
        assertEquals("1.2.156.10197.1.501", fast.getDigestEncryptionAlgorithm());
        assertEquals(70, fast.getDigest().length);

        PKCS7SignedDataFX fx = new PKCS7SignedDataFX(p7);
        X509Certificate signer = fx.getSigningCertificate();
        // The signing certificate is found by its serial, hex 1000001156, and its subject carries
        // sm2test.
        assertEquals(new BigInteger("1000001156", 16), signer.getSerialNumber());
        assertTrue(signer.getSubjectDN().getName().contains("sm2test"));
        assertEquals(1, fx.getCertificates().length);
    }

    @Test
    public void sha256RsaSignedDataNamesItsSignatureAsTheProviderKnowsIt() throws Exception {
        // A 2048-bit RSA key signs its own certificate, valid for 86400000 ms, i.e. one day.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", new BouncyCastleProvider());
        kpg.initialize(2048);
        KeyPair key = kpg.generateKeyPair();
        X500Name dn = new X500Name("CN=RSA signer,C=CN");
        X509CertificateHolder cert = new JcaX509v3CertificateBuilder(dn, BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), dn, key.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(key.getPrivate()));
        // the signer's algorithm as rsaEncryption and as the joined sha256WithRSAEncryption
        for (CMSSignatureEncryptionAlgorithmFinder finder : new CMSSignatureEncryptionAlgorithmFinder[]{
                sigAlg -> new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE), sigAlg -> sigAlg}) {
            // Each pass builds DER SignedData with the content encapsulated (true) and the
            // certificate attached. Only the way the signature algorithm is recorded differs
            // between passes.
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
            gen.addSignerInfoGenerator(new SignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build(), finder)
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(key.getPrivate()), cert));
            gen.addCertificate(cert);
            byte[] p7 = gen.generate(new CMSProcessableByteArray("signed text".getBytes()), true).getEncoded("DER");

            assertEquals("SHA256withRSA", new PKCS7SignedDataFX(p7).getDigestAlgorithm());
        }
    }

    @Test
    public void crlIsParsedByTheFastParser() throws Exception {
        // The CRL is signed with SM3withSM2 on the sm2p256v1 curve and lists serials 0x1234 and
        // 0x5678, both with reason code 1.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        kpg.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair ca = kpg.generateKeyPair();
        X509v2CRLBuilder builder = new X509v2CRLBuilder(new X500Name("CN=Test CA,C=CN"), new Date());
        builder.setNextUpdate(new Date(System.currentTimeMillis() + 86400000L));
        builder.addCRLEntry(BigInteger.valueOf(0x1234), new Date(), 1);
        builder.addCRLEntry(BigInteger.valueOf(0x5678), new Date(), 1);
        byte[] crl = builder.build(new JcaContentSignerBuilder("SM3withSM2").setProvider(new BouncyCastleProvider())
                .build(ca.getPrivate())).getEncoded();

        FX509CRL parsed = new FX509CRL(crl, new Item(0, crl.length, 0));
        assertEquals(2, parsed.getRevokedCertificateSNs().size());
        // Revoked serials come back in entry order. The second one's data is just the integer's
        // content bytes 0x56 0x78, without tag or length.
        Item sn = (Item) parsed.getRevokedCertificateSNs().get(1);
        assertArrayEquals(new byte[]{0x56, 0x78}, parsed.getItemData(sn));
    }

    @Test
    public void sm2KeyExchangeAgreesOnBothSides() {
        // Private keys take 32 bytes, and public keys take 65, an uncompressed point: one prefix
        // byte plus two 32-byte coordinates. Each side has an ephemeral pair (r, R) and a static
        // pair (d, P).
        byte[] ra = new byte[32], Ra = new byte[65], da = new byte[32], Pa = new byte[65];
        byte[] rb = new byte[32], Rb = new byte[65], db = new byte[32], Pb = new byte[65];
        SM2KeyExchange.genKeyPair(ra, Ra);
        SM2KeyExchange.genKeyPair(da, Pa);
        SM2KeyExchange.genKeyPair(rb, Rb);
        SM2KeyExchange.genKeyPair(db, Pb);
        byte[] IDa = "ALICE123@YAHOO.COM".getBytes();
        byte[] IDb = "BILL456@YAHOO.COM".getBytes();

        // the client takes its ephemeral private key before its static one, and the peer's ID first
        byte[] client = SM2KeyExchange.genSessionKeyClient(Rb, Pb, Ra, Pa, ra, da, IDb, IDa, 16);
        // The server takes its own keys first but the same ID order. Both sides must derive the
        // same 16-byte key.
        byte[] server = SM2KeyExchange.genSessionKeyServer(rb, Rb, db, Ra, Pb, Pa, IDb, IDa, 16);
        assertArrayEquals(client, server);

        byte[] other = new byte[32], Other = new byte[65];
        SM2KeyExchange.genKeyPair(other, Other);
        // The arrays are compared as Base64 strings, because assertNotEquals on arrays compares
        // references and would pass for any two arrays. A foreign ephemeral key in place of the
        // client's must change the server's key.
        assertNotEquals(Base64.getEncoder().encodeToString(client),
                Base64.getEncoder().encodeToString(SM2KeyExchange.genSessionKeyServer(rb, Rb, db, Other, Pb, Pa, IDb, IDa, 16)));
    }

    @Test
    public void hmacSm3AndRc4MatchTheReference() {
        // The key is 16 × 4 + 3 = 67 bytes, longer than SM3's 64-byte block, so HMAC must hash the
        // key first.
        byte[] key = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdefXYZ".getBytes();
        byte[] msg = "message to authenticate".getBytes();
        HmacSM3 hmac = new HmacSM3(key);
        hmac.update(msg);
        HMac ref = new HMac(new SM3Digest());
        ref.init(new KeyParameter(key));
        ref.update(msg, 0, msg.length);
        // SM3 yields 32 bytes.
        byte[] expected = new byte[32];
        ref.doFinal(expected, 0);
        assertArrayEquals(expected, hmac.doFinal());

        // RFC 6229 test vector: key 0x0102030405, first keystream bytes b2 39 63 05 f0 3d c0 27
        byte[] buf = new byte[8];
        // encrypt works in place. On eight zero bytes it leaves exactly the first eight keystream
        // bytes.
        new RC4(new byte[]{1, 2, 3, 4, 5}).encrypt(buf);
        assertArrayEquals(new byte[]{(byte) 0xb2, 0x39, 0x63, 0x05, (byte) 0xf0, 0x3d, (byte) 0xc0, 0x27}, buf);
    }

    @Test
    public void dnIsTurnedBetweenBigAndSmallEnding() throws Exception {
        // the code's big ending starts with the most specific item (CN)
        assertEquals("CN=alice,OU=administrators,O=infosec", DNItemReverseUtil.bigEnding("O=infosec,OU=administrators,CN=alice"));
        // smallEnding undoes bigEnding, so the two strings swap back.
        assertEquals("O=infosec,OU=administrators,CN=alice", DNItemReverseUtil.smallEnding("CN=alice,OU=administrators,O=infosec"));
        // An escaped comma stays inside the CN value, and a lower-case attribute name is accepted.
        assertEquals("CN=a\\,b,c=CN", DNItemReverseUtil.bigEnding("c=CN,CN=a\\,b"));
        try {
            // A three-letter country value is rejected with a message starting "invalid DN".
            DNItemReverseUtil.bigEnding("CN=alice,C=CHN");
            throw new AssertionError("a three-letter country was accepted");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().startsWith("invalid DN"));
        }
    }
}
