/*
 * Builds the home screen: an expandable list of ten topic groups, and a dialog that opens a chosen
 * question file in practice or exam mode. The children of each group come from scanning the app's
 * root asset folder for .txt question files. loadTopics fills two sets of lists that must stay
 * index-aligned. The fields keep each file's full base name, which is used to open it, while the
 * lists in childTopics keep that name without its first three characters, which is used for
 * display. onCreate runs loadTopics before building the adapter, and the child-click handler maps
 * a group position back to the matching field list in the same order. On the first counted launch
 * it also schedules a twice-daily alarm broadcast to AlarmReceiverTask.
 */
package ssc.math.hindi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import ssc.math.hindi.ExamTest.TestQuesActivity;

public class MainActivity extends MainActivity2 {

    /**
     * Full asset base names (file name minus .txt) of the Math group, in the same order as the
     * Math child labels, so a child position indexes straight into this list when a topic is
     * opened.
     */
    ArrayList mathTopics = new ArrayList();

    /**
     * The other field lists follow the same rule for their own groups; onChildClick reads each one
     * by the group position written beside it in loadTopics.
     */
    ArrayList geometryTopics = new ArrayList();
    ArrayList timeSpeedTopics = new ArrayList();
    ArrayList profitTopics = new ArrayList();
    ArrayList interestTopics = new ArrayList();
    ArrayList averageTopics =  new ArrayList();
    ArrayList numberSystemTopics =  new ArrayList();
    ArrayList ratioTopics =  new ArrayList();
    ArrayList partnershipTopics =  new ArrayList();
    ArrayList miscTopics =  new ArrayList();

    /**
     * Built from groupNames and childTopics as they stand when onCreate creates it.
     */
    TopicListAdapter topicAdapter;
    /**
     * Group labels in display order; a label's index is its group position, and for groups 0 to 8
     * the label is also the substring looked for in asset file names.
     */
    List<String> groupNames;
    /**
     * Maps each group label to its display names; loadTopics replaces it with a new map on each
     * call.
     */
    HashMap<String, List<String>> childTopics;

    /**
     * The PendingIntent handed to AlarmManager. Its request code 125647 and its AlarmReceiverTask
     * target match the one AlarmReceiverTask builds itself, so either scheduler replaces the same
     * alarm rather than adding a second.
     */
    private PendingIntent alarmIntent;

    /**
     * Sets a repeating RTC_WAKEUP alarm whose first trigger is 07:30:00 device local time on the
     * day after the call, then repeats every AlarmManager.INTERVAL_HALF_DAY. Called at 21:10, it
     * first fires at 07:30 the next morning, then at 19:30, then 07:30 again. Called at 06:00, it
     * still skips that morning's 07:30 because a day is always added.
     */
    private void scheduleDailyQuizAlarm() {

        Intent intent = new Intent(this,AlarmReceiverTask.class);

        AlarmManager alarm = (AlarmManager)getSystemService(this.ALARM_SERVICE);
        // Create a PendingIntent to be triggered when the alarm goes off

        alarmIntent = PendingIntent.getBroadcast(this, 125647, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Setup periodic alarm every 12 hours, starting at 7:30 on the next day

        Calendar calendar = Calendar.getInstance();
        // Only seconds, minutes and hours are reset, so the trigger time keeps the current
        // milliseconds; adding to DAY_OF_MONTH rolls over month and year ends.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.HOUR_OF_DAY,7);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // Wake-up alarm, 12 hrs between alarms
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY,
                alarmIntent);
    }

