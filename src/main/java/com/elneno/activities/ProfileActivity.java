/*
 * Hosts the profile, filters and settings screens as three pages of a ViewPager tied to a
 * TabLayout whose tabs show only icons. onCreate reads the "type" extra, builds the pager and
 * tabs, then registers listeners. On each tab selection all three icons are swapped so only the
 * chosen tab shows its active drawable, and the chosen fragment is asked to reload its data.
 * Results from started activities go to whichever fragment is on screen, and both back routes set
 * MainActivity.isOpen before finishing.
 */
package com.elneno.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elneno.R;
import com.elneno.fragments.FiltersFragment;
import com.elneno.fragments.ProfileFragment;
import com.elneno.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener {

    private ViewPager viewPager;

    public static boolean clicked = true;

    private TabLayout tabLayout;

    private ViewPagerAdapter adapter;

    /**
     * These request codes, together with 111, are the only ones onActivityResult hands on to the
     * visible fragment.
     */
    int REQUEST_CODE = 1;

    int REQUEST_CODE1 = 2;

    int REQUEST_CODE2 = 102;

    ImageView Img_tab1, Img_tab2, Img_tab3;

    String type;

    public String curent_lat = "";

    public String current_lang = "", complete_address = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // A value of "1" opens on the settings page; any other value keeps the profile page first.
        type = getIntent().getStringExtra("type");
        // Installization must run before EventListeners: the tab listener isn't attached yet while
        // the first page and icons are set, so onTabSelected isn't called for that first
        // selection.
        Installization();
        EventListeners();
    }


    private void Installization() {

        viewPager = findViewById(R.id.viewpager);
        viewPager.setEnabled(true);
        viewPager.setHorizontalScrollBarEnabled(true);
        tabLayout = findViewById(R.id.tabs);
        // The TabLayout is linked before the pager has an adapter; its tabs only exist once
        // setupViewPager sets one, which is why setupTabLayout must come after it.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        setupViewPager(viewPager);
        setupTabLayout();

        if (type.equalsIgnoreCase("1")) {

            // The tab listener isn't registered yet, so this selection never reaches
            // onTabSelected; the icons are set here by hand to the same state onTabSelected gives
            // for position 2.
            viewPager.setCurrentItem(2);

            View view = tabLayout.getTabAt(0).getCustomView();
            Img_tab1 = view.findViewById(R.id.Img_tab);
            Img_tab1.setImageResource(R.drawable.profile1_new);
            tabLayout.getTabAt(0).setCustomView(view);

            View view1 = tabLayout.getTabAt(1).getCustomView();
            Img_tab2 = view1.findViewById(R.id.Img_tab);
            Img_tab2.setImageResource(R.drawable.filter1_new);
            tabLayout.getTabAt(1).setCustomView(view1);

            View view2 = tabLayout.getTabAt(2).getCustomView();
            Img_tab3 = view2.findViewById(R.id.Img_tab);
            Img_tab3.setImageResource(R.drawable.settings_new);
            tabLayout.getTabAt(2).setCustomView(view2);

        }

    }


    /**
     * Page order fixes tab positions as 0 profile, 1 filters, 2 settings, and onTabSelected, the
     * type "1" branch and setupTabLayout all rely on it.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ProfileFragment(), "");
        adapter.addFragment(new FiltersFragment(), "");
        adapter.addFragment(new SettingsFragment(), "");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment extends together, so index i of one
     * matches index i of the other; every title is empty because the tabs show icons only.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added in setupViewPager, so onTabSelected and onActivityResult
            // call into that same object.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Inflates one row_tab view per tab and gives the profile tab its active drawable
     * (profile2_new) while filters and settings get inactive ones, matching the pager's default
     * first page.
     */
    private void setupTabLayout() {

        View view = getLayoutInflater().inflate(R.layout.row_tab, null);
        Img_tab1 = view.findViewById(R.id.Img_tab);
        Img_tab1.setImageResource(R.drawable.profile2_new);
        tabLayout.getTabAt(0).setCustomView(view);

        View view1 = getLayoutInflater().inflate(R.layout.row_tab, null);
        Img_tab2 = view1.findViewById(R.id.Img_tab);
        Img_tab2.setImageResource(R.drawable.filter1_new);
        tabLayout.getTabAt(1).setCustomView(view1);


        View view2 = getLayoutInflater().inflate(R.layout.row_tab, null);
        Img_tab3 = view2.findViewById(R.id.Img_tab);
        Img_tab3.setImageResource(R.drawable.settings1_new);
        tabLayout.getTabAt(2).setCustomView(view2);

    }

    private void EventListeners() {
        tabLayout.addOnTabSelectedListener(this);
        findViewById(R.id.img_profileback).setOnClickListener(this);
        // Returning false leaves every touch unconsumed, so the pager's own swiping still works.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }


    @Override
    public void onBackPressed() {
        MainActivity.isOpen = true;
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results with these codes are forwarded, and the receiver is the
            // fragment at the current page when the result arrives, e.g. the settings fragment if
            // page 2 is showing.
            if (requestCode == REQUEST_CODE || requestCode == REQUEST_CODE1 || requestCode == REQUEST_CODE2 || requestCode == 111) {
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                Log.i("InActivityResult", "" + viewPager.getCurrentItem() + "  ::  " + adapter.getItem(viewPager.getCurrentItem()));
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_profileback) {
            MainActivity.isOpen = true;
            finish();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Each branch sets all three icons: the selected position gets its active drawable
        // (profile2_new, filter_new or settings_new) and the others their inactive ones
        // (profile1_new, filter1_new, settings1_new).
        int tabSet = tab.getPosition();

        viewPager.setCurrentItem(tab.getPosition());

        if (tabSet == 0) {
            View view = tabLayout.getTabAt(0).getCustomView();
            Img_tab1 = view.findViewById(R.id.Img_tab);
            Img_tab1.setImageResource(R.drawable.profile2_new);
            tabLayout.getTabAt(0).setCustomView(view);

            View view1 = tabLayout.getTabAt(1).getCustomView();
            Img_tab2 = view1.findViewById(R.id.Img_tab);
            Img_tab2.setImageResource(R.drawable.filter1_new);
            tabLayout.getTabAt(1).setCustomView(view1);

            View view2 = tabLayout.getTabAt(2).getCustomView();
            Img_tab3 = view2.findViewById(R.id.Img_tab);
            Img_tab3.setImageResource(R.drawable.settings1_new);
            tabLayout.getTabAt(2).setCustomView(view2);

        } else if (tabSet == 1) {

            View view = tabLayout.getTabAt(0).getCustomView();
            Img_tab1 = view.findViewById(R.id.Img_tab);
            Img_tab1.setImageResource(R.drawable.profile1_new);
            tabLayout.getTabAt(0).setCustomView(view);

            View view1 = tabLayout.getTabAt(1).getCustomView();
            Img_tab2 = view1.findViewById(R.id.Img_tab);
            Img_tab2.setImageResource(R.drawable.filter_new);
            tabLayout.getTabAt(1).setCustomView(view1);

            View view2 = tabLayout.getTabAt(2).getCustomView();
            Img_tab3 = view2.findViewById(R.id.Img_tab);
            Img_tab3.setImageResource(R.drawable.settings1_new);
            tabLayout.getTabAt(2).setCustomView(view2);

        } else {

            View view = tabLayout.getTabAt(0).getCustomView();
            Img_tab1 = view.findViewById(R.id.Img_tab);
            Img_tab1.setImageResource(R.drawable.profile1_new);
            tabLayout.getTabAt(0).setCustomView(view);

            View view1 = tabLayout.getTabAt(1).getCustomView();
            Img_tab2 = view1.findViewById(R.id.Img_tab);
            Img_tab2.setImageResource(R.drawable.filter1_new);
            tabLayout.getTabAt(1).setCustomView(view1);

            View view2 = tabLayout.getTabAt(2).getCustomView();
            Img_tab3 = view2.findViewById(R.id.Img_tab);
            Img_tab3.setImageResource(R.drawable.settings_new);
            tabLayout.getTabAt(2).setCustomView(view2);
        }

        // Every selection calls GetUserProfileApi on the profile fragment or filters_api on the
        // filters fragment; the settings fragment gets no call.
        final Fragment fragment = adapter.getItem(tab.getPosition());
        if (fragment instanceof ProfileFragment) {
            ((ProfileFragment) fragment).GetUserProfileApi();
        } else if (fragment instanceof FiltersFragment) {
            ((FiltersFragment) fragment).filters_api();
        } else if (fragment instanceof SettingsFragment) {
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Tapping the tab already selected does nothing, so its page isn't reloaded.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
