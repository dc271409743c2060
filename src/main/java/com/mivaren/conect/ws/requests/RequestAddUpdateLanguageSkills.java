/*
 * Carries a list of ProfileLanguageSkills that starts as an empty list rather than null.
 */
package com.mivaren.conect.ws.requests;

import com.mivaren.conect.objects.ProfileLanguageSkills;

import java.util.ArrayList;
import java.util.List;

public class RequestAddUpdateLanguageSkills {


	public List<ProfileLanguageSkills> tLaunguageDetails = new ArrayList<>();

}
