/*
 * A mutable bean with no logic: each setter stores its value and each getter returns it. Until
 * they are set, question and answer are null and selected is false.
 */
package com.solberen.soda.models;

/**
 * A question and its answer, and whether the answer is shown.
 */
public class FaqItem {
    private String question;
    private String answer;
    private boolean selected;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
