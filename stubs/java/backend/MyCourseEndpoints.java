// Part of the backend stand-in (see Backend): purchased courses, chapters, topics and contents, links.
package backend;

final class MyCourseEndpoints {

    private MyCourseEndpoints() {
    }

    static void register(Backend backend) {
    }
}
