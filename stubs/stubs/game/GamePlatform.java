package stubs.game;

/**
 * Stand-in for the game platform's sign-in and pay service that games ask through the host. Nobody
 * is signed in unless a test calls signIn; pay never succeeds (every order answers unpaid).
 */
public class GamePlatform {
    private static String openId;
    private static String token;

    /** For tests only: a signed-in user. */
    public static synchronized void signIn(String id, String accessToken) {
        openId = id;
        token = accessToken;
    }

    public static synchronized void signOut() {
        openId = null;
        token = null;
    }

    /** The signed-in user's id, or null. */
    public static synchronized String getOpenId() {
        return openId;
    }

    public static synchronized String getToken() {
        return token;
    }

    /** Always false: no order is ever paid. */
    public static boolean pay(String order) {
        return false;
    }
}
