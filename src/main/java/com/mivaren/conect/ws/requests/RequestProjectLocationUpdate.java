/*
 * Carries a project address and an update status, all six strings set through the constructor.
 */
package com.mivaren.conect.ws.requests;

public class RequestProjectLocationUpdate {

	public String AddressLine1;
	public String AddressLine2;
	public String City;
	public String State;
	public String ZipCode;
	public String UpdateStatus;

	/**
	 * Every argument is a String in field order, so passing City and State swapped still compiles
	 * and stores them in the wrong fields.
	 */
	public RequestProjectLocationUpdate(String AddressLine1, String AddressLine2, String City, String State, String ZipCode, String UpdateStatus) {
		this.AddressLine1 = AddressLine1;
		this.AddressLine2 = AddressLine2;
		this.City = City;
		this.State = State;
		this.ZipCode = ZipCode;
		this.UpdateStatus = UpdateStatus;
	}
}
