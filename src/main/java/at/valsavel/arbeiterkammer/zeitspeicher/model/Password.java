package at.valsavel.arbeiterkammer.zeitspeicher.model;

/**
 * Body of auth/changepassword; the field names are the keys the server uses, also in its error
 * body.
 */
public class Password {
    private String oldpassword;
    private String newpassword;
    private String newpasswordconfirm;

    public String getOldpassword() {
        return oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public String getNewpasswordconfirm() {
        return newpasswordconfirm;
    }

    public void setNewpasswordconfirm(String newpasswordconfirm) {
        this.newpasswordconfirm = newpasswordconfirm;
    }
}
