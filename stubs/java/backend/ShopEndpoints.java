// Part of the backend stand-in (see Backend): cart, checkout, coupons, addresses, payment, orders, wish list.
package backend;

final class ShopEndpoints {

    private ShopEndpoints() {
    }

    static void register(Backend backend) {
    }
}
