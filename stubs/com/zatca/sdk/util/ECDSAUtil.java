// Stand-in for the e-invoicing SDK, which no registry serves.
package com.zatca.sdk.util;

import java.io.IOException;
import java.io.StringReader;
import java.security.PrivateKey;
import java.security.Security;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

public class ECDSAUtil {
	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	private static final JcaPEMKeyConverter CONVERTER = new JcaPEMKeyConverter().setProvider("BC");

	public static PrivateKey getPrivateKey(String key) throws IOException {
		return CONVERTER.getPrivateKey((PrivateKeyInfo) new PEMParser(new StringReader(key)).readObject());
	}

	public static PrivateKey loadPrivateKey(String key) throws IOException {
		PEMParser parser = new PEMParser(new StringReader(key));
		for (Object read = parser.readObject(); read != null; read = parser.readObject()) {
			if (read instanceof PEMKeyPair) {
				return CONVERTER.getKeyPair((PEMKeyPair) read).getPrivate();
			}
		}
		throw new IOException("no EC private key found");
	}
}
