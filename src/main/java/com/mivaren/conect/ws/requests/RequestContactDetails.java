/*
 * Carries mobile, address, email, phone and ID strings plus em_ prefixed name, email, phone and
 * relation fields; all start null.
 */
package com.mivaren.conect.ws.requests;

public class RequestContactDetails {

	public String mobile, em_last_name, em_first_name, address1, city,
			em_email, home_email, zip, home_phone, em_home_phone,
			em_relation_type, state, address2, preferred_email, country,
			official_email, official_phone, official_phone_extn,
			employee_address_id, employee_id, GCI_ID;


}
