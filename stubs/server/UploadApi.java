// Part of the stand-in for the app's backend server (state in memory): picture upload — a
// multipart POST with the file in part "file"; the bytes are kept and served back by
// BackendServer under upload/<n>.<ext>.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadApi {

    static void register(BackendServer s) {
        s.on("web/upload/image", c -> {
            c.user();
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(c.contentType);
            if (!boundary.find()) throw new Fail(400, "请选择图片");
            // ISO-8859-1 maps each byte to one char, so the part's text gives back its bytes.
            String body = new String(c.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !Pattern.compile("\\bname=\"file\"").matcher(part.substring(0, head)).find()) continue;
                Matcher ext = Pattern.compile("filename=\"[^\"]*\\.(\\w+)\"").matcher(part.substring(0, head));
                String name = (c.store.uploads.size() + 1) + "." + (ext.find() ? ext.group(1).toLowerCase() : "jpg");
                c.store.uploads.put(name, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                JsonObject o = c.ok("上传成功");
                o.addProperty("url", c.store.base + "upload/" + name);
                return o;
            }
            throw new Fail(400, "请选择图片");
        });
    }
}
