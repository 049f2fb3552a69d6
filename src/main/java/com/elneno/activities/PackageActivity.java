/*
 * Subscription package screen. A swipeable pager shows one title per entry of the title_array
 * resource with a matching drawable, and a circle indicator sits beneath it. Three tappable
 * layouts act as a single-choice selector. Installization builds the title list and adapter, then
 * attaches the indicator. onClick marks the tapped package by giving it the purple border and the
 * other two the white one; the choice lives only in those backgrounds, since no field records it.
 */
package com.elneno.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneno.R;
import com.elneno.custom_views.Text_Semi_bold;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class PackageActivity extends AppCompatActivity implements View.OnClickListener {
    //set class and Layout
    PackageActivity context;
    //set slider
    ViewPager pager;
    LinearLayout relative_twelvemonth, relative_sixmonth, relative_onemonth;
    CircleIndicator indicator;
    ArrayList<String> arrayList;
    String[] name;
    //set Images from drawable
    int[] imageArray = {R.drawable.first_pack, R.drawable.sec_pack, R.drawable.third_pack};
    String[] Image;
    //set image view
    ImageView img_packagesback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = this;

        relative_twelvemonth = findViewById(R.id.relative_twelvemonth);
        relative_sixmonth = findViewById(R.id.relative_sixmonth);
        relative_onemonth = findViewById(R.id.relative_onemonth);

        img_packagesback = findViewById(R.id.img_packagesback);

        //set slider
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        //set dynamic slider
        name = getResources().getStringArray(R.array.title_array);
        // Copies the resource array into a list with one element per slide; the list's size sets
        // the page count.
        arrayList = new ArrayList<String>();

        for (int i = 0; i < name.length; i++) {
            arrayList.add(name[i]);
        }
        pager.setAdapter(new SlidingImage_Adapter(context, arrayList, imageArray));

        // Called after setAdapter so that the indicator can read the adapter's page count.
        indicator.setViewPager(pager);
    }

    private void EventListeners() {
        relative_twelvemonth.setOnClickListener(this);
        relative_sixmonth.setOnClickListener(this);
        relative_onemonth.setOnClickListener(this);
        img_packagesback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_twelvemonth:
                // Each case repaints all three layouts, so exactly one shows the purple border
                // after any tap.
                relative_twelvemonth.setBackground(getResources().getDrawable(R.drawable.package_border_purple));
                relative_sixmonth.setBackground(getResources().getDrawable(R.drawable.package_border_white));
                relative_onemonth.setBackground(getResources().getDrawable(R.drawable.package_border_white));

                break;

            case R.id.relative_sixmonth:
                relative_twelvemonth.setBackground(getResources().getDrawable(R.drawable.package_border_white));
                relative_sixmonth.setBackground(getResources().getDrawable(R.drawable.package_border_purple));
                relative_onemonth.setBackground(getResources().getDrawable(R.drawable.package_border_white));

                break;

            case R.id.relative_onemonth:
                relative_twelvemonth.setBackground(getResources().getDrawable(R.drawable.package_border_white));
                relative_sixmonth.setBackground(getResources().getDrawable(R.drawable.package_border_white));
                relative_onemonth.setBackground(getResources().getDrawable(R.drawable.package_border_purple));

                break;

            case R.id.img_packagesback:
                Animation animation_profile_done = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_packagesback.startAnimation(animation_profile_done);
                // onBackPressed only calls super, so this behaves like the system back key and
                // closes the screen.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds pages on demand. Each page is an inflated slider_text layout holding the text and
     * image for its position, and the page view itself is the key object the pager tracks.
     */
    public class SlidingImage_Adapter extends PagerAdapter {
        //set slider
        LayoutInflater inflater;
        Context context;
        ArrayList<String> stringArrayList;
        int[] imageArray;

        public SlidingImage_Adapter(Context con, ArrayList<String> stringArrayList, int[] imageArray) {
            context = con;
            this.stringArrayList = stringArrayList;
            this.imageArray = imageArray;
            inflater = LayoutInflater.from(con);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

            // The object here is the view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count follows the title list, not the image array.
            return stringArrayList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            View imageLayout = inflater.inflate(R.layout.slider_text, view, false);
            //set text and images
            Text_Semi_bold tv_swiptext = imageLayout.findViewById(R.id.tv_swiptext);
            ImageView imgview = imageLayout.findViewById(R.id.image);
            // Glide loads the drawable resource id without a fade animation, and
            // DiskCacheStrategy.ALL caches every version of it on disk.
            Glide.with(context)
                    .load(imageArray[position])
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgview);
            //set text in slider
            tv_swiptext.setText(stringArrayList.get(position));
            // Index 0 inserts the page at the front of the container, and the same view is
            // returned as the page's key.
            view.addView(imageLayout, 0);
            return imageLayout;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key only when they are the same view, which holds because
            // instantiateItem returns the view it added.
            return view.equals(object);
        }

    }

}
