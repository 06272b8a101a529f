/*
 * Loads a question set on a background thread and shows it in a ViewPager. The task builds a
 * Question helper, parses the file named by the intent extras and passes the result to
 * pickRandomQuestions with a count of 10. onPostExecute then makes one QuestionFragment per
 * question, titled by position, and hands the fragments to QuestionPagerAdapter.
 */
package ssc.math.hindi.ExamTest;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.List;
import java.util.Vector;

import ssc.math.hindi.MainActivity2;
import ssc.math.hindi.Question;
import ssc.math.hindi.QuestionFragment;
import ssc.math.hindi.QuestionPagerAdapter;
import ssc.math.hindi.R;

/**
 * Exam mode: ten random questions of the chosen file, one page each.
 */
public class TestQuesActivity extends MainActivity2 {
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private AsyncTask<Void, Void, List<Question>> loadQuestionsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_display);
        // Captured as final for the background task; all five keys come from the launching intent.
        final Bundle extras = getIntent().getExtras();

        loadQuestionsTask = new AsyncTask<Void, Void, List<Question>>() {
            @Override
            protected List<Question> doInBackground(Void... params) {
                // Given the application context rather than the activity.
                Question question = new Question(getApplicationContext());
                List<Question> all = question.parseQuestions(extras.getString("QuestionIdentifier"), extras.getInt("OptionCount"),
                        extras.getString("AnswerIdentifier"), extras.getString("ExamName"), extras.getString("QuestionId"));
                return question.pickRandomQuestions(all, 10);
            }

            @Override
            protected void onPostExecute(List<Question> questions) {
                // Runs on the main thread; once cancel has been called, onCancelled runs instead,
                // so no pages are built.
                showQuestions(questions);
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        // A load still running must not reach this destroyed activity.
        loadQuestionsTask.cancel(false);
        super.onDestroy();
    }

    void showQuestions(List<Question> questions) {
        List pages = new Vector();
        for (int i = 0; i < questions.size(); i++) {
            // Titles count from 1, so the first page is "Question 1".
            pages.add(QuestionFragment.newInstance("Question " + (i + 1), questions.get(i)));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.myQApager);
        // An empty list gives a pager with no pages.
        pager.setAdapter(new QuestionPagerAdapter(getSupportFragmentManager(), pages));
    }
}
