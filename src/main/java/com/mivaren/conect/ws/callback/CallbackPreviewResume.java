/*
 * Resume preview reply in which data lists ATS_RESUME entries, each holding resume content as one
 * string. All three classes implement Serializable, and the inner ones are non-static, so
 * serializing them also carries their enclosing instance.
 */
package com.mivaren.conect.ws.callback;

import java.io.Serializable;
import java.util.List;

public class CallbackPreviewResume implements Serializable {

	private static final long serialVersionUID = 6663404509416674221L;

	public int errorCode;
	public String message;
	public String responseCode;
	public data data;

	public boolean isSuccess() {
		if (errorCode == 1)
			return true;
		else
			return false;
	}

	public class data implements Serializable {

		public List<ATS_RESUME> ATS_RESUME;
	}

	public class ATS_RESUME implements Serializable {
		public String RESUME;
	}
}
