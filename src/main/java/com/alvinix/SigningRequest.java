/*
 * Immutable holder for the request fields: a Base64-encoded invoice document and file system paths
 * to the certificate and private key files.
 */
package com.alvinix;

public class SigningRequest {
	
	private final String document  ;
	private final String certPath  ;
	private final String keyPath  ;
	
	public SigningRequest(String document  ,String certPath  ,String keyPath) {
		this.document = document ;
		this.certPath =  certPath;
		this.keyPath = keyPath ;
	}

	public String getDocument() {
		return document;
	}

	public String getCertPath() {
		return certPath;
	}

	public String getKeyPath() {
		return keyPath;
	}

	
}
