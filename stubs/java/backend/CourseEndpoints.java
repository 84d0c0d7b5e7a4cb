// Part of the backend stand-in (see Backend): course detail: details, product types, features, chapters, schedule.
package backend;

final class CourseEndpoints {

    private CourseEndpoints() {
    }

    static void register(Backend backend) {
    }
}
