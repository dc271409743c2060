/*
 * Shows timesheet history under four tabs (this week, last week, this month, last month) and puts
 * a new fragment into the container_history view for whichever tab is selected. onCreate sets up
 * the toolbar and tabs, attaches the tab listener and loads the first tab's fragment.
 * setCurrentTabFragment maps a tab position to a fragment class and passes it to replaceFragment.
 * The toolbar's up arrow is routed to the normal back behaviour.
 */
package com.mivaren.conect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivaren.conect.fragments.TimeSheetLastWeekFragment;
import com.mivaren.conect.fragments.TimeSheetThisWeekFragment;
import com.mivaren.conect.fragments.TimesheetLastMonthFragment;
import com.mivaren.conect.fragments.TimesheetThisMonthFragment;
import com.google.android.material.tabs.TabLayout;

public class TimesheetHistoryActivity extends AppCompatActivity
{
    private CoordinatorLayout layout;

    TabLayout tbl_historyOptionTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheet_history);
        layout = (CoordinatorLayout) findViewById(R.id.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            // DISPLAY_HOME_AS_UP shows the navigation arrow, and taps on it reach
            // onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
            ViewCompat.setElevation(toolbar, 10.0f);
        }
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.title_activity_timesheet_history);

        tbl_historyOptionTabs = (TabLayout) findViewById(R.id.tabs_history);
        // The order of these four tabs sets their positions 0 to 3, and setCurrentTabFragment
        // relies on those positions when it picks a fragment, so reordering here also means
        // reordering the switch.
        tbl_historyOptionTabs.addTab(tbl_historyOptionTabs.newTab().setText("This week"));
        tbl_historyOptionTabs.addTab(tbl_historyOptionTabs.newTab().setText("Last week"));
        tbl_historyOptionTabs.addTab(tbl_historyOptionTabs.newTab().setText("This month"));
        tbl_historyOptionTabs.addTab(tbl_historyOptionTabs.newTab().setText("Last month"));

        final TabLayout.Tab TabOne = tbl_historyOptionTabs.getTabAt(0);
        final TabLayout.Tab TabTwo = tbl_historyOptionTabs.getTabAt(1);
        final TabLayout.Tab TabThree = tbl_historyOptionTabs.getTabAt(2);
        final TabLayout.Tab TabFour = tbl_historyOptionTabs.getTabAt(3);

        final LayoutInflater inflater = LayoutInflater.from(this);

        // Each tab gets a custom_tab TextView holding a string resource, and that view is shown in
        // place of the plain text set above. The view is inflated with a null parent because the
        // tab supplies the layout parameters when it attaches it.
        TextView tabOne = (TextView) inflater.inflate(R.layout.custom_tab, null, false);
        tabOne.setText(R.string.timesheet_history_this_week);
        TabOne.setCustomView(tabOne);

        TextView tabTwo = (TextView) inflater.inflate(R.layout.custom_tab, null, false);
        tabTwo.setText(R.string.timesheet_history_last_week);
        TabTwo.setCustomView(tabTwo);

        TextView tabThree = (TextView) inflater.inflate(R.layout.custom_tab, null, false);
        tabThree.setText(R.string.timesheet_history_this_month);
        TabThree.setCustomView(tabThree);

        TextView tabFour = (TextView) inflater.inflate(R.layout.custom_tab, null, false);
        tabFour.setText(R.string.timesheet_history_last_month);
        TabFour.setCustomView(tabFour);

        // Only a new selection loads a fragment. The unselect and reselect callbacks are empty, so
        // tapping the current tab again does not reload it.
        tbl_historyOptionTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        // The first tab added is already selected automatically, so select() here triggers the
        // reselect callback rather than onTabSelected. The explicit call below is what loads the
        // initial fragment.
        TabOne.select();
        setCurrentTabFragment(0);
    }

    /**
     * Builds a new fragment through newInstance on every switch, so nothing on a tab is kept when
     * the user leaves it and comes back. A position outside 0 to 3 matches no case and leaves the
     * current fragment in place.
     */
    private void setCurrentTabFragment(int position)
    {
        switch (position)
        {
            case 0:
                replaceFragment(TimeSheetThisWeekFragment.newInstance());
                break;
            case 1:
                replaceFragment(TimeSheetLastWeekFragment.newInstance());
                break;

            case 2:
                replaceFragment(TimesheetThisMonthFragment.newInstance());
                break;

            case 3:
                replaceFragment(TimesheetLastMonthFragment.newInstance());
                break;

        }
    }

    /**
     * Replace the fragment shown in the history container.
     *
     * @param fragment replacing fragment.
     */
    public void replaceFragment(Fragment fragment)
    {
        // The transaction is not added to the back stack, so back leaves the activity instead of
        // stepping through earlier tabs. commit() runs asynchronously, after the current call
        // returns.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_history, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
