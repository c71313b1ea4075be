/*
 * Runs an HTTP server on port 18080 with one POST route, /sign-invoice. The route parses the JSON
 * body into a SigningRequest, passes it to Signer, and answers with JSON. On success the signed
 * XML is Base64-encoded and returned with the invoice hash and status "success". A signing failure
 * returns the caught ErrorResponse serialized as JSON instead.
 */
package com.alvinix;

import com.gazt.einvoicing.signing.service.model.InvoiceSigningResult;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import spark.Request;
import spark.Response;
import spark.Spark;

public class App {
	public static void main(String[] args) {
		Spark.port(18080);
		Spark.post("/sign-invoice", App::handlePostRequest);
	}

	private static String handlePostRequest(Request request, Response response) {
		String requestBody = request.body();
		Gson gson = new Gson();
		SigningRequest req = gson.fromJson(requestBody, SigningRequest.class);
		System.out.println("Received SigningRequest: " + req.getCertPath());
		Signer signer = new Signer(req);
		InvoiceSigningResult result = null;
		try {
			result = signer.signDocument() ;
		} catch (ErrorResponse e) {
			String jsonResponse = gson.toJson(e);
			response.type("application/json");
			return jsonResponse;
		}
		// The signed XML is encoded from its UTF-8 bytes, matching Signer, which decodes the
		// incoming Base64 document as UTF-8.
		String encodedString = Base64.getEncoder().encodeToString(result.getSingedXML().getBytes(StandardCharsets.UTF_8));
		SigningResponse responseData = new SigningResponse(encodedString, result.getInvoiceHash(), "success");
		String jsonResponse = gson.toJson(responseData);
		response.type("application/json");
	    return jsonResponse;
	}
}
