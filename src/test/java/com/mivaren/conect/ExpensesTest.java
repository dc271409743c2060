/*
 * Robolectric tests for the expenses screen, each signed in as GCI1001 after the storage
 * permissions are granted, with the driver stopped after every test. A web link in a text is
 * checked through the last intent in outsideIntents. A form link is checked through the requests
 * that AppDriver.downloads() returns. finishDownload stands in for the DownloadManager: it sets a
 * status on the newest request and hands ACTION_DOWNLOAD_COMPLETE straight to every receiver
 * registered for it, so the screen's reaction can be asserted.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;

/** Expense instructions and downloadable forms: listed, links open, downloads go to the DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // The storage permissions are granted before any screen starts, so checks made at launch
        // or on a tap already see them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        app = new AppDriver(null).signedIn("GCI1001");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void thePolicyLinkOpensAndTheExpenseFormDownloads() {
        app.launch(ResourcesSubmitExpensesActivity.class, null);
        assertEquals("Fill in the expense report form for each week you had business expenses.", app.text("tvItemHeader"));
        app.tapLink("tvPointText", "travel and expense policy");
        // Earlier intents stay in the list, so the last one is the intent the policy link just
        // fired.
        Intent view = app.outsideIntents.get(app.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/policies/travel-expenses", view.getDataString());
        app.tapLink("tvPointText", "expense report form");
        // downloads() is static, so the count covers every request enqueued in this run; 1 means
        // the tap enqueued exactly one.
        assertEquals(1, AppDriver.downloads().size());
        assertEquals("https://docs-host.example/eep/forms/Expense-Report.xlsx", AppDriver.downloads().get(0).getUri().toString());
    }

    /** The DownloadManager ends the form's download with this status and says so. */
    private void finishDownload(int status) {
        // This takes the newest request, so after a second tap it is the second download that
        // finishes, not the first.
        ShadowDownloadManager.ShadowRequest form = AppDriver.downloads().get(AppDriver.downloads().size() - 1);
        form.setStatus(status);
        // The extra carries the request's id, which lets a receiver find the request whose status
        // was just set.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, form.getId());
        // As on a device, the receiver gets a context that starts activities as the activity that
        // registered it.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // onReceive is called directly with the current activity as the context, instead of a
            // broadcast being sent.
            if (w.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) w.getBroadcastReceiver().onReceive(app.current(), done);
        }
        // Any work the receiver posted runs before the caller asserts.
        app.settle();
    }

    @Test
    public void aFinishedFormOpensThroughTheFileProviderAndAFailedOneLeavesNoLoader() {
        app.launch(ResourcesSubmitExpensesActivity.class, null);
        app.tapLink("tvPointText", "expense report form");
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        // describe() is the failure message, so a leftover dialog prints the screen.
        assertNull(app.describe(), app.dialog());
        Intent view = app.outsideIntents.get(app.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A content scheme rather than a file path shows the form is opened through a provider
        // URI.
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath(), view.getData().getPath().endsWith("/Expense-Report.xlsx"));

        app.tapLink("tvPointText", "expense report form");
        // The second tap enqueues a new request, and only that one is marked failed.
        finishDownload(DownloadManager.STATUS_FAILED);
        assertNull(app.dialog());
    }

    @Test
    public void theFormsLinkListsTheFormsWhoseDownloadGoesToTheDownloadManager() {
        app.launch(ResourcesSubmitExpensesActivity.class, null);
        ((RecyclerView) app.view("rvSubmitExpenses")).scrollToPosition(2);
        app.settle();
        app.tapLink("tvItemHeader", "Downloadable Forms");
        assertTrue(app.current() instanceof DownloadableFormsActivity);
        assertEquals("Tax forms", app.text("tv_title"));
        app.tapRow("W-4 Employee's Withholding Certificate");
        assertEquals(1, AppDriver.downloads().size());
        assertEquals("https://docs-host.example/eep/forms/W-4%20Form.pdf", AppDriver.downloads().get(0).getUri().toString());
        // The destination keeps the decoded name, so %20 in the URL becomes a space in the file
        // name.
        assertEquals("W-4 Form.pdf", AppDriver.downloads().get(0).getDestination().getLastPathSegment());
    }
}
