/*
 * Carries project details for adding or updating a project; Project_ID starts as the string "0",
 * the other strings start null and isNew starts false.
 */
package com.mivaren.conect.ws.requests;

public class RequestAddUpdateProject {


	public String Project_ID = "0";
	public String Project_Name, Client_Name, End_Client_Name,
			 Project_Description, Project_Achieve,
			Project_Env, Project_Skills, Team_Size, Start_Date, End_Date,
			Manager_Name, Manager_Email, Manager_Phone, Role,
			End_Client_Location;



	/*
	*
	* New: true,
	*/
	public boolean isNew;
}
