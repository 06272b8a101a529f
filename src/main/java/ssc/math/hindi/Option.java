/*
 * Holds one answer choice's text and whether it matches the answer key.
 */
package ssc.math.hindi;

public class Option {
    public String text;
    public boolean correct;
}
