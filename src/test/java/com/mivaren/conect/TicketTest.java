/*
 * Tests the ticket feature. openTheFormFromTheFaq builds the driver, follows the FAQ link to the
 * list, opens the new-ticket form and picks the three spinner values. The tests then type text,
 * tap Submit, and check the toast, the list row, the detail screen or the user's tickets array on
 * the server. The paging test adds tickets to the server data before launching, so a second page
 * exists.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tickets: raise one, see it listed, open it; the form's checks; the list's pages. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /**
     * Set by each test or by openTheFormFromTheFaq; tearDown stops it.
     */
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** The FAQ's "raise a ticket" link, then the new-ticket form with Payroll / Pay discrepancy / High. */
    private void openTheFormFromTheFaq(String gciId) throws Exception {
        // The helper creates the driver itself, so a test that calls it must not build another
        // one.
        app = new AppDriver(null).signedIn(gciId).launch(GeneralFAQActivity.class, null);
        app.tap("tv_generate_ticket");
        assertTrue(app.current() instanceof TicketListActivity);
        app.tap("btnNewTicket");
        app.select("spTicketArea", "Payroll");
        app.select("spTicketSubArea", "Pay discrepancy");
        app.select("spTicketPriority", "High");
        for (String id : new String[]{"spTicketArea", "spTicketSubArea", "spTicketPriority"}) DirectDepositTest.readable(app, id);
    }

    @Test
    public void aRaisedTicketShowsFirstInTheListAndOpensInDetail() throws Exception {
        openTheFormFromTheFaq("GCI1001");
        app.type("etTicketSubject", "Referral bonus missing");
        app.type("etTicketDesc", "The referral bonus for May was not paid.");
        app.tap("btnSubmit");
        // The same new id appears in the toast, the list row and the detail screen, with "ID: " in
        // the list and "ID : " in the detail.
        assertEquals("Your ticket 50028 has been raised.", app.toast());
        // text() reads the top row here, so the new ticket must be listed first.
        assertEquals("Referral bonus missing", app.text("tvTicketTitle"));
        assertEquals("ID: 50028", app.text("tvTicketId"));
        app.tapText("Referral bonus missing");
        assertTrue(app.current() instanceof TicketDetailActivity);
        assertEquals("ID : 50028", app.text("tvTicketId"));
        assertEquals("Open", app.text("tvTicketStatus"));
        assertEquals("Payroll", app.text("tvTicketArea"));
        assertEquals("Pay discrepancy", app.text("tvTicketSubArea"));
        assertEquals("High", app.text("tvTicketPriority"));
        assertEquals("payroll.team@example.com", app.text("etTicketAssigned"));
        assertEquals("The referral bonus for May was not paid.", app.text("etTicketDesc"));
    }

    @Test
    public void anEmptySubjectShowsItsMessageAndNothingIsSent() throws Exception {
        openTheFormFromTheFaq("GCI1001");
        app.type("etTicketDesc", "No subject given.");
        app.tap("btnSubmit");
        assertEquals(AppDriver.app().getString(R.string.msg_enter_ticket_subject), app.toast());
        // GCI1001 starts with two tickets. The count is unchanged, so nothing reached the server.
        assertEquals(2, app.server.findUser("GCI1001").getAsJsonArray("tickets").size());
    }

    @Test
    public void theFormAsksForAreaThenPriorityThenDescription() throws Exception {
        openTheFormFromTheFaq("GCI1002");
        // Choosing the prompt text puts the spinner back on its placeholder.
        app.select("spTicketArea", AppDriver.app().getString(R.string.msg_select_ticket_area));
        app.tap("btnSubmit");
        assertEquals(AppDriver.app().getString(R.string.msg_select_ticket_area), app.toast());
        // Each step fixes the field that was just reported and blanks or leaves empty a later one.
        // The toasts therefore show area checked before priority, and priority before description.
        app.select("spTicketArea", "Timesheet");
        app.select("spTicketPriority", AppDriver.app().getString(R.string.msg_select_ticket_priority));
        app.tap("btnSubmit");
        assertEquals(AppDriver.app().getString(R.string.msg_select_ticket_priority), app.toast());
        app.select("spTicketPriority", "Low");
        app.type("etTicketSubject", "Wrong project");
        app.tap("btnSubmit");
        assertEquals(AppDriver.app().getString(R.string.msg_enter_ticket_description), app.toast());
        // GCI1002 starts with no tickets, and none of the three attempts added one.
        assertEquals(0, app.server.findUser("GCI1002").getAsJsonArray("tickets").size());
    }

    @Test
    public void theListLoadsTheNextPageWhenScrolledToItsEnd() throws Exception {
        // The driver is built without launching, so the user's tickets can be added first.
        app = new AppDriver(null).signedIn("GCI1002");
        JsonArray tickets = app.server.findUser("GCI1002").getAsJsonArray("tickets");
        // Twelve tickets with ids 60001 to 60012, beyond one page of ten.
        for (int i = 1; i <= 12; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("Ticket_ID", 60000 + i);
            t.addProperty("Subject", "Question " + i);
            t.addProperty("Status", "Open");
            // The day digit is i % 9 + 1, which stays between 1 and 9 so the "0" prefix keeps two
            // digits. For example, i = 9 gives 1 and i = 12 gives 4.
            t.addProperty("Created_Date", "2024-05-0" + (i % 9 + 1) + "T09:00:00.000");
            tickets.add(t);
        }
        app.launch(TicketListActivity.class, null);
        RecyclerView list = app.view("rvTickets");
        // Only the first page of ten is loaded at launch.
        assertEquals(10, list.getAdapter().getItemCount());
        // The top row is "Question 12", the last ticket added.
        assertEquals("Question 12", app.text("tvTicketTitle"));
        // Reaching position 9, the last row of the first page, triggers the next page. settle()
        // lets that load finish.
        list.scrollToPosition(9);
        app.settle();
        // All twelve rows are present after the second page loads.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
