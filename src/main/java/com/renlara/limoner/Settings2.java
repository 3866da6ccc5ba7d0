/*
 * A process-wide singleton that keeps the RSA modulus, session key, credential, user info, user
 * settings and text size in memory and mirrors each one into shared preferences through
 * StringCodec. init loads every value, fills in defaults, and leaves sessionKey holding the
 * RSA-encrypted Base64 form of the raw key. regenerateKey creates a new raw key, stores it, and
 * encrypts it the same way.
 */
package com.renlara.limoner;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import com.renlara.common.UrlUtil;
import com.renlara.common.crypto.KeyUtils;
import com.renlara.common.crypto.RsaUtils;
import com.renlara.common.json.JsonUtils;
import com.renlara.limoner.entity.DeviceInfo;
import com.renlara.limoner.entity.UserInfo;
import com.renlara.limoner.entity.UserSettings;
import com.renlara.limoner.util.DeviceInfoCollector;
import com.renlara.limoner.util.StringCodec;

import java.lang.ref.SoftReference;

/**
 * Holds keys, credential, user info and display settings, each persisted in the
 * "pref.com.renlara.lemon" preferences file. Call init before any setter, since every save uses
 * appContext.
 */
public class Settings2 {
    /**
     * Created lazily by getInstance on its first call and never replaced.
     */
    static Settings2 instance;
    private Context appContext;
    /**
     * Hex RSA modulus used with exponent 10001 to encrypt the session key. A built-in default is
     * used when none is stored.
     */
    private String modulus;
    /**
     * Holds the raw key only until init or regenerateKey encrypts it. After that, getSessionKey
     * returns the Base64 ciphertext, while preferences keep the raw key. If encryption throws, the
     * raw key stays here.
     */
    private String sessionKey;
    private String fallbackKey;
    private volatile String credential;
    private SoftReference<DeviceInfo> deviceInfoRef;
    private UserInfo userInfo;
    private UserSettings userConfig;
    private String textSize;
    /**
     * Each preference is written and read with its own matching codec pair: k with Field, p with
     * Value, s with Text, and u and uc with Param.
     */
    private StringCodec codec = new StringCodec();


    private Settings2() {
    }

    public static Settings2 getInstance() {
        if (instance == null) {
            instance = new Settings2();
        }
        return instance;
    }

    /**
     * Every save opens the same preferences file in private mode 0 and commits synchronously,
     * which blocks the calling thread until the write finishes.
     */
    private void saveTextSize() {
        SharedPreferences.Editor edit = this.appContext.getSharedPreferences("pref.com.renlara.lemon", 0).edit();
        edit.putString("pref.com.renlara.lemon.wts", this.textSize);
        edit.commit();
    }

    /**
     * Stores sessionKey as it is at call time. regenerateKey calls this before encrypting, so the
     * raw key is what persists.
     */
    private void saveKey() {
        SharedPreferences.Editor edit = this.appContext.getSharedPreferences("pref.com.renlara.lemon", 0).edit();
        edit.putString("pref.com.renlara.lemon.k", this.codec.encodeField(this.sessionKey));
        edit.commit();
    }

    private void saveModulus() {
        SharedPreferences.Editor edit = this.appContext.getSharedPreferences("pref.com.renlara.lemon", 0).edit();
        edit.putString("pref.com.renlara.lemon.p", this.codec.encodeValue(this.modulus));
        edit.commit();
    }

    private void saveCredential() {
        SharedPreferences.Editor edit = this.appContext.getSharedPreferences("pref.com.renlara.lemon", 0).edit();
        edit.putString("pref.com.renlara.lemon.s", this.codec.encodeText(this.credential));
        edit.commit();
    }

