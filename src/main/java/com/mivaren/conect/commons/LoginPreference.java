/*
 * Keeps the signed-in user's profile, project, survey and notification values in the app's default
 * SharedPreferences, with an in-memory copy of each value. The constructor loads every value once
 * through the private refresh methods; each setter then updates its field and writes the same key,
 * and most getters return only the cached field. Survey-skip values and feedback trigger counts
 * are kept in two JSON-encoded maps keyed by the GCI id, and those getters re-read the maps on
 * every call. logout() clears the whole store but first saves, and then writes back, the push key,
 * server paths, first-time flags, tutorial flag and both maps. Static methods handle the
 * first-time screen flags without needing an instance.
 */
package com.mivaren.conect.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mivaren.conect.Instagram.InstagramSession;
import com.mivaren.conect.MainApplication;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class LoginPreference {

    /**
     * Keys for the static first-time flags; they live in the same default store as the instance
     * keys, so logout() has to save and restore them around its clear().
     */
    private static final String IS_FIRSTTIME_LANDING_SCREEN = "is_firsttime_landing";
    private static final String IS_FIRSTTIME_PROFILE_SCREEN = "is_profile_screen";
    private static final String IS_FIRSTTIME_TIMESHEET = "Timesheet";

    /**
     * Each instance key is written by one setter and read back by the matching refresh method;
     * renaming a key value orphans whatever is already stored under the old name.
     */
    private final String PREF_GCI_ID = "pref_gci_id";
    private final String PREF_FIRST_NAME = "pref_first_name";
    private final String PREF_LAST_NAME = "pref_last_name";
    private final String PREF_PASSWORD = "pref_password";
    private final String PREF_JOB_PROFILE = "pref_job_profile";
    private final String PREF_IMAGE_ID = "pref_image_id";
    private final String PREF_ACCESS_TOKEN = "pref_access_token";
    private final String PREF_EXPIRE_DATE = "pref_expire_date";
    private final String PREF_LOCATION = "pref_location";
    private final String PREF_PROFILE_PERCENTAGE = "pref_profile_percentage";
    private final String PREF_PERSONAL_EMAIL = "pref_personal_email";
    private final String PREF_TELEPHONE = "pref_telephone";
    private final String PREF_ADDRESSLINE1 = "pref_addressline1";
    private final String PREF_ADDRESSLINE2 = "pref_addressline2";
    private final String PREF_CITY = "pref_city";
    private final String PREF_STATE = "pref_state";
    private final String PREF_ZIPCODE = "pref_zipcode";
    private final String PREF_COUNTRY = "pref_country";
    private final String PREF_COUNTRY_FLAG = "pref_country_flag";
    private final String PREF_OFFICIAL_EMAIL = "pref_official_email";
    private final String PREF_MOBILE_NO = "pref_mobile_no";
    private final String PREF_ER_Person = "pref_er_Person";
    private final String PREF_PREFERRED_EMAIL = "pref_preferred_email";
    private final String PREF_PROJECT_NAME = "pref_Project_Name";
    private final String PREF_PROJECT_LOCATION_STATE = "pref_project_location_state";
    private final String PREF_PROJECT_START_DATE = "pref_start_date";
    private final String PREF_PROJECT_END_DATE = "pref_end_date";
    private final String PREF_IS_REDEPLOY_ME = "pref_isRedeployVisible";
    private final String PREF_RE_DEP_BANNER = "pref_ReDepBanner";
    private final String PREF_RE_DEP_REMANNING_DAYS = "pref_RemainingDays";
    private final String PREF_IS_FLAG = "pref_isFlag";
    private final String PREF_IS_FILLED = "pref_isFilled";
    private final String PREF_REDEPLOY_TUTORIAL = "pref_RedeployTutorial";
    /**
     * These two keys hold JSON object strings rather than plain values; see saveGCI_Surveyskip_map
     * and saveFeedback_logic_count.
     */
    private final String PREF_GCI_SKIP_SURVEY = "pref_GCI_Survey_map";
    private final String PREF_FEEDBACK_LOGIC_COUNT = "pref_feedback_logic_hashmap";
    private final String PREF_UNREAD_NOTIFICATION_COUNT = "pref_unread_notification_count";
    private final String PREF_SURVEYID = "pref_SurveyId";
    private final String PREF_CATEGORY = "pref_Category";
    private final String PREF_PENDING_SURVEY_COUNT = "pref_pending_survey_count";
    private final String PREF_IS_DT_ALLOWED = "pref_is_dt_allowed";
    /**
     * logout() writes this key back after clearing, so a chosen server path survives sign-out.
     */
    private final String WEB_SERVICE_API = "webservice_path";
    private final String TIMESHEET_WEEKENDING_DATE = "timesheet_weekending_date";
    private final String PROJECT_LOCATION_UPDATE = "project_location_update";


    /**
     * Default SharedPreferences for the context; every instance read and write goes through it,
     * and the static methods reach the same store.
     */
    private final SharedPreferences pref;
    /**
     * Assigned at the end of the constructor, so it holds the application context when null was
     * passed in; logout() needs it for the static flag methods and for InstagramSession.
     */
    Context context;
    /**
     * Initial value only; refreshWebservicePath() replaces it in the constructor, using the same
     * string as its default.
     */
    private String webservice_path= "https://webservice.example/api/";
    private String surveyConsultantId;
    private String gciID = "", lastName = "", firstName = "", password = "", jobProfile = "", location = "";
    private long imageId = 0;
    private String accessToken = "", expireDate = "";
    private int ProflePercentage = 0;
    private String PersonalEmail = "", Telephone = "", Addressline1 = "", Addressline2 = "", city = "", state = "", zipcode = "", country = "", countryFlag = "", offiacialEmail = "", mobileNo = "", ER_Person = "";
    private String preferred_email = "";
    private String Project_Name = "", project_location_state = "", proj_start_date = "", proj_end_date = "";
    private String isRedeployVisible = "", ReDepBanner = "", RemainingDays = "";
    /**
     * Kept as a string; "0" matches the refresh default and the value logout() resets it to, and
     * getNotification_Count() parses it on each read.
     */
    private String Notification_Count = "0";
    private String PendingSurvey_Count = "";
    private String SurveyId = "0";
    private String Category = "";
    private String Timesheet_Weekending_Date = "";
    private boolean isProjectLocationUpdate = false;
    private boolean isDTAllowed = false;
    private boolean is_Flag = false;
    private boolean is_filled = false;
    /**
     * Defaults to true, as does refreshRedeployTutorial(), so a user who has never stored the flag
     * reads true.
     */
    private boolean redeploy_tutorial = true;
    /**
     * Maps a GCI id to its skip-survey value; each user has at most one entry.
     */
    private LinkedHashMap<String, Integer> gci_id_survey_skip_flag = new LinkedHashMap<String, Integer>();
    private LinkedHashMap<String, Integer> feedback_trigger_hashmap = new LinkedHashMap<String, Integer>();
    /**
     * Falls back to 1 whenever the skip map has no entry for the current GCI id.
     */
    private int skip_survey = 1;
    /**
     * Holds the last count read or written by the feedback trigger methods; the map, not this
     * field, is the source of truth.
     */
    private int trigger_count = 0;

    /**
     * Static, so it needs only a Context; it writes to the default store that pref also uses.
     * apply() updates memory right away and commit() then writes synchronously.
     */
    public static void setIsFirsttimeLandingScreen(Context context, boolean isFirst) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRSTTIME_LANDING_SCREEN, isFirst);
        editor.apply();
        editor.commit();
    }

    /**
     * Absent key yields true, so a fresh install or a cleared store counts as the first visit.
     */
    public static boolean IsFirsttimeLanding(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(IS_FIRSTTIME_LANDING_SCREEN, true);
    }

    /**
     * Same pattern as the landing flag, under its own key.
     */
    public static void setIsFirsttimeProfilescreen(Context context, boolean isFirstProfilescreen) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRSTTIME_PROFILE_SCREEN, isFirstProfilescreen);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns true until the flag has been stored as false.
     */
    public static boolean IsFirsttimeProfilescreen(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(IS_FIRSTTIME_PROFILE_SCREEN, true);
    }

    /**
     * Same pattern, using the "Timesheet" key.
     */
    public static void setIsFirsttimeTimesheet(Context context, boolean isFirstTimesheet) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRSTTIME_TIMESHEET, isFirstTimesheet);
        editor.apply();
        editor.commit();
    }

    /**
     * Defaults to true when the key is missing.
     */
    public static boolean IsFirsttimeTimesheet(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(IS_FIRSTTIME_TIMESHEET, true);
    }

    /**
     * Loads every stored value into its field once; later writes by other instances do not reach
     * this instance's cached fields.
     */
    public LoginPreference(Context context) {
        // A null context falls back to the application context, and that fallback is what gets
        // stored in this.context.
        if (context == null)
            context = MainApplication.getAppContext();

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        refreshWebservicePath();
        // Must run before refreshSkip_survey(), which looks up the skip map with getGCIId();
        // called earlier, it would use the empty default id instead.
        refreshGCIId();
        refreshFirstName();
        refreshLastName();
        refreshPassword();
        refreshSkip_survey();
        refreshJobProfile();
        refreshImageId();
        refreshAccessToken();
        refreshExpireDate();
        refreshLocation();
        refreshProfilePercentage();
        refreshPersonalEmail();
        refreshTelephone();
        refreshAddress1();
        refreshAddress2();
        refreshCity();
        refreshState();
        refreshIsDTAllowed();
        refreshZipcode();
        refreshCoutry();
        refreshCoutryFlag();
        refreshOfficialEmail();
        refreshMobileNo();
        refreshPreferredEmail();
        refreshProjectName();
        refreshProjectState();
        refreshProjectStartDate();
        refreshProjectEndDate();
        refreshisRedeployMe();
        refreshRedeployBanner();
        refreshRemainingDays();
        refreshIsFlag();
        refreshIsFilled();
        refreshRedeployTutorial();
        refreshER_Person();
        refreshPendingSurvey_Count();
        refreshNotification_Count();
        refreshTimesheetWeekendingDate();
        refreshProjectLocationUpdate();
        refreshSurveyId();
        refreshCategory();
        // Set only after all refreshes, so none of them may depend on this.context.
        this.context = context;
    }

    /**
     * Signs the user out: resets the cached profile fields, wipes the preference store, restores
     * the values that must outlive a session, and resets the InstagramSession access token.
     */
    public void logout() {
        gciID = "";
        lastName = "";
        firstName = "";
        password = "";
        jobProfile = "";
        imageId = 0;
        accessToken = "";
        expireDate = "";
        location = "";
        ProflePercentage = 0;
        mobileNo = "";
        preferred_email = "";
        Notification_Count = "0";
        PendingSurvey_Count = "";
        countryFlag = "";
        isDTAllowed = false;
        isProjectLocationUpdate = false;
        PersonalEmail = Telephone = Addressline1 = Addressline2 = city = state = zipcode = country = offiacialEmail = ER_Person = "";
        Project_Name = project_location_state = proj_start_date = proj_end_date = "";
        // These flags and maps are read before editor.clear(), because after the clear they would
        // fall back to their defaults (true flags, empty maps).
        boolean isLandingSCreen = LoginPreference.IsFirsttimeLanding(context);
        boolean isFirsttimeProfilescreen = LoginPreference.IsFirsttimeProfilescreen(context);
        boolean isIsFirsttimeTimesheet = LoginPreference.IsFirsttimeTimesheet(context);
        // Uses the cached tutorial field, which may differ from the stored value if another
        // instance changed it.
        boolean getRedeploy_tutor = getRedeployTutorial();
        gci_id_survey_skip_flag = loadGCI_Surveyskip_map();
        feedback_trigger_hashmap = loadFeedback_logic_count();

        SharedPreferences.Editor editor = pref.edit();
        // Read before the clear; a missing push key is written back as "".
        String pushKey = pref.getString("push_key", "");
        // The server settings (webservice_path, spades_path) are no login data: they stay too.
        String spadesPath = pref.getString("spades_path", null);
        // Queues removal of every key, including the ones just read; the puts below are applied
        // after the clear in the same apply().
        editor.clear();
        // Writes back the cached webservice_path field, not a fresh read, so this instance's value
        // is what survives.
        editor.putString("push_key", pushKey).putString(WEB_SERVICE_API, webservice_path);
        if (spadesPath != null) editor.putString("spades_path", spadesPath);
        // One apply() runs the clear and the writes back together.
        editor.apply();

        // Restores the first-time flags read above; each static setter writes through its own
        // editor.
        setIsFirsttimeLandingScreen(context, isLandingSCreen);
        setIsFirsttimeProfilescreen(context, isFirsttimeProfilescreen);
        setIsFirsttimeTimesheet(context, isIsFirsttimeTimesheet);
        // Writes the tutorial flag back under its key, since clear() removed it.
        setRedeploy_tutorial(getRedeploy_tutor);
        // Both maps are saved with commit(), so they are on disk before the InstagramSession reset
        // runs.
        saveGCI_Surveyskip_map(gci_id_survey_skip_flag);
        saveFeedback_logic_count(feedback_trigger_hashmap);


        // logout from instagram
        InstagramSession instagramSession = new InstagramSession(context);
        // Resets the access token held by InstagramSession for this context.
        instagramSession.resetAccessToken();
    }

    /**
     * Empty string when no user id has been stored; the skip and feedback maps then use "" as the
     * id.
     */
    private void refreshGCIId() {
        gciID = pref.getString(PREF_GCI_ID, "");
    }

    private void refreshWebservicePath() {
        // Falls back to the built-in path when none has been stored.
        webservice_path = pref.getString(WEB_SERVICE_API, "https://webservice.example/api/");
    }

    private void refreshProjectName() {
        Project_Name = pref.getString(PREF_PROJECT_NAME, "");
    }

    private void refreshProjectState() {
        project_location_state = pref.getString(PREF_PROJECT_LOCATION_STATE, "");
    }

    private void refreshProjectStartDate() {
        proj_start_date = pref.getString(PREF_PROJECT_START_DATE, "");
    }

    private void refreshProjectEndDate() {
        proj_end_date = pref.getString(PREF_PROJECT_END_DATE, "");
    }

    private void refreshPendingSurvey_Count() {
        PendingSurvey_Count = pref.getString(PREF_PENDING_SURVEY_COUNT, "");
    }

    private void refreshNotification_Count() {
        // "0" when absent, so getNotification_Count() shows zero rather than failing to parse.
        Notification_Count = pref.getString(PREF_UNREAD_NOTIFICATION_COUNT, "0");
    }

    private void refreshisRedeployMe() {
        // Stored as the string "false" or "true", not as a boolean.
        isRedeployVisible = pref.getString(PREF_IS_REDEPLOY_ME, "false");
    }

    private void refreshRedeployBanner() {
        ReDepBanner = pref.getString(PREF_RE_DEP_BANNER, "");
    }

    private void refreshRemainingDays() {
        RemainingDays = pref.getString(PREF_RE_DEP_REMANNING_DAYS, "");
    }

    private void refreshTimesheetWeekendingDate() {
        Timesheet_Weekending_Date = pref.getString(TIMESHEET_WEEKENDING_DATE, "");
    }

    private void refreshProjectLocationUpdate() {
        // False when the key is absent.
        isProjectLocationUpdate = pref.getBoolean(PROJECT_LOCATION_UPDATE, false);
    }

    /**
     * Cached id; every lookup in the skip and feedback maps is keyed on this value.
     */
    public String getGCIId() {
        return this.gciID;
    }

    /**
     * Changing the id switches which skip-map and feedback-map entries later calls read and write;
     * existing entries for the old id stay in the maps.
     */
    public void setGCIId(String GCIId) {
        this.gciID = GCIId;

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_GCI_ID, GCIId);
        editor.apply();
    }

    public String getWebservicePath() {
        return this.webservice_path;
    }

    /**
     * Updates both the cache and the store; logout() then keeps this value.
     */
    public void setWebservicePath(String webservice_path) {
        this.webservice_path = webservice_path;

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(WEB_SERVICE_API, webservice_path);
        editor.apply();
    }

    public String getTimesheetWeekendingDate() {
        return this.Timesheet_Weekending_Date;
    }

    public void setTimesheetWeekendingDate(String Timesheet_Weekending_Date) {
        this.Timesheet_Weekending_Date = Timesheet_Weekending_Date;

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(TIMESHEET_WEEKENDING_DATE, Timesheet_Weekending_Date);
        editor.apply();
    }

    public Boolean getProjectLocationUpdate() {
        return this.isProjectLocationUpdate;
    }

    /**
     * Takes a Boolean; passing null throws NullPointerException when it is unboxed for the field
     * and for putBoolean.
     */
    public void setProjectLocationUpdate(Boolean isProjectLocationUpdate) {
        this.isProjectLocationUpdate = isProjectLocationUpdate;

        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PROJECT_LOCATION_UPDATE, isProjectLocationUpdate);
        editor.apply();
    }


    /**
     * Serialises the whole map as a JSON object string under PREF_GCI_SKIP_SURVEY; nothing is
     * stored when pref is null.
     */
    private void saveGCI_Surveyskip_map(LinkedHashMap<String, Integer> inputMap) {
        if (pref != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();

            SharedPreferences.Editor mEdit1 = pref.edit();
            // Removal is committed first, then the new string is put and committed; both commits
            // are synchronous writes.
            mEdit1.remove(PREF_GCI_SKIP_SURVEY).commit();
            mEdit1.putString(PREF_GCI_SKIP_SURVEY, jsonString);
            mEdit1.commit();
        }
    }

    /**
     * Rebuilds the skip map from its JSON string; the key order follows JSONObject.keys().
     */
    private LinkedHashMap<String, Integer> loadGCI_Surveyskip_map() {
        LinkedHashMap<String, Integer> outputMap = new LinkedHashMap<String, Integer>();
        if (pref != null) {
            try {

                // Falls back to "{}" when nothing is stored, so an absent entry yields an empty
                // map, not an exception.
                String jsonString = pref.getString(PREF_GCI_SKIP_SURVEY, (new JSONObject()).toString());

                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();

                    // Each value is cast to Integer; a non-integer value throws
                    // ClassCastException, which ends the loop.
                    int value = (Integer) jsonObject.get(key);
                    outputMap.put(key, value);
                }
            } catch (Exception e) {
                // Any parse or cast failure is only printed; entries read before it remain in the
                // returned map.
                e.printStackTrace();
            }
        }
        // Empty when pref is null, nothing is stored, or the first entry fails.
        return outputMap;
    }


    /**
     * Same save path as the skip map, but under PREF_FEEDBACK_LOGIC_COUNT.
     */
    private void saveFeedback_logic_count(LinkedHashMap<String, Integer> inputMap) {
        if (pref != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();

            SharedPreferences.Editor mEdit1 = pref.edit();
            mEdit1.remove(PREF_FEEDBACK_LOGIC_COUNT).commit();
            mEdit1.putString(PREF_FEEDBACK_LOGIC_COUNT, jsonString);
            mEdit1.commit();
        }
    }

    /**
     * Same load path as the skip map: "{}" by default, entries cast to Integer, exceptions
     * printed.
     */
    private LinkedHashMap<String, Integer> loadFeedback_logic_count() {
        LinkedHashMap<String, Integer> outputMap = new LinkedHashMap<String, Integer>();
        if (pref != null) {
            try {

                String jsonString = pref.getString(PREF_FEEDBACK_LOGIC_COUNT, (new JSONObject()).toString());

                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();

                    int value = (Integer) jsonObject.get(key);
                    outputMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputMap;
    }

    public int getFeedbackTrigger_count(String category) {
        LinkedHashMap<String, Integer> gci_skip_map = loadFeedback_logic_count();
        if (gci_skip_map.containsKey(getGCIId() + "@@" + category)) {
            trigger_count = gci_skip_map.get(getGCIId() + "@@" + category);
        } else {
            trigger_count = 0;
        }
        return trigger_count;
    }

    /**
     * Reads the stored map, sets this user's count for the category, and saves the map back, so
     * other users' entries are kept.
     */
    public void setFeedbackTrigger_count(String category, int trigger_count) {
        this.trigger_count = trigger_count;
        LinkedHashMap<String, Integer> gci_skip_map = loadFeedback_logic_count();
        if (gci_skip_map.containsKey(getGCIId() + "@@" + category)) {
            // Removing before put moves the key to the end of the LinkedHashMap's insertion order;
            // put alone would replace the value in place.
            gci_skip_map.remove(getGCIId() + "@@" + category);
            gci_skip_map.put(getGCIId() + "@@" + category, trigger_count);
        } else {
            gci_skip_map.put(getGCIId() + "@@" + category, trigger_count);
        }
        // Committed synchronously through saveFeedback_logic_count.
        saveFeedback_logic_count(gci_skip_map);
    }

    private void refreshProfilePercentage() {
        // Stored as an int, 0 when absent.
        ProflePercentage = pref.getInt(PREF_PROFILE_PERCENTAGE, 0);
    }

    public int getProflePercentage() {
        return this.ProflePercentage;
    }

    /**
     * Stores the value as given, in the cache and under its key.
     */
    public void setProflePercentage(int percentage) {
        this.ProflePercentage = percentage;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PREF_PROFILE_PERCENTAGE, percentage);
        editor.apply();
    }

    private void refreshTelephone() {
        Telephone = pref.getString(PREF_TELEPHONE, "");
    }

    public String getTelephone() {
        return this.Telephone;
    }

    /**
     * Writes through apply(), so the getter on this instance sees the new value at once.
     */
    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_TELEPHONE, Telephone);
        editor.apply();
    }

    private void refreshPersonalEmail() {
        PersonalEmail = pref.getString(PREF_PERSONAL_EMAIL, "");
    }

    public String getPersonalEmail() {
        return this.PersonalEmail;
    }

    public void setPersonalEmail(String PersonalEmail) {
        this.PersonalEmail = PersonalEmail;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_PERSONAL_EMAIL, PersonalEmail);
        editor.apply();
    }

    private void refreshLocation() {
        location = pref.getString(PREF_LOCATION, "");
    }

    public String getLocation() {
        return this.location;
    }

    /**
     * Only this instance's cached location changes; other instances keep the value they loaded.
     */
    public void setLocation(String location) {
        this.location = location;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_LOCATION, location);
        editor.apply();
    }

    public String getPendingSurvey_Count() {
        return this.PendingSurvey_Count;
    }

    /**
     * Stored as a string; unlike the notification count it is returned unchanged, with "" as the
     * default.
     */
    public void setPendingSurvey_Count(String PendingSurvey_Count) {
        this.PendingSurvey_Count = PendingSurvey_Count;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_PENDING_SURVEY_COUNT, PendingSurvey_Count);
        editor.apply();
    }

    /**
     * Returns a display string capped at "99+" and falls back to "0" in any other case.
     */
    public String getNotification_Count() {
        try {
            if (Validate.isNotNull(Notification_Count)) {
                // Example: "150" parses to 150, above 99, so it returns "99+"; "7" is returned as
                // "7".
                if (Integer.parseInt(Notification_Count) > 99) {
                    return "99+";
                } else {
                    return Notification_Count;
                }
            }
        } catch (Exception e) {
            // A non-numeric count such as "" throws NumberFormatException, which is logged and
            // ends in the "0" return.
            Log.e("Error", "" + e.toString());
            e.printStackTrace();
        }
        // Reached when the Validate check fails or after a logged exception.
        return "0";
    }

    /**
     * Stores the raw string; the 99+ cap is applied only on read.
     */
    public void setNotification_Count(String Notification_Count) {
        this.Notification_Count = Notification_Count;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_UNREAD_NOTIFICATION_COUNT, Notification_Count);
        editor.apply();
    }

    public void setSurveyId(String SurveyId) {
        this.SurveyId = SurveyId;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_SURVEYID, SurveyId);
        editor.apply();
    }

    private void refreshSurveyId() {
        // "0" when absent, matching the field's initial value.
        SurveyId = pref.getString(PREF_SURVEYID, "0");
    }

    public void setCategory(String Category) {
        this.Category = Category;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_CATEGORY, Category);
        editor.apply();
    }

    private void refreshCategory() {
        Category = pref.getString(PREF_CATEGORY, "");
    }

    public String getSurveyId() {
        return this.SurveyId;
    }

    public String getCategory() {
        return this.Category;
    }

    /**
     * Joins with one space; with both names empty it returns " ".
     */
    public String getName() {
        return firstName + " " + lastName;
    }

    private void refreshFirstName() {
        firstName = pref.getString(PREF_FIRST_NAME, "");
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String fName) {
        firstName = fName;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_FIRST_NAME, fName);
        editor.apply();
    }

    private void refreshLastName() {
        lastName = pref.getString(PREF_LAST_NAME, "");
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lName) {
        lastName = lName;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_LAST_NAME, lName);
        editor.apply();
    }

    private void refreshPassword() {
        password = pref.getString(PREF_PASSWORD, "");
    }

    /**
     * Run once in the constructor, after refreshGCIId(), to fill skip_survey for the loaded id; 1
     * when the map has no entry for it.
     */
    private void refreshSkip_survey() {
        LinkedHashMap<String, Integer> gci_skip_map = loadGCI_Surveyskip_map();

        if (gci_skip_map.containsKey(getGCIId())) {
            skip_survey = gci_skip_map.get(getGCIId());
        } else {
            skip_survey = 1;
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String pwd) {
        password = pwd;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_PASSWORD, pwd);
        editor.apply();
    }

    /**
     * Reloads the skip map on every call, not just the cached field; an id with no entry yields 1
     * and sets skip_survey to 1.
     */
    public int getSkipSurvey() {
        LinkedHashMap<String, Integer> gci_skip_map = loadGCI_Surveyskip_map();
        if (gci_skip_map.containsKey(getGCIId())) {
            skip_survey = gci_skip_map.get(getGCIId());
        } else {
            skip_survey = 1;
        }
        return this.skip_survey;
    }

    /**
     * Read-modify-write of the whole map, keyed on the current GCI id, so other ids' values are
     * kept.
     */
    public void setSkipSurvey(int skip_survey) {
        this.skip_survey = skip_survey;
        LinkedHashMap<String, Integer> gci_skip_map = loadGCI_Surveyskip_map();
        if (gci_skip_map.containsKey(getGCIId())) {
            // Remove then put moves this id's key to the end of the map's insertion order.
            gci_skip_map.remove(getGCIId());
            gci_skip_map.put(getGCIId(), skip_survey);
        } else {
            gci_skip_map.put(getGCIId(), skip_survey);
        }
        // Committed synchronously, so an immediate getSkipSurvey() sees the new value.
        saveGCI_Surveyskip_map(gci_skip_map);
    }

    private void refreshJobProfile() {
        jobProfile = pref.getString(PREF_JOB_PROFILE, "");
    }

    public String getJobProfile() {
        return jobProfile;
    }

    public void setJobProfile(String pwd) {
        jobProfile = pwd;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_JOB_PROFILE, pwd);
        editor.apply();
    }

    private void refreshImageId() {
        // Stored as a long; 0 when absent and after logout().
        imageId = pref.getLong(PREF_IMAGE_ID, 0);
    }

    public long getImageId() {
        return imageId;
    }

    /**
     * Written with putLong, so refreshImageId() must read it with getLong.
     */
    public void setImageId(long imgId) {
        imageId = imgId;
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(PREF_IMAGE_ID, imgId);
        editor.apply();
    }

    private void refreshAccessToken() {
        accessToken = pref.getString(PREF_ACCESS_TOKEN, "");
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * logout() resets the cached token and removes the stored key.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_ACCESS_TOKEN, accessToken);
        editor.apply();
    }

    private void refreshExpireDate() {
        expireDate = pref.getString(PREF_EXPIRE_DATE, "");
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Expiry is kept as a plain string; nothing here parses or compares it.
     */
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_EXPIRE_DATE, expireDate);
        editor.apply();
    }


    private void refreshAddress1() {
        Addressline1 = pref.getString(PREF_ADDRESSLINE1, "");
    }

    public String getAddressline1() {
        return Addressline1;
    }

    public void setAddressline1(String Addressline1) {
        this.Addressline1 = Addressline1;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_ADDRESSLINE1, Addressline1);
        editor.apply();
    }

    private void refreshAddress2() {
        Addressline2 = pref.getString(PREF_ADDRESSLINE2, "");
    }

    public String getAddressline2() {
        return Addressline2;
    }

    public void setAddressline2(String Addressline2) {
        this.Addressline2 = Addressline2;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_ADDRESSLINE2, Addressline2);
        editor.apply();
    }

    private void refreshCity() {
        city = pref.getString(PREF_CITY, "");
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_CITY, city);
        editor.apply();
    }

    private void refreshState() {
        state = pref.getString(PREF_STATE, "");
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_STATE, state);
        editor.apply();
    }

    private void refreshIsDTAllowed() {
        // False when absent.
        isDTAllowed = pref.getBoolean(PREF_IS_DT_ALLOWED, false);
    }

    public Boolean getIsDTAllowed() {
        return isDTAllowed;
    }

    /**
     * Boolean parameter; null throws NullPointerException on unboxing.
     */
    public void setIsDTAllowed(Boolean isDTAllowed) {
        this.isDTAllowed = isDTAllowed;
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREF_IS_DT_ALLOWED, isDTAllowed);
        editor.apply();
    }

    private void refreshZipcode() {
        zipcode = pref.getString(PREF_ZIPCODE, "");
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_ZIPCODE, zipcode);
        editor.apply();
    }

    private void refreshCoutry() {
        country = pref.getString(PREF_COUNTRY, "");
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_COUNTRY, country);
        editor.apply();
    }

    private void refreshCoutryFlag() {
        countryFlag = pref.getString(PREF_COUNTRY_FLAG, "");
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    /**
     * Cached and stored like the other profile strings; logout() resets it to "".
     */
    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_COUNTRY_FLAG, countryFlag);
        editor.apply();
    }

    private void refreshOfficialEmail() {
        offiacialEmail = pref.getString(PREF_OFFICIAL_EMAIL, "");
    }

    public String getOffiacialEmail() {
        return offiacialEmail;
    }

    public void setOffiacialEmail(String offiacialEmail) {
        this.offiacialEmail = offiacialEmail;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_OFFICIAL_EMAIL, offiacialEmail);
        editor.apply();
    }

    private void refreshMobileNo() {
        mobileNo = pref.getString(PREF_MOBILE_NO, "");
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_MOBILE_NO, mobileNo);
        editor.apply();
    }

    private void refreshER_Person() {
        ER_Person = pref.getString(PREF_ER_Person, "");
    }

    public String getER_Person() {
        return ER_Person;
    }

    /**
     * Field and key keep the ER_Person spelling.
     */
    public void setER_Person(String ER_Person) {
        this.ER_Person = ER_Person;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_ER_Person, ER_Person);
        editor.apply();
    }


    private void refreshPreferredEmail() {
        preferred_email = pref.getString(PREF_PREFERRED_EMAIL, "");
    }

    public String getPreferredEmail() {
        return preferred_email;
    }

    public void setPreferredEmail(String preferred_email) {
        this.preferred_email = preferred_email;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_PREFERRED_EMAIL, preferred_email);
        editor.apply();
    }

    public String getProject_Name() {
        return Project_Name;
    }

    /**
     * The project fields are reset to "" by logout() and removed from the store by its clear().
     */
    public void setProject_Name(String Project_Name) {
        this.Project_Name = Project_Name;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_PROJECT_NAME, Project_Name);
        editor.apply();
    }

    public String getProject_location_state() {
        return project_location_state;
    }

    public void setProject_location_state(String project_location_state) {
        this.project_location_state = project_location_state;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_PROJECT_LOCATION_STATE, project_location_state);
        editor.apply();
    }

    public String getProj_start_date() {
        return proj_start_date;
    }

    public void setProj_start_date(String proj_start_date) {
        this.proj_start_date = proj_start_date;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_PROJECT_START_DATE, proj_start_date);
        editor.apply();
    }

    public String getProj_end_date() {
        return proj_end_date;
    }

    public void setProj_end_date(String proj_end_date) {
        this.proj_end_date = proj_end_date;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_PROJECT_END_DATE, proj_end_date);
        editor.apply();
    }


    /**
     * Returns the stored string as is; "false" when never set.
     */
    public String getIsRedeployVisible() {
        return isRedeployVisible;
    }

    public void setIsRedeployVisible(String isRedeployVisible) {
        this.isRedeployVisible = isRedeployVisible;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_IS_REDEPLOY_ME, isRedeployVisible);
        editor.apply();
    }

    public String getReDepBanner() {
        return ReDepBanner;
    }

    /**
     * Stores the banner text under PREF_RE_DEP_BANNER.
     */
    public void setIsReDepBanner(String ReDepBanner) {
        this.ReDepBanner = ReDepBanner;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_RE_DEP_BANNER, ReDepBanner);
        editor.apply();
    }

    public String getRemainingDays() {
        return RemainingDays;
    }

    /**
     * Kept as a string; nothing here converts it to a number.
     */
    public void setRemainingDays(String RemainingDays) {
        this.RemainingDays = RemainingDays;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_RE_DEP_REMANNING_DAYS, RemainingDays);
        editor.apply();
    }

    private void refreshIsFlag() {
        is_Flag = pref.getBoolean(PREF_IS_FLAG, false);
    }

    public boolean getIsFlag() {
        return is_Flag;
    }

    /**
     * Stored as a boolean; false when absent.
     */
    public void setIs_Flag(boolean isFlag) {
        this.is_Flag = isFlag;
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREF_IS_FLAG, isFlag);
        editor.apply();
    }

    private void refreshIsFilled() {
        is_filled = pref.getBoolean(PREF_IS_FILLED, false);
    }

    public boolean getIsFilled() {
        return is_filled;
    }

    /**
     * Stored as a boolean; false when absent.
     */
    public void setIs_filled(boolean isFilled) {
        this.is_filled = isFilled;
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREF_IS_FILLED, isFilled);
        editor.apply();
    }

    private void refreshRedeployTutorial() {
        // True when absent, matching the field's initial value.
        redeploy_tutorial = pref.getBoolean(PREF_REDEPLOY_TUTORIAL, true);
    }

    public boolean getRedeployTutorial() {
        return redeploy_tutorial;
    }

    /**
     * logout() calls this with the value it read before the clear, so the tutorial flag survives
     * sign-out.
     */
    public void setRedeploy_tutorial(boolean redeploy_tutorial) {
        this.redeploy_tutorial = redeploy_tutorial;
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREF_REDEPLOY_TUTORIAL, redeploy_tutorial);
        editor.apply();
    }


}
