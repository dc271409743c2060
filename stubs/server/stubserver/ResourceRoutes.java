/*
 * Stand-in for the app's backend, used by the launcher and tests: the Resources screens. Each
 * user's documents (task envelopes, offer letters, PenZip files), e-sign envelopes, document
 * blobs and direct-deposit account; the catalogues of downloadable forms, expense instructions,
 * states per country and the general FAQ are the seed's top-level "resources".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class ResourceRoutes {
    private ResourceRoutes() {
    }

    private static final String[] DOC_LISTS = {"Document_List", "Offer_Letter", "H1B_Letter", "PenZip_Docs"};
    /** Keys of CallbackAccountDetails.data; the app reads Status without a null check. */
    private static final String[] ACCOUNT_KEYS = {"SR_No", "Bank_Name", "Active", "Account_Name", "Bank_City", "Type_of_Account",
            "Routing_Transit_No", "Account_No", "Bank_State", "tFileName", "tFileBase64String", "Updt_User", "isNewAdd", "Crtd_user",
            "Crtd_date", "Status", "updt_date", "User_ID", "User_name", "Email_Id", "verify_status"};
    /** RequestUpdateAccountDetails fields that must be filled, with the message when one is not. */
    private static final String[][] ACCOUNT_REQUIRED = {{"Bank_Name", "bank name"}, {"Bank_City", "bank city"},
            {"Bank_State", "bank state"}, {"Account_Name", "account holder name"}, {"Routing_Transit_No", "routing/transit number"},
            {"Account_No", "account number"}, {"Type_of_Account", "account type"}, {"Email_Id", "email id"},
            {"tFileBase64String", "voided cheque image"}};

    static void register(StubServer s) {
        s.route("GET", "Resources/GetDocumentList", true, ResourceRoutes::documentList);
        s.route("POST", "Resources/getDocumentData", true, ResourceRoutes::documentData);
        s.route("POST", "Resources/eSignDocumentList", true, ResourceRoutes::eSignDocuments);
        s.route("GET", "Resources/DownloadForms", true, c -> catalogue(c, "DownloadForm", "No forms are available."));
        s.route("GET", "Resources/SubmitExpenses", true, c -> catalogue(c, "SubmitExpenses", "No expense instructions are available."));
        s.route("GET", "Resources/States", true, ResourceRoutes::states);
        s.route("GET", "Resources/GetAccountDetails", true, ResourceRoutes::accountDetails);
        s.route("POST", "Resources/UpdateAccountDetails", true, ResourceRoutes::updateAccountDetails);
        s.route("GET", "me/GetGeneralFAQ", true, c -> catalogue(c, "GeneralFAQ", "No FAQs are available.", "FileData"));
    }

    private static JsonObject resources(Call c) {
        return Json.obj(c.server.data(), "resources");
    }

    /** CallbackDocuments: the user's four lists, each always present. */
    static JsonObject documentList(Call c) {
        JsonObject docs = Json.obj(c.user, "documents");
        JsonObject d = new JsonObject();
        int n = 0;
        for (String k : DOC_LISTS) {
            d.add(k, Json.arr(docs, k).deepCopy());
            n += Json.arr(docs, k).size();
        }
        return Json.reply(n == 0 ? 0 : 1, n == 0 ? "You have no documents." : "Success", d);
    }

    /** Form Task_ID ("" for offer letters), Doc_ID, Envelope_Type → CallbacDocumentsData.DocumentData[0], the stored blob. */
    static JsonObject documentData(Call c) {
        Map<String, String> f = c.form();
        String task = f.getOrDefault("Task_ID", ""), doc = f.getOrDefault("Doc_ID", ""), type = f.getOrDefault("Envelope_Type", "");
        JsonArray found = new JsonArray();
        for (JsonElement e : Json.arr(c.user, "documentData")) {
            JsonObject b = e.getAsJsonObject();
            if (Json.str(b, "Doc_ID").equals(doc) && Json.str(b, "Task_ID").equals(task)
                    && (type.isEmpty() || Json.str(b, "Envelope_Type").equalsIgnoreCase(type))) {
                JsonObject v = new JsonObject();
                v.addProperty("ID", Json.str(b, "Doc_ID"));
                v.addProperty("DOC_ID", Json.str(b, "Doc_ID"));
                for (String k : new String[]{"status", "doc_category", "file_Type", "Document_data", "Envelope_Name", "doc_desc",
                        "Envelope_ID", "Sign_Type", "Display_Name"}) {
                    v.addProperty(k, Json.str(b, k));
                }
                found.add(v);
            }
        }
        JsonObject d = new JsonObject();
        d.add("DocumentData", found);
        return Json.reply(found.size() == 0 ? 0 : 1, found.size() == 0 ? "The document was not found." : "Success", d);
    }

    /** Form Task_ID → CallbackeSignDocuments: the user's envelopes of that task. */
    static JsonObject eSignDocuments(Call c) {
        String task = c.form().getOrDefault("Task_ID", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.arr(c.user, "eSignEnvelopes")) {
            JsonObject env = e.getAsJsonObject();
            if (!Json.str(env, "Task_ID").equals(task)) continue;
            JsonObject v = new JsonObject();
            v.addProperty("ID", Json.str(env, "ID"));
            v.addProperty("Envelope_ID", Json.str(env, "Envelope_ID"));
            v.addProperty("Envelope_Title", Json.str(env, "Envelope_Title"));
            v.add("tEnvelope_package", Json.arr(env, "tEnvelope_package").deepCopy());
            list.add(v);
        }
        JsonObject d = new JsonObject();
        d.add("eSignDocumentList", list);
        return Json.reply(list.size() == 0 ? 0 : 1, list.size() == 0 ? "There are no documents for this task." : "Success", d);
    }

    /** A catalogue list of the seed's "resources" under the app's key (the same name unless given). */
    private static JsonObject catalogue(Call c, String key, String empty, String... replyKey) {
        JsonArray list = Json.arr(resources(c), key).deepCopy();
        JsonObject d = new JsonObject();
        d.add(replyKey.length > 0 ? replyKey[0] : key, list);
        return Json.reply(list.size() == 0 ? 0 : 1, list.size() == 0 ? empty : "Success", d);
    }

    /** CallbackStates: the states (USA) or provinces (Canada) of the user's CountryFlag. */
    static JsonObject states(Call c) {
        JsonObject byCountry = Json.obj(resources(c), "States");
        String country = Json.str(c.user, "CountryFlag");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : byCountry.entrySet()) {
            if (!e.getKey().equalsIgnoreCase(country) || !e.getValue().isJsonArray()) continue;
            for (JsonElement name : e.getValue().getAsJsonArray()) {
                JsonObject st = new JsonObject();
                st.addProperty("State", name.getAsString());
                list.add(st);
            }
        }
        JsonObject d = new JsonObject();
        d.add("State_List", list);
        return Json.reply(list.size() == 0 ? 0 : 1, list.size() == 0 ? "No states found for " + country + "." : "Success", d);
    }

    /** CallbackAccountDetails: the account on file (every key a string), or errorCode 0 when there is none. */
    static JsonObject accountDetails(Call c) {
        if (!(c.user.get("accountDetails") instanceof JsonObject)) {
            return Json.reply(0, "No direct deposit account is on file.", new JsonObject());
        }
        JsonObject a = c.user.getAsJsonObject("accountDetails");
        JsonObject d = new JsonObject();
        for (String k : ACCOUNT_KEYS) d.addProperty(k, Json.str(a, k));
        d.addProperty("User_ID", Json.str(c.user, "GCI_ID"));
        return Json.reply(1, "Success", d);
    }

    /** JSON RequestUpdateAccountDetails → stored as the user's account (pending verification); a frozen account is refused. */
    static JsonObject updateAccountDetails(Call c) {
        JsonObject req = c.jsonObject();
        JsonObject old = c.user.get("accountDetails") instanceof JsonObject ? c.user.getAsJsonObject("accountDetails") : null;
        if (old != null && Json.str(old, "Status").equalsIgnoreCase("Freeze")) {
            return Json.reply(0, "Your direct deposit account is being processed and cannot be changed now.");
        }
        for (String[] r : ACCOUNT_REQUIRED) {
            if (Json.str(req, r[0]).isBlank()) return Json.reply(0, "Please enter the " + r[1] + ".");
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        String gci = Json.str(c.user, "GCI_ID");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"User_name", "Bank_Name", "Account_No", "Bank_City", "Type_of_Account", "Bank_State", "isNewAdd",
                "Routing_Transit_No", "tFileBase64String", "tFileName", "Account_Name", "Email_Id"}) {
            a.addProperty(k, Json.str(req, k).trim());
        }
        a.addProperty("SR_No", old != null ? Json.str(old, "SR_No") : "DD-" + gci);
        a.addProperty("Status", "Pending");
        a.addProperty("verify_status", "Pending");
        a.addProperty("Active", "Y");
        a.addProperty("Crtd_user", old != null ? Json.str(old, "Crtd_user") : gci);
        a.addProperty("Crtd_date", old != null ? Json.str(old, "Crtd_date") : now);
        a.addProperty("Updt_User", gci);
        a.addProperty("updt_date", now);
        c.user.add("accountDetails", a);
        return Json.reply(1, "Your direct deposit details have been submitted for verification.");
    }
}
