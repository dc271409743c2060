/*
 * Hosts a two-tab job search: the first tab shows SerachJobsFragment and the second shows
 * SearchByLocationFragment. Each time its tab is selected, a new instance is swapped into
 * R.id.container. The intent's "search_deafault_tab" extra picks the starting tab: 0 for the
 * first, any other value for the second. When the activity is destroyed it clears the static
 * job-role list held by SerachJobsFragment.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.fragments.SearchByLocationFragment;
import com.mivaren.conect.fragments.SerachJobsFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class SearchJobsActivity extends AppCompatActivity {

    private final String TAG = SearchJobsActivity.class.getSimpleName();

    /**
     * This flag is static, so its value outlives one activity; onCreate resets it to false for
     * each new instance.
     */
    public static boolean sDoubleBackToExitPressedOnce = false;

    private TabLayout tbl_searchTabs;

    int DEFAULT_TAB = 0;

    private int mCurrentTabPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_jobs);

        new CommonClass(this);
        new LoginPreference(this);

        ProgressDialog mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        sDoubleBackToExitPressedOnce = false;

        // Defaults to 0, the first tab, when the extra is absent.
        DEFAULT_TAB = this.getIntent().getIntExtra("search_deafault_tab", 0);

        /*TypeFaces*/
        Typeface boldTF = TypefaceUtils.RobotoMedium(this);
        Typeface regularTf = TypefaceUtils.RobotoMedium(this);

        /*----------------- SetHeader ----------------------*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM
                    | android.app.ActionBar.DISPLAY_HOME_AS_UP
                    | android.app.ActionBar.DISPLAY_SHOW_HOME);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
            ViewCompat.setElevation(appBarLayout, 10f);
        }
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setTypeface(regularTf);
        toolbarTitle.setText(R.string.title_search_jobs);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        CoordinatorLayout mainLayout = (CoordinatorLayout)findViewById(R.id.main_layout);
        tbl_searchTabs = (TabLayout) findViewById(R.id.tabs);

        tbl_searchTabs.addTab(tbl_searchTabs.newTab().setText(R.string.search_jobs));
        tbl_searchTabs.addTab(tbl_searchTabs.newTab().setText(R.string.search_job_location));

        // Both tabs were just added, so positions 0 and 1 both exist here.
        final TabLayout.Tab tab1 = tbl_searchTabs.getTabAt(0);
        final TabLayout.Tab tab2 = tbl_searchTabs.getTabAt(1);

        // The custom views carry the icon, padding and typeface. The text is set again because a
        // custom view replaces the tab's default layout.
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(R.string.search_jobs);
        tabOne.setTypeface(boldTF);
        tabOne.setCompoundDrawablePadding(2);
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_rm, 0, 0, 0);
        tab1.setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(R.string.search_job_location);
        tabTwo.setTypeface(boldTF);
        tabTwo.setCompoundDrawablePadding(2);
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_location_rm, 0, 0, 0);
        tab2.setCustomView(tabTwo);

        // Registered before the initial selection below. Reselecting or leaving a tab does
        // nothing, so tapping the current tab keeps its fragment as it is.
        tbl_searchTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // TabLayout selects the first added tab on its own, so tab1.select() only reaches
        // onTabReselected, and the direct call is what loads the first fragment. Selecting tab2
        // also fires onTabSelected.
        if(DEFAULT_TAB == 0) {
            tab1.select();
            setCurrentTabFragment(0);
        } else {
            tab2.select();
            setCurrentTabFragment(1);
        }
    }


    /**
     * Any position other than 0 or 1 only updates mCurrentTabPosition and leaves the container
     * unchanged.
     */
    public void setCurrentTabFragment(int tabPosition) {
        mCurrentTabPosition = tabPosition;
        switch (tabPosition) {
            case 0:
                replaceFragment(new SerachJobsFragment());
                this.setTitle(R.string.search_jobs);
                break;
            case 1:
                replaceFragment(new SearchByLocationFragment());
                this.setTitle(R.string.search_job_location);
                break;
        }
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment's class simple name becomes its tag, for example
        // "SearchByLocationFragment", so the shown fragment can be found by tag. replace drops the
        // previous tab's fragment, so switching back starts a fresh instance.
        fragmentTransaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commit schedules the transaction rather than running it at once.
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static job-role list on SerachJobsFragment, so it is not carried into a later
        // search screen.
        SerachJobsFragment.sJobRoles = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
