/*
 * Shows a swipeable set of moon-day description pages and opens on the day passed in the launching
 * intent. Each of the 31 pager positions becomes a MoonDescriptionSlide, and each page title draws
 * the day's picture before its number. Position 0 stands for day 30, both in its title and in its
 * slide. Two handlers open web addresses held in string resources.
 */
package com.obtevex.mooncalendarwomen;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class MoonDescriptionActivity extends FragmentActivity {
    /**
     * Covers positions 0 through 30; position 0 repeats day 30, so days 1..30 each sit at their
     * own position.
     */
    private static final int NUM_PAGES = 31;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moon_description);

        ViewPager mPager = findViewById(R.id.pager);
        PagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // A missing "moon_day" key in the extras reads as 0, which opens position 0 (day 30).
        int day = getIntent().getExtras().getInt("moon_day");
        // Days above 30 fall back to position 1; for example, 31 opens day 1, while 12 opens
        // position 12.
        mPager.setCurrentItem(day > 30 ? 1 : day);
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        Drawable myDrawable;

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled 30 to match the slide shown there.
            String day_index = Integer.toString(position == 0 ? 30 : position);
            SpannableStringBuilder builder = new SpannableStringBuilder("  " + day_index); // first character is replaced by the day image

            // Finds the drawable "day<N>" by name, so one must exist for each of 1..30. The 30x40
            // bounds size it inside the title text.
            int id = getResources().getIdentifier(getPackageName() + ":drawable/day" + day_index, null, null);
            myDrawable = getResources().getDrawable(id);
            myDrawable.setBounds(0, 0, 30, 40);
            ImageSpan span = new ImageSpan(myDrawable, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        @Override
        public Fragment getItem(int position) {
            return MoonDescriptionSlide.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    public void goFb(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url)));
        startActivity(intent);
    }

    public void goChandraSpace(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.chandra_space)));
        startActivity(intent);
    }
}
