/*
 * Asks Pkcs10.genCSR for a PKCS#10 request signed with SM3WithSM2, passing it a key store path, a
 * 256-bit key size, a password and the module from HSM.getInst, then writes the returned Base64
 * text to a file. The provider must be registered and the module initialised before genCSR runs.
 * The module is released before the file is written.
 */
package cn.com.brivotia.mobile.gm.tls.test;

import cn.com.brivotia.asn1.x509.X509Name;
import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.mobile.netcert.framework.crypto.HSM;
import cn.com.brivotia.mobile.netcert.framework.crypto.IHSM;
import cn.com.brivotia.mobile.netcert.framework.utils.Pkcs10;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;

public class ExportCSR {

	public static void main(String[] args) throws Exception {
		Security.addProvider(new InfosecProvider());
		
		int keyBits = Integer.parseInt("256");
		String exportPath = "/mnt/XIBCerts";
		// Appending the separator keeps the file names below from running into the last directory
		// name.
		if (!exportPath.endsWith(File.separator)) {
			exportPath += File.separator;
		}
		String csrFileName = exportPath + "test10.csr";
		String keyStoreName = exportPath + "test10";

		IHSM hsm = HSM.getInst("");
		hsm.init();
		String csrBase64 = Pkcs10.genCSR(new X509Name("TEST10"),
				keyStoreName, keyBits, "SM3WithSM2", "123456".toCharArray(),
				hsm, "1234567812345678");
		hsm.release();
		FileOutputStream fos = new FileOutputStream(csrFileName);
		fos.write(csrBase64.getBytes());
		fos.close();
	}

}
