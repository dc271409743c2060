/*
 * Tests the upload of a client-approved timesheet file for a week. The upload screen is reached
 * from the history's status icon or by launching it with a week-ending extra. pick answers the
 * file chooser with a file written to the app's files directory. After a good upload, the stored
 * week on app.server must hold the file's name and size. A file of an unsupported type or of four
 * megabytes is refused with a message, and nothing is stored for the week.
 */
package com.mivaren.conect;

import static com.mivaren.conect.TimesheetScreens.enter;
import static com.mivaren.conect.TimesheetScreens.format;
import static com.mivaren.conect.TimesheetScreens.string;
import static com.mivaren.conect.TimesheetScreens.submitWeek;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.mivaren.conect.commons.DateTimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Upload of the client-approved timesheet of a week: picked from the history, checked for type and size. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetUploadTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Taps the upload screen's button and answers the file picker with a file of that name and size. */
    private void pick(String name, int size) throws Exception {
        // Granted through Robolectric's shadow of the application before the tap, so a permission
        // check in the upload screen finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap("btn_dialog_timesheet");
        // The last intent the driver recorded leaving the app must be the chooser the tap just
        // started.
        Intent chooser = app.outsideIntents.get(app.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The file holds size bytes, all zero; only its name and length matter to the checks.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // receiveResult delivers the chooser's result to the current activity as if the user had
        // picked the file's Uri.
        shadowOf(app.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.settle();
    }

    private AppDriver openUpload() throws Exception {
        app = TimesheetScreens.start("GCI1001");
        return app.launch(TimesheetUploadActivity.class, new Intent(AppDriver.app(), TimesheetUploadActivity.class)
                .putExtra("extraWeekEnding", "03-17-2024")); // an approved week without an upload
    }

    @Test
    public void aFileUploadedFromTheHistoryIsStoredAndTheWeekNoLongerOffersUpload() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        ViewPager weeks = app.view("weekPager");
        weeks.setCurrentItem(weeks.getCurrentItem() - 1); // last week
        app.settle();
        enter(app, 0, 1, "8");
        submitWeek(app, true);
        app.dialogButton("button1");
        app.tap("btnHistory");
        app.tapText(string(R.string.timesheet_history_last_week));
        // The status icon on last week's row opens the upload screen for that submitted week.
        app.tap("iv_status");
        assertTrue(app.current() instanceof TimesheetUploadActivity);

        pick("approved.pdf", 2048);
        // The same week as the page submitted above: this week's Monday-Sunday end minus seven
        // days.
        Date lastWeek = new Date(DateTimeUtils.getEndDayOfCurrentWeek_MW(new Date()).getTime() - 7 * 24 * 3600 * 1000L);
        assertEquals("The client approved timesheet for the week ending " + format(lastWeek, "MM/dd/yyyy") + " has been uploaded.",
                app.text("message"));
        // Weeks on the server are keyed by the week ending in yyyy-MM-dd form, so the date is
        // formatted that way to find the stored upload.
        JsonObject week = app.server.findUser("GCI1001").getAsJsonObject("timesheet").getAsJsonObject("weeks")
                .getAsJsonObject(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(lastWeek));
        assertEquals("approved.pdf", week.getAsJsonObject("upload").get("File_Name").getAsString());
        assertEquals(2048, week.getAsJsonObject("upload").get("size").getAsInt());
        app.dialogButton("button1");

        Calendar c = Calendar.getInstance();
        c.setTime(lastWeek);
        // Chooses the month tab that lists last week's ending, so its row can be checked below.
        boolean thisMonth = c.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
        app.launch(TimesheetHistoryActivity.class, null);
        app.tapText(string(thisMonth ? R.string.timesheet_history_this_month : R.string.timesheet_history_last_month));
        // The test takes row 1 of the month list as last week's row; once the week has an upload,
        // its upload icon must be hidden.
        assertFalse(TimesheetScreens.inRow(app, "rvDetail", 1, "iv_status").isShown());
    }

    @Test
    public void aFileOfAnotherTypeIsRefused() throws Exception {
        openUpload();
        pick("timesheet.exe", 100);
        assertEquals(string(R.string.timesheet_entry_msg_invalid_file), app.text("message"));
    }

    @Test
    public void aFileOfFourMegabytesIsRefused() throws Exception {
        openUpload();
        // 4 * 1024 * 1024 is 4,194,304 bytes, the size at which the refusal is checked.
        pick("big.pdf", 4 * 1024 * 1024);
        assertEquals(string(R.string.timesheet_upload_file_size_large_msg), app.text("message"));
        // The week on the server has no upload entry after the refusal.
        assertFalse(app.server.findUser("GCI1001").getAsJsonObject("timesheet").getAsJsonObject("weeks").getAsJsonObject("2024-03-17").has("upload"));
    }
}
