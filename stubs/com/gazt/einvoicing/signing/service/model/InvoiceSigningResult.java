// Stand-in for the e-invoicing SDK, which no registry serves.
package com.gazt.einvoicing.signing.service.model;

public class InvoiceSigningResult {
	private final String singedXML;
	private final String invoiceHash;

	public InvoiceSigningResult(String singedXML, String invoiceHash) {
		this.singedXML = singedXML;
		this.invoiceHash = invoiceHash;
	}

	public String getSingedXML() {
		return singedXML;
	}

	public String getInvoiceHash() {
		return invoiceHash;
	}
}
