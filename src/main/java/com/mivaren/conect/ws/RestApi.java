/*
 * Builds Retrofit clients for the ConectAPI interface and holds the shared names used by the
 * web-service layer. Each factory creates a fresh Retrofit instance and OkHttp client on every
 * call. The factories differ only in where the base URL comes from: the stored login preference, a
 * default shared preference with a fallback, or a fixed public host. ErrorCode holds the JSON keys
 * and codes read from error bodies, as AsyncWS and GetFeedback do; METHODS holds relative endpoint
 * paths, and PARAMETERS holds request key names. Nothing is cached between calls, so a preference
 * change applies to the next client built.
 */
package com.mivaren.conect.ws;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mivaren.conect.commons.LoginPreference;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApi {

    private static final String TAG = "RestApi";
    /**
     * The trailing slash matters for relative resolution: host/api/ plus Survey/SurveyList
     * resolves to host/api/Survey/SurveyList, while host/api without the slash would resolve the
     * same path to host/Survey/SurveyList.
     */
    static final String WEBSERVICE_API_PATH = "api/";

    /**
     * The base URL is read from LoginPreference on each call; Retrofit's baseUrl throws
     * IllegalArgumentException for a URL that does not end in a slash.
     */
    public static ConectAPI createAPI(Context context) {
        LoginPreference loginPreference = new LoginPreference(context);
        return new Retrofit.Builder()
                .baseUrl(loginPreference.getWebservicePath())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getRetrofitClient())
                .build()
                .create(ConectAPI.class);
    }
    /**
     * Uses the geo service's own host (the spades_path setting, by default its fixed host and
     * port) instead of the stored path, with the same client settings as createAPI.
     */
    public static ConectAPI createSpadesAPI(Context context) {
        LoginPreference loginPreference = new LoginPreference(context);
        // getString falls back to the literal only when the key is absent; a stored value is used
        // as is and must meet the same trailing-slash rule.
        return new Retrofit.Builder()
                .baseUrl(PreferenceManager.getDefaultSharedPreferences(context).getString("spades_path", "https://api.example:4400/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getRetrofitClient())
                .build()
                .create(ConectAPI.class);
    }

    /**
     * Builds a client with the same 60-second read and connect timeouts as getRetrofitClient.
     */
    private static OkHttpClient getSpadesRetrofitClient() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        return httpClient.build();
    }

    private static OkHttpClient getRetrofitClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Read and connect timeouts are raised to 60 seconds, while the write timeout keeps
        // OkHttp's default of 10 seconds. A server that stays silent for 45 seconds still
        // succeeds; one silent past 60 seconds produces a timeout passed to onFailure.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        // A new client is built on each call, so clients from different factory calls share no
        // connection pool or dispatcher.
        return httpClient.build();
    }

    /**
     * Needs no Context because its host is fixed; it uses the same client settings as createAPI.
     */
    public static ConectAPI createInsta() {
        return new Retrofit.Builder()
                .baseUrl("https://www.instagram.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getRetrofitClient())
                .build()
                .create(ConectAPI.class);
    }

    public static class ErrorCode {
        /**
         * These keys are read with optInt and optString from error bodies. optInt yields 0 when
         * errorCode is missing, which equals FAILED, so a body without the key is never treated as
         * an authentication failure.
         */
        public static final String ERROR_CODE = "errorCode";
        public static final String ERROR_MESSAGE = "message";

        //0/1/-1 FAILED/SUCCESS/AuthenTication Fail.
        public static final int FAILED = 0;
        public static final int SUCCESS = 1;
        /**
         * Callers compare the parsed code against this value to send the user to the
         * session-expired flow.
         */
        public static final int AUTHENTICATION_FAIL = -1;
    }

    /**
     * Paths are relative, with no leading slash, so Retrofit resolves them under the base URL's
     * path; a leading slash would resolve from the host root and drop that path. The class has
     * package access, so even the constants marked public here are reachable only from this
     * package.
     */
    static class METHODS {
        static final String GET_SURVEY_LIST = "Survey/ConsultantSurveyList";
        static final String GET_SURVEY_DETAIL = "Survey/ConsultantSurvey";
        static final String UPDATE_SURVEY = "Survey/InsertSurveyAnswer";
        static final String UPDATE_NOTIFICATION ="Survey/UpdateNotificationFlag";
        static final String LOGIN = "GetLogin";
        static final String FORGOT_PASSWORD = "ForgotUserid";
        static final String TIMESHEET_WEEKLY = "Timesheet/WeeklyTimesheet";
        static final String TIMESHEET_BASIC_DATA = "Timesheet/TimeSheetBasicData";
        static final String TIMESHEET_GET_FAQ = "Timesheet/GetFAQ";
        static final String TICKET_DETAILS = "Tickets/TicketDetails";
        static final String TICKET_SUBMIT = "Tickets/SubmitTicket";
        static final String TICKET_PRE_DATA = "Tickets/PreData";
        static final String GET_STATES = "Resources/States";
        static final String ABOUT_ME = "me/AboutMeProjectlocation";
        static final String UPDATE_ABOUT_ME = "me/UpdateAboutMe";
        static final String BASIC_INFO = "me/BasicInfo";
        static final String CONTRIBUTION = "me/GetContribute";
        static final String UPDATE_CONTRIBUTE = "me/UpdateContribute";
        static final String PROJECT_LIST = "me/GetProjectList";

        public static final String GET_CLIENT_HOLIDAY = "timesheet/ClientHoliday/{ClientCode}";
        static final String GET_CAMPAIGN = "Referral/GetCampaign";
        static final String GET_CAMPAIGNS_LIST = "Referral/GetCampaignList";
        static final String GET_FRIENDS_REFERRAL_LIST = "Referral/GetFriendsReferralsList";
        static final String GET_REFERRAL_JOBS_LIST = "Referral/GetReferralJobList";
        static final String REFER_A_FRIEND = "Referral/ReferreAFriend";
        public static final String GET_STATE = "State";
        public static final String GET_COUNTRY = "Country";
        public static final String GET_VERSION_INFO = "GetVersionInfo";
        public static final String GET_CITY = "City";
        public static final String GET_ZIP = "Zip";
        static final String MW_TIMESHEET_WEEKLY = "Timesheet/MW_WeeklyTimesheet";
        static final String MW_TIMESHEET_BASIC_DATA = "Timesheet/MW_TimeSheetBasicData";
        static final String MULTIPRO_TIMESHEET_BASIC_DATA = "Timesheet/MultiProTimeSheetBasicData";
        static final String MULTIPRO_TIMESHEET_SUBMIT = "Timesheet/MultiProSubmitTimesheet";

        static final String CONTACT_ME ="me/GetContactMe";
        static final String CONTACT_ME_UPDATE ="me/UpdateContactMe";
        static final String UPDATE_JOB_PREFERENCES ="me/AddUpdateJobPreferences";
        static final String GET_JOB_PREFERENCES ="me/GetJobPreferences";
        public static final String GET_AUTHORIZATION = "Authentication";

        //TimeOff Module
        static final String TIME_OFF_ADD = "Timesheet/InsertTimeOff";
        static final String TIME_OFF_LIST = "Timesheet/GetTimeOff";
        static final String CLEAR_Notification = "me/ClearNotification";
        /**
         * The placeholder name equals PARAMETERS.PAGENO, so a path argument named by it with value
         * 2 gives me/GetNotification/2.
         */
        static final String GET_Notification = "me/GetNotification/{pageNumber}";

        static final String LANGUAGE_SKILLS_ADD_UPDATE = "me/AddUpdateLaunguagesSkills";
        static final String LANGUAGE_SKILLS_GET = "me/GetLaunguagesSkills";
        static final String WORK_EXPERIENCE_ADD_UPDATE = "me/AddUpdateWorkExperience";
        static final String WORK_EXPERIENCE_DETAIL = "me/GetWorkExperience";
        static final String EDUCATION_DETAIL_ADD_UPDATE = "me/AddUpdateEducation";
        static final String EDUCATION_DETAIL_GET = "me/GetEducation";
        static final String ADD_FEEDBACK = "me/AddFeedback";
        /**
         * The trailing slash is part of the requested path, so this resolves to me/GetFeedback/
         * rather than me/GetFeedback.
         */
        public static final String GET_FEEDBACK = "me/GetFeedback/";
        static final String PICTURE_UPLOAD = "UpdateProfilePic";
        static final String PICTURE_GET= "GetProfilePic";

        static final String TIMESHEET_SUBMIT ="Timesheet/SubmitTimesheet";
        static final String TIMESHEET_HISTORY ="Timesheet/TimesheetHistory";
        static final String TIMESHEET_PROJECT_INFO ="Timesheet/TimesheetProjectInfo";
        static final String TIMESHEET_UPLOAD_TS_FILE ="Timesheet/UploadClientApprovedTS";
        static final String TIMESHEET_PAY_DATES ="Timesheet/Payday";

        //Alert Notification
        public static final String GET_MAINTENANCE_MODE = "MaintenanceStatus";

        static final String CHANGE_PASSWORD = "changepassword";

        //Banner
        static final String GET_SM_SURVEY_LIST ="Survey/SurveyList";
        static final String SM_UPDATE_SURVEY ="Survey/SM_UpdateSurvey";
        static final String GET_ESIGN_DOCUMENTLIST ="Resources/eSignDocumentList";
        static final String GET_DOCUMENT_DATA = "Resources/getDocumentData";
        public static final String GET_BANNER_DATA = "Banner/GetDefaultBanner";
        public static final String GET_TIMESHEET_BANNER_DATA = "Banner/GetTimesheetBanner";

        //Resources Module.
        static final String GET_DOCUMENTLIST = "Resources/GetDocumentList";
        static final String GET_EXPENSES = "Resources/SubmitExpenses";
        static final String GET_DOWNLOADABLE_FORMS = "Resources/DownloadForms";
        static final String GET_PENZIP = "Resources/DownloadPenDocument";
        static final String GET_BENEFITS = "Resources/getBenefits";
        static final String GET_ACCOUNT_DETAILS = "Resources/GetAccountDetails";
        static final String UPDATE_ACCOUNT_DETAILS = "Resources/UpdateAccountDetails";

        static final String UPDATE_JOB_ROLES = "me/UpdateJobRoles";
        static final String ROLES_JOB_TITLES = "me/RolesJobTitles";
        static final String UPDATE_SPECIALITIES = "me/UpdateSpeciality";
        static final String GET_SPECIALITIES_DATA = "me/GetSpeciality";
        static final String GET_SKILLS_DATA = "me/GetSkillData";
        static final String UPDATE_SKILLS = "me/UpdateSkill";
        static final String GET_ABOUT_BUSINESS_DOMAIN = "me/GetAboutBusinessDomain";
        static final String UPDATE_BUSINESS_DOMAIN = "me/UpdateBusinessDomain";
        static final String GET_JOB_ROLES = "me/GetJobRoles";

        static final String UPDATE_INTERESTS = "me/UpdateInterests";
        static final String GET_INTERESTS = "me/GetInterests";
        static final String UPDATE_PROJECT_LOCATION = "me/UpdateProjectLocation";
        static final String PROJECT_LOCATION_UPDATE = "me/ProjectLocationUpdate";

        //Redeploy module
        static final String ACKNOWLEDGEMENT = "RedeployMe/Acknowledgement";
        static final String GET_JOB_LIST = "RedeployMe/GetJobList";
        static final String APPLY_FOR_JOB = "RedeployMe/ApplyForJob";
        static final String GET_APPLIEDJOB = "RedeployMe/GetAppliedList";
        static final String PREVIEW_RESUME = "RedeployMe/Resume";

        static final String GET_CONSULTDETAILS = "ConsultDetails";

        static final String ADD_UPDATE_PROJECT = "me/AddUpdateProject";
        static final String CONSULT_DETAILS = "ConsultDetails";

        static final String GET_GENERAL_FAQ = "me/GetGeneralFAQ";
        static final String PROJECT_DETAILS = "me/GetProjectDetails";
    }

    /**
     * Values are the exact key strings; changing one changes the name sent wherever the constant
     * is used.
     */
    static class PARAMETERS {
        static final String USER_NAME = "username";
        static final String PASSWORD = "password";
        static final String GRANT_TYPE = "grant_type";
        static final String PAGENO = "pageNumber";
        static final String STATE = "state";
        static final String COUNTRY = "country";
        static final String ZIP = "zip";
        static final String CITY = "city";
        static final String EM_PHONE = "em_phone";
        static final String MOBILE = "mobile";
        static final String APP_VERSION = "app_version";
        static final String DEVICE_TYPE = "DeviceType";
        static final String ADDRESS_1 = "address1";
        static final String ADDRESS_2 = "address2";
        static final String EM_EMAIL = "em_email";
        static final String HOME_PHONE = "home_phone";
        static final String HOME_EMAIL = "home_email";
        static final String OFFICIAL_PHONE = "official_phone";
        static final String OFFICIAL_PHONE_EXTN = "official_phone_extn";
        static final String OFFICIAL_EMAIL = "official_email";
        static final String PREFERRED_EMAIL = "preferred_email";
        static final String EM_RELATION = "em_relation";
        /**
         * These two match the field names AsyncWS reads from the profile-picture response, ImageID
         * and iFileData.
         */
        static final String IMAGE_ID = "ImageID";
        static final String FILE_DATA = "iFileData";
        public static final String FILE_NAME = "File_Name";
        public static final String PROJECT_ID = "Project_ID";
        public static final String ENVELOP_TYPE = "Envelope_Type";
        public static final String DOCUMENT_ID = "Doc_ID";


        static final String START_DATE = "start_date";
        static final String EMPLOYEE_CATEGORY = "Employee_Category";
        static final String REASON = "reason";
        static final String CUT_OFF_DATE = "Cut_Off_Date";
        static final String SURVEY_CONSULTANT_ID = "Survey_Consultant_Id";
        static final String SURVEY_ID = "SurveyId";
        /**
         * Same spelling as the standard HTTP Authorization header name.
         */
        static final String AUTHORIZATION = "Authorization";
        static final String PUSH_NOTIFICATION="PushNotification";
        static final String FIRST_NAME = "first_name";
        static final String LAST_NAME = "last_name";
        static final String GCI_ID = "GCI_ID";
        static final String EMAIL_ID = "EmailId";
        static final String SSN_NO = "SSNno";
        static final String WEEKENDING = "WeekEnding";

        public static final String SURVEY_STATUS = "Status";
        public static final String SURVEY_MAPPING_ID = "Mapping_ID";
        public static final String TS_FILE_DATA = "Client_Approved_TS_Document";
        public static final String TASK_ID = "Task_ID";

        //Redeploy Module
        static final String PERIOD = "period";

        //CAMPAIGN ID
        public static final String CAMPAIGNID ="campaignId";

    }

}
