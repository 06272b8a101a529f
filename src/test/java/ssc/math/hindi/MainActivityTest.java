package ssc.math.hindi;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheGroupsWithTheirTopics() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Math", list.getExpandableListAdapter().getGroup(0));
        assertEquals("Math Basics", list.getExpandableListAdapter().getChild(0, 0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(9));
    }
}
