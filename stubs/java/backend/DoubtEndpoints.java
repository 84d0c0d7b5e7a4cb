// Part of the backend stand-in (see Backend): doubts and their replies.
package backend;

final class DoubtEndpoints {

    private DoubtEndpoints() {
    }

    static void register(Backend backend) {
    }
}
