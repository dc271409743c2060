/*
 * Runs the onboarding pager, where a title and subtitle below the pages follow whichever page is
 * selected. The text comes from two parallel resource arrays indexed by page position. The button
 * marks the tutorial as shown, then opens LandingActivity when a stored access token passes
 * Validate.isNotNull, or LoginActivity otherwise. It finishes this activity so back does not
 * return to it. The subtitles TypedArray is held for the activity's lifetime and recycled in
 * onDestroy.
 */
package com.mivaren.conect;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivaren.conect.adapters.TutorialAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Validate;
import com.merhold.extensiblepageindicator.ExtensiblePageIndicator;

public class TutorialActivity extends AppCompatActivity
{
    private final String TAG = SplashActivity.class.getSimpleName();
    ViewPager viewPager;
    Button btn_login;
    TypedArray subtitlesArray;
    TextView tv_title, tv_subtitle;
    String[] titles;
    private CommonClass CC;
    private LoginPreference mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Held as a TypedArray rather than copied out, so it has to stay open until onDestroy
        // recycles it.
        subtitlesArray = getResources().obtainTypedArray(R.array.tutorial_subtitles_array);
        titles = getResources().getStringArray(R.array.tutorial_titles_array);
        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);
        viewPager = (ViewPager) findViewById(R.id.viewger);
        btn_login = (Button) findViewById(R.id.btn_login);
        ExtensiblePageIndicator indicator = (ExtensiblePageIndicator) findViewById(R.id.indicator);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        TutorialAdapter tutorialAdapter = new TutorialAdapter(TutorialActivity.this, viewPager);
        viewPager.setAdapter(tutorialAdapter);
        // The indicator attaches to the pager only after the adapter is set, so it can read the
        // page count.
        indicator.initViewPager(viewPager);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtils.setIsTutorialShown(TutorialActivity.this, true);
                // The choice is made at click time from the saved access token, so a user who is
                // already logged in skips the login screen.
                Intent in = Validate.isNotNull(mLogin.getAccessToken()) ? new Intent(TutorialActivity.this, LandingActivity.class) : new Intent(TutorialActivity.this, LoginActivity.class);
                startActivity(in);
                // finish() removes the tutorial from the back stack, so back from the next screen
                // does not show it again.
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position)
            {
                // The page position indexes both arrays directly, so each array needs at least as
                // many entries as the adapter has pages. This callback only fires on a page
                // change, not for the page shown at start.
                tv_title.setText(titles[position]);
                tv_subtitle.setText(subtitlesArray.getText(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy()
    {
        // The array is set to null after recycling so it cannot be recycled twice.
        if (subtitlesArray != null) {
            subtitlesArray.recycle();
            subtitlesArray = null;
        }
        super.onDestroy();
    }

}
