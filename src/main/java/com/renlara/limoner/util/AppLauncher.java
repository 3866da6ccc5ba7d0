/*
 * Static helpers that hand work to other apps through implicit intents (viewing a URL, composing
 * an email or an SMS) and read this package's versionCode.
 */
package com.renlara.limoner.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppLauncher {
    /**
     * The installed versionCode of this app, or 0 if it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void openUrl(Context context, String url) {
        // If no installed app handles the URL, startActivity throws ActivityNotFoundException, and
        // the exception reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String subject, String text) {
        // The bare mailto: URI leaves the recipient empty, and ACTION_SENDTO with it limits the
        // offered apps to email clients.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    public static void sendSms(Context context, String text) {
        // The smsto: scheme makes messaging apps handle the intent, and they read the prefilled
        // text from the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }
}
