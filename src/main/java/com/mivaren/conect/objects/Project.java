/*
 * Serializable client project record with text details and two helpers that parse its start and
 * end dates.
 */
package com.mivaren.conect.objects;

import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.Validate;

import java.io.Serializable;
import java.util.Date;

public class Project implements Serializable {
    private static final long serialVersionUID = 6663408501416664221L;

    public String Client_Name;
    public String Project_Name;
    public String Project_Description;
    public String Project_Skills;
    public String technical_project_environment;
    public String achievements;
    public String client_manager;
    public String Role;
    public String Start_Date, End_Date, Manager_Email, Manager_Phone, Team_Size, End_Client_Name, End_Client_Location;

    /**
     * Returns null for a null Start_Date, one that fails Validate.isNotNull, or 00/00/0000.
     * Anything else goes to stringToDate with the pattern MM/dd/yyyy, as in 03/15/2020.
     */
    public Date getStartDate() {
        return Start_Date != null && Validate.isNotNull(Start_Date) && !Start_Date.equalsIgnoreCase("00/00/0000") ? DateTimeUtils.stringToDate(Start_Date, "MM/dd/yyyy")
                : null;
    }

    /**
     * Applies the same checks and the MM/dd/yyyy pattern to End_Date.
     */
    public Date getEndDate() {
        return End_Date != null && Validate.isNotNull(End_Date) && !End_Date.equalsIgnoreCase("00/00/0000") ? DateTimeUtils.stringToDate(End_Date, "MM/dd/yyyy")
                : null;
    }

}
