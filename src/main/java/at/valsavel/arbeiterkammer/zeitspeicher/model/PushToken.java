package at.valsavel.arbeiterkammer.zeitspeicher.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of auth/set_push_token; the token may be null when none has been stored yet.
 */
public class PushToken {
    @SerializedName("push_token")
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
