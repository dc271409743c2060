/*
 * Opens the timesheet FAQ from the landing toolbar and checks its expandable list: three question
 * groups, a group that expands to its answer when clicked, and a clickable span in the answer that
 * starts TicketListActivity. The test clicks through the list's own performItemClick and the
 * span's onClick, so the app's listeners do the navigation.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timesheet FAQ from the landing's toolbar: the stub's questions, an answer on tap, its link to tickets. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetFAQTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void questionsExpandToAnswersWhoseLinkOpensTickets() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        app.tap("ivToolbarFAQ");
        ExpandableListView list = app.view("elvTimesheetFAQ");
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("When is my timesheet due?", app.text("textView1"));

        // With all groups collapsed, position 2 is the third question. After it expands, its
        // answer is the next child, index 3.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        app.settle();
        TextView answer = (TextView) list.getChildAt(3).findViewById(TimesheetScreens.id("textView1"));
        assertTrue(answer.getText().toString().startsWith("You can correct and submit the week again"));

        Spanned text = (Spanned) answer.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(answer);
        app.settle();
        assertTrue(app.current() instanceof TicketListActivity);
    }
}
