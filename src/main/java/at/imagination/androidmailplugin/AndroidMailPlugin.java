/*
 * Opens an email composer carrying recipients, subject, HTML body and one attachment URI. It finds
 * the apps that handle mailto links, builds one send intent pinned to each, and shows them all in
 * one chooser; if none match, it logs and returns.
 */
package at.imagination.androidmailplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndroidMailPlugin
{
    public static void SendEmail(Activity act, String subject, String body, String screenShotPath, String[] to)
    {
        Uri uri = Uri.parse(screenShotPath);

        File f = new File(uri.getPath());
        // A missing file is only logged, and the URI is still attached.
        if(!f.exists()) {
            Log.e("AndroidMailPlugin", "File " + f.getPath() + " does not exist");
        }

        // find every app that handles mailto: links
        final Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(Uri.parse("mailto:"));
        List<Intent> emailShareIntents = new ArrayList<Intent>();

        final PackageManager pm = act.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        for (final ResolveInfo info : matches)
        {
            final String packageName = info.activityInfo.packageName;

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");

            intent.putExtra(Intent.EXTRA_EMAIL, to);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The body is parsed as HTML, so markup becomes styled text.
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

            // Pinning each intent to one package keeps the chooser to mail apps.
            intent.setPackage(packageName);
            emailShareIntents.add(intent);
        }

        if (emailShareIntents.isEmpty()) {
            Log.e("AndroidMailPlugin", "No email app found");
            return;
        }

        // convert emailShareIntents to chooserintent
        Intent shareIntent = Intent.createChooser(emailShareIntents.remove(0), "Send Email");
        // With three matching apps, one was removed as the chooser target and the other two become
        // extra entries.
        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailShareIntents.toArray(new Parcelable[]{}));

        // Finally do start activity :)
        act.startActivity(shareIntent);
    }
}