    /**
     * Fills groupNames, childTopics and the ten field lists from the asset root. Each .txt file
     * goes to the first group in the else-if chain whose test it passes, so the order of the tests
     * decides overlaps. A file naming Time Speed and Distance lands in group 1 before the
     * Miscellaneous test for Time is reached, and a file containing Math goes to group 0 whatever
     * else it names.
     */
    private void loadTopics(){

        groupNames = new ArrayList<>();
        childTopics = new HashMap<>();

        groupNames.add("Math");//0
        groupNames.add("Time Speed and Distance");//1
        groupNames.add("Geometry"); //2
        groupNames.add("Profit");//3
        groupNames.add("Simple and Compound interest");//4
        groupNames.add("Average");//5
        groupNames.add("Number System");//6
        groupNames.add("Ratio and Proportion");//7
        groupNames.add("Partnership");//8
        groupNames.add("Miscellaneous");//9

        // Lists only the top level of the assets folder; on IOException the method returns with
        // groupNames filled but nothing put in childTopics.
        AssetManager assetManager = getApplicationContext().getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        ArrayList mathTopicsName = new ArrayList();
        ArrayList timeSpeedNames = new ArrayList<>();
        ArrayList geometryTopicNames =  new ArrayList<>();
        ArrayList profitTopicNames =  new ArrayList<>();
        ArrayList interestTopicNames =  new ArrayList<>();
        ArrayList averageTopicName = new ArrayList<>();
        ArrayList numberSystemTopicName = new ArrayList<>();
        ArrayList ratioTopicName = new ArrayList<>();
        ArrayList partnershipTopicName = new ArrayList<>();
        ArrayList miscTopicName = new ArrayList<>();

        // Files that are not .txt, or that match no group label and none of the Miscellaneous
        // keywords, are left out of the list entirely.
        for(int i=0;i<files.length;i++) {
            if (files[i].endsWith(".txt") && files[i].contains(groupNames.get(0))) {
                // Both lists get their entry in the same step, which keeps their indexes aligned.
                // The substring call expects a base name of at least three characters and drops
                // the first three for display only, while the file is later opened by the full
                // name.
                String examname = files[i].replace(".txt", "");
                mathTopics.add(examname);
                mathTopicsName.add(examname.substring(3,examname.length()));
            }
            else if (files[i].endsWith(".txt") && files[i].contains(groupNames.get(1))) {
                String examname = files[i].replace(".txt", "");
                timeSpeedTopics.add(examname);
                timeSpeedNames.add(examname.substring(3, examname.length()));
            } else if (files[i].endsWith(".txt") && files[i].contains(groupNames.get(2))) {
                String examname = files[i].replace(".txt", "");
                geometryTopics.add(examname);
                geometryTopicNames.add(examname.substring(3, examname.length()));
            } else if (files[i].endsWith(".txt") && files[i].contains(groupNames.get(3))) {
                String examname = files[i].replace(".txt", "");
                profitTopics.add(examname);
                profitTopicNames.add(examname.substring(3, examname.length()));
            } else if (files[i].endsWith(".txt") && files[i].contains(groupNames.get(4))) {
                String examname = files[i].replace(".txt", "");
                interestTopics.add(examname);
                interestTopicNames.add(examname.substring(3, examname.length()));
            } else if (files[i].endsWith(".txt") && files[i].contains(groupNames.get(5))) {
                String examname = files[i].replace(".txt", "");
                averageTopics.add(examname);
                averageTopicName.add(examname.substring(3, examname.length()));
            } else if (files[i].endsWith(".txt") && files[i].contains(groupNames.get(6))) {
                String examname = files[i].replace(".txt", "");
                numberSystemTopics.add(examname);
                numberSystemTopicName.add(examname.substring(3, examname.length()));
            } else if (files[i].endsWith(".txt") && files[i].contains(groupNames.get(7))) {
                String examname = files[i].replace(".txt", "");
                ratioTopics.add(examname);
                ratioTopicName.add(examname.substring(3, examname.length()));
            } else if (files[i].endsWith(".txt") && files[i].contains(groupNames.get(8))) {
                String examname = files[i].replace(".txt", "");
                partnershipTopics.add(examname);
                partnershipTopicName.add(examname.substring(3, examname.length()));
            } else if (files[i].endsWith(".txt") && (files[i].contains("Mixture") || files[i].contains("Boat") || files[i].contains("Pipe")
                    || files[i].contains("Mensuration") || files[i].contains("Time")|| files[i].contains("LCM")|| files[i].contains("ages")
                    || files[i].contains("Square")|| files[i].contains("Trignometry"))) {
                // Group 9 has no label of its own to match: a file joins it only through one of
                // the keyword substrings above, and these contains checks are case-sensitive.
                String examname = files[i].replace(".txt", "");
                miscTopics.add(examname);
                miscTopicName.add(examname.substring(3, examname.length()));
            }
        }

        // map each group to its child topic names
        childTopics.put(groupNames.get(0), mathTopicsName);//0
        childTopics.put(groupNames.get(1), timeSpeedNames);//1
        childTopics.put(groupNames.get(2), geometryTopicNames); //2
        childTopics.put(groupNames.get(3), profitTopicNames);//3
        childTopics.put(groupNames.get(4), interestTopicNames);//4
        childTopics.put(groupNames.get(5), averageTopicName);//5
        childTopics.put(groupNames.get(6), numberSystemTopicName);//6
        childTopics.put(groupNames.get(7), ratioTopicName);//7
        childTopics.put(groupNames.get(8), partnershipTopicName);//8
        childTopics.put(groupNames.get(9), miscTopicName);//9
    }

