/*
 * Checks the document screens: the list shown after login when documents are pending, offer
 * letters written to external storage and opened by another app, downloads handed to
 * DownloadManager, and e-sign steps that lead to an envelope. stored() decodes a user's document
 * from the fake server and opened() reads the file behind a viewer's content Uri, so the two are
 * compared byte for byte. lastOutside() takes the latest intent that left the app.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.nio.file.Files;
import java.util.List;

/** Documents: the list, offer letters, PenZip downloads and e-sign envelopes. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    private static void grantStorage() {
        // Read and write are both granted, so saving a document meets no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The bytes of the user's stored document with that id. */
    private byte[] stored(String gciId, String docId) {
        for (JsonElement e : app.server.findUser(gciId).getAsJsonArray("documentData")) {
            JsonObject b = e.getAsJsonObject();
            // Documents are matched by Doc_ID. An id that is not found fails with that id as the
            // message.
            if (b.get("Doc_ID").getAsString().equals(docId)) return Base64.decode(b.get("Document_data").getAsString(), Base64.DEFAULT);
        }
        throw new AssertionError(docId);
    }

    /** What the viewer reads at the Uri that it is handed: a content Uri, as a viewer of another app needs. */
    private static byte[] opened(Intent view) throws Exception {
        assertEquals("content", view.getData().getScheme());
        // Another app's viewer can read the file only if the intent grants read access to the Uri.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // provider_paths.xml names the external storage root "external_files".
        List<String> path = view.getData().getPathSegments();
        assertEquals("external_files", path.get(0));
        // Maps the Uri back to a file by dropping the first segment and resolving the rest under
        // the storage root; external_files/a/b.pdf becomes root/a/b.pdf.
        return Files.readAllBytes(android.os.Environment.getExternalStorageDirectory().toPath().resolve(String.join("/", path.subList(1, path.size()))));
    }

    private Intent lastOutside() {
        // The latest entry is the one started by the last tap. An empty list throws.
        return app.outsideIntents.get(app.outsideIntents.size() - 1);
    }

    @Test
    public void pendingDocumentsAtLoginShowTheDocumentsAndBackGoesHome() throws Exception {
        app = new AppDriver(null);
        // With documents marked pending before launch, login must open the documents screen
        // instead of landing.
        app.server.findUser("GCI1001").addProperty("isDocumentPending", true);
        app.launch();
        app.tap("btn_login");
        app.type("etGciId", "GCI1001");
        app.type("etPassword", "Welcome@123");
        app.tap("btnLogin");
        assertTrue(app.describe(), app.current() instanceof DocumentsAcitivity);
        // The bell and the back button show on the white toolbar, each with its word.
        Toolbar toolbar = app.view("toolbar");
        assertTrue(ProfileScreens.shades(toolbar.getNavigationIcon(), Color.WHITE).size() > 2);
        assertTrue(ProfileScreens.shades(((ImageView) ((ViewGroup) app.view("notification_action")).getChildAt(0)).getDrawable(), Color.WHITE).size() > 2);
        app.tapText("Claims Modernization");
        assertTrue(app.current() instanceof eSignAcitivity);
        app.back();
        app.tapText("Offer Letter");
        app.back();
        // Back goes to the landing screen even though login opened the documents.
        assertTrue(app.describe(), app.current() instanceof LandingActivity);
    }

    @Test
    public void anOfferLetterIsWrittenToAFileAndOpened() throws Exception {
        grantStorage();
        app = new AppDriver(null).signedIn("GCI1001").launch(DocumentsAcitivity.class, null);
        app.tapText("Offer Letter");
        Intent view = lastOutside();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is named after the document's title, followed by a dot.
        assertTrue(view.getData().getLastPathSegment().startsWith("Offer Letter."));
        assertArrayEquals(stored("GCI1001", "OL3001"), opened(view));
    }

    @Test
    public void aPenZipDownloadIsHandedToTheDownloadManagerWithNoStoragePrompt() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(DocumentsAcitivity.class, null);
        app.tapText("1. Workers' Compensation Document");
        // No permission is requested for this download.
        assertEquals(null, app.permissionAsked());
        List<ShadowDownloadManager.ShadowRequest> downloads = AppDriver.downloads();
        assertEquals(1, downloads.size());
        // Spaces in the name are percent-encoded in the URL, while the destination file keeps
        // them.
        assertEquals("https://docs-host.example/eep/api/Resources/DownloadPenDocument/TX%20Physician%20List%2078701.pdf",
                downloads.get(0).getUri().toString());
        assertEquals("TX Physician List 78701.pdf", downloads.get(0).getDestination().getLastPathSegment());
    }

    @Test
    public void theESignStepsLeadToTheEnvelopeWhoseDocumentsOpen() throws Exception {
        grantStorage();
        app = new AppDriver(null).signedIn("GCI1001").launch(DocumentsAcitivity.class, null);
        app.tapText("Claims Modernization");
        // The steps screen lists four entries and starts at Step 1.
        assertEquals(4, ((RecyclerView) app.view("recycler_view")).getAdapter().getItemCount());
        assertEquals("Step 1", app.text("tvProjectTime"));
        assertEquals(AppDriver.app().getString(R.string.esign_step1), app.text("tvProjectName"));
        app.tap("btnSubmit");
        assertTrue(app.current() instanceof DocumentsListAcitivity);
        assertEquals("Onboarding documents", app.text("tv_envelope_title"));
        app.tapText("Orientation Guide");
        assertArrayEquals(stored("GCI1001", "D802"), opened(lastOutside()));
        app.back();
        // Back from the envelope returns to the document list, so the steps screen must have
        // closed when the envelope opened.
        assertTrue("the steps screen closed itself", app.current() instanceof DocumentsAcitivity);
    }

    @Test
    public void aUserWithoutDocumentsIsToldSoAndLeavesOnOk() throws Exception {
        app = new AppDriver(null).signedIn("GCI1003").launch(DocumentsAcitivity.class, null);
        assertEquals("You have no documents.", app.text("message"));
        app.dialogButton("button1");
        // After OK nothing is current: the documents screen closes and leaves no activity open.
        assertNull(app.current());
    }

    @Test
    public void anExpiredSessionOnTheDocumentListGoesToLogin() throws Exception {
        // The session given here must be refused, so the document list hands over to login.
        app = new AppDriver(null).signedIn("GCI1001", "bearer expired-token", 3600_000L).launch(DocumentsAcitivity.class, null);
        assertTrue(app.describe(), app.current() instanceof LoginActivity);
    }
}
