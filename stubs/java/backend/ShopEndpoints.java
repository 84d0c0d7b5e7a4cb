// Part of the backend stand-in (see Backend): cart, checkout, coupons, addresses, payment, orders, wish list.
// Amounts are whole rupees. A cart row's price is its product type's sale_price; a coupon the user
// applied (cart_coupons) takes its discount off the cart total; the wallet (wallets, by user) pays
// first when makepayment is asked to use it. makepayment records the order "Pending" with the
// enrolments for the cart's courses and empties the cart; the payment page it points to shows the
// order, and paying there marks the order "Credit".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class ShopEndpoints {

    private static final String PAGE_URL = "https://admin.api-host.example/apiv1/payment_page?order_id=";

    private ShopEndpoints() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // AddToCartFrag via ConversionHelper.getCARTDataList: data {products [...], price (total)}.
        backend.on("getcartproduct", req -> {
            String userId = req.get("userid");
            if (store.find("users", "id", userId) == null) {
                return Replies.fail("Unknown user");
            }
            JsonArray products = new JsonArray();
            for (JsonElement e : cart(store, userId)) {
                JsonObject row = e.getAsJsonObject();
                JsonObject course = store.find("courses", "id", Store.str(row, "product_id"));
                JsonObject type = store.find("product_types", "id", Store.str(row, "product_type_id"));
                JsonObject product = new JsonObject();
                product.addProperty("id", Store.str(row, "product_id"));
                product.addProperty("user_id", userId);
                product.addProperty("name", Store.str(course, "name"));
                product.addProperty("short_desc", Store.str(course, "short_desc"));
                product.addProperty("price", String.valueOf(price(store, row)));
                product.addProperty("image", Store.str(course, "thumb_url"));
                product.addProperty("productmode", Store.str(type, "name"));
                product.addProperty("language", Store.str(row, "language"));
                products.add(product);
            }
            JsonObject data = new JsonObject();
            data.add("products", products);
            data.addProperty("price", String.valueOf(subtotal(store, userId)));
            return Replies.ok(products.size() == 0 ? "Your cart is empty" : "Cart", data);
        });

        backend.on("deletecartproduct", req -> {
            String userId = req.get("userid");
            String productId = req.get("productid");
            int removed = store.remove("cart", r -> userId.equals(Store.str(r, "user_id"))
                    && productId.equals(Store.str(r, "product_id")));
            if (cart(store, userId).size() == 0) {
                store.remove("cart_coupons", r -> userId.equals(Store.str(r, "user_id")));
            }
            return removed > 0 ? Replies.ok("Course removed from your cart", null)
                    : Replies.fail("This course is not in your cart");
        });

        // CheckoutFrag via ConversionHelper.getCheckoutList; CheckoutFrag parses the amounts as ints.
        backend.on("checkout", req -> {
            String userId = req.get("userid");
            if (store.find("users", "id", userId) == null) {
                return Replies.fail("Unknown user");
            }
            if (cart(store, userId).size() == 0) {
                return Replies.fail("Your cart is empty");
            }
            long subtotal = subtotal(store, userId);
            long discount = discount(store, userId, subtotal);
            JsonObject data = new JsonObject();
            data.addProperty("total_product", String.valueOf(cart(store, userId).size()));
            data.addProperty("total_price", String.valueOf(subtotal));
            data.addProperty("discountamt", String.valueOf(discount));
            data.addProperty("grand_total", String.valueOf(subtotal - discount));
            data.addProperty("wallet_amount", String.valueOf(wallet(store, userId)));
            return Replies.ok("Checkout", data);
        });

        // ConversionHelper.applyPromoCode reads data.message.
        backend.on("applycoupon", req -> {
            String userId = req.get("userid");
            JsonObject coupon = store.first("coupons", r -> Store.str(r, "code").equalsIgnoreCase(req.get("couponcode")));
            if (coupon == null || req.get("couponcode").isEmpty()) {
                return Replies.fail("Invalid coupon code");
            }
            if (cart(store, userId).size() == 0) {
                return Replies.fail("Your cart is empty");
            }
            store.remove("cart_coupons", r -> userId.equals(Store.str(r, "user_id")));
            JsonObject applied = new JsonObject();
            applied.addProperty("id", store.newId());
            applied.addProperty("user_id", userId);
            applied.addProperty("coupon_id", Store.str(coupon, "id"));
            store.table("cart_coupons").add(applied);
            return Replies.ok("Coupon applied", message("Coupon " + Store.str(coupon, "code") + " applied"));
        });

        backend.on("removecoupon", req -> {
            String userId = req.get("userid");
            int removed = store.remove("cart_coupons", r -> userId.equals(Store.str(r, "user_id")));
            return removed > 0 ? Replies.ok("Coupon removed", message("Coupon removed"))
                    : Replies.fail("No coupon applied");
        });

        // AddressFrag via ConversionHelper.getAddressList.
        backend.on("useraddress", req -> {
            String userId = req.get("userid");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.where("addresses", r -> userId.equals(Store.str(r, "user_id")))) {
                JsonObject a = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.str(a, "id"));
                row.addProperty("name", Store.str(a, "name"));
                row.addProperty("complete_address", Store.str(a, "address") + ", " + Store.str(a, "city")
                        + ", " + Store.str(a, "state"));
                row.addProperty("mobile", Store.str(a, "mobile"));
                row.addProperty("pincode", Store.str(a, "pincode"));
                row.addProperty("aadhar_card", Store.str(a, "aadhar_card"));
                rows.add(row);
            }
            return rows.size() == 0 ? Replies.fail("No address saved") : Replies.ok("Addresses", rows);
        });

        // ProfileFrag: action "add", or "update" of addrid.
        backend.on("add_updateuseraddress", req -> {
            String userId = req.get("userid");
            if (store.find("users", "id", userId) == null) {
                return Replies.fail("Unknown user");
            }
            for (String field : new String[]{"name", "mobile", "pincode", "address", "city", "state"}) {
                if (req.get(field).isEmpty()) {
                    return Replies.fail("Please enter the " + field);
                }
            }
            if (!req.get("pincode").replaceAll("\\s", "").matches("\\d{6}")) {
                return Replies.fail("Please enter a 6 digit pincode");
            }
            JsonObject address;
            if (req.get("action").equals("update")) {
                address = ownAddress(store, userId, req.get("addrid"));
                if (address == null) {
                    return Replies.fail("Unknown address");
                }
            } else if (req.get("action").equals("add")) {
                address = new JsonObject();
                address.addProperty("id", store.newId());
                address.addProperty("user_id", userId);
                address.addProperty("aadhar_card", "");
                store.table("addresses").add(address);
            } else {
                return Replies.fail("Unknown action");
            }
            for (String field : new String[]{"name", "mobile", "pincode", "address", "city", "state", "country"}) {
                address.addProperty(field, req.get(field));
            }
            return Replies.ok(req.get("action").equals("add") ? "Address added" : "Address updated", null);
        });

        // ProfileFrag via ConversionHelper.getProfile: every key must be there.
        backend.on("useraddressbyid", req -> {
            JsonObject a = ownAddress(store, req.get("userid"), req.get("addrid"));
            if (a == null) {
                return Replies.fail("Unknown address");
            }
            JsonObject data = new JsonObject();
            for (String field : new String[]{"id", "user_id", "name", "mobile", "city", "state", "pincode",
                    "address", "aadhar_card"}) {
                data.addProperty(field, Store.str(a, field));
            }
            return Replies.ok("Address", data);
        });

        backend.on("deleteuseraddress", req -> {
            String userId = req.get("userid");
            String id = req.get("useraddessid");
            int removed = store.remove("addresses", r -> userId.equals(Store.str(r, "user_id"))
                    && id.equals(Store.str(r, "id")));
            return removed > 0 ? Replies.ok("Address deleted", null) : Replies.fail("Unknown address");
        });

        // ProfileFrag (STATUS 2) via ConversionHelper.getProfileDashBoardAllData: all nine keys; the
        // postal fields come from the user's latest address, if any.
        backend.on("user_info", req -> {
            String userId = req.get("userid");
            JsonObject user = store.find("users", "id", userId);
            if (user == null) {
                return Replies.fail("Unknown user");
            }
            JsonArray addresses = store.where("addresses", r -> userId.equals(Store.str(r, "user_id")));
            JsonObject last = addresses.size() == 0 ? null : addresses.get(addresses.size() - 1).getAsJsonObject();
            String name = Store.str(user, "name");
            int space = name.indexOf(' ');
            JsonObject data = new JsonObject();
            data.addProperty("id", userId);
            data.addProperty("email", Store.str(user, "email"));
            data.addProperty("first_name", space < 0 ? name : name.substring(0, space));
            data.addProperty("last_name", space < 0 ? "" : name.substring(space + 1));
            data.addProperty("phone", Store.str(user, "phone"));
            data.addProperty("username", Store.str(user, "username"));
            data.addProperty("state", Store.str(last, "state"));
            data.addProperty("address", Store.str(last, "address"));
            data.addProperty("city", Store.str(last, "city"));
            data.addProperty("pincode", Store.str(last, "pincode"));
            return Replies.ok("User info", data);
        });

        backend.on("payment_gateway_status", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("payment_status", Store.str(gateway(store, "instamojo"), "status"));
            return Replies.ok("Payment gateway status", data);
        });

        backend.on("payments", req -> {
            JsonObject googlePay = gateway(store, "googlepay");
            if (!Store.str(googlePay, "status").equals("1")) {
                return Replies.fail("Google Pay is not offered");
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", Store.str(googlePay, "text"));
            return Replies.ok("Google Pay", data);
        });

        backend.on("makepayment", req -> {
            String userId = req.get("userid");
            String method = req.get("payment_method");
            if (store.find("users", "id", userId) == null) {
                return Replies.fail("Unknown user");
            }
            if (method.isEmpty() || !Store.str(gateway(store, method), "status").equals("1")) {
                return Replies.fail("Please select a payment gateway");
            }
            JsonObject address = ownAddress(store, userId, req.get("s_address"));
            if (address == null) {
                return Replies.fail("Please select an address");
            }
            JsonArray items = cart(store, userId);
            if (items.size() == 0) {
                return Replies.fail("Your cart is empty");
            }
            long subtotal = subtotal(store, userId);
            long discount = discount(store, userId, subtotal);
            long walletUsed = req.get("usewallet").equals("yes") ? Math.min(wallet(store, userId), subtotal - discount) : 0;
            StringBuilder bought = new StringBuilder();
            String orderId = store.newId();
            for (JsonElement e : items) {
                JsonObject row = e.getAsJsonObject();
                JsonObject type = store.find("product_types", "id", Store.str(row, "product_type_id"));
                bought.append(bought.length() == 0 ? "" : ", ")
                        .append(Store.str(store.find("courses", "id", Store.str(row, "product_id")), "name"))
                        .append(" (").append(Store.str(type, "name")).append(')');
                JsonObject enrolment = new JsonObject();
                enrolment.addProperty("id", store.newId());
                enrolment.addProperty("order_id", orderId);
                enrolment.addProperty("user_id", userId);
                enrolment.addProperty("product_id", Store.str(row, "product_id"));
                enrolment.addProperty("product_type_id", Store.str(row, "product_type_id"));
                enrolment.addProperty("start_date", LocalDate.now().toString());
                enrolment.addProperty("end_date", LocalDate.now().plusYears(1).toString());
                store.table("enrolments").add(enrolment);
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", orderId);
            order.addProperty("order_no", "ORD" + orderId);
            order.addProperty("trans_id", "TXN" + store.newId());
            order.addProperty("user_id", userId);
            order.addProperty("address_id", Store.str(address, "id"));
            order.addProperty("instrument_type", method);
            order.addProperty("paymentstatus", "Pending");
            order.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            order.addProperty("subtotal", String.valueOf(subtotal));
            order.addProperty("discount", String.valueOf(discount));
            order.addProperty("wallet_used", String.valueOf(walletUsed));
            order.addProperty("amount", String.valueOf(subtotal - discount - walletUsed));
            order.addProperty("purchased_type", bought.toString());
            store.table("orders").add(order);
            if (walletUsed > 0) {
                wallets(store, userId).addProperty("amount", String.valueOf(wallet(store, userId) - walletUsed));
            }
            store.remove("cart", r -> userId.equals(Store.str(r, "user_id")));
            store.remove("cart_coupons", r -> userId.equals(Store.str(r, "user_id")));
            JsonObject data = new JsonObject();
            data.addProperty("order_no", Store.str(order, "order_no"));
            data.addProperty("redirect_long_url", PAGE_URL + orderId);
            return Replies.ok("Order placed", data);
        });

        // The gateway's page that PaymentWebViewActivity opens; its Pay link (pay=1) settles the order.
        backend.on("payment_page", req -> {
            JsonObject order = store.find("orders", "id", req.get("order_id"));
            if (order == null) {
                return "<html><body><h1>Unknown order</h1></body></html>";
            }
            // In this stub, opening the link with pay=1 is enough to mark the order "Credit", with
            // no payment details asked for or checked; a real payment gateway's page takes the
            // payment before it reports the order as paid.
            if (req.get("pay").equals("1")) {
                order.addProperty("paymentstatus", "Credit");
            }
            String body = Store.str(order, "paymentstatus").equals("Credit")
                    ? "<p>Payment received. Thank you.</p>"
                    : "<p><a href=\"" + PAGE_URL + Store.str(order, "id") + "&amp;pay=1\">Pay &#8377;"
                    + Store.str(order, "amount") + "</a></p>";
            return "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                    + "<h1>Order " + Store.str(order, "order_no") + "</h1>"
                    + "<p>" + html(Store.str(order, "purchased_type")) + "</p>"
                    + "<p>Amount: &#8377;" + Store.str(order, "amount") + " (" + html(Store.str(order, "instrument_type"))
                    + ")</p>" + body + "</body></html>";
        });

        // HistoryFrag / HistoryActivity via ConversionHelper.getHistoryData, newest first.
        backend.on("orderHistory", req -> {
            String userId = req.get("userid");
            JsonArray orders = store.where("orders", r -> userId.equals(Store.str(r, "user_id")));
            JsonArray rows = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                rows.add(orders.get(i));
            }
            return Replies.ok(rows.size() == 0 ? "No orders yet" : "Orders", rows);
        });

        // WishListFragment via ConversionHelper.getCoursesList.
        backend.on("get_wishlist", req -> {
            String userId = req.get("user_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.where("wishlist", r -> userId.equals(Store.str(r, "user_id")))) {
                JsonObject course = store.find("courses", "id", Store.str(e.getAsJsonObject(), "product_id"));
                if (course == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.str(course, "id"));
                row.addProperty("name", Store.str(course, "name"));
                row.addProperty("short_desc", Store.str(course, "short_desc"));
                row.addProperty("thumb_url", Store.str(course, "thumb_url"));
                row.addProperty("pricewithtax", Store.str(course, "sale_price"));
                row.addProperty("wish_list", "1");
                // getCoursesList stops at a course without this array; the wish list shows no types.
                row.add("product_type", new JsonArray());
                rows.add(row);
            }
            return Replies.ok(rows.size() == 0 ? "Your wish list is empty" : "Wish list", rows);
        });
    }

    private static JsonArray cart(Store store, String userId) {
        return store.where("cart", r -> userId.equals(Store.str(r, "user_id")));
    }

    /** A cart row's price: its product type's sale price, else the course's. */
    private static long price(Store store, JsonObject row) {
        JsonObject type = store.find("product_types", "id", Store.str(row, "product_type_id"));
        JsonObject priced = type != null ? type : store.find("courses", "id", Store.str(row, "product_id"));
        String value = Store.str(priced, "sale_price");
        return value.isEmpty() ? 0 : Math.round(Double.parseDouble(value));
    }

    private static long subtotal(Store store, String userId) {
        long total = 0;
        for (JsonElement e : cart(store, userId)) {
            total += price(store, e.getAsJsonObject());
        }
        return total;
    }

    /** The applied coupon's discount: "percent" of the total or a "flat" amount, never above the total. */
    private static long discount(Store store, String userId, long subtotal) {
        JsonObject applied = store.find("cart_coupons", "user_id", userId);
        JsonObject coupon = applied == null ? null : store.find("coupons", "id", Store.str(applied, "coupon_id"));
        if (coupon == null) {
            return 0;
        }
        double value = Double.parseDouble(Store.str(coupon, "value"));
        long off = Store.str(coupon, "type").equals("percent") ? Math.round(subtotal * value / 100) : Math.round(value);
        return Math.min(off, subtotal);
    }

    private static JsonObject wallets(Store store, String userId) {
        return store.find("wallets", "user_id", userId);
    }

    private static long wallet(Store store, String userId) {
        String amount = Store.str(wallets(store, userId), "amount");
        return amount.isEmpty() ? 0 : Long.parseLong(amount);
    }

    private static JsonObject ownAddress(Store store, String userId, String id) {
        return store.first("addresses", r -> userId.equals(Store.str(r, "user_id")) && id != null
                && id.equals(Store.str(r, "id")));
    }

    private static JsonObject gateway(Store store, String name) {
        return store.find("payment_gateways", "name", name);
    }

    private static JsonObject message(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        return data;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
