package com.wellera.nuclieus.Wellera.Quiz;

/**
 * One quiz question: its options in one string separated by ",,", and the 1-based position of the
 * correct option.
 */
public class QuizWrapper {
    private int id;
    private String question;
    private String answers;
    private int correctAnswer;

    /**
     * answers holds the options joined by ",,". For example, with "a,,b,,c" and b correct,
     * correctAnswer is 2.
     */
    public QuizWrapper(int id, String question, String answers, int correctAnswer) {
        this.id = id;
        this.question = question;
        this.answers = answers;
        this.correctAnswer = correctAnswer;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswers() {
        return answers;
    }

    public int getCorrectAnswers() {
        return correctAnswer;
    }
}
