package at.valsavel.arbeiterkammer.zeitspeicher.model;

/**
 * Token issued by auth/login; stored by UserUtil and sent with every request.
 */
public class AuthToken {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
