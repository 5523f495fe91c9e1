// Stand-in for the Facebook SDK's access token: a plain replacement so the app's code runs; no
// Facebook sign-in here. It carries the signed-in user.
package c.b;

public class AccessToken {
    public String id;
    /**
     * The SDK's AccessToken holds no email or names; this stub adds them, and w reads them.
     */
    public String email;
    public String firstName;
    public String lastName;

    public AccessToken(String id, String email, String firstName, String lastName) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
