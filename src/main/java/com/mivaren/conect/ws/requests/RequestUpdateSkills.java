/*
 * Carries a list of SkillSet entries, reusing the nested type from CallbackGetSkillsData.
 */
package com.mivaren.conect.ws.requests;

import com.mivaren.conect.ws.callback.CallbackGetSkillsData;

import java.util.List;

public class RequestUpdateSkills {

	public List<CallbackGetSkillsData.SkillSet> tListSkillSet;

}
