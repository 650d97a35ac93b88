// Part of the stand-in for the app's backend server (state in memory): one user account.
// Field names are the wire names, so Gson can write an account straight into an answer;
// password and token are transient, so Gson never writes them.
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
    public int gold_balance;              // coins (乐币)
    public String profit_balance = "0.00"; // money (元)
    public int sign_degree;               // consecutive sign-in days, up to the last sign-in
    public transient LocalDate signed;    // the day of the last sign-in, null = never
    public String bonus_grant = "0";      // as an apprentice: bonus paid to the master so far (coins)
    public String bonus_amount = "0";     // as an apprentice: all bonus earned for the master (coins)
    public transient Set<Integer> following = new LinkedHashSet<>(); // user_ids this account follows
    public transient Set<Integer> circles = new LinkedHashSet<>();   // circle_ids this account follows
    public transient List<Integer> collects = new ArrayList<>();     // details_ids, in collect order
    public transient List<Integer> shares = new ArrayList<>();       // details_ids, in share order
    public transient List<Income> incomes = new ArrayList<>();       // oldest first
    public transient List<Income> bills = new ArrayList<>();         // withdrawals, oldest first

    /** One income record or bill, under IncomeRecordModle.DataBean's field names. */
    public static class Income {
        public String intro;
        public String money;
        public String create_time;
    }
}
