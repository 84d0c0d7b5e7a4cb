// Part of the backend stand-in (see Backend): log in, register, OTP, forgot/reset password, push token.
package backend;

final class AuthEndpoints {

    private AuthEndpoints() {
    }

    static void register(Backend backend) {
    }
}
