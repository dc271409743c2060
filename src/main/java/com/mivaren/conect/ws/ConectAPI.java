/*
 * Declares the HTTP endpoints of a remote service as a Retrofit interface, so a Retrofit instance
 * built elsewhere can generate the implementation and turn each method call into a request. Every
 * method returns an unstarted Call typed to a response class; nothing is sent until the caller
 * runs execute() or enqueue(), and a Call runs only once, so a retry needs clone(). Most methods
 * take the caller's Authorization header value as their first argument. A handful send no header:
 * login, password recovery, version check, maintenance status, authentication, country list,
 * banners and the media feed. Paths carry no leading slash, so they resolve beneath the base URL's
 * own path rather than replacing it.
 */
package com.mivaren.conect.ws;

import com.mivaren.conect.ws.callback.CallbacDocumentsData;
import com.mivaren.conect.ws.callback.CallbackAboutBusinessDomain;
import com.mivaren.conect.ws.callback.CallbackAboutMe;
import com.mivaren.conect.ws.callback.CallbackAccountDetails;
import com.mivaren.conect.ws.callback.CallbackAddUpdateEducation;
import com.mivaren.conect.ws.callback.CallbackAddUpdateLanguageSkills;
import com.mivaren.conect.ws.callback.CallbackAddUpdateProject;
import com.mivaren.conect.ws.callback.CallbackAddUpdateWorkExperience;
import com.mivaren.conect.ws.callback.CallbackAppliedJob;
import com.mivaren.conect.ws.callback.CallbackApplyForJob;
import com.mivaren.conect.ws.callback.CallbackAuthentication;
import com.mivaren.conect.ws.callback.CallbackBanner;
import com.mivaren.conect.ws.callback.CallbackBasicInfo;
import com.mivaren.conect.ws.callback.CallbackBenefits;
import com.mivaren.conect.ws.callback.CallbackCampaign;
import com.mivaren.conect.ws.callback.CallbackCampaignList;
import com.mivaren.conect.ws.callback.CallbackClientHoliday;
import com.mivaren.conect.ws.callback.CallbackCommonCountryState;
import com.mivaren.conect.ws.callback.CallbackConsultDetails;
import com.mivaren.conect.ws.callback.CallbackContactMe;
import com.mivaren.conect.ws.callback.CallbackContactMeUpdate;
import com.mivaren.conect.ws.callback.CallbackDocuments;
import com.mivaren.conect.ws.callback.CallbackDownloadableForms;
import com.mivaren.conect.ws.callback.CallbackForceUpdate;
import com.mivaren.conect.ws.callback.CallbackGeneralGetFAQs;
import com.mivaren.conect.ws.callback.CallbackGetEducation;
import com.mivaren.conect.ws.callback.CallbackGetFAQs;
import com.mivaren.conect.ws.callback.CallbackGetFeedback;
import com.mivaren.conect.ws.callback.CallbackGetJobList;
import com.mivaren.conect.ws.callback.CallbackGetLanguageSkills;
import com.mivaren.conect.ws.callback.CallbackGetLogin;
import com.mivaren.conect.ws.callback.CallbackGetMaintenance;
import com.mivaren.conect.ws.callback.CallbackGetPayDates;
import com.mivaren.conect.ws.callback.CallbackGetProjectDetails;
import com.mivaren.conect.ws.callback.CallbackGetProjectList;
import com.mivaren.conect.ws.callback.CallbackGetSkillsData;
import com.mivaren.conect.ws.callback.CallbackGetSpecialitiesData;
import com.mivaren.conect.ws.callback.CallbackGetWorkExperience;
import com.mivaren.conect.ws.callback.CallbackGetcontribution;
import com.mivaren.conect.ws.callback.CallbackInstagram;
import com.mivaren.conect.ws.callback.CallbackInterests;
import com.mivaren.conect.ws.callback.CallbackJobPreferences;
import com.mivaren.conect.ws.callback.CallbackJobRoles;
import com.mivaren.conect.ws.callback.CallbackMWTimesheetWeekly;
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;
import com.mivaren.conect.ws.callback.CallbackNotification;
import com.mivaren.conect.ws.callback.CallbackPreviewResume;
import com.mivaren.conect.ws.callback.CallbackProfilePicGet;
import com.mivaren.conect.ws.callback.CallbackProfilePicUpload;
import com.mivaren.conect.ws.callback.CallbackProjectLocationUpdate;
import com.mivaren.conect.ws.callback.CallbackReferralFriendsList;
import com.mivaren.conect.ws.callback.CallbackReferralJobsList;
import com.mivaren.conect.ws.callback.CallbackRolesJobTitles;
import com.mivaren.conect.ws.callback.CallbackSMSurveyList;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.callback.CallbackStates;
import com.mivaren.conect.ws.callback.CallbackSubmitExpenses;
import com.mivaren.conect.ws.callback.CallbackSurveyDetail;
import com.mivaren.conect.ws.callback.CallbackSurveyList;
import com.mivaren.conect.ws.callback.CallbackTicketDetails;
import com.mivaren.conect.ws.callback.CallbackTicketPreData;
import com.mivaren.conect.ws.callback.CallbackTimeOffAdd;
import com.mivaren.conect.ws.callback.CallbackTimeOffList;
import com.mivaren.conect.ws.callback.CallbackTimesheetBasicData;
import com.mivaren.conect.ws.callback.CallbackTimesheetHistory;
import com.mivaren.conect.ws.callback.CallbackTimesheetHistoryLastWeek;
import com.mivaren.conect.ws.callback.CallbackTimesheetHistoryMonth;
import com.mivaren.conect.ws.callback.CallbackTimesheetHistoryThisWeek;
import com.mivaren.conect.ws.callback.CallbackTimesheetProjectInfo;
import com.mivaren.conect.ws.callback.CallbackTimesheetSubmit;
import com.mivaren.conect.ws.callback.CallbackTimesheetWeekly;
import com.mivaren.conect.ws.callback.CallbackUpdateProjectLocation;
import com.mivaren.conect.ws.callback.CallbackeSignDocuments;
import com.mivaren.conect.ws.requests.RequestAboutMe;
import com.mivaren.conect.ws.requests.RequestAcknowledgment;
import com.mivaren.conect.ws.requests.RequestAddFeedback;
import com.mivaren.conect.ws.requests.RequestAddUpdateEducation;
import com.mivaren.conect.ws.requests.RequestAddUpdateLanguageSkills;
import com.mivaren.conect.ws.requests.RequestAddUpdateProject;
import com.mivaren.conect.ws.requests.RequestAddUpdateWorkExperience;
import com.mivaren.conect.ws.requests.RequestApplyForJob;
import com.mivaren.conect.ws.requests.RequestAuthentication;
import com.mivaren.conect.ws.requests.RequestBenefits;
import com.mivaren.conect.ws.requests.RequestBusinessDomain;
import com.mivaren.conect.ws.requests.RequestChangePassword;
import com.mivaren.conect.ws.requests.RequestCommonCountryState;
import com.mivaren.conect.ws.requests.RequestForceUpdate;
import com.mivaren.conect.ws.requests.RequestGetJobList;
import com.mivaren.conect.ws.requests.RequestInsertSurveyAnswer;
import com.mivaren.conect.ws.requests.RequestMultiProTimesheetSubmit;
import com.mivaren.conect.ws.requests.RequestNotificationDelete;
import com.mivaren.conect.ws.requests.RequestProjectLocationUpdate;
import com.mivaren.conect.ws.requests.RequestReferAFriend;
import com.mivaren.conect.ws.requests.RequestReferralJobList;
import com.mivaren.conect.ws.requests.RequestTicketDetails;
import com.mivaren.conect.ws.requests.RequestTicketSubmit;
import com.mivaren.conect.ws.requests.RequestTimesheetSubmit;
import com.mivaren.conect.ws.requests.RequestUpdateAccountDetails;
import com.mivaren.conect.ws.requests.RequestUpdateContribute;
import com.mivaren.conect.ws.requests.RequestUpdateInterest;
import com.mivaren.conect.ws.requests.RequestUpdateInterests;
import com.mivaren.conect.ws.requests.RequestUpdateJobPreferences;
import com.mivaren.conect.ws.requests.RequestUpdateProjectLocation;
import com.mivaren.conect.ws.requests.RequestUpdateSkills;
import com.mivaren.conect.ws.requests.RequestUpdateSpecialities;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConectAPI {


    /**
     * The authorization argument is sent verbatim as the header value, so any scheme prefix the
     * server expects must already be part of the string the caller passes.
     */
    @GET("api/me/GetSkillData")
    Call<CallbackGetSkillsData> GetSkillsData(@Header("Authorization") String authorization);

    @GET("api/me/GetSpeciality")
    Call<CallbackGetSpecialitiesData> GetSpecialities(@Header("Authorization") String authorization);

    /**
     * Like most write endpoints here that have no dedicated result model, this returns the shared
     * CallbackSimple type. Only the body object's type decides what the converter serializes,
     * whatever the parameter is called.
     */
    @POST("api/me/UpdateSpeciality")
    Call<CallbackSimple> updateSpecialities(@Header("Authorization") String authorization, @Body RequestUpdateSpecialities requestUpdateInterests);

    @POST("api/me/UpdateSkill")
    Call<CallbackSimple> updateSkills(@Header("Authorization") String authorization, @Body RequestUpdateSkills requestUpdateSkills);

    @GET("api/me/GetJobRoles")
    Call<CallbackJobRoles> GetJobRolesData(@Header("Authorization") String authorization);

    @GET("api/me/GetInterests")
    Call<CallbackInterests> GetInterestsData(@Header("Authorization") String authorization);

    /**
     * Same pattern as updateSpecialities and updateSkills: a typed body is posted under the
     * caller's header and a CallbackSimple is parsed back.
     */
    @POST("api/me/UpdateInterests")
    Call<CallbackSimple> updateInterests(@Header("Authorization") String authorization, @Body RequestUpdateInterests requestUpdateInterests);


    /**
     * This call carries no Authorization header, and its path sits outside the api/ prefix. The
     * five values are form-encoded, so characters such as & or = inside the password are
     * percent-escaped rather than splitting the body. A null argument drops that field entirely
     * instead of sending it empty.
     */
    @POST("GetLogin")
    @FormUrlEncoded
    Call<CallbackGetLogin> GetLogin(@Field("username") String username, @Field("password") String password, @Field("grant_type") String grant_type, @Field("PushNotification") String PushNotification, @Field("DeviceType") String DeviceType);

    @GET("api/Resources/GetDocumentList")
    Call<CallbackDocuments> GetDocumentsList(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("api/Resources/getDocumentData")
    Call<CallbacDocumentsData> Get_Document_Data(@Header("Authorization") String authorization, @Field("Task_ID") String Task_ID, @Field("Doc_ID") String Doc_ID, @Field("Envelope_Type") String Envelope_Type);

    @GET("api/Resources/DownloadForms")
    Call<CallbackDownloadableForms> GetDownloadableForms(@Header("Authorization") String authorization);

    @GET("api/Resources/States")
    Call<CallbackStates> GetStatesList(@Header("Authorization") String authorization);

    /**
     * MW_TimeSheetWeekly further down sends the same four field names to a different path and
     * parses into CallbackMWTimesheetWeekly. The two share the form shape but not the endpoint or
     * the response type, so editing one leaves the other unchanged.
     */
    @FormUrlEncoded
    @POST("api/Timesheet/WeeklyTimesheet")
    Call<CallbackTimesheetWeekly> TimeSheetWeekly(@Header("Authorization") String authorization, @Field("WeekEnding") String WeekEnding,
                                                  @Field("Employee_Category") String Employee_Category, @Field("Cut_Off_Date") String Cut_Off_Date, @Field("DeviceType") String DeviceType);

    /**
     * The acknowledgment object is serialized whole by the configured converter, so its fields,
     * not method parameters, define what the server receives.
     */
    @POST("api/RedeployMe/Acknowledgement")
    Call<CallbackSimple> Redeploy_Acknowledgement(@Header("Authorization") String authorization, @Body RequestAcknowledgment requestAcknowledgment);

    @GET("api/me/BasicInfo")
    Call<CallbackBasicInfo> BasicInfo(@Header("Authorization") String authorization);


    @GET("api/me/RolesJobTitles")
    Call<CallbackRolesJobTitles> GetRolesJobTitles(@Header("Authorization") String authorization);

    @GET("api/me/GetWorkExperience")
    Call<CallbackGetWorkExperience> GetWorkExperience(@Header("Authorization") String authorization);

    @POST("api/me/AddUpdateWorkExperience")
    Call<CallbackAddUpdateWorkExperience> addUpdateWorkExperience(@Header("Authorization") String authorization, @Body RequestAddUpdateWorkExperience requestAddUpdateWorkExperience);

    @POST("api/me/AddFeedback")
    Call<CallbackSimple> addFeedback(@Header("Authorization") String authorization, @Body RequestAddFeedback requestAddFeedback);

    /**
     * Seven feedback getters differ only in the last path segment and all parse into
     * CallbackGetFeedback. The module is fixed per method rather than passed as an argument, so
     * reaching another module means adding another method with its own path.
     */
    @GET("api/me/GetFeedback/TimeSheet")
    Call<CallbackGetFeedback> getFeedbackOfModuleTimesheet(@Header("Authorization") String authorization);

    @GET("api/me/GetFeedback/Tickets")
    Call<CallbackGetFeedback> getFeedbackOfModuleTickets(@Header("Authorization") String authorization);

    @GET("api/me/GetFeedback/Resources")
    Call<CallbackGetFeedback> getFeedbackOfModuleResources(@Header("Authorization") String authorization);

    @GET("api/me/GetFeedback/RedeployMe")
    Call<CallbackGetFeedback> getFeedbackOfModuleRedeployMe(@Header("Authorization") String authorization);

    @GET("api/me/GetFeedback/ReferFriend")
    Call<CallbackGetFeedback> getFeedbackOfModuleReferral(@Header("Authorization") String authorization);

    @GET("api/me/GetFeedback/FAQ")
    Call<CallbackGetFeedback> getFeedbackOfModuleFAQ(@Header("Authorization") String authorization);

    @GET("api/me/GetFeedback/ApplicationFeedback")
    Call<CallbackGetFeedback> getFeedbackOfModuleApp(@Header("Authorization") String authorization);

    /**
     * Add and update share one endpoint. What the server does depends on the contents of the
     * RequestAddUpdateProject body, since no parameter here distinguishes the two cases.
     */
    @POST("api/me/AddUpdateProject")
    Call<CallbackAddUpdateProject> addUpdateProject(@Header("Authorization") String authorization, @Body RequestAddUpdateProject requestAddUpdateProject);

    @GET("api/me/GetAboutBusinessDomain")
    Call<CallbackAboutBusinessDomain> GetAboutBusinessDomain(@Header("Authorization") String authorization);

    @GET("api/me/AboutMeProjectlocation")
    Call<CallbackAboutMe> GetAboutMe(@Header("Authorization") String authorization);

    @GET("api/me/GetProjectList")
    Call<CallbackGetProjectList> GetProjectList(@Header("Authorization") String authorization);

    /**
     * Project_ID goes into the query string, so an id of "17" yields
     * api/me/GetProjectDetails?Project_ID=17. A null id drops the parameter, and the server then
     * sees no Project_ID at all.
     */
    @GET("api/me/GetProjectDetails")
    Call<CallbackGetProjectDetails> getProjectDetail(@Header("Authorization") String authorization, @Query("Project_ID") String projectID);

    /**
     * Takes no parameters and no header, so the request is fully fixed. getTimesheetBannerData
     * below has the same shape with a different path.
     */
    @GET("api/Banner/GetDefaultBanner")
    Call<CallbackBanner> getBannerData();

    /**
     * Sends username and password as form fields in addition to the Authorization header, so this
     * request carries both the token and the credentials.
     */
    @FormUrlEncoded
    @POST("api/ConsultDetails")
    Call<CallbackConsultDetails> ConsultDetails(@Header("Authorization") String authorization, @Field("username") String username, @Field("password") String password);

    /**
     * getState, getCity and getZip share one response type and one query pattern: the parent id
     * plus both isActive and Active, each dropped when null. For example, countryId "1", isActive
     * "true" and Active null yield api/State?countryId=1&isActive=true. getCountry reaches the
     * same response type by POSTing a body instead.
     */
    @GET("api/State")
    Call<CallbackCommonCountryState> getState(@Header("Authorization") String authorization, @Query("countryId") String countryId, @Query("isActive") String isActive, @Query("Active") String Active);

    @GET("api/City")
    Call<CallbackCommonCountryState> getCity(@Header("Authorization") String authorization, @Query("stateId") String stateId, @Query("isActive") String isActive, @Query("Active") String Active);

    @GET("api/Zip")
    Call<CallbackCommonCountryState> getZip(@Header("Authorization") String authorization, @Query("cityId") String cityId, @Query("isActive") String isActive, @Query("Active") String Active);


    @GET("api/Banner/GetTimesheetBanner")
    Call<CallbackBanner> getTimesheetBannerData();

    @POST("api/Tickets/SubmitTicket")
    Call<CallbackSimple> TicketSubmit(@Header("Authorization") String authorization, @Body RequestTicketSubmit requestTicketSubmit);

    /**
     * A read that uses POST, so the lookup criteria travel in the serialized RequestTicketDetails
     * body rather than in the URL.
     */
    @POST("api/Tickets/TicketDetails")
    Call<CallbackTicketDetails> GetTicketDetails(@Header("Authorization") String authorization, @Body RequestTicketDetails requestTicketDetails);

    /**
     * Retrofit sends path segments unchanged, so this segment and the matching AddUpdate path must
     * equal the server route character for character, spelling included.
     */
    @GET("api/me/GetLaunguagesSkills")
    Call<CallbackGetLanguageSkills> GetLaunguagesSkills(@Header("Authorization") String authorization);

    @POST("api/me/AddUpdateLaunguagesSkills")
    Call<CallbackAddUpdateLanguageSkills> AddUpdateLaunguagesSkills(@Header("Authorization") String authorization, @Body RequestAddUpdateLanguageSkills requestAddUpdateLanguageSkills);

    @GET("api/me/GetEducation")
    Call<CallbackGetEducation> GetEducation(@Header("Authorization") String authorization);

    @POST("api/me/AddUpdateEducation")
    Call<CallbackAddUpdateEducation> addUpdateEducation(@Header("Authorization") String authorization, @Body RequestAddUpdateEducation requestAddUpdateEducation);

    @POST("api/me/AddUpdateJobPreferences")
    Call<CallbackSimple> updateJobPreferences(@Header("Authorization") String authorization, @Body RequestUpdateJobPreferences requestUpdateJobPreferences);

    @GET("api/me/GetJobPreferences")
    Call<CallbackJobPreferences> GetJobpreferences(@Header("Authorization") String authorization);

    @GET("api/me/GetGeneralFAQ")
    Call<CallbackGeneralGetFAQs> getFAQList(@Header("Authorization") String authorization);

    @GET("api/Survey/SurveyList")
    Call<CallbackSMSurveyList> GetSMSurveyList(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("api/ForgotUserid")
    Call<CallbackSimple> ForgotPassword(@Field("EmailId") String Email, @Field("SSNno") String SSN, @Field("DeviceType") String DeviceType);

    /**
     * pageNumber is substituted into the path and percent-encoded, so "3" yields
     * api/me/GetNotification/3. Unlike a query value, a null page does not vanish: it throws
     * IllegalArgumentException when the request is built.
     */
    @GET("api/me/GetNotification/{pageNumber}")
    Call<CallbackNotification> getNotificationList(@Header("Authorization") String authorization, @Path("pageNumber") String pageNumber);

    @GET("api/me/GetContactMe")
    Call<CallbackContactMe> GetContactMe(@Header("Authorization") String authorization);

    @POST("api/me/ProjectLocationUpdate")
    Call<CallbackProjectLocationUpdate> ProjectLocationUpdate(@Header("Authorization") String authorization, @Body RequestProjectLocationUpdate requestProjectLocationUpdate);

    @POST("api/me/ClearNotification")
    Call<CallbackSimple> clearNotificationList(@Header("Authorization") String authorization, @Body RequestNotificationDelete requestNotificationDelete);

    /**
     * Twenty form fields follow the header, and several Java names differ from the wire names:
     * countryId becomes country, f_name becomes first_name and l_name becomes last_name. All are
     * Strings passed by position, so swapping two adjacent arguments still compiles and sends the
     * values under the wrong names. Passing null leaves that field out of the body altogether.
     */
    @FormUrlEncoded
    @POST("api/me/UpdateContactMe")
    Call<CallbackContactMeUpdate> UpdateContactMe(@Header("Authorization") String authorization, @Field("address1") String address1, @Field("address2") String address2,
                                                  @Field("city") String city, @Field("state") String state, @Field("zip") String zip,
                                                  @Field("country") String countryId, @Field("home_email") String home_email, @Field("official_email") String official_email,
                                                  @Field("preferred_email") String preferred_email, @Field("home_phone") String home_phone, @Field("mobile") String mobile,
                                                  @Field("official_phone") String official_phone, @Field("official_phone_extn") String official_phone_extn, @Field("first_name") String f_name,
                                                  @Field("last_name") String l_name, @Field("em_phone") String em_phone, @Field("em_email") String em_email,
                                                  @Field("em_relation") String em_relation, @Field("reason") String reason, @Field("DeviceType") String DeviceType);

    @POST("api/me/UpdateAboutMe")
    Call<CallbackSimple> UpdateAboutMe(@Header("Authorization") String authorization, @Body RequestAboutMe requestAboutMe);

    @POST("api/RedeployMe/ApplyForJob")
    Call<CallbackApplyForJob> ApplyForJob(@Header("Authorization") String authorization, @Body RequestApplyForJob requestApplyForJob);

    /**
     * Job search is a POST, so the filter criteria are carried in the RequestGetJobList body
     * rather than as query parameters.
     */
    @POST("api/RedeployMe/GetJobList")
    Call<CallbackGetJobList> GetJobList(@Header("Authorization") String authorization, @Body RequestGetJobList requestTypeGetJobList);

    @GET("api/RedeployMe/GetAppliedList")
    Call<CallbackAppliedJob> GetAppliedJobs(@Header("Authorization") String authorization);

    @GET("api/RedeployMe/Resume")
    Call<CallbackPreviewResume> PreviewResume(@Header("Authorization") String authorization);

    /**
     * The image travels as one text form field. Its characters are therefore percent-encoded into
     * the body, and the whole payload is held in memory as a single String.
     */
    @FormUrlEncoded
    @POST("api/UpdateProfilePic")
    Call<CallbackProfilePicUpload> pictureUpload(@Header("Authorization") String authorization, @Field("iFileData") String iFileData, @Field("DeviceType") String DeviceType);

    @POST("api/Resources/getBenefits")
    Call<CallbackBenefits> GetBenefits(@Header("Authorization") String authorization, @Body RequestBenefits requestBenefits);

    /**
     * ImageID is a primitive long, so it can never be omitted. Retrofit writes its decimal string,
     * so 42 becomes ImageID=42.
     */
    @FormUrlEncoded
    @POST("api/GetProfilePic")
    Call<CallbackProfilePicGet> pictureGet(@Header("Authorization") String authorization, @Field("ImageID") long ImageID, @Field("DeviceType") String DeviceType);

    /**
     * The body type is RequestUpdateInterest, which is distinct from the RequestUpdateInterests
     * type that updateInterests posts. The object passed decides what is serialized.
     */
    @POST("api/me/UpdateJobRoles")
    Call<CallbackSimple> updateJobRoles(@Header("Authorization") String authorization, @Body RequestUpdateInterest requestUpdateInterest);

    /**
     * ProjectLocationUpdate above and this method use different paths and different request and
     * response types. Picking one does not involve the other.
     */
    @POST("api/me/UpdateProjectLocation")
    Call<CallbackUpdateProjectLocation> updateProjectLocation(@Header("Authorization") String authorization, @Body RequestUpdateProjectLocation requestUpdateProjectLocation);

    @GET("api/Resources/GetAccountDetails")
    Call<CallbackAccountDetails> GetAccountDetails(@Header("Authorization") String authorization);

    @POST("api/Resources/UpdateAccountDetails")
    Call<CallbackSimple> Update_Account_details(@Header("Authorization") String authorization, @Body RequestUpdateAccountDetails requestUpdateAccountDetails);

    @GET("api/me/GetContribute")
    Call<CallbackGetcontribution> getContribution(@Header("Authorization") String authorization);

    @POST("api/me/UpdateBusinessDomain")
    Call<CallbackSimple> UpdateBusinessDomain(@Header("Authorization") String authorization, @Body RequestBusinessDomain requestBusinessDomain);

    @POST("api/me/UpdateContribute")
    Call<CallbackSimple> UpdateContribute(@Header("Authorization") String authorization, @Body RequestUpdateContribute requestUpdateContribute);

    @GET("api/Timesheet/GetFAQ")
    Call<CallbackGetFAQs> getFAQs(@Header("Authorization") String authorization);

    @POST("api/changepassword")
    Call<CallbackSimple> changePassword(@Header("Authorization") String authorization, @Body RequestChangePassword requestChangePassword);

    /**
     * forceUpdate, getMaintenance and getAuthorization send no Authorization header, so they can
     * be called with only a body or with nothing at all.
     */
    @POST("api/GetVersionInfo")
    Call<CallbackForceUpdate> forceUpdate(@Body RequestForceUpdate requestForceUpdate);

    @GET("api/MaintenanceStatus")
    Call<CallbackGetMaintenance> getMaintenance();

    @POST("api/Authentication")
    Call<CallbackAuthentication> getAuthorization(@Body RequestAuthentication requestAuthentication);

    /**
     * Unlike the state, city and zip lookups, which are GETs with a header, the country list is
     * POSTed with only a body.
     */
    @POST("api/Country")
    Call<CallbackCommonCountryState> getCountry(@Body RequestCommonCountryState requestCommonCountryState);

    /**
     * WeekEnding is placed in the path and percent-encoded, so a value containing a slash is sent
     * as %2F inside one segment rather than adding a segment. DeviceType goes to the query string.
     * The MultiPro and MW variants below use the same shape and share
     * CallbackMultiProTimesheetBasicData.
     */
    @GET("api/Timesheet/TimeSheetBasicData/{WeekEnding}")
    Call<CallbackTimesheetBasicData> TimeSheetBasicData(@Header("Authorization") String authorization, @Path("WeekEnding") String WeekEnding, @Query("DeviceType") String DeviceType);

    @GET("api/Timesheet/MultiProTimeSheetBasicData/{WeekEnding}")
    Call<CallbackMultiProTimesheetBasicData> MultiProTimeSheetBasicData(@Header("Authorization") String authorization, @Path("WeekEnding") String WeekEnding, @Query("DeviceType") String DeviceType);

    @GET("api/Timesheet/MW_TimeSheetBasicData/{WeekEnding}")
    Call<CallbackMultiProTimesheetBasicData> MW_MultiProTimeSheetBasicData(@Header("Authorization") String authorization, @Path("WeekEnding") String WeekEnding, @Query("DeviceType") String DeviceType);

    /**
     * Four methods POST to this same path. This one sends DeviceType; the next three send only
     * period and differ solely in the type the response is parsed into. Nothing ties the period
     * value to the method chosen, so a mismatched pairing parses whatever comes back into the
     * chosen type.
     */
    @FormUrlEncoded
    @POST("api/Timesheet/TimesheetHistory")
    Call<CallbackTimesheetHistory> getTimesheetHistory(@Header("Authorization") String authorization, @Field("DeviceType") String DeviceType);

    @FormUrlEncoded
    @POST("api/Timesheet/TimesheetHistory")
    Call<CallbackTimesheetHistoryThisWeek> getTimesheetHistoryThisWeek(@Header("Authorization") String authorization, @Field("period") String period);

    @FormUrlEncoded
    @POST("api/Timesheet/TimesheetHistory")
    Call<CallbackTimesheetHistoryLastWeek> getTimesheetHistoryLastweek(@Header("Authorization") String authorization, @Field("period") String period);

    @FormUrlEncoded
    @POST("api/Timesheet/TimesheetHistory")
    Call<CallbackTimesheetHistoryMonth> getTimesheetHistoryMonth(@Header("Authorization") String authorization, @Field("period") String period);

    @GET("api/Timesheet/Payday")
    Call<CallbackGetPayDates> getPayDates(@Header("Authorization") String authorization);

    /**
     * The List expands into one WeekEnding field per non-null element, so two entries produce
     * WeekEnding=a&WeekEnding=b followed by DeviceType. An empty list sends DeviceType alone.
     */
    @FormUrlEncoded
    @POST("api/Timesheet/InsertTimeOff")
    Call<CallbackTimeOffAdd> addTimeOff(@Header("Authorization") String authorization, @Field("WeekEnding") List<String> WeekEnding, @Field("DeviceType") String DeviceType);

    @POST("api/Timesheet/SubmitTimesheet")
    Call<CallbackTimesheetSubmit> TimeSheetSubmit(@Header("Authorization") String authorization, @Body RequestTimesheetSubmit requestTimesheetSubmit);

    /**
     * Shares CallbackTimesheetSubmit with TimeSheetSubmit, but posts a
     * RequestMultiProTimesheetSubmit body to a separate path.
     */
    @POST("api/Timesheet/MultiProSubmitTimesheet")
    Call<CallbackTimesheetSubmit> MultiProTimeSheetSubmit(@Header("Authorization") String authorization, @Body RequestMultiProTimesheetSubmit requestTimesheetSubmit);

    @FormUrlEncoded
    @POST("api/Timesheet/MW_WeeklyTimesheet")
    Call<CallbackMWTimesheetWeekly> MW_TimeSheetWeekly(@Header("Authorization") String authorization, @Field("WeekEnding") String WeekEnding,
                                                       @Field("Employee_Category") String Employee_Category, @Field("Cut_Off_Date") String Cut_Off_Date, @Field("DeviceType") String DeviceType);

    @GET("api/Timesheet/TimesheetProjectInfo")
    Call<CallbackTimesheetProjectInfo> TimesheetProjectInfo(@Header("Authorization") String authorization, @Query("DeviceType") String DeviceType);

    @POST("api/Referral/GetReferralJobList")
    Call<CallbackReferralJobsList> Get_Referral_Jobs_List(@Header("Authorization") String authorization, @Body RequestReferralJobList refJobList);

    @POST("api/Referral/ReferreAFriend")
    Call<CallbackSimple> ReferAFriend(@Header("Authorization") String authorization, @Body RequestReferAFriend refAFriend);

    @GET("api/Referral/GetFriendsReferralsList")
    Call<CallbackReferralFriendsList> GetReferralFriendList(@Header("Authorization") String authorization);

    @GET("api/Referral/GetCampaignList")
    Call<CallbackCampaignList> GetCampaignList(@Header("Authorization") String authorization);

    /**
     * campaignId fills the path segment and is percent-encoded; a null id throws when the request
     * is built instead of being dropped.
     */
    @GET("api/Referral/GetCampaign/{campaignId}")
    Call<CallbackCampaign> GetCampaign(@Header("Authorization") String authorization, @Path("campaignId") String campaignId);

    @GET("api/Survey/ConsultantSurveyList")
    Call<CallbackSurveyList> GetSurveyList(@Header("Authorization") String authorization);

    /**
     * The file content travels as a form field String beside WeekEnding and File_Name. Form
     * encoding percent-escapes its characters, so the body grows beyond the raw content size.
     */
    @FormUrlEncoded
    @POST("api/Timesheet/UploadClientApprovedTS")
    Call<CallbackSimple> UploadTimesheetFile(@Header("Authorization") String authorization, @Field("WeekEnding") String week, @Field("File_Name") String fileName, @Field("Client_Approved_TS_Document") String fileData);

    /**
     * The query parameter comes before the header in the signature. Retrofit maps arguments by
     * annotation, so this order matters only to callers. Both SurveyId and Survey_Consultant_Id
     * end up in the query string.
     */
    @GET("api/Survey/ConsultantSurvey")
    Call<CallbackSurveyDetail> GetSurveyDetail(@Query("SurveyId") String surveyID, @Header("Authorization") String authorization, @Query("Survey_Consultant_Id") String mappingID);

    /**
     * The body is a List, so the converter serializes the whole collection as one request body
     * rather than sending one request per answer.
     */
    @POST("api/Survey/InsertSurveyAnswer")
    Call<CallbackSimple> UpdateSurvey(@Header("Authorization") String authorization, @Body List<RequestInsertSurveyAnswer> obj);

    @GET("api/Tickets/PreData")
    Call<CallbackTicketPreData> GetTicketPreData(@Header("Authorization") String authorization);

    /**
     * ClientCode fills the path segment, so holidays are fetched per client by URL rather than by
     * query.
     */
    @GET("api/timesheet/ClientHoliday/{ClientCode}")
    Call<CallbackClientHoliday> getClientHoliday(@Header("Authorization") String authorization, @Path("ClientCode") String ClienCode);

    @FormUrlEncoded
    @POST("api/Timesheet/GetTimeOff")
    Call<CallbackTimeOffList> getTimeOff(@Header("Authorization") String authorization, @Field("DeviceType") String DeviceType);

    @GET("api/Resources/SubmitExpenses")
    Call<CallbackSubmitExpenses> SubmitExpenses(@Header("Authorization") String authorization);

    /**
     * Status and Mapping_ID are posted as a form, and only a CallbackSimple comes back.
     */
    @FormUrlEncoded
    @POST("api/Survey/SM_UpdateSurvey")
    Call<CallbackSimple> SM_UpdateSurvey(@Header("Authorization") String authorization, @Field("Status") String Status, @Field("Mapping_ID") String mappingID);

    @FormUrlEncoded
    @POST("api/Survey/UpdateNotificationFlag")
    Call<CallbackSimple> UpdateNotifiFlag(@Header("Authorization") String authorization, @Field("SurveyId") String surveyID, @Field("Survey_Consultant_Id") String mappingID);

    @FormUrlEncoded
    @POST("api/Resources/eSignDocumentList")
    Call<CallbackeSignDocuments> Get_eSign_Document(@Header("Authorization") String authorization, @Field("Task_ID") String Task_ID);

    /**
     * getData and getMoreFeed hit the same relative path without an Authorization header,
     * resolving against the base URL of whichever Retrofit instance creates them.
     */
    @GET("mivaren_inc/media/")
    Call<CallbackInstagram> getData();

    /**
     * A null max_id is dropped from the query, which makes this request identical to getData. A
     * non-null value is appended as ?max_id=… to fetch the next slice.
     */
    @GET("mivaren_inc/media/")
    Call<CallbackInstagram> getMoreFeed(@Query("max_id") String max_id_next);
}
