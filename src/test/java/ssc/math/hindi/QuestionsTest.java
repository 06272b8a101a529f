package ssc.math.hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ssc.math.hindi.ExamTest.TestQuesActivity;

/**
 * The question files are encrypted and never decoded here, so questions are made in the test and
 * handed to the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static Question question(String id, String text, String answer, String... options) {
        Question question = new Question();
        question.questionId = id;
        question.text = text;
        question.options = new ArrayList<>();
        for (String text1 : options) {
            Option option = new Option();
            option.text = text1;
            option.correct = text1.equals(answer);
            question.options.add(option);
        }
        return question;
    }

    static ArrayList<Question> questions(int count) {
        ArrayList<Question> questions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            questions.add(question("id" + i, "Question text " + i, "4", "3", "4"));
        }
        return questions;
    }

    private Intent quiz(Class<?> activity) {
        return new Intent(app, activity).putExtra("ExamName", "01 Math Basics.txt").putExtra("QuestionIdentifier", "q")
                .putExtra("OptionCount", 5).putExtra("AnswerIdentifier", "an").putExtra("QuestionId", "qid");
    }

    private View show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static RadioGroup options(View page) {
        return (RadioGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.Optiongroup)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void anEncryptedFileYieldsNoQuestions() {
        assertEquals(0, new Question(app).parseQuestions("q", 5, "an", "01 Math Basics.txt", "qid").size());
    }

    @Test
    public void practiceListShowsQuestionsOpensTheirWebPageAndPages() {
        QuestionListActivity activity = Robolectric.buildActivity(QuestionListActivity.class, quiz(QuestionListActivity.class)).setup().get();
        assertEquals("Math Basics", ((TextView) activity.findViewById(R.id.textHeadingExamName)).getText().toString());
        ListView list = activity.findViewById(R.id.lvQuestionList);
        assertEquals(0, list.getAdapter().getCount());

        ArrayList<Question> shown = questions(3);
        shown.add(question("id3", "No answer given", null, "a", "b"));
        list.setAdapter(new QuestionAdapter(app, shown));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Q2: Question text 1", ((TextView) row.findViewById(R.id.lbQuestion)).getText().toString());
        assertEquals("Answer: 4", ((TextView) row.findViewById(R.id.lbAnswer)).getText().toString());
        // A recycled row drops the answer of the question it showed before.
        View reused = list.getAdapter().getView(3, list.getAdapter().getView(0, null, list), list);
        assertEquals("Answer: ", ((TextView) reused.findViewById(R.id.lbAnswer)).getText().toString());
        row.findViewById(R.id.buttonWebView).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.quiz-site.example/question/index/id/id1", web.getDataString());

        list.performItemClick(row, 1, 1);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionDisplayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("QuesNo", -1));
        assertEquals("01 Math Basics.txt", page.getStringExtra("ExamName"));
    }

    @Test
    public void everyTenthPageChangeAsksForAnInterstitialAd() throws Exception {
        QuestionDisplayActivity activity = Robolectric.buildActivity(QuestionDisplayActivity.class,
                quiz(QuestionDisplayActivity.class).putExtra("QuesNo", 2)).setup().get();
        ViewPager pager = activity.findViewById(R.id.myQApager);
        Await.until(() -> pager.getAdapter() != null);
        List<Fragment> pages = new ArrayList<>();
        for (Question question : questions(12)) {
            pages.add(QuestionFragment.newInstance("Question", question));
        }
        pager.setAdapter(new QuestionPagerAdapter(activity.getSupportFragmentManager(), pages));
        for (int page = 1; page <= 10; page++) {
            pager.setCurrentItem(page);
            int counted = ReflectionHelpers.getStaticField(QuestionDisplayActivity.class, "pageChangeCount");
            // The tenth change sends the ad request, which restarts the count.
            assertEquals(page % 10, counted);
        }
    }

    @Test
    public void aFailedParseIsReportedAndClosesTheDialog() throws Exception {
        QuestionDisplayActivity activity = Robolectric.buildActivity(QuestionDisplayActivity.class,
                quiz(QuestionDisplayActivity.class).putExtra("ExamName", "99 Missing.txt")).setup().get();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fail :"));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void leavingWhileQuestionsLoadDropsTheLoadAndItsDialog() {
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<QuestionDisplayActivity> display = Robolectric.buildActivity(QuestionDisplayActivity.class, quiz(QuestionDisplayActivity.class)).setup();
        ActivityController<TestQuesActivity> exam = Robolectric.buildActivity(TestQuesActivity.class, quiz(TestQuesActivity.class)).setup();
        display.destroy();
        exam.destroy();
        assertFalse(display.get().progressDialog.isShowing());
        for (Runnable load : loads) load.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ViewPager) display.get().findViewById(R.id.myQApager)).getAdapter());
        assertNull(((ViewPager) exam.get().findViewById(R.id.myQApager)).getAdapter());
    }

    @Test
    public void answersAreJudgedAgainstTheCorrectOption() {
        View page = show(QuestionFragment.newInstance("Question 1", question("7", "2 + 2 = ?", "4", "3", "4", "14")));
        assertEquals("Question 1", ((TextView) page.findViewById(R.id.txtQuesNO)).getText().toString());
        assertEquals("2 + 2 = ?", ((TextView) page.findViewById(R.id.txtQuesText)).getText().toString());
        TextView answer = page.findViewById(R.id.txtSubjectiveAnswer);
        RadioGroup options = options(page);
        ((RadioButton) options.getChildAt(0)).setChecked(true);
        assertEquals("Wrong Answer. Try again!", answer.getText().toString());
        assertEquals(Color.RED, answer.getCurrentTextColor());
        ((RadioButton) options.getChildAt(1)).setChecked(true);
        assertEquals("Answer:4", answer.getText().toString());
        // "14" holds the answer "4" but is not it.
        ((RadioButton) options.getChildAt(2)).setChecked(true);
        assertEquals("Wrong Answer. Try again!", answer.getText().toString());

        page = show(QuestionFragment.newInstance("Question 2", question("8", "Pick one", null, "a", "b")));
        ((RadioButton) options(page).getChildAt(1)).setChecked(true);
        assertEquals("Sorry! We dont have answer. please suggest anmswer in web view!",
                ((TextView) page.findViewById(R.id.txtSubjectiveAnswer)).getText().toString());

        page = show(QuestionFragment.newInstance("Question 3", question("9", "Square of 5?", "25", "25")));
        assertEquals("Answer: 25", ((TextView) page.findViewById(R.id.txtSubjectiveAnswer)).getText().toString());
    }

    @Test
    public void sharingSendsTheQuestionItsOptionsAndTheFooter() {
        View page = show(QuestionFragment.newInstance("Question 1", question("7", "2 + 2 = ?", "4", "3", "4")));
        page.findViewById(R.id.btnshareQsn).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("2 + 2 = ?\n1- 3\n2- 4\n\n" + app.getString(R.string.ShareFooterContent), send.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.buttonWebViewFragment).performClick();
        assertEquals("http://www.quiz-site.example/question/index/id/7", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void examPagesTenRandomQuestions() throws Exception {
        TestQuesActivity activity = Robolectric.buildActivity(TestQuesActivity.class, quiz(TestQuesActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.myQApager);
        Await.until(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
        ReflectionHelpers.callInstanceMethod(activity, "showQuestions",
                ReflectionHelpers.ClassParameter.from(List.class, new Question().pickRandomQuestions(questions(12), 10)));
        assertEquals(10, pager.getAdapter().getCount());
    }

    @Test
    public void pickRandomQuestionsTakesDistinctQuestionsUpToTheListSize() {
        List<Question> all = questions(10);
        List<Question> three = new ArrayList<>(new Question().pickRandomQuestions(all, 3));
        assertEquals(3, new HashSet<>(three).size());
        assertTrue(all.containsAll(three));
        assertEquals(4, new Question().pickRandomQuestions(questions(4), 10).size());
        assertEquals(0, new Question().pickRandomQuestions(questions(4), 0).size());
    }
}
