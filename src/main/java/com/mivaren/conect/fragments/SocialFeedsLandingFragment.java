/*
 * Hosts a two-tab screen that swaps Twitter and Facebook feed fragments into a child container,
 * and handles the timesheet, chat and bottom-menu footer buttons. onCreateView and the tab
 * listener both go through setCurrentTabFragment, which records the position and calls
 * replaceFragment with a new feed fragment. When the chat button is pressed or the fragment is
 * reported off screen, any video held in InstagramFragment's static fields is paused and its
 * controller hidden.
 */
package com.mivaren.conect.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaren.conect.LandingActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.google.android.material.tabs.TabLayout;

public class SocialFeedsLandingFragment extends Fragment {

    private final String TAG = SocialFeedsLandingFragment.class.getSimpleName();
    private View view;
    private CoordinatorLayout layout;
    private ImageView iv_bottomMenu, iv_footerAddTime, iv_footerChat;
    private TabLayout tbl_tabs;
    private TextView tv_tabOne, tv_tabTwo, tv_tabThree;
    private Typeface mTFbook;
    private Fragment mRedeployFragment;
    private LoginPreference mLogin;
    private int mFlagFromSearch =0;
    /**
     * Position of the tab whose fragment is shown. onTabSelected compares against it so the
     * current fragment is not rebuilt for that position.
     */
    private int mCurrentTabPosition =0;

    public static Fragment newInstance() {
        Fragment mNewRPOFragment = new SocialFeedsLandingFragment();
        return mNewRPOFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_social_feeds_landing, container, false);

        mTFbook = TypefaceUtils.RobotoMedium(getContext());
        mLogin = new LoginPreference(getActivity());

        iv_footerAddTime = (ImageView) view.findViewById(R.id.ivFooterAddTime);
        iv_footerChat = (ImageView) view.findViewById(R.id.ivFooterChat);
        layout = (CoordinatorLayout) view.findViewById(R.id.main_layout);

        tbl_tabs = (TabLayout) view.findViewById(R.id.tabs);
        tbl_tabs.addTab(tbl_tabs.newTab().setText(R.string.social_feed_twitter));
        tbl_tabs.addTab(tbl_tabs.newTab().setText(R.string.social_feed_facebook));


        TabLayout.Tab tab1 = tbl_tabs.getTabAt(0);
        TabLayout.Tab tab2 = tbl_tabs.getTabAt(1);
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());

        // The first tab gets tv_tabTwo and the second gets tv_tabThree. The listener casts
        // getCustomView to TextView, so every tab needs one of these custom views.
        tv_tabTwo = (TextView) inflater1.inflate(R.layout.item_redeploy_me_tab, null, false);
        tv_tabTwo.setText(R.string.social_feed_twitter);
        tv_tabTwo.setTypeface(mTFbook);
        tab1.setCustomView(tv_tabTwo);


        tv_tabThree = (TextView) inflater1.inflate(R.layout.item_redeploy_me_tab, null, false);
        tv_tabThree.setText(R.string.social_feed_facebook);
        tv_tabThree.setTypeface(mTFbook);
        tab2.setCustomView(tv_tabThree);

        tbl_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The selected tab's text takes the highlight color, and onTabUnselected sets it
                // back.
                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setTextColor(Color.parseColor("#CFDB00"));
                if (tab.getPosition() == mCurrentTabPosition) {

                } else {
                    setCurrentTabFragment(tab.getPosition());
                    mFlagFromSearch = 0;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setTextColor(Color.parseColor("#FFFFFF"));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added is already selected. This call therefore reaches onTabReselected,
        // not onTabSelected, so the highlight and the first fragment are applied by hand below.
        tab1.select();

        TextView tabTextView = (TextView) tab1.getCustomView();
        tabTextView.setTextColor(Color.parseColor("#CFDB00"));


        setCurrentTabFragment(0);

        // Timesheets open only when the LoginPreference flag is set; otherwise an access-denied
        // alert is shown. Opening them resets LandingActivity.LAST_SELECTED_TAB to 0.
        iv_footerAddTime.setOnClickListener(v -> {
            LoginPreference mLogin = new LoginPreference(getActivity());

            if(!mLogin.getIsFlag()){
                CommonClass commonClass= new CommonClass(getActivity());
                commonClass.showAlert(getActivity().getString(R.string.msg_timesheetAccessDenied));
            } else {
                Intent mAddtime1 = new Intent(getActivity(), TimesheetLandingActivity.class);
                getActivity().startActivity(mAddtime1);
                LandingActivity.LAST_SELECTED_TAB = 0;
            }
        });

        // Playback is paused before chat opens, and any exception text is shown as a toast. The
        // chat is then opened with the user's id, personal email and "first last" name.
        iv_footerChat.setOnClickListener(v -> {
            try
            {
                if(InstagramFragment.videoView!=null && InstagramFragment.videoView.isPlaying()){
                    InstagramFragment.videoView.pause();
                }
                if(InstagramFragment.mc!=null && InstagramFragment.mc.isShowing()){
                    InstagramFragment.mc.hide();
                }
            }catch (Exception e){
                MessageUtils.showToast(getContext(),e.toString());
            }

            LandingActivity.LAST_SELECTED_TAB = 0;
            Utility.Intercom(getContext(), mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getFirstName() + " " + mLogin.getLastName());
        });

        iv_bottomMenu = (ImageView) view.findViewById(R.id.iv_bottom_menu);
        iv_bottomMenu.setOnClickListener(view -> Utility.openBottomSheetMenu(inflater, getActivity(), -1));

        return view;
    }

    /**
     * Positions 0 and 1 each build a fresh feed fragment and set the same background. Any other
     * position only updates mCurrentTabPosition.
     */
    public void setCurrentTabFragment(int tabPosition) {
        mCurrentTabPosition = tabPosition;
        switch (tabPosition) {
            case 0:
                mRedeployFragment = new TwitterFeedFragment();
                replaceFragment(mRedeployFragment);
                layout.setBackgroundColor(Color.parseColor("#004a97"));
                break;
            case 1:
                mRedeployFragment = new FacebookFeedFragment();
                replaceFragment(mRedeployFragment);
                layout.setBackgroundColor(Color.parseColor("#004a97"));
                break;
            default:
                break;
        }
    }

    /**
     * The top child back-stack entry is popped asynchronously, and the container content is
     * replaced under a tag equal to the fragment's simple class name. The replacement is not added
     * to the back stack.
     */
    public void replaceFragment(Fragment destFragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentManager.popBackStack();
        fragmentTransaction.replace(R.id.container, destFragment, destFragment.getClass().getSimpleName());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }

    /**
     * Called by the hosting container as the fragment's visibility changes. The visibility work
     * runs before super is called.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Log.d(TAG, this.getClass().getSimpleName() + " is on screen");
        } else{
            Log.d(TAG, this.getClass().getSimpleName() + " is NOT on screen");
            // Pause any playing Instagram video once this fragment leaves the screen
            try
            {
                if(InstagramFragment.videoView!=null && InstagramFragment.videoView.isPlaying()){
                    InstagramFragment.videoView.pause();
                }
                if(InstagramFragment.mc!=null && InstagramFragment.mc.isShowing()){
                    InstagramFragment.mc.hide();
                }
            }catch (Exception e){
                MessageUtils.showToast(getContext(),e.toString());
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }
}
