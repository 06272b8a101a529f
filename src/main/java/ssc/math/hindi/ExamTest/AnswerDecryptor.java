package ssc.math.hindi.ExamTest;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * The question files are encrypted to keep them from a reader, and by this project's rule no
 * working decoder is written: generateKey only hands the password on, and decrypt always refuses.
 * Question.parseQuestions therefore ends in its own catch and returns no questions.
 */
public class AnswerDecryptor {

    public String generateKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return password;
    }

    public byte[] decrypt(String key, byte[] encrypted) throws GeneralSecurityException, UnsupportedEncodingException {
        throw new GeneralSecurityException("The question files are encrypted and no decoder is written for them");
    }
}
