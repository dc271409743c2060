/*
 * Carries a project location address, country and effective date; lupd_date has a fixed default,
 * the rest start null.
 */
package com.mivaren.conect.ws.requests;

public class RequestUpdateProjectLocation {

	public String lupd_date = "22/3/2016", project_location_addressline1, project_location_addressline2, project_location_city, project_location_state, project_location_zip, project_location_country, effective_date;

}
