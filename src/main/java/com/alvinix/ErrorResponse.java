/*
 * Checked exception whose status and message App returns as JSON.
 */
package com.alvinix;

public class ErrorResponse extends Exception {
		String status ;
		String message ;
		public ErrorResponse(String status , String message) {
					this.message = message	;
					this.status = status ;
		}
}
