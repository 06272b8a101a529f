/*
 * Lists every question of one exam file in practice mode and opens the tapped one in
 * QuestionDisplayActivity. The file is parsed with Question.parseQuestions directly in onCreate on
 * the main thread, using the markers from the intent. A tap forwards the same markers plus the row
 * position as QuesNo, which becomes the start page there. A banner ad is loaded, then paused,
 * resumed and destroyed along with the activity.
 */
package ssc.math.hindi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class QuestionListActivity extends MainActivity2 {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);

        Bundle extras = getIntent().getExtras();

        adView = (AdView)findViewById(R.id.QLAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if(extras != null) {
            final String examName = extras.getString("ExamName"); //The key argument here must match that used in the other activity
            final String questionIdentifier = extras.getString("QuestionIdentifier");
            final int optionCount = extras.getInt("OptionCount");
            final String answerIdentifier = extras.getString("AnswerIdentifier");
            final String questionId = extras.getString("QuestionId");

            TextView head = (TextView)findViewById(R.id.textHeadingExamName);
            // Dropping the first three characters and the .txt suffix makes the heading match the
            // child label MainActivity showed for this file.
            head.setText(Html.fromHtml("<u><b>" + examName.substring(3,examName.length()).replace(".txt", "") + "</b></u>"));
            ListView lv = (ListView) findViewById(R.id.lvQuestionList);
            Question question = new Question(getApplicationContext());
            final ArrayList<Question> questions = question.parseQuestions(questionIdentifier, optionCount, answerIdentifier, examName, questionId);
            QuestionAdapter questionAdapter  = new QuestionAdapter(getApplicationContext(), questions);
            lv.setAdapter(questionAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(QuestionListActivity.this, QuestionDisplayActivity.class);
                    // The row position is sent as the page to open. This relies on
                    // QuestionDisplayActivity parsing the same file with the same markers into the
                    // same order.
                    i.putExtra("QuesNo",position);
                    i.putExtra("ExamName",examName);
                    i.putExtra("QuestionIdentifier", questionIdentifier);
                    i.putExtra("OptionCount", optionCount);
                    i.putExtra("AnswerIdentifier", answerIdentifier);
                    i.putExtra("QuestionId", questionId);
                    startActivity(i);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
