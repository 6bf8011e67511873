/*
 * Holds one puzzle entry: a correct word, a wrong word and a second correct word. Each getter
 * returns its value with surrounding whitespace trimmed, so the matching setter must have stored a
 * non-null string first.
 */
package com.zenvivik.handler;

public class Word {
    String correctWord;
    String wrongWord;
    String correctWord2;

    public String getCorrectWord2() {
        return correctWord2.trim();
    }

    public void setCorrectWord2(String correctWord2) {
        this.correctWord2 = correctWord2;
    }

    public String getWrongWord() {
        return wrongWord.trim();
    }

    public void setWrongWord(String wrongWord) {
        this.wrongWord = wrongWord;
    }

    public String getCorrectWord() {
        return correctWord.trim();
    }

    public void setCorrectWord(String correctWord) {
        this.correctWord = correctWord;
    }


}
