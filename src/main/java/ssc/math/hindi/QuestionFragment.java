/*
 * Shows one question as a page with its title, HTML text, a button that opens the question's web
 * page, and either a written answer or radio choices checked against the correct answer.
 * newInstance packs the question into the argument bundle, onCreate unpacks it into fields, and
 * onCreateView builds the views from those fields. The fragment therefore has to be created
 * through newInstance or given the same argument keys. While building the views, onCreateView also
 * assembles a plain-text copy of the question and options for the share button.
 */
package ssc.math.hindi;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class QuestionFragment extends Fragment {
    private String title;
    private String questionText;
    private  String questionIdValue;
    private  String correctAnswer;
    private ArrayList<String> optionList;


    /**
     * The keys written here are the ones read back in onCreate(Bundle); they must match exactly.
     */
    public static QuestionFragment newInstance(String questionTitle, Question question) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putString("quesTitle", questionTitle);
        args.putString("quesText", question.text);
        args.putString("quesId",question.questionId);
        ArrayList<String> options = new ArrayList<String>();
        for (Option option : question.options){
            // Options whose text is the literal string null are dropped, so the list can be
            // shorter than the question's options. A single remaining option is later shown as a
            // written answer.
            if (!option.text.equals("null"))
                options.add(option.text);
            // If several options are marked correct, the last one overwrites the earlier ones.
            // With none, optCorrect is absent and the fragment reports that no answer is
            // available.
            if (option.correct)
                args.putString("optCorrect",option.text);
        }
        args.putStringArrayList("options", options);
        fragment.setArguments(args);
        return fragment;
    }



    public QuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null, while onCreateView expects them to be filled.
        if (getArguments() != null) {
            title = getArguments().getString("quesTitle");
            questionText = getArguments().getString("quesText");
            optionList = getArguments().getStringArrayList("options");
            correctAnswer = getArguments().getString("optCorrect");
            questionIdValue = getArguments().getString("quesId");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_question, container, false);
        final TextView quesNO = (TextView) rootView.findViewById(R.id.txtQuesNO);
        quesNO.setText(title);
       final TextView quesText = ((TextView) rootView.findViewById(R.id.txtQuesText));
        quesText.setText(Html.fromHtml(questionText));
        // The share text starts from the raw question string, HTML tags included, while each
        // option appended later is converted from HTML first.
        final StringBuilder builder = new StringBuilder(questionText);
        final ImageButton webviewbutton = (ImageButton) rootView.findViewById(R.id.buttonWebViewFragment);
        webviewbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://www.quiz-site.example/question/index/id/"+ questionIdValue);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{
                    //Open the question page
                    view.getContext().startActivity(intent);
                }
                catch (Exception e){}
            }
        });

        //dynamic layout on the fragment
        LinearLayout layOptions = new LinearLayout(rootView.getContext());
        layOptions.setOrientation(LinearLayout.VERTICAL);
        //This is subjective answer
        if (optionList.size()== 1){
            TextView answer= (TextView) rootView.findViewById(R.id.txtSubjectiveAnswer);
            String sAllQues = "<u><b>Answer: </b></u>" + optionList.get(0);
            answer.setText(Html.fromHtml(sAllQues));
            builder.append("\n" + Html.fromHtml(sAllQues));
        }
        else
        {
            //This is Multiple choice quesiton
            final RadioGroup rGroup = new RadioGroup(rootView.getContext());
            rGroup.setOrientation(RadioGroup.VERTICAL);
            layOptions.addView(rGroup);

            // Choices are numbered from 1 in the share text, so options A and B add the lines "1-
            // A" and "2- B".
            for(int option = 1;option <= optionList.size(); option++){
                RadioButton rbutton = new RadioButton(rootView.getContext());
                // Button text is the raw option string, which is what the check listener compares
                // with correctAnswer.
                rbutton.setText(optionList.get(option-1));
                rGroup.addView(rbutton);
                //Creating the string builder as per required format
                builder.append("\n" + option + "- " + Html.fromHtml(optionList.get(option-1)));

            }
            rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checked) {

                    // Turns the checked id back into the button itself so its text can be read.
                    int radioButtonSelectedId = rGroup.getCheckedRadioButtonId();
                    View radioButtonSelected = rGroup.findViewById(radioButtonSelectedId);
                    int idx = rGroup.indexOfChild(radioButtonSelected);
                    RadioButton rButton = (RadioButton) rGroup.getChildAt(idx);
                    // Only the choice whose text is the correct answer counts as right.
                    String selectedtext = (String) rButton.getText();
                    TextView answer= (TextView) rootView.findViewById(R.id.txtSubjectiveAnswer);
                    // When no correct answer is recorded, every choice shows the same blue notice.
                    if (correctAnswer == null || correctAnswer.isEmpty()){
                        answer.setTextColor(Color.BLUE);
                        answer.setText("Sorry! We dont have answer. please suggest anmswer in web view!");
                    }
                    else
                    {
                        if (selectedtext.equals(correctAnswer)) {

                            // A match shows the answer in green and any other choice shows a red
                            // retry message. Choosing again re-runs this check.
                            answer.setTextColor(Color.rgb(4, 138, 10));
                            answer.setText("Answer:" + correctAnswer);
                        } else {
                            answer.setTextColor(Color.RED);
                            answer.setText("Wrong Answer. Try again!");
                        }
                    }




                }

            });

            ((ViewGroup)rootView.findViewById(R.id.Optiongroup)).addView(layOptions);
        }
        final ImageButton btnshareQsn = (ImageButton) rootView.findViewById(R.id.btnshareQsn);
        btnshareQsn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The builder is copied on each tap, so the footer goes onto the copy and repeated
                // shares do not stack footers.
                StringBuilder shareText = new StringBuilder(builder);
                shareText.append("\n\n" + getString(ssc.math.hindi.R.string.ShareFooterContent));
                String shareSubject = view.getContext().getString(ssc.math.hindi.R.string.app_name);
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText.toString());
                // Wrapping the intent in a chooser lets the user pick the target app each time.
                QuestionFragment.this.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        return rootView;
    }
}
