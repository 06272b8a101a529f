/*
 * Shows one exam file's questions as swipeable pages, starting at the page picked in the question
 * list. onCreate reads the file name and parser markers from the intent extras, sets up the banner
 * and interstitial ads and starts loadQuestions. That method parses on an AsyncTask and then, on
 * the main thread, builds one QuestionFragment per question. Every page selection bumps a static
 * counter; from the tenth on, an interstitial is requested, and the listener set in onCreate shows
 * it as soon as it loads.
 */
package ssc.math.hindi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Vector;

public class QuestionDisplayActivity extends MainActivity2 {

    ProgressDialog progressDialog;
    /**
     * Written by the background task and read in displayQuestions on the main thread, which runs
     * only after doInBackground has returned.
     */
    List<Question> questions;
    /**
     * Static, so the count is shared by every instance of this activity; it resets in onDestroy
     * and when requestInterstitialAd sends a new ad request.
     */
    private static int pageChangeCount = 0;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private AsyncTask<Void, Void, String> loadQuestionsTask;
    Context context;

    private class PageChangeCounter extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int i) {
            pageChangeCount++;
            // Acts on the tenth page change counted since the last reset, and on each later one
            // until requestInterstitialAd sends a request.
            if(pageChangeCount >= 10) {
                requestInterstitialAd();
            }
        }

    }

    /**
     * startPage is the zero-based page to open. doInBackground reports through its return string:
     * empty on success, or text starting with "Fail :" when parsing throws.
     */
    private void loadQuestions(final int startPage, final String examName, final String questionIdentifier, final int optionCount, final String answerIdentifier, final String questionId) {
        final ViewPager myQApager = (ViewPager) findViewById(R.id.myQApager);
        progressDialog.show();

        loadQuestionsTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String responseString = "";
                try {
                    Question question = new Question(getApplicationContext());
                    questions = question.parseQuestions(questionIdentifier, optionCount, answerIdentifier, examName, questionId);
                } catch (Exception e) {
                    // The dialog belongs to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.hide();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    e.printStackTrace();
                    responseString = "Fail :" + e.getMessage();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String responseString) {
                displayQuestions(responseString);
            }

            protected void displayQuestions(String result) {
                progressDialog.hide();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A failed parse leaves the questions unset; its message is shown instead.
                if (!result.isEmpty()) {
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Page titles count from 1, so questions.get(0) appears as Question 1.
                List pages = new Vector();
                for (int i = 0; i < questions.size(); i++) {
                    pages.add(QuestionFragment.newInstance("Question " + (i + 1), questions.get(i)));
                }
                QuestionPagerAdapter pagerAdapter;
                pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), pages);
                myQApager.setAdapter(pagerAdapter);
                myQApager.setCurrentItem(startPage);
                // The listener is added after setCurrentItem, so the initial jump to startPage is
                // not counted as a page change.
                PageChangeCounter pageChangeCounter = new PageChangeCounter();
                myQApager.addOnPageChangeListener(pageChangeCounter);
            }
        };
        loadQuestionsTask.execute(null, null, null);
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded() == true) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Does nothing while an ad is loading or already loaded, which keeps repeated page changes
     * from stacking requests.
     */
    private void requestInterstitialAd() {
        if(interstitialAd.isLoading() == false && interstitialAd.isLoaded() == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            pageChangeCount = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_display);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        String examName="";
        String questionIdentifier="";
        String answerIdentifier="";
        String questionId = "";
        int questionNumber = 0;
        int optionCount = 0;

        Bundle extras = getIntent().getExtras();
        // onAdLoaded shows the ad at once, so each successful request from requestInterstitialAd
        // ends with the interstitial on screen.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });
        // Without extras every argument keeps its default: empty strings, option count 0 and start
        // page 0. A key missing from the extras yields null for strings and 0 for ints.
        if(extras != null) {
            examName = extras.getString("ExamName");
            questionNumber = extras.getInt("QuesNo");
            questionIdentifier = extras.getString("QuestionIdentifier");
            optionCount = extras.getInt("OptionCount");
            answerIdentifier = extras.getString("AnswerIdentifier");
            questionId = extras.getString("QuestionId");
        }

        // Load ads into Banner Ads
        adView = (AdView) findViewById(R.id.QDAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Prepare Progress Dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        context = getApplicationContext();
        if(questions==null) {
            progressDialog.show();
            loadQuestions(questionNumber,examName, questionIdentifier, optionCount, answerIdentifier, questionId);
        }
    }

    @Override
    public void onDestroy() {
        // The counter is static, so without this reset page changes would carry over into the next
        // instance of this screen.
        pageChangeCount = 0;
        // A load still running must not reach this destroyed activity, nor its dialog outlive it.
        if (loadQuestionsTask != null) {
            // cancel(false) lets a running doInBackground finish, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so displayQuestions is not reached.
            loadQuestionsTask.cancel(false);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call here and resumed after it in onResume.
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
