package com.wellera.nuclieus.Wellera.Quiz;

/**
 * The fun quiz: real_quiz's play on the fun question set, ending in fun_score.
 */
public class Questions extends real_quiz {
    public Questions() {
        // Only the question address and the result screen differ from real_quiz.
        address = "http://quiz-server.example/tkYpar/Game/Quiz/fun/indexf.php";
        result = fun_score.class;
    }
}
