/*
 * Launches whichever activity the app names as its launcher, then prints its title and a
 * depth-first dump of the visible view tree, so the first screen can be read as text.
 */
package com.obtevex.mooncalendarwomen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, and prints what its first screen shows:
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is found by name from the launch intent rather than written into the
        // test.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume before its views are read.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("=== " + activity.getTitle() + " ===");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // TextView subclasses such as buttons print their text. Other leaf views print their
        // content description in brackets, or their class name when they have none.
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        } else {
            System.out.println("[" + view.getClass().getSimpleName() + "]");
        }
    }
}
