/*
 * Gets the launch intent from the package manager and builds the named activity with full setup.
 * It then walks the adapter behind expandableListView, expanding each group before printing that
 * group's children.
 */
package ssc.math.hindi;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher would, under Robolectric, and prints what the screen shows. Not
 * part of the test run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launcher entry, so this follows whichever activity
        // is named there; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName() + ": " + activity.getTitle());
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            // expandGroup returns true only when the group was collapsed before, so "-" marks a
            // group this call opened and "+" one that was already open.
            System.out.println((list.expandGroup(g) ? "- " : "+ ") + groups.getGroup(g));
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                System.out.println("    " + groups.getChild(g, c));
            }
        }
    }
}
