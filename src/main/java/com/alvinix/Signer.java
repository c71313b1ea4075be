/*
 * Signs one invoice. It decodes the Base64 document from a SigningRequest into UTF-8 XML text,
 * reads the certificate and private key from the request's file paths, and passes all three to the
 * e-invoicing SigningService. Checked signing failures are wrapped in an ErrorResponse with status
 * "failed". File and key loading problems are only printed, so an empty certificate or a null key
 * still reaches the service.
 */
package com.alvinix;

import com.gazt.einvoicing.signing.service.SigningService;
import com.gazt.einvoicing.signing.service.impl.SigningServiceImpl;
import com.gazt.einvoicing.signing.service.model.InvoiceSigningResult;
import com.zatca.sdk.util.ECDSAUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.util.Base64;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xml.security.c14n.CanonicalizationException;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.dom4j.DocumentException;
import org.xml.sax.SAXException;

public class Signer {
	private final SigningRequest req;

	public Signer(SigningRequest req) {
		this.req = req;
	}

	public InvoiceSigningResult signDocument() throws ErrorResponse {
		byte[] decodedBytes = Base64.getDecoder().decode(req.getDocument());
		String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);
		String certificate = getCertificate(this.req.getCertPath());
		PrivateKey privateKey = getPrivateKey(this.req.getKeyPath());

		SigningService signingSvc = new SigningServiceImpl();
		try {
			return signingSvc.signDocument(decodedString, privateKey, certificate, "");
		} catch (InvalidCanonicalizerException | CanonicalizationException | ParserConfigurationException
				| TransformerException | SAXException | IOException | DocumentException | NoSuchAlgorithmException
				| CertificateException e) {
				// Only the original exception's message is kept; App serializes this ErrorResponse
				// as the error reply.
				throw new ErrorResponse("failed", e.getMessage());						
		}
	}

	/**
	 * Reads the whole file as UTF-8 text. A missing or unreadable file is reported on stdout and
	 * yields an empty string instead of an exception.
	 */
	private String getCertificate(String filePath) {
		try (FileInputStream certFile = new FileInputStream(filePath);) {
			return new String(certFile.readAllBytes(), StandardCharsets.UTF_8);
		} catch (FileNotFoundException e) {
			System.out.println("failed to sign invoice [certificate file is not found] ");
			return "";
		} catch (IOException e) {
			System.out.println("failed to sign invoice [unable to read certificate] ");
			return "";
		}
	}

	/**
	 * Returns null after printing a message when the file cannot be opened or read, or when
	 * neither ECDSAUtil parser accepts its text.
	 */
	private PrivateKey getPrivateKey(String filePath) {

		// load the key
		String key = null;
		try (FileInputStream keyFile = new FileInputStream(filePath); ) {
			key = new String(keyFile.readAllBytes(), StandardCharsets.UTF_8);
		} catch (FileNotFoundException e) {
			System.out.println("failed to sign invoice [private key file is not found] ");
			return null;
		} catch (IOException e) {
			System.out.println("failed to sign invoice [unable to read private key] ");
			return null;
		}

		// parse the key, falling back to the alternative loader
		try {
			// Any exception from getPrivateKey triggers loadPrivateKey on the same text; null is
			// returned only when both throw.
			return ECDSAUtil.getPrivateKey(key);
		} catch (Exception e) {
			try {
				return ECDSAUtil.loadPrivateKey(key);
			} catch (Exception e2) {
				System.out.println("failed to sign invoice [please provide a valid private key] ");
				e2.printStackTrace();
				return null;
			}
		}
	}
}
