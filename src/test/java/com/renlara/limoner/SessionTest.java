/*
 * Checks that a first category request made with no session still succeeds. The app opens a
 * session with the test server, then gets the category list. It stores the server's modulus and a
 * 32-character credential.
 */
package com.renlara.limoner;

import static org.junit.Assert.*;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.CategoryListRequest;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class SessionTest extends AppTestBase {
	@Test
	public void firstRequestOpensASessionThenGetsItsAnswer() throws Exception {
		AtomicReference<Category> answer = new AtomicReference<>();
		CategoryListRequest request = new CategoryListRequest();
		request.setCallback(new LoadCallback<Category>() {
			public void onSuccess(Response response, Category result) {
				answer.set(result);
			}

			public void onFailure(Response response, Category result) {
				fail("failed: " + response.getResult());
			}
		});
		request.execute();
		waitUntil("the category list", () -> answer.get() != null);

		// The exact order is the category command, three 1001 commands, then the category command
		// again; any extra or missing exchange breaks the match.
		assertEquals(Arrays.asList(1301, 1001, 1001, 1001, 1301), server.commands);
		assertEquals(server.modulus(), Settings2.getInstance().getModulus());
		assertEquals(32, Settings2.getInstance().getCredential().length());
		assertEquals("科技", answer.get().subCategories.get(0).name);
	}
}
