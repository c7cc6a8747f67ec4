/*
 * Opens the moon-day description pager from the main screen's day image and checks that it starts
 * on the shown moon day. It then checks that the page for that day holds the matching long text
 * and image, and that the share and community links open their URLs. The intent is the one
 * MainActivity started, so the handoff of the moon day is tested as well.
 */
package com.obtevex.mooncalendarwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoonDescriptionActivityTest {

    @Test
    public void opensAtTheShownMoonDayWithItsTextImageAndTitles() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        int moonDay = main.moonData.getMoonDay();
        main.findViewById(R.id.day).performClick();
        MoonDescriptionActivity description = Robolectric.buildActivity(MoonDescriptionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ViewPager pager = description.findViewById(R.id.pager);
        // There are 31 pages, and the current item equals the moon day, so page index n shows moon
        // day n.
        assertEquals(31, pager.getAdapter().getCount());
        assertEquals(moonDay, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof PagerTitleStrip);
        Spanned title = (Spanned) pager.getAdapter().getPageTitle(0);
        // Page 0 is titled "  30", the text of the last moon day, with one ImageSpan over its
        // first character.
        assertEquals("  30", title.toString());
        assertEquals(1, title.getSpans(0, 1, ImageSpan.class).length);

        // Only the fragments that the pager has created are in the manager; the one whose ARG_PAGE
        // equals the shown moon day is checked.
        for (Fragment page : description.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt(MoonDescriptionSlide.ARG_PAGE) == moonDay) {
                TextView text = page.getView().findViewById(R.id.full_description);
                // The expected text is the string resource named "day_full" followed by the moon
                // day, for example day_full7 for moon day 7.
                int id = description.getResources().getIdentifier(description.getPackageName() + ":string/day_full" + moonDay, null, null);
                assertEquals(description.getString(id), text.getText().toString());
                assertEquals(MainActivityTest.drawable("day" + moonDay),
                        MainActivityTest.createdFrom(((ImageView) page.getView().findViewById(R.id.day)).getDrawable()));
                // Setting moonDay to -1 records that the page was found; the check after the loop
                // fails if no fragment matched.
                moonDay = -1;
            }
        }
        assertEquals(-1, moonDay);

        description.goChandraSpace(null);
        // Each link method starts an intent whose data is the matching string resource.
        assertEquals(description.getString(R.string.chandra_space), shadowOf(description).getNextStartedActivity().getDataString());
        description.goFb(null);
        assertEquals(description.getString(R.string.facebook_url), shadowOf(description).getNextStartedActivity().getDataString());
    }
}
