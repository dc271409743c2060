/*
 * Holds one project location: its address parts plus two date strings. A fixed serialVersionUID
 * keeps serialized instances compatible.
 */
package com.mivaren.conect.objects;

import java.io.Serializable;

/**
 *
 * Project Locations Item
 *
 */
public class ProjectLocations implements Serializable {

	private static final long serialVersionUID = 6663408509416664221L;

	public String gci_id;
	public String effective_date;
	public String project_location_addressline1;
	public String project_location_addressline2;
	public String project_location_city;
	public String project_location_state;
	public String project_location_zip;
	public String project_location_country;
	public String lupd_date;

	@Override
	public String toString() {
		return project_location_addressline1 + ", " + project_location_addressline2 + ", " + project_location_city + ", " + project_location_state
		+ ", " + project_location_country + ", " + project_location_zip;
	}
}
