// Part of the backend stand-in (see Backend): tests, questions, scoring and attempt history.
package backend;

final class QuizEndpoints {

    private QuizEndpoints() {
    }

    static void register(Backend backend) {
    }
}
