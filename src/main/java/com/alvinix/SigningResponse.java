/*
 * Success reply that App serializes with Gson: Base64 signed XML, invoice hash and a status
 * string.
 */
package com.alvinix;

public class SigningResponse {
	String status;
	String signedDocument ;
	String invoiceHash  ;
	
	public SigningResponse(String signedDocument  , String invoiceHash   , String status) {
		this.signedDocument = signedDocument ;
		this.invoiceHash = invoiceHash ;
		this.status = status ;
	}
}
