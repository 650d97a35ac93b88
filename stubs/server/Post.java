// Part of the stand-in for the app's backend server (state in memory): one post. Field names are
// the wire names (ArticleBean, ArticleDetailModle.DataBean); the rest is transient.
package server;

import java.util.HashMap;
import java.util.Map;

public class Post {
    public int details_id;
    public int user_id;
    public int category_id;       // 1 text, 2 picture, 3 video, 4 gif or web
    public int circle_id;
    public String title = "";
    public String content = "";   // HTML
    public String litpic = "";
    public int litpic_height;
    public int content_type = 1;  // 1 HTML, 2 video
    public int details_type = 1;  // 2: video_url is a web player
    public String video_url = "";
    public int goodpost;
    public int badpost;
    public transient long created;
    public transient Map<Integer, Integer> votes = new HashMap<>(); // user_id -> 1 up / 2 down
}
