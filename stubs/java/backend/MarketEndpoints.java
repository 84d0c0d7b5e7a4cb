// Part of the backend stand-in (see Backend): free calls, deals, demat, analyst programme, seminar, about, services.
package backend;

final class MarketEndpoints {

    private MarketEndpoints() {
    }

    static void register(Backend backend) {
    }
}
