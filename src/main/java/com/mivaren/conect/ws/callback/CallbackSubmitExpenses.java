/*
 * Expense-submission instructions. data lists SubmitExpenses headers, each with optional browser,
 * download and application links plus SubPoints that carry the same three link kinds with text.
 * isSuccess is true only for errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackSubmitExpenses {
	
	public int errorCode;
	public String message;
	public data data;
	
	public boolean isSuccess(){
		if(errorCode == 1) return true;
		else
			return false;
	}

	
	public class data{
		public List<SubmitExpenses> SubmitExpenses;
	}

	public class SubmitExpenses {
		/**
		 * The boolean flags sit beside the link strings and read false when never set.
		 */
		public boolean HeaderLink;
		public String HeaderBrowserLink;
		public String HeaderBrowserLinkText;
		public String HeaderDownloadLink;
		public String HeaderDownloadLinkText;
		public String HeaderApplicationLink;
		public String HeaderApplicationLinkText;
		public String HeaderText;
		public boolean SubPointBrowserLink;
		public boolean SubPointDownloadLink;
		public boolean SubPointApplicationLink;
		public List<SubPoints> SubPoints;
	}

	public class SubPoints {
		public String BrowserLink;
		public String BrowserLinkText;
		public String DownloadLink;
		public String DownloadLinkText;
		public String ApplicationLink;
		public String ApplicationLinkText;
		public String Text;
	}
}
