// Part of the backend stand-in (see Backend): log in, register, OTP, forgot/reset password, push token.
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class AuthEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthEndpoints() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // CountryActivity's list, read by ConversionHelper.getSpinnerList: data [{phonecode, nicename}].
        backend.on("countries", req -> Replies.ok("Countries", store.table("countries")));

        // LoginActivity: a known phone + country code gets a fresh OTP.
        backend.on("user_login_big1", req -> {
            JsonObject user = user(store, req.get("phone"), req.get("country_code"));
            if (user == null) {
                return Replies.fail("This mobile number is not registered with us");
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", Store.str(user, "id"));
            data.addProperty("username", Store.str(user, "username"));
            data.addProperty("phone", Store.str(user, "phone"));
            data.addProperty("country_code", Store.str(user, "country_code"));
            data.addProperty("otp", issueOtp(user));
            return Replies.ok("OTP sent to your mobile number", data);
        });

        // RegisterActivity: stores a new user and issues an OTP; an existing phone is refused.
        backend.on("user_register_big", req -> {
            if (req.get("name").isEmpty() || req.get("phone").isEmpty()) {
                return Replies.fail("Name and phone number are required");
            }
            if (user(store, req.get("phone"), req.get("country_code")) != null) {
                return Replies.fail("This mobile number is already registered");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", store.newId());
            user.addProperty("username", req.get("name"));
            user.addProperty("name", req.get("name"));
            user.addProperty("email", req.get("email"));
            user.addProperty("phone", req.get("phone"));
            user.addProperty("country_code", req.get("country_code"));
            user.addProperty("password", "");
            user.addProperty("device_token", "");
            user.addProperty("fcm_token", "");
            store.table("users").add(user);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", Store.str(user, "id"));
            data.addProperty("otp", issueOtp(user));
            return Replies.ok("OTP sent to your mobile number", data);
        });

        // OTPVerificationActivity.hitSignUpCompletion: completes a registered user's details.
        backend.on("signup_completion", req -> {
            JsonObject user = user(store, req.get("phone"), req.get("country_code"));
            if (user == null) {
                return Replies.fail("Please register first");
            }
            user.addProperty("name", req.get("name"));
            user.addProperty("username", req.get("name"));
            user.addProperty("email", req.get("email"));
            user.addProperty("password", req.get("password"));
            user.addProperty("device_token", req.get("token_device"));
            JsonObject data = new JsonObject();
            data.addProperty("user_id", Store.str(user, "id"));
            data.addProperty("username", Store.str(user, "username"));
            return Replies.ok("Sign up completed", data);
        });

        // resendOTP (OTP and reset screens): a new OTP; the reset screen sends no country code.
        backend.on("otp_cksend_big", req -> {
            JsonObject user = user(store, req.get("phone"), req.get("country_code"));
            if (user == null) {
                return Replies.fail("This mobile number is not registered with us");
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", Store.str(user, "id"));
            data.addProperty("otp", issueOtp(user));
            return Replies.ok("OTP sent to your mobile number", data);
        });

        // OTPVerificationActivity (Volley, JSON body): checks the OTP, keeps the device token.
        backend.on("app_signup_countrycode_otp_match", req -> {
            JsonObject user = store.find("users", "id", req.get("user_id"));
            if (user == null) {
                return Replies.fail("User not found");
            }
            if (!otpMatches(user, req.get("otp"))) {
                return Replies.fail("Invalid OTP, please try again");
            }
            user.addProperty("otp", "");
            user.addProperty("device_token", req.get("token_device"));
            JsonObject data = new JsonObject();
            data.addProperty("user_id", Store.str(user, "id"));
            data.addProperty("username", Store.str(user, "username"));
            data.addProperty("device_token", Store.str(user, "device_token"));
            return Replies.ok("OTP verified", data);
        });

        // ForgotPasswordActivity: a known phone gets an OTP for the reset screen.
        backend.on("forgot_password", req -> {
            JsonObject user = user(store, req.get("phone"), req.get("country_code"));
            if (user == null) {
                return Replies.fail("This mobile number is not registered with us");
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", Store.str(user, "id"));
            data.addProperty("verification_code", issueOtp(user));
            return Replies.ok("OTP sent to your mobile number", data);
        });

        // ResetPasswordActivity: checks the OTP and changes the password.
        backend.on("reset_password", req -> {
            JsonObject user = store.find("users", "id", req.get("user_id"));
            if (user == null) {
                return Replies.fail("User not found");
            }
            if (!otpMatches(user, req.get("otp"))) {
                return Replies.fail("Invalid OTP, please try again");
            }
            if (req.get("password").isEmpty()) {
                return Replies.fail("Please create new password");
            }
            user.addProperty("otp", "");
            user.addProperty("password", req.get("password"));
            JsonObject data = new JsonObject();
            data.addProperty("user_id", Store.str(user, "id"));
            return Replies.ok("Password changed, please login", data);
        });

        // LoginActivity's push-token upload (Volley, JSON body).
        backend.on("add_fcmtoken", req -> {
            JsonObject user = store.find("users", "id", req.get("user_id"));
            if (user == null) {
                return Replies.fail("User not found");
            }
            user.addProperty("fcm_token", req.get("fcm_token"));
            return Replies.ok("Token saved", null);
        });
    }

    /** The user with this phone, and this country code where one is sent. */
    private static JsonObject user(Store store, String phone, String countryCode) {
        if (phone.isEmpty()) {
            return null;
        }
        return store.first("users", u -> phone.equals(Store.str(u, "phone"))
                && (countryCode.isEmpty() || countryCode.equals(Store.str(u, "country_code"))));
    }

    /** A new six-digit OTP, unlike the user's last one, kept on the user. */
    private static String issueOtp(JsonObject user) {
        String otp;
        do {
            otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (otp.equals(Store.str(user, "otp")));
        user.addProperty("otp", otp);
        // the text message a phone would get
        System.out.println("[SMS to +" + Store.str(user, "country_code") + " " + Store.str(user, "phone")
                + "] Your one-time code is " + otp);
        return otp;
    }

    private static boolean otpMatches(JsonObject user, String otp) {
        return !otp.isEmpty() && otp.equals(Store.str(user, "otp"));
    }
}