    /**
     * loadTopics must run before the adapter is built, because the adapter takes groupNames and
     * childTopics as they are at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.expandableListView);

        loadTopics();
        // Build the expandable list adapter from the topic data.
        topicAdapter = new TopicListAdapter(getApplicationContext(), groupNames, childTopics);
        listView.setAdapter(topicAdapter);

        // Returning false leaves the click to the list's default handling, which expands or
        // collapses the group and so fires the two toast listeners below.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                Toast.makeText(getApplicationContext(), groupNames.get(i) + " Expanded", Toast.LENGTH_SHORT).show();
            }
        });
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                Toast.makeText(getApplicationContext(), groupNames.get(i) + " Collapsed", Toast.LENGTH_SHORT).show();
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Final because the dialog button listeners below capture it. It holds the full
                // base name, so .txt is appended to get the asset file name.
                final String examName;
                // The group numbers follow the order of groupNames.
                if(groupPosition==0) {
                    examName = mathTopics.get(childPosition).toString();
                }
                else if(groupPosition==1) {
                    examName = timeSpeedTopics.get(childPosition).toString();
                }
                else if(groupPosition==2) {
                    examName = geometryTopics.get(childPosition).toString();
                }
                else if(groupPosition==3) {
                    examName = profitTopics.get(childPosition).toString();
                }
                else if(groupPosition==4) {
                    examName = interestTopics.get(childPosition).toString();
                }
                else if(groupPosition==5) {
                    examName = averageTopics.get(childPosition).toString();
                }
                else if(groupPosition==6) {
                    examName = numberSystemTopics.get(childPosition).toString();
                }
                else if(groupPosition==7) {
                    examName = ratioTopics.get(childPosition).toString();
                }
                else if(groupPosition==8) {
                    examName = partnershipTopics.get(childPosition).toString();
                }
                else if(groupPosition==9) {
                    examName = miscTopics.get(childPosition).toString();
                }
                else {
                    examName="";
                }
                // The positive and negative buttons start different screens with identical extras:
                // the file name, option count 5 and the markers q, an and qid.
                // QuestionListActivity hands these markers on unchanged to
                // Question.parseQuestions.
                AlertDialog.Builder modeSelectionDialog = new AlertDialog.Builder(
                        MainActivity.this);

                modeSelectionDialog.setTitle("Select mode of study:")
                        .setCancelable(true).setPositiveButton("Practice Mode",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent questionListActivity = new Intent(MainActivity.this, QuestionListActivity.class);
                                questionListActivity.putExtra("ExamName", examName + ".txt");
                                questionListActivity.putExtra("QuestionIdentifier", "q");
                                questionListActivity.putExtra("OptionCount", 5);
                                questionListActivity.putExtra("AnswerIdentifier", "an");
                                questionListActivity.putExtra("QuestionId", "qid");
                                startActivity(questionListActivity);
                            }
                        })
                .setNegativeButton("Exam Mode", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Intent examActivityLaunch = new Intent(MainActivity.this,
                                        TestQuesActivity.class);
                                examActivityLaunch.putExtra("ExamName", examName + ".txt");
                                examActivityLaunch.putExtra("QuestionIdentifier", "q");
                                examActivityLaunch.putExtra("OptionCount", 5);
                                examActivityLaunch.putExtra("AnswerIdentifier", "an");
                                examActivityLaunch.putExtra("QuestionId", "qid");
                                startActivity(examActivityLaunch);
                            }
                        });

                // create alert dialog
                AlertDialog modeSelectionAlertDialog = modeSelectionDialog.create();

                // show it
                modeSelectionAlertDialog.show();

                // Returning false reports the click as unhandled; the dialog has already been
                // shown by this point.
                return false;
            }
        });

        // numberoflaunches defaults to 1. On the first run, 1 < 2 schedules the alarm and stores
        // 2, and every later run reads 2 and skips it. Clearing the app's preferences brings the
        // count back to the default.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();

        int launchCount = preferences.getInt("numberoflaunches", 1);
        if (launchCount < 2) {
            scheduleDailyQuizAlarm();
            editor.putInt("numberoflaunches", ++launchCount);
            // commit writes synchronously, so the new count is stored before onCreate continues.
            editor.commit();
        }
    }
}
