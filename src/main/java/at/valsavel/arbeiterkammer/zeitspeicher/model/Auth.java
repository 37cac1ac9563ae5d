package at.valsavel.arbeiterkammer.zeitspeicher.model;

/**
 * Login form data, bound to activity_login and sent to auth/login.
 */
public class Auth {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
