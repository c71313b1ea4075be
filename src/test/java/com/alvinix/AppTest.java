/*
 * Integration tests that drive the signing endpoint over HTTP and check its JSON answers. The
 * static block runs App.main with a null argument array once, then blocks until Spark has finished
 * initialising, so every request from post finds a live server on port 18080. The post helper
 * Base64-encodes the XML as UTF-8, prefixes the certificate and key names with the test resources
 * folder, and parses the reply body as a JSON object.
 */
package com.alvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import org.junit.Test;

import spark.Spark;

public class AppTest {
	static {
		App.main(null);
		Spark.awaitInitialization();
	}

	private static JsonObject post(String xml, String cert, String key) throws Exception {
		String dir = "src/test/resources/";
		String body = new Gson().toJson(new SigningRequest(Base64.getEncoder().encodeToString(xml.getBytes("UTF-8")), dir + cert, dir + key));
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:18080/sign-invoice"))
				.POST(HttpRequest.BodyPublishers.ofString(body)).build();
		return new Gson().fromJson(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body(), JsonObject.class);
	}

	@Test
	public void signsWithEitherKeyForm() throws Exception {
		// The same invoice is sent once with each key file, and both must produce a signed
		// document.
		for (String key : new String[] { "key.pem", "ec-key.pem" }) {
			// The accented character checks that non-ASCII text survives the UTF-8 and Base64
			// round trip in both directions.
			JsonObject answer = post("<Invoice><ID>\u00e97</ID></Invoice>", "cert.pem", key);
			String signed = new String(Base64.getDecoder().decode(answer.get("signedDocument").getAsString()), "UTF-8");
			assertTrue(signed.contains("<ID>\u00e97</ID>") && signed.contains("SignatureValue>"));
			// 44 characters is the padded Base64 length of 32 bytes (11 groups of 4), the size of
			// a SHA-256 digest.
			assertEquals(44, answer.get("invoiceHash").getAsString().length());
		}
	}

	@Test
	public void answersFailureAsJson() throws Exception {
		// Each row is xml, certificate, key: an unclosed element, then certificate or key replaced
		// by the name none; every case must still answer as JSON with status failed and a message.
		for (String[] failure : new String[][] { { "<a>", "cert.pem", "key.pem" }, { "<a/>", "none", "key.pem" }, { "<a/>", "cert.pem", "none" } }) {
			JsonObject answer = post(failure[0], failure[1], failure[2]);
			assertEquals("failed", answer.get("status").getAsString());
			assertTrue(answer.has("message"));
		}
	}
}
