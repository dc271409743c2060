/*
 * A single Robolectric test of the general FAQ screen, signed in as GCI1001. Row taps are checked
 * against the ExpandableListView's group state, and the phone link in the open answer is checked
 * through the last outside intent.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** General FAQ: questions expand one at a time; a phone number in an answer starts the dialler. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void questionsExpandOneAtATimeAndAPhoneNumberStartsADialIntent() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(GeneralFAQActivity.class, null);
        assertEquals("Payroll", app.text("textView_header"));
        ExpandableListView list = app.view("listView");
        app.tapRow("When is payday?");
        assertTrue(list.isGroupExpanded(0));
        app.tapRow("How do I reach the help desk?");
        // Opening group 2 closes group 0, so only one group is open at a time.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));
        app.tapLink("textView1", "#(800) 555-0199");
        Intent dial = app.outsideIntents.get(app.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps only the digits of the shown number, without the #, parentheses,
        // space and dash.
        assertEquals("tel:8005550199", dial.getDataString());
    }
}
