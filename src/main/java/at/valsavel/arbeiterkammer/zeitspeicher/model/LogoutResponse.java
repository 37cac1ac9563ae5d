/*
 * Receives the logout reply through Gson, which maps the JSON key logged_out onto loggedOut and
 * fills error by field name; both stay false when absent.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.model;

import com.google.gson.annotations.SerializedName;

public class LogoutResponse {
    private boolean error;

    @SerializedName("logged_out")
    private boolean loggedOut;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }
}
