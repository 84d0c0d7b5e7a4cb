// Part of the backend stand-in (see Backend): the home screen: banners, course catalogue, live schedules, tiles, wish list and cart adds, notifications, session check, logout.
package backend;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(Backend backend) {
    }
}
