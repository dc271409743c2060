/*
 * Serializable project reference with an id, a name and date strings.
 */
package com.mivaren.conect.objects;

import com.mivaren.conect.commons.DateTimeUtils;

import java.io.Serializable;
import java.util.Date;

public class ProjectInfo implements Serializable {
    private static final long serialVersionUID = 6663408501416664221L;
    public long  Project_ID;
    public String Project_Name, Start_Date;
    public String End_Date;

    /**
     * Makes no null or 00/00/0000 check before parsing. Start_Date goes straight to stringToDate
     * with the pattern yyyy-MM-dd'T'HH:mm:ss.
     */
    public Date startDate(){
        return DateTimeUtils.stringToDate(Start_Date, "yyyy-MM-dd'T'HH:mm:ss");
    }
    /**
     * Parses End_Date directly in the same way.
     */
    public Date endDate(){
        return DateTimeUtils.stringToDate(End_Date, "yyyy-MM-dd'T'HH:mm:ss");
    }

}
