/*
 * Holds one quiz question with its options and loads question lists from encrypted asset files.
 * parseQuestions reads the asset bytes through readAssetBytes, decrypts them with AnswerDecryptor
 * using a key derived from the file name, and turns the JSON array into Question objects whose
 * options are flagged correct by text match. pickRandomQuestions then draws a random subset from
 * such a list. readAssetBytes needs the context given to the constructor, so parsing must run on
 * an instance built with a context.
 */
package ssc.math.hindi;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssc.math.hindi.ExamTest.AnswerDecryptor;

public class Question {
    public List<Option> options;
    public String text;
    public String number;
    public String questionId;
    Context context;
    public Question(){}
    public Question(Context context){
        this.context = context;

    }

    /**
     * Copies the whole asset into memory in 8 KB chunks. Read and close errors are printed, and
     * the bytes read so far are returned.
     */
    private byte[] readAssetBytes(String fileName)
    {
        InputStream is = null;
        AssetManager assetManager = context.getAssets();
        try {
            is = assetManager.open(fileName);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }



        byte[] buffer = new byte[8192];
        int c;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while((c = is.read(buffer))!= -1) {
                baos.write(buffer, 0, c);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    // Reads the encrypted question file from the assets, decrypts it and parses the questions in it
     public ArrayList<Question> parseQuestions(String questionTextKey,int nOptions, String answerKey,String filename,String jsonSectionOption) {

        ArrayList<Question> questionList = new ArrayList<Question>();

        byte[] encryptedText = readAssetBytes(filename);

          // The password is built from part of the file name
          String password = filename.substring(3,7)+"ASSET_PASSWORD_SUFFIX";

          // Any failure in decryption or parsing is caught and printed, and the questions built
          // before it are still returned, so the result can be partial or empty.
          try
          {
              AnswerDecryptor decryptor = new AnswerDecryptor();
              // The decrypted bytes are turned into text with the platform default charset.
              String json = new String(decryptor.decrypt(decryptor.generateKey(password),encryptedText));

              JSONArray jQuestions = new JSONArray(json);

             for (int i = 0; i < jQuestions.length(); i++) {
                 JSONObject jQues = jQuestions.getJSONObject(i);
                 Question question = new Question();
                 question.number = jQues.getString("qn");
                 question.text = jQues.getString(questionTextKey);
                 question.questionId = jQues.getString(jsonSectionOption);
                 question.options = new ArrayList<Option>();
                 List<String> allOptionsKeys = new ArrayList<String>();
                 allOptionsKeys.add("a");
                 allOptionsKeys.add("b");
                 allOptionsKeys.add("c");
                 allOptionsKeys.add("d");
                 allOptionsKeys.add("e");
                 // Option keys come from the fixed list a to e, so nOptions above five throws an
                 // index error, which the catch-all below turns into a partial result.
                 for (int oi = 0; oi < nOptions; oi++) {
                     Option option = new Option();
                     String optionKey = allOptionsKeys.get(oi);
                     option.text = jQues.getString(optionKey);
                     // An option counts as correct when its text equals the value of the answer
                     // field, not its key. Options with duplicate text are all marked correct, and
                     // a mismatch leaves none marked.
                     String correctOption = jQues.getString(answerKey);
                     option.correct = option.text.equals(correctOption);
                     question.options.add(option);
                 }
                 questionList.add(question);
             }
          } catch (JSONException e) {
              e.printStackTrace();
          } catch (NoSuchAlgorithmException e) {
              e.printStackTrace();
          } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
          } catch (InvalidKeySpecException e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          }
         return questionList;
    }


    /**
     * Performs a partial Fisher-Yates shuffle from the end of the list: each step swaps a random
     * element from the unchosen front part into the next slot from the back. For 5 questions and
     * total 2, the first pick goes into index 4, the second into index 3, and subList(3, 5) is
     * returned. The input list is reordered in place and the result is a view over it. A total at
     * or above the size shuffles the whole list.
     */
    public List<Question> pickRandomQuestions(List<Question> allQuestions, int total) {
        Random rand = new Random();

        int nElements = Math.min(allQuestions.size(), total);
        for (int idx = 0; idx < nElements; ++idx){
            int newIdx = rand.nextInt(allQuestions.size() - idx);
            Question demote = allQuestions.get(newIdx);
            allQuestions.set(newIdx, allQuestions.get(allQuestions.size() - idx - 1));
            allQuestions.set(allQuestions.size() - idx - 1, demote);
        }

        List<Question> randomQuestions = allQuestions.subList(allQuestions.size() - nElements, allQuestions.size());
        return randomQuestions;
    }

}
