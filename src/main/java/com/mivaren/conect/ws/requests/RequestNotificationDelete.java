/*
 * Carries survey, job, date, clear-all and type strings for deleting notifications.
 */
package com.mivaren.conect.ws.requests;

public class RequestNotificationDelete {

	public String SurveyTitle, Survey_ID, Job_Title,
			Job_Posting_Id, PE_Date, ClearAll, Birth_Date, NotificationType;

}
