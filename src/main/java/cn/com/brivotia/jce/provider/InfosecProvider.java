/*
 * The provider copies every property entry of a new BouncyCastle provider, then adds Signature
 * aliases. Once registered as INFOSEC, the names that PKCS7SignedData builds from OIDs resolve to
 * BouncyCastle's SM3WITHSM2.
 */
package cn.com.brivotia.jce.provider;

import java.security.Provider;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 名为"INFOSEC"的安全服务提供者：提供BouncyCastle的全部算法（含SM2/SM3证书、EC、RSA、RC4、SHA），
 * 并以"摘要算法OID with 签名算法OID"的名称提供SM2签名（PKCS#7签名者信息中的写法）。
 */
public class InfosecProvider extends Provider {

    public static final String PROVIDER_NAME = "INFOSEC";

    private static final String SM3_OID = "1.2.156.10197.1.401";
    private static final String[] SM2_SIGN_OIDS = {"1.2.156.10197.1.301.1", "1.2.156.10197.1.501"};

    public InfosecProvider() {
        super(PROVIDER_NAME, 1.0, "INFOSEC Provider (SM2, SM3, RSA, X.509)");
        for (Map.Entry<Object, Object> entry : new BouncyCastleProvider().entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
        for (String oid : SM2_SIGN_OIDS) {
            // Adds one key per signature OID, e.g.
            // Alg.Alias.Signature.1.2.156.10197.1.401with1.2.156.10197.1.301.1.
            put("Alg.Alias.Signature." + SM3_OID + "with" + oid, "SM3WITHSM2");
        }
    }
}
