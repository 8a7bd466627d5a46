/*
 * Runs an API request in Robolectric tests and waits for its answer by idling the main looper, and
 * signs a user in by feeding a login result to LoginManager.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.client.base.manager.login.LoginManager;
import base.net.request.ApiRequest;
import net.callback.ResponseCallback;
import net.response.ApiResponse;

/**
 * Test helpers: run a request against the server stand-in and wait for its answer; sign in as a
 * user of the stand-in's seed.
 */
public final class Requests {

    private Requests() {
    }

    public static <T> ApiResponse<T> run(ApiRequest<T> request) {
        // Slot 0 takes a success answer and slot 1 a failure; run returns whichever arrived, the
        // success first if both did.
        final Object[] answer = new Object[2];
        request.setCallback(new ResponseCallback<T>() {
            @Override
            public void onSuccess(ApiResponse<T> response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(ApiResponse<T> response) {
                answer[1] = response;
            }
        });
        request.execute();
        idleUntil(() -> answer[0] != null || answer[1] != null);
        @SuppressWarnings("unchecked")
        ApiResponse<T> response = (ApiResponse<T>) (answer[0] != null ? answer[0] : answer[1]);
        return response;
    }

    public static void idleUntil(java.util.function.BooleanSupplier done) {
        // Gives up after about ten seconds, checking the condition between each idle of the main
        // looper and a 10 ms sleep.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void signIn(String userId) {
        Bundle result = new Bundle();
        result.putString(LoginManager.KEY_USER_ID, userId);
        // Token and nickname are derived from the user id, e.g. user 1002 gets token "token-1002".
        result.putString(LoginManager.KEY_TOKEN, "token-" + userId);
        result.putString(LoginManager.KEY_NICK_NAME, "nick" + userId);
        LoginManager.getInstance().handleResult(result);
    }
}
