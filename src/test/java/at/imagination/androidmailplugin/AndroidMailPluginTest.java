/*
 * Checks that AndroidMailPlugin.SendEmail starts one chooser that offers the same message to each
 * registered mail app, and that it logs instead when no mail app or screenshot file exists.
 */
package at.imagination.androidmailplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidMailPluginTest
{
    /**
     * Returns the activity so callers can read the intents it started. The subject, HTML body and
     * two recipients are fixed.
     */
    private static Activity send(String screenShotPath, String... mailApps)
    {
        Activity act = SendEmailExample.activityWithMailApps(mailApps);
        AndroidMailPlugin.SendEmail(act, "Hi", "<b>Hello</b> world", screenShotPath, new String[]{"a@x.org", "b@y.org"});
        return act;
    }

    @Test
    public void offersEachMailAppInOneChooser() throws Exception
    {
        String shot = File.createTempFile("shot", ".png").getPath();
        // Expected text for each app. The body's HTML tags are expected to be stripped, and the
        // temp file ensures the screenshot path exists.
        String mail = " android.intent.action.SEND message/rfc822 [a@x.org, b@y.org] Hi | Hello world | " + shot;
        // The first app becomes the chooser's main intent and the second becomes its only initial
        // intent.
        assertEquals("Send Email\ncom.example.mail" + mail + "\norg.example.post" + mail, SendEmailExample.started(send(shot, "com.example.mail", "org.example.post")));
        assertTrue(ShadowLog.getLogsForTag("AndroidMailPlugin").isEmpty());
    }

    @Test
    public void logsMissingMailAppAndMissingScreenshot()
    {
        assertNull(shadowOf(send("/no/shot.png")).getNextStartedActivity());
        // Log entries accumulate across both calls in this test, so the indexes continue on from
        // the first call's entries.
        assertEquals("No email app found", ShadowLog.getLogsForTag("AndroidMailPlugin").get(1).msg);
        assertNotNull(shadowOf(send("/no/shot.png", "com.example.mail")).getNextStartedActivity());
        assertEquals("File /no/shot.png does not exist", ShadowLog.getLogsForTag("AndroidMailPlugin").get(2).msg);
    }
}
