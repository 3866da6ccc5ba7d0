/*
 * Launches LemonActivity, checks that the action bar and page view exist at once and the user name
 * view once waitForCategories returns, then waits until the action bar title shows the expected
 * text.
 */
package com.renlara.limoner;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTestBase {
	@Test
	public void startShowsTheMainScreen() throws Exception {
		LemonActivity activity = launch();
		assertNotNull(activity.findViewById(R.id.action_bar));
		assertNotNull(activity.findViewById(R.id.activity_lemon_pageview));
		waitForCategories(activity);
		assertNotNull(activity.findViewById(R.id.user_info_name));
		TextView title = activity.findViewById(R.id.action_bar_title);
		waitUntil("title", () -> "科技".contentEquals(title.getText()));
	}
}
