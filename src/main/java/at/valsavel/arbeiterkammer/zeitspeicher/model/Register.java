package at.valsavel.arbeiterkammer.zeitspeicher.model;

/**
 * Registration form data, bound to activity_register and sent to auth/signup. The field names are
 * the keys the server uses, also in its error body.
 */
public class Register {
    private String username;
    private String email;
    private String password;
    private String password2;
    private String gender;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
