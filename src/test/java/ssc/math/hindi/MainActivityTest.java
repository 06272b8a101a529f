/*
 * Robolectric tests for the main screen: the grouped topic list, the practice-or-exam dialog, the
 * quiz alarm that repeats every half day with its notification, and the all-apps page. Most tests
 * start a fresh MainActivity through setup(). assertQuizExtras is shared, so every route into a
 * quiz is checked for the same extras.
 */
package ssc.math.hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ssc.math.hindi.ExamTest.TestQuesActivity;
import ssc.math.hindi.Service.NotifyService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Only the file name passed as ExamName varies between routes; the other extras must hold
     * these fixed values.
     */
    static void assertQuizExtras(Intent intent, Class<?> target, String examName) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertEquals(examName, intent.getStringExtra("ExamName"));
        assertEquals("q", intent.getStringExtra("QuestionIdentifier"));
        assertEquals(5, intent.getIntExtra("OptionCount", 0));
        assertEquals("an", intent.getStringExtra("AnswerIdentifier"));
        assertEquals("qid", intent.getStringExtra("QuestionId"));
    }

    @Test
    public void topicsAreListedInTheirGroupsAndExpandingToasts() {
        ExpandableListView list = start().findViewById(R.id.expandableListView);
        ExpandableListAdapter topics = list.getExpandableListAdapter();
        // Ten groups are expected, starting with Math, whose first child is shown as Math Basics.
        assertEquals(10, topics.getGroupCount());
        assertEquals("Math", topics.getGroup(0));
        assertEquals("Math Basics", topics.getChild(0, 0));
        // Expanding group 3 and then collapsing it each post a toast naming the group.
        list.expandGroup(3);
        assertEquals("Profit Expanded", ShadowToast.getTextOfLatestToast());
        list.collapseGroup(3);
        assertEquals("Profit Collapsed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstMatchingGroupTakesATopicAndMiscNamesGoToMiscellaneous() {
        ExpandableListAdapter topics = ((ExpandableListView) start().findViewById(R.id.expandableListView)).getExpandableListAdapter();
        // "02 Time Speed and Distance" also holds the misc word "Time", but its own group comes first.
        assertEquals("Time Speed and Distance", topics.getChild(1, 0));
        assertEquals(1, topics.getChildrenCount(1));
        // Group 9 gathers the miscellaneous topics: here two of them, in this order.
        assertEquals("Mixture and Alligation", topics.getChild(9, 0));
        assertEquals("Boat and Stream", topics.getChild(9, 1));
        assertEquals(2, topics.getChildrenCount(9));
    }

    @Test
    public void aTopicOffersPracticeAndExamModes() {
        MainActivity activity = start();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        // Both dialog buttons are tried on the same topic; positive is expected to open the
        // question list and negative the exam screen.
        for (int button : Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            list.expandGroup(2);
            // With groups 0 and 1 collapsed, flat position 3 is group 2's first child. Expanding
            // again on the second pass changes nothing.
            list.performItemClick(null, 3, 0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            // Runs pending main-thread work so the start caused by the button is recorded before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertQuizExtras(shadowOf(app).getNextStartedActivity(),
                    button == DialogInterface.BUTTON_POSITIVE ? QuestionListActivity.class : TestQuesActivity.class, "03 Geometry.txt");
        }
    }

    @Test
    public void onlyTheFirstLaunchSchedulesTheDailyQuiz() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The first launch schedules an alarm repeating every half day; after clearing it, a
        // second launch is expected to schedule nothing.
        start();
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarms.getNextScheduledAlarm().interval);
        alarms.getScheduledAlarms().clear();
        start();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void bootReschedulesAndTheServicePostsTodaysQuiz() {
        // A boot broadcast is expected both to reschedule the repeating alarm and to start
        // NotifyService.
        new AlarmReceiverTask().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AlarmManager.INTERVAL_HALF_DAY,
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().interval);
        assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Creating the service is enough to post notification 1, whose tap intent opens the exam
        // screen on a .txt quiz file.
        Robolectric.buildService(NotifyService.class).create();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Today's Quiz", shadowOf(notification).getContentTitle());
        Intent quiz = shadowOf(notification.contentIntent).getSavedIntent();
        assertQuizExtras(quiz, TestQuesActivity.class, quiz.getStringExtra("ExamName"));
        assertTrue(quiz.getStringExtra("ExamName").endsWith(".txt"));
    }

    @Test
    public void allAppsShowsTheMakersPage() {
        // The intent recorded by the menu click is used to build the page, whose only content
        // child is the WebView that loads the URL.
        start().onOptionsItemSelected(new RoboMenuItem(R.id.allapps));
        Intent intent = shadowOf(app).getNextStartedActivity();
        allappspage page = Robolectric.buildActivity(allappspage.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.all_apps_url), shadowOf(web).getLastLoadedUrl());
    }
}
