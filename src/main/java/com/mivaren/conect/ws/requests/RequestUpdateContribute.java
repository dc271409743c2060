/*
 * Carries an interval range and contribution fields such as proposals, interviews, training and
 * referrals, all as strings.
 */
package com.mivaren.conect.ws.requests;

public class RequestUpdateContribute {

	public String Int_From, Int_To, Proposals, ProjectReferral_SalesLeads,
			ProjectsTechSupport, TechnicalInterviews, TechnicalTraining,
			CandidateReferrals, Pre_SalesTechSupport, HelpGenerateWhitePapers;

}
