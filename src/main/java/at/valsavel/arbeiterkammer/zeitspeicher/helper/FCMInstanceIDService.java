package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.content.SharedPreferences;
import android.util.Log;

import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.UserProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.model.PushToken;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives Firebase token refreshes and keeps the latest token locally.
 */
public class FCMInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // The token may be null if none has been generated yet.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FirebaseTokenRefresh", "token refreshed");

        // save new token in SharedPreferences
        this.storeRegistrationToken(refreshedToken);

        this.sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the Firebase registration token in SharedPreferences.
     *
     * @param refreshedToken token
     */
    private void storeRegistrationToken(String refreshedToken) {
        // SharedPreferences to local store
        SharedPreferences sharedPrefs = getSharedPreferences("arbeiterkammer", MODE_PRIVATE);
        // Uses the "arbeiterkammer" file rather than UserUtil's "user" file, so clearUserData
        // leaves push_token in place.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("push_token", refreshedToken);
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Sends the new registration token to the server, as LoginActivity does at start.
     *
     * @param refreshedToken token
     */
    private void sendRegistrationToServer(String refreshedToken) {
        PushToken pushData = new PushToken();
        pushData.setToken(refreshedToken);
        new UserProvider().sendPushToken(this, pushData);
    }
}
