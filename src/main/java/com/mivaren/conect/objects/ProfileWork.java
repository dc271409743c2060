/*
 * Serializable employment entry that turns its start and end strings into Date values.
 */
package com.mivaren.conect.objects;

import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.Validate;

import java.io.Serializable;
import java.util.Date;

public class ProfileWork implements Serializable {
    private static final long serialVersionUID = 6661108509416664221L;

    public long PRIMARY_ID;
    public String GCI_ID;
    public String JobTitle;
    public String Employer, FromDateExp, ToDateExp;
    public boolean isNew;

    /**
     * Returns null for a null string, a string that fails Validate.isNotNull, or 00/00/0000. Any
     * other value is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss, as in 2018-01-15T00:00:00.
     */
    public Date getStartDate() {
        return FromDateExp != null && Validate.isNotNull(FromDateExp) && !FromDateExp.equalsIgnoreCase("00/00/0000") ? DateTimeUtils.stringToDate(FromDateExp, "yyyy-MM-dd'T'HH:mm:ss")
                : null;
    }

    /**
     * Applies the same checks and pattern to ToDateExp.
     */
    public Date getEndDate() {
        return ToDateExp != null && Validate.isNotNull(ToDateExp) && !ToDateExp.equalsIgnoreCase("00/00/0000") ? DateTimeUtils.stringToDate(ToDateExp, "yyyy-MM-dd'T'HH:mm:ss")
                : null;
    }
}
