// Part of the stand-in for the app's backend server (state in memory): one user account.
// Field names are the wire names, so Gson can write an account straight into an answer;
// password and token are transient, so Gson never writes them.
package server;

public class Account {
    public int user_id;
    public String mobile = "";            // "" until registered or bound (WeChat accounts)
    public transient String password = ""; // "" for WeChat accounts
    public transient String token;        // the one live token, null when logged out
    public String nick_name = "";
    public String head_avatar = "";
    public String background = "";
    public String signature = "";
    public String wx_id = "";
    public int teacher_id;                // the master's user_id, 0 = none
    public long created = System.currentTimeMillis();
}
