// Stand-in for the e-invoicing SDK, which no registry serves.
package com.gazt.einvoicing.signing.service.impl;

import com.gazt.einvoicing.signing.service.SigningService;
import com.gazt.einvoicing.signing.service.model.InvoiceSigningResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.MessageDigestAlgorithm;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;

public class SigningServiceImpl implements SigningService {
	@Override
	public InvoiceSigningResult signDocument(String xml, PrivateKey privateKey, String certificate, String password)
			throws IOException, NoSuchAlgorithmException, CertificateException {
		Init.init();
		byte[] der = Base64.getMimeDecoder().decode(certificate.replaceAll("-----[^-]*-----", ""));
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(der));
		ByteArrayOutputStream canonical = new ByteArrayOutputStream();
		ByteArrayOutputStream signed = new ByteArrayOutputStream();
		try {
			Document document = XMLUtils.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true);
			Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N11_OMIT_COMMENTS).canonicalizeSubtree(document, canonical);
			XMLSignature signature = new XMLSignature(document, "", XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA256);
			document.getDocumentElement().appendChild(signature.getElement());
			Transforms transforms = new Transforms(document);
			transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
			transforms.addTransform(Transforms.TRANSFORM_C14N11_OMIT_COMMENTS);
			signature.addDocument("", transforms, MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA256);
			signature.addKeyInfo(cert);
			signature.sign(privateKey);
			XMLUtils.outputDOM(document, signed);
		} catch (XMLSecurityException e) {
			throw new IOException(e.getMessage(), e);
		}
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(canonical.toByteArray());
		return new InvoiceSigningResult(signed.toString(StandardCharsets.UTF_8), Base64.getEncoder().encodeToString(hash));
	}
}
