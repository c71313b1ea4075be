// Stand-in for the e-invoicing SDK, which no registry serves.
package com.gazt.einvoicing.signing.service;

import com.gazt.einvoicing.signing.service.model.InvoiceSigningResult;

import java.security.PrivateKey;

public interface SigningService {
	InvoiceSigningResult signDocument(String xml, PrivateKey privateKey, String certificate, String password)
			throws org.apache.xml.security.c14n.InvalidCanonicalizerException,
			org.apache.xml.security.c14n.CanonicalizationException, javax.xml.parsers.ParserConfigurationException,
			javax.xml.transform.TransformerException, org.xml.sax.SAXException, java.io.IOException,
			org.dom4j.DocumentException, java.security.NoSuchAlgorithmException,
			java.security.cert.CertificateException;
}
