/*
 * Feeds an ExpandableListView from two collections: a list of group titles, and a map from each
 * title to its topic names. Every child lookup goes through topics(), which turns a title with no
 * map entry into an empty list, so such a group shows with no rows instead of failing. Group rows
 * and child rows are both built by textRow. It reuses a recycled view when one is offered and
 * writes the string into that view's text1.
 */
package ssc.math.hindi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of MainActivity's topic groups, each with the display names of its topics.
 */
public class TopicListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> groups;
    private final HashMap<String, List<String>> children;

    public TopicListAdapter(Context context, List<String> groups, HashMap<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    /**
     * Children are found by group title, not by position, so two groups with the same title would
     * share one child list.
     */
    private List<String> topics(int groupPosition) {
        // MainActivity leaves the map empty when the assets can't be listed.
        List<String> topics = children.get(groups.get(groupPosition));
        return topics == null ? java.util.Collections.<String>emptyList() : topics;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return topics(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return topics(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. hasStableIds reports false, so the list does not rely on these
        // ids staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates only when no recycled row is passed. Both built-in layouts used here contain a
     * TextView with the id text1, which the cast depends on.
     */
    private View textRow(int layout, String text, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textRow(android.R.layout.simple_expandable_list_item_1, groups.get(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return textRow(android.R.layout.simple_list_item_1, topics(groupPosition).get(childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Topics must be selectable, or the list never calls MainActivity's child click listener.
        return true;
    }
}
