// Stands in for Unity; the mail apps it registers stand in for the device's.
package at.imagination.androidmailplugin;

import static android.content.Intent.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helpers that fake installed mail apps and print the chooser that was started, plus a
 * runnable demo driven by system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class SendEmailExample
{
    /**
     * Each name becomes an activity named name.Compose that answers ACTION_VIEW mailto intents.
     * With no names, the activity has no mail app.
     */
    static Activity activityWithMailApps(String... packageNames)
    {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        for (String packageName : packageNames)
        {
            ComponentName component = new ComponentName(packageName, packageName + ".Compose");
            IntentFilter filter = new IntentFilter(ACTION_VIEW);
            filter.addDataScheme("mailto");
            shadowOf(act.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(act.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        return act;
    }

    static String started(Activity act)
    {
        // Assumes a chooser with initial intents was started. Otherwise this line or the loop
        // throws NullPointerException.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        String text = chooser.getCharSequenceExtra(EXTRA_TITLE) + describe(chooser.getParcelableExtra(EXTRA_INTENT));
        for (Parcelable mail : chooser.getParcelableArrayExtra(EXTRA_INITIAL_INTENTS)) {
            text += describe((Intent) mail);
        }
        return text;
    }

    private static String describe(Intent mail)
    {
        // Builds one line per intent: package, action, type, recipient list and subject, then the
        // text and the stream separated by pipes.
        return "\n" + mail.getPackage() + " " + mail.getAction() + " " + mail.getType() + " " + Arrays.toString(mail.getStringArrayExtra(EXTRA_EMAIL))
                + " " + mail.getStringExtra(EXTRA_SUBJECT) + " | " + mail.getCharSequenceExtra(EXTRA_TEXT) + " | " + mail.getParcelableExtra(EXTRA_STREAM);
    }

    @Test
    public void run()
    {
        Activity act = activityWithMailApps("com.example.mail", "org.example.post");
        // Sends the plugin's log lines to stdout alongside the printed chooser.
        ShadowLog.stream = System.out;
        AndroidMailPlugin.SendEmail(act, System.getProperty("subject"), System.getProperty("body"), System.getProperty("shot"), System.getProperty("to").split(","));
        System.out.println(started(act));
    }
}
