/*
 * Holds an e-sign documents response: data holds a list of eSignDocumentList entries, each with
 * envelope identifiers and a list of tEnvelope_package documents carrying type, status and signing
 * key strings.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackeSignDocuments {

	public String responseCode;
	public String message;
	public int errorCode;

	/**
	 * The field and the inner class share the name data; the declared type resolves to the inner
	 * class.
	 */
	public data data;

	public boolean isSuccess() {
		boolean isSuccess = false;
		if (errorCode == 1) {
			isSuccess = true;
		}
		return isSuccess;
	}

    public class data {

		/**
		 * Starts as an empty list rather than null, so iterating it without a null check works
		 * when nothing replaces it.
		 */
		public List<eSignDocumentList> eSignDocumentList = new ArrayList<>();

	}

	/**
	 * Static, unlike data and tEnvelope_package, so it can be created without an enclosing
	 * CallbackeSignDocuments instance.
	 */
	public static class eSignDocumentList {

		public String ID;
		public String Envelope_ID;
		public String Envelope_Title;

		public List<tEnvelope_package> tEnvelope_package = new ArrayList<>();

	}

	public class tEnvelope_package {

		public String Instructions;
		public String Document_ID;
		public String DisplayName;
		public String Type;
		public String Document_Status;
		public String Document_Type;
		public String IsOrientationForm;
		public String e_sign_key;
		public String Sign_Type;

	}
}
