/*
 * Checks the data layer under the screens: JSON mapping of News, the binary Packet and Response
 * frames, Settings2 persistence with its RSA-wrapped session key, and DataManager's database rows
 * for category pages and favourites. The persistence tests write through one singleton, null its
 * instance field, and read back through a fresh instance initialised from the application, so only
 * stored data can pass.
 */
package com.renlara.limoner;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import com.renlara.common.json.JsonUtils;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.Comment;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Packet;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.entity.UserInfo;
import com.renlara.limoner.entity.UserSettings;
import com.renlara.limoner.request.NewsIdsPayload;
import com.renlara.limoner.request.ResultCode;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

public class DataLayerTest extends AppTestBase {
	private static News news(int id, String title) {
		News n = new News();
		n.id = id;
		n.title = title;
		return n;
	}

	@Test
	public void jsonRoundTripsNestedListsAndInheritedFields() throws Exception {
		News page = news(1, "页");
		page.networkType = 3; // a BaseEntity field
		page.newsList = Arrays.asList(news(2, "甲"), news(3, "乙"));
		page.hotComments = Arrays.asList(new Comment());
		// The round trip through JsonUtils must keep nested News lists and fields declared in the
		// superclass, and a list that was never set stays null.
		News back = JsonUtils.fromJson(JsonUtils.toJson(page), News.class);
		assertEquals(Integer.valueOf(3), back.networkType);
		assertEquals("乙", back.newsList.get(1).title);
		assertEquals(Integer.valueOf(3), back.newsList.get(1).id);
		assertEquals(1, back.hotComments.size());
		assertNull(back.relatedNews);
	}

	@Test
	public void packetAndResponseAgree() throws Exception {
		Packet packet = new Packet((short) 1401);
		packet.setEntity(news(7, "标题"));
		byte[] request = packet.toBytes();
		// The reply frame carries the request's body as encoded by the packet.
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		// The frame is a short command, a byte, an int 0, an int body length, the header bytes,
		// then the body.
		out.writeShort(1401);
		out.writeByte(1);
		out.writeInt(0);
		// Only the packet's bytes past the first 64 are copied as the body, so the length field
		// counts just those.
		out.writeInt(request.length - 64);
		out.write("202612160116390000001".getBytes()); // the header, unread: a time, say
		out.write(request, 64, request.length - 64);
		// the network hands the reply over a few bytes at a time
		Response response = Response.parseStream(new DataInputStream(new ByteArrayInputStream(reply.toByteArray()) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// Each bulk read is capped at 8 bytes, so parseStream gets the whole body only if
				// it keeps reading until the length is filled.
				return super.read(b, off, Math.min(len, 8));
			}
		}));
		assertEquals(ResultCode.SUCCESS, response.getResult());
		News back = JsonUtils.fromJson(response.getBody(), News.class);
		assertEquals("标题", back.title);
	}

	@Test
	public void settingsSurviveARestart() throws Exception {
		KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Settings2 settings = Settings2.getInstance();
		// The public modulus goes in as hex. regenerateKey then makes a session key, and
		// getSessionKey gives it RSA-encrypted and Base64-encoded; decrypt below undoes that.
		settings.setModulus(((RSAPublicKey) rsa.getPublic()).getModulus().toString(16));
		settings.regenerateKey();
		UserSettings config = new UserSettings();
		config.shakeEnabled = 1;
		settings.setUserConfig(config);
		UserInfo user = new UserInfo();
		user.username = "u1";
		user.nickname = "读者";
		settings.setUserInfo(user);
		settings.setCredential("0123456789abcdef0123456789abcdef");
		String key = decrypt(rsa, settings.getSessionKey());

		// With the singleton dropped, getInstance builds a new Settings2, and init loads what the
		// first instance stored.
		Settings2.instance = null;
		Settings2 again = Settings2.getInstance();
		again.init(RuntimeEnvironment.getApplication());
		assertEquals("读者", again.getUserInfo().nickname);
		assertTrue(again.isShakeEnabled());
		assertFalse(again.isPushEnabled());
		assertEquals("0123456789abcdef0123456789abcdef", again.getCredential());
		// The reloaded settings must wrap the same plain session key as before.
		assertEquals(key, decrypt(rsa, again.getSessionKey()));
	}

	private static String decrypt(KeyPair rsa, String sessionKey) throws Exception {
		// Uses PKCS#1 v1.5 padding with the generated private key; the plain bytes are read in the
		// platform charset.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
		return new String(cipher.doFinal(Base64.getDecoder().decode(sessionKey)));
	}

	@Test
	public void categoryRowsAndFavouritesReadBackWithTheirIds() throws Exception {
		DataManager data = DataManager.getInstance();
		Category category = new Category();
		category.categoryId = 5;
		data.saveCategoryNews(category, new ArrayList<>(Arrays.asList(news(12, "新"), news(11, "旧"))), true);
		data.favoriteNews(news(11, "旧"), new Ignore<NewsIdsPayload>());
		// Writes go through newsCacheWriter in the background; 3 rows means both page rows and the
		// favourite row have landed.
		waitUntil("rows written", () -> DataManager.getInstance().newsCacheWriter.getSession().getNewsCacheDao().count() == 3);

		DataManager.instance = null; // read back from the database alone
		DataManager fresh = DataManager.getInstance();
		fresh.initData((LemonApplication) RuntimeEnvironment.getApplication());
		List<News> page = new ArrayList<>(), favourites = new ArrayList<>();
		fresh.getCategoryNews(category, new Collect(page));
		fresh.getFavorites(new Collect(favourites));
		waitUntil("reads", () -> !page.isEmpty() && !favourites.isEmpty());
		// The page reads back in saved order, 12 before 11.
		assertEquals(Arrays.asList(12, 11), ids(page));
		assertEquals(Arrays.asList(11), ids(favourites));
		assertEquals(Long.valueOf(1), favourites.get(0).favoriteFlag);
	}

	private static List<Integer> ids(List<News> list) {
		List<Integer> ids = new ArrayList<>();
		for (News n : list) {
			ids.add(n.id);
		}
		return ids;
	}

	/**
	 * Accepts success silently; any failure fails the test and names the result code.
	 */
	static class Ignore<T> implements LoadCallback<T> {
		public void onSuccess(Response response, T result) {
		}

		public void onFailure(Response response, T result) {
			fail("failed: " + response.getResult());
		}
	}

	/**
	 * Copies each successful result's newsList into the given list. The callbacks arrive through
	 * the looper, so tests poll the list with waitUntil.
	 */
	static class Collect extends Ignore<News> {
		final List<News> into;

		Collect(List<News> into) {
			this.into = into;
		}

		@Override
		public void onSuccess(Response response, News result) {
			into.addAll(result.newsList);
		}
	}
}
