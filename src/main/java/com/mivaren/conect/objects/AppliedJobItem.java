/*
 * Plain record for one job application, with posting, requisition and status details kept as
 * strings.
 */
package com.mivaren.conect.objects;

public class AppliedJobItem {

    public String job_Posting_ID, Rec_Name, Job_Title, can_status, updatedDate, SortDesc, Req_Status, Req_ID;

}
