// The app's start against the server stand-in: `mvn -B -q test-compile exec:java` runs this. It
// starts ApiServer, points the app at it, starts LemonActivity under Robolectric (the Android host)
// through LemonApplication and the manifest, lets the advert and the cover run their course, and
// prints what the main screen then shows. -Dlimoner.data=FILE names another data file.
package com.renlara.limoner.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renlara.limoner.LemonActivity;
import com.renlara.limoner.R;
import com.renlara.limoner.entity.Category;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTrace());
        }
        // Robolectric's sandbox thread is not a daemon: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start().useAsProxy();
        LemonActivity activity = Robolectric.buildActivity(LemonActivity.class).setup().get();
        ViewGroup page = activity.findViewById(R.id.activity_lemon_pageview);
        StringBuilder titles = new StringBuilder();
        // Let the background requests answer and the clock run past the advert and the cover.
        for (int i = 0; i < 200 && (titles.length() == 0
                || activity.getSupportFragmentManager().getBackStackEntryCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            titles.setLength(0);
            for (int c = 0; c < page.getChildCount(); c++) { // the page on screen
                if (page.getChildAt(c).getTop() == page.getScrollY()) {
                    collectTitles(activity, page.getChildAt(c), titles);
                }
            }
        }
        System.out.println("Sessions opened: " + server.sessions.size() + ", commands: " + server.commands);
        System.out.println("Action bar: " + ((TextView) activity.findViewById(R.id.action_bar_title)).getText());
        ListView categories = activity.findViewById(R.id.fragment_categories_list);
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            System.out.println("Category: " + ((Category) categories.getAdapter().getItem(i)).name);
        }
        System.out.print(titles);
        server.stop();
    }

    /** The shown news titles of a page, in its order. */
    private static void collectTitles(LemonActivity activity, View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(activity, ((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof TextView && view.getId() != View.NO_ID
                && activity.getResources().getResourceEntryName(view.getId()).endsWith("_title")
                && ((TextView) view).getText().length() > 0) {
            out.append("News: ").append(((TextView) view).getText()).append('\n');
        }
    }
}
