/*
 * Job posting record filled field by field, with two helpers that build location text.
 */
package com.mivaren.conect.objects;

import android.text.TextUtils;

import com.mivaren.conect.commons.Validate;

import java.util.ArrayList;
import java.util.List;

public class JobListItem {

    public String SDate, EDate, Project_Description, JobTitle, City, Country, State;

    public String GCI_Rec_ID, Area_Code, ShortDesc, ImagesLink, Skill_Required, shareLink;

    public long Job_Posting_ID;
    public int MaxExperience, MinExperience, RowID;

    /**
     * Returns only State, even when City or Country are set.
     */
    public String location() {


        return State;
    }

    /**
     * Keeps City, State, Country and Area_Code in that order, skipping any that fail
     * Validate.isNotNull, and joins them with a comma and a space. For example, Austin, TX, a
     * failing Country and 73301 give "Austin, TX, 73301". When no part passes, the result is an
     * empty string.
     */
    public String address() {

        List<String> strings = new ArrayList<>();

        if (Validate.isNotNull(City))
            strings.add(City);

        if (Validate.isNotNull(State))
            strings.add(State);

        if (Validate.isNotNull(Country))
            strings.add(Country);

        if (Validate.isNotNull(Area_Code))
            strings.add(Area_Code);

        return TextUtils.join(", ", strings);
    }

}
