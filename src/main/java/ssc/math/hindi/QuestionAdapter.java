package ssc.math.hindi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class QuestionAdapter extends ArrayAdapter<Question>  {
    public QuestionAdapter(Context context, ArrayList<Question> questions) {
        super(context, 0, questions);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Question question = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layoutquestionlist, parent, false);
        }

        // Lookup view for data population
        TextView tvQuestion = (TextView) convertView.findViewById(R.id.lbQuestion);
        // Positions are 0-based, so the first row reads "Q1: "; concatenation keeps only the plain
        // text of the rendered HTML.
        String sQuestion = "Q" + (position+1) + ": "+  Html.fromHtml(question.text);
        tvQuestion.setText(sQuestion);
        TextView tvAnswer = (TextView) convertView.findViewById(R.id.lbAnswer);

        String sAnswer = "<u><b>Answer: </b></u>";
        // Each correct option is appended in turn, so with several the final text holds all of
        // them with no separator; with none, the label shows the heading alone, so a reused row
        // drops its earlier answer.
        tvAnswer.setText(Html.fromHtml(sAnswer));
        if (question.options != null) {
            for (Option option : question.options) {
                if (option.correct) {
                    sAnswer += option.text;
                    tvAnswer.setText(Html.fromHtml(sAnswer));
                }
            }
        }
        ImageButton webViewButton = (ImageButton) convertView.findViewById(R.id.buttonWebView);
        webViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The question is captured per row, so a recycled view gets a new listener
                // pointing at the current question.
                Uri uri= Uri.parse("http://www.quiz-site.example/question/index/id/"+question.questionId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{

                    view.getContext().startActivity(intent);
                }
                catch (Exception e){}
            }
        });
        // A focusable button inside a list row would take focus and stop the row itself from
        // receiving clicks.
        webViewButton.setFocusable(false);
        webViewButton.setFocusableInTouchMode(false);


        // Return the completed view to render on screen
        return convertView;
    }


}
