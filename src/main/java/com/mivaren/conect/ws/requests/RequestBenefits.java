/*
 * Carries client, hire date, department, employment type, state and group strings for benefits.
 */
package com.mivaren.conect.ws.requests;

public class RequestBenefits {

	public String Client_Name, hire_date, Dept, EmpType, Project_State,
			Emp_MS, Group_Name;

}