    private void saveUserInfo() {
        SharedPreferences.Editor edit = this.appContext.getSharedPreferences("pref.com.renlara.lemon", 0).edit();
        try {
            // A null userInfo and a serialization failure both store an empty string rather than
            // keeping the old value.
            if (this.userInfo != null) {
                edit.putString("pref.com.renlara.lemon.u", this.codec.encodeParam(JsonUtils.toJson(this.userInfo)));
            } else {
                edit.putString("pref.com.renlara.lemon.u", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            edit.putString("pref.com.renlara.lemon.u", "");
        }
        edit.commit();
    }

    private void saveUserConfig() {
        SharedPreferences.Editor edit = this.appContext.getSharedPreferences("pref.com.renlara.lemon", 0).edit();
        try {
            // Unlike saveUserInfo, this method has no null branch. Any exception from toJson or
            // the codec stores an empty string.
            edit.putString("pref.com.renlara.lemon.uc", this.codec.encodeParam(JsonUtils.toJson(this.userConfig)));
        } catch (Exception e) {
            e.printStackTrace();
            edit.putString("pref.com.renlara.lemon.uc", "");
        }
        edit.commit();
    }

    public void init(Context ctx) {
        // Only the application context is kept, so an activity passed as ctx is not held by the
        // singleton.
        this.appContext = ctx.getApplicationContext();
        // Device info is held by a soft reference; it can be cleared under memory pressure, and
        // getDeviceInfo then rebuilds it.
        if (this.deviceInfoRef == null || this.deviceInfoRef.get() == null) {
            this.deviceInfoRef = new SoftReference<>(DeviceInfoCollector.collectDeviceInfo(this.appContext));
        }
        SharedPreferences sPref = ctx.getSharedPreferences("pref.com.renlara.lemon", 0);
        this.textSize = sPref.getString("pref.com.renlara.lemon.wts", WebSettings.TextSize.NORMAL.name());
        this.modulus = this.codec.decodeValue(sPref.getString("pref.com.renlara.lemon.p", null));
        // An empty or missing stored modulus falls back to the built-in one.
        if (TextUtils.isEmpty(this.modulus)) {
            this.modulus = "BC8F90EE5F74B18DAFB1DB14B017F56E2D322312B94D7FA1E9ED51FADA13F4820EB9BDC04A0848722025C49D0B6ABC935E200EE937261203E36805C6CA8EADB3";
        }
        this.sessionKey = this.codec.decodeField(sPref.getString("pref.com.renlara.lemon.k", null));
        this.credential = this.codec.decodeText(sPref.getString("pref.com.renlara.lemon.s", null));
        String decodeParam = this.codec.decodeParam(sPref.getString("pref.com.renlara.lemon.u", null));
        // A user info that fails to parse is logged and left as it was, which is null on the first
        // init.
        if (!TextUtils.isEmpty(decodeParam)) {
            try {
                this.userInfo = JsonUtils.fromJson(decodeParam, UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        decodeParam = this.codec.decodeParam(sPref.getString("pref.com.renlara.lemon.uc", null));
        // Only an empty decoded string creates default settings (push and eye mode on, shake off),
        // which are saved at once. A parse failure leaves userConfig as it was, null on first
        // init, so the is... checks then return false.
        if (!TextUtils.isEmpty(decodeParam)) {
            try {
                this.userConfig = JsonUtils.fromJson(decodeParam, UserSettings.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.userConfig = new UserSettings();
            this.userConfig.pushEnabled = Integer.valueOf(1);
            this.userConfig.eyeMode = Integer.valueOf(1);
            this.userConfig.shakeEnabled = Integer.valueOf(0);
            saveUserConfig();
        }
        // Without a stored credential, a fixed default is set and regenerateKey creates, saves and
        // encrypts a new key. init then returns before the encryption below, which would otherwise
        // encrypt the key a second time.
        if (TextUtils.isEmpty(this.credential)) {
            this.credential = "00000000000000000000000000000000";
            regenerateKey();
            return;
        }
        try {
            // If validate or the encryption throws, the error is logged and sessionKey keeps the
            // raw key.
            KeyUtils.validate(this.sessionKey);
            // Encrypt the session key with the RSA public key (modulus, exponent 0x10001)
            this.sessionKey = new String(Base64.encode(RsaUtils.encrypt(this.sessionKey.getBytes(), this.modulus, "10001"), 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserInfo(UserInfo user) {
        this.userInfo = user;
        saveUserInfo();
    }

    public void setUserConfig(UserSettings config) {
        this.userConfig = config;
        saveUserConfig();
        // The settings sync runs only when user info exists.
        if (this.userInfo != null) {
            DataManager.getInstance().syncUserSettings();
        }
    }

    public void setCredential(String cre) {
        this.credential = cre;
        saveCredential();
    }

    /**
     * Rebuilds device info if the soft reference was cleared. Fails if init never ran, because
     * deviceInfoRef is still null.
     */
    public DeviceInfo getDeviceInfo() {
        DeviceInfo info = this.deviceInfoRef.get();
        if (info == null) {
            info = DeviceInfoCollector.collectDeviceInfo(this.appContext);
            this.deviceInfoRef = new SoftReference<>(info);
        }
        return info;
    }

    public void setModulus(String mod) {
        this.modulus = mod;
        saveModulus();
    }

    /**
     * Changes only the in-memory credential. Preferences keep the old one until setCredential
     * runs, so the next init reloads it.
     */
    public void resetCredential() {
        this.credential = "00000000000000000000000000000000";
    }

    public void setTextSize(String name) {
        this.textSize = name;
        saveTextSize();
    }

    /**
     * Synchronized so that two callers cannot interleave creating, saving and encrypting the key.
     * The getters read without this lock.
     */
    public synchronized void regenerateKey() {
        this.sessionKey = UrlUtil.randomString(32, false);
        saveKey();
        try {
            KeyUtils.validate(this.sessionKey);
            this.sessionKey = new String(Base64.encode(RsaUtils.encrypt(this.sessionKey.getBytes(), this.modulus, "10001"), 2));
            // fallbackKey is cleared only when encryption succeeds. On failure it keeps its value
            // and sessionKey stays raw.
            this.fallbackKey = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCredential() {
        return this.credential;
    }

    public String getModulus() {
        return this.modulus;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public String getFallbackKey() {
        return this.fallbackKey;
    }

    public String getTextSize() {
        return this.textSize;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public UserSettings getUserConfig() {
        return this.userConfig;
    }

    public long getPushTime() {
        // Without settings or a stored push time, the current time is returned, so the value
        // changes from call to call.
        return (this.userConfig == null || this.userConfig.pushTime == null) ? System.currentTimeMillis() : this.userConfig.pushTime.longValue();
    }

    public boolean isPushEnabled() {
        // Any non-zero integer counts as on, and null settings or a null field count as off. The
        // same rule holds for isEyeModeOn and isShakeEnabled.
        return (this.userConfig == null || this.userConfig.pushEnabled == null || this.userConfig.pushEnabled.intValue() == 0) ? false : true;
    }

    public boolean isEyeModeOn() {
        return (this.userConfig == null || this.userConfig.eyeMode == null || this.userConfig.eyeMode.intValue() == 0) ? false : true;
    }

    public boolean isShakeEnabled() {
        return (this.userConfig == null || this.userConfig.shakeEnabled == null || this.userConfig.shakeEnabled.intValue() == 0) ? false : true;
    }

    public boolean isLoggedIn() {
        return (this.userInfo == null || TextUtils.isEmpty(this.userInfo.username)) ? false : true;
    }
}
