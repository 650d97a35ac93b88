// Part of the stand-in for the app's backend server (state in memory): one comment on a post, or
// one reply under a comment (parent_id set, addressed to by_user_id / by_nick_name).
package server;

import java.util.HashSet;
import java.util.Set;

public class Comment {
    public int comment_id;
    public int details_id;
    public int user_id;
    public int parent_id;        // 0 for a comment
    public int by_user_id;
    public String by_nick_name = "";
    public String reply_msg = "";
    public int goodpost;
    public transient long created;
    public transient Set<Integer> likers = new HashSet<>();
}
