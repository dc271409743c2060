/*
 * Carries a package ID from the constructor, which also fixes the final DeviceType to Android.
 */
package com.mivaren.conect.ws.requests;

public class RequestForceUpdate {

	private final String DeviceType;
	public String PackageId = "";

	public RequestForceUpdate(String packageId) {

		this.DeviceType = "Android";

		PackageId = packageId;

	}

}
