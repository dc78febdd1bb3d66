// Stand-in for the news backend, which can't be had: a small HTTP server that answers the app's
// actions from data.json (beside this class on the class path) and from state kept in memory.
package com.standin.newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class NewsServer {

    static class Data { List<App> apps; List<Module> modules; List<News> news; List<Comment> comments; List<Place> places; }
    static class App { int appId; String appSign, appName, city; JsonObject init; Map<String, int[]> shows; }
    static class Module { int id, parent, isDefault, vip, hasComParam = 1; String title, showModuleType, imgUrl, outLink; }
    static class News {
        int id, mid, top, ago, isLink, isLatest, upNum, newsType = 100001, moduleType = 2;
        String title, description, imgUrl, linkUrl, newsTag, videoUrl, wapUrl, source = "本台", time = "08:00", content, userName, publisDate;
        String[] imgList;
    }
    static class Comment { int id, newsId, ago; String userName, content, time, publisDate, imgUrl = "/img/avatar.png"; }
    static class Place { String title, address; double lat, lng; }

    // 数据里只供服务端使用、不下发给客户端的字段
    private static final String[] HIDDEN = {"mid", "top", "ago", "time", "content", "userName"};

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, String> invitations = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private Data data;
    private int seq = 1000;
    private HttpServer server;
    private ExecutorService pool;
    private String base;

    public static NewsServer start(int port) {
        final NewsServer s = new NewsServer();
        try {
            s.data = s.gson.fromJson(new InputStreamReader(NewsServer.class.getResourceAsStream("data.json"), "UTF-8"), Data.class);
            for (Module m : s.data.modules) {
                if (m.imgUrl == null) m.imgUrl = "/img/m" + m.id + ".png";
            }
            String today = today();
            for (News n : s.data.news) stamp(n, ago(n.ago) + " " + n.time, today);
            for (Comment c : s.data.comments) c.publisDate = ago(c.ago) + " " + c.time;
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    s.serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        s.pool = Executors.newCachedThreadPool();
        s.server.setExecutor(s.pool);
        s.server.start();
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort();
        return s;
    }

    public String base() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized String captchaFor(String phone) {
        return captchas.get(phone);
    }

    public static void main(String[] args) {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("news server at " + s.base());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> p = new HashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), p);
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("img/")) {
            byte[] b = image(path.substring(4).replaceAll("\\.png$", ""));
            send(ex, 200, b.length > 0 && (b[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", b);
        } else if (lower.startsWith("page/") || lower.startsWith("wap/") || lower.equals("about")) {
            String html = html(lower);
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes("UTF-8"));
        } else if (lower.startsWith("download/") || lower.startsWith("video/")) {
            byte[] up = upload(path.substring(path.indexOf('/') + 1).replaceAll("\\.mp4$", ""));
            send(ex, 200, lower.startsWith("video/") ? "video/mp4" : "application/vnd.android.package-archive",
                    up != null ? up : "PK\u0003\u0004standin".getBytes("UTF-8"));
        } else {
            JsonObject r;
            try {
                r = api(lower, p);
            } catch (RuntimeException e) {
                r = fail("服务器错误: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(fix(r)).getBytes("UTF-8"));
        }
    }

    private synchronized JsonObject api(String action, Map<String, String> p) {
        String id = p.get("id");
        switch (action) {
        case "main/getserverparam":
        case "main/getserverparamshift": {
            String sign = p.get("appSign");
            App app = null;
            for (App x : data.apps) {
                if (x.appSign.equalsIgnoreCase(sign)) app = x;
            }
            if (app == null) return fail("应用不存在");
            JsonObject o = app.init.deepCopy();
            o.addProperty("appId", app.appId);
            o.addProperty("appSign", app.appSign);
            o.addProperty("urlInterface", base);
            return ok(o, "成功");
        }
        case "general/getshowbykey": {
            int[] ids = app(p).shows.get(p.get("key"));
            if (ids == null) return fail("没有该栏目");
            JsonArray list = new JsonArray();
            for (int i : ids) list.add(show(module(i)));
            return ok(list, "成功");
        }
        case "general/getshowbyid": {
            if (module(num(id, 0)) == null) return fail("栏目不存在");
            JsonArray list = new JsonArray();
            for (Module m : data.modules) {
                if (m.parent == num(id, 0)) list.add(show(m));
            }
            return ok(list, "成功");
        }
        case "general/getmodulebyid": {
            if (module(num(id, 0)) == null) return fail("栏目不存在");
            JsonArray list = new JsonArray();
            for (Module m : data.modules) {
                if (m.parent != num(id, 0)) continue;
                Map<String, String> q = new HashMap<String, String>();
                q.put("mid", m.id + "");
                q.put("searchTime", p.get("searchTime"));
                List<News> day = news("news/getnewslist", q);
                if (day.isEmpty()) continue; // 当天没有新闻的栏目不列出; 全无时为空列表
                JsonObject c = new JsonObject();
                c.addProperty("title", m.title);
                c.add("data", page(day, 1, Integer.MAX_VALUE));
                list.add(c);
            }
            return ok(list, "成功");
        }
        case "news/getnewslist":
        case "news/getnotopnewslist":
        case "news/gettopnewslist":
        case "news/gettopnewslistbypage":
        case "news/getmynewslist":
        case "modilar/getchildmodilarwithimg":
            return ok(page(news(action, p), num(p.get("pageNo"), 1), num(p.get("pageSize"), 15)), "成功");
        case "news/getnewsdetail": {
            News n = newsById(id);
            return n == null ? fail("新闻不存在") : ok(detail(n), "成功");
        }
        case "news/upnews": {
            News n = newsById(id);
            if (n == null) return fail("新闻不存在");
            n.upNum++;
            return ok(new JsonPrimitive(n.upNum + ""), "点赞成功");
        }
        case "news/addnews": {
            if (empty(p.get("title"))) return fail("标题不能为空");
            News n = new News();
            n.id = ++seq;
            n.mid = num(p.get("mid"), 0);
            n.title = p.get("title");
            n.description = p.get("content");
            n.content = "<p>" + esc(p.get("content")) + "</p>";
            n.userName = empty(p.get("userName")) ? "网友" : p.get("userName");
            n.source = n.userName;
            if (!empty(p.get("imgData"))) {
                uploads.put("up" + n.id, Base64.getMimeDecoder().decode(p.get("imgData")));
                n.imgUrl = "/img/up" + n.id + ".png";
            }
            if (!empty(p.get("videoData"))) {
                uploads.put("upv" + n.id, Base64.getMimeDecoder().decode(p.get("videoData")));
                n.videoUrl = "/video/upv" + n.id + ".mp4";
                n.moduleType = 16;
            }
            stamp(n, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), today());
            data.news.add(n);
            return ok(new JsonPrimitive("提交成功"), "提交成功");
        }
        case "comment/addcomment": {
            if (newsById(p.get("newsId")) == null) return fail("新闻不存在");
            if (empty(p.get("content"))) return fail("评论内容不能为空");
            Comment c = new Comment();
            c.id = ++seq;
            c.newsId = num(p.get("newsId"), 0);
            c.userName = empty(p.get("userName")) ? "网友" : p.get("userName");
            c.content = p.get("content");
            c.publisDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            data.comments.add(c);
            return ok(new JsonPrimitive("评论成功"), "评论成功");
        }
        case "comment/getcommentlist": {
            List<Comment> list = comments(num(p.get("newsId"), 0));
            int no = num(p.get("pageNo"), 1), size = num(p.get("pageSize"), 15);
            JsonArray out = new JsonArray();
            for (int i = (no - 1) * size; i >= 0 && i < list.size() && i < no * size; i++) {
                JsonObject o = gson.toJsonTree(list.get(i)).getAsJsonObject();
                o.remove("ago");
                o.remove("time");
                out.add(o);
            }
            return ok(out, "成功");
        }
        case "other/getaddressmessage": {
            JsonArray list = new JsonArray();
            for (App x : data.apps) {
                if (x.appId == app(p).appId) continue;
                for (String k : new String[]{"city", "district", "province", "address"}) {
                    String v = p.get(k) == null ? "" : p.get(k).toLowerCase(Locale.ROOT);
                    String c = x.city.toLowerCase(Locale.ROOT);
                    if (!v.isEmpty() && !v.equals("null") && (v.contains(c) || c.contains(v))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("appSign", x.appSign);
                        o.addProperty("appName", x.appName);
                        list.add(o);
                        break;
                    }
                }
            }
            return ok(list, "成功");
        }
        case "other/getnearby": {
            final double lat = dbl(p.get("lat")), lng = dbl(p.get("lng"));
            List<Place> list = new ArrayList<Place>(data.places);
            Collections.sort(list, new Comparator<Place>() {
                public int compare(Place x, Place y) {
                    return Double.compare(metres(lat, lng, x), metres(lat, lng, y));
                }
            });
            JsonArray out = new JsonArray();
            for (Place x : list) {
                JsonObject o = new JsonObject();
                o.addProperty("title", x.title);
                o.addProperty("address", x.address);
                o.addProperty("distance", (int) metres(lat, lng, x));
                out.add(o);
            }
            return ok(out, "成功");
        }
        case "user/getcaptchacodeneedcheck": {
            String phone = p.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
            if (invitations.containsKey(phone)) return fail("该手机号已提交过邀请码");
            captchas.put(phone, String.format("%06d", random.nextInt(1000000)));
            return ok(new JsonPrimitive("验证码已发送"), "验证码已发送");
        }
        case "user/addinvitationcode": {
            String phone = p.get("phone"), code = captchas.get(phone);
            if (invitations.containsKey(phone)) return fail("该手机号已提交过邀请码");
            if (code == null || !code.equals(p.get("verifyCode"))) return fail("验证码错误");
            if (empty(p.get("inviteCode"))) return fail("邀请码不能为空");
            invitations.put(phone, p.get("inviteCode"));
            captchas.remove(phone);
            return ok(new JsonPrimitive("邀请码提交成功"), "邀请码提交成功");
        }
        default:
            return fail("未知接口: " + action);
        }
    }

    /** 按动作和参数筛选新闻，新的在前 */
    private List<News> news(String action, Map<String, String> p) {
        int mid = num(p.get("mid"), 0);
        String type = p.get("moduleType"), key = p.get("key"), day = day(p.get("searchTime"));
        List<News> list = new ArrayList<News>();
        for (News n : data.news) {
            Module m = module(n.mid);
            if (mid > 0 ? !under(n.mid, mid) : !empty(type) && (m == null || !type.equals(m.showModuleType))) continue;
            if (action.endsWith("notopnewslist") ? n.top == 1 : action.contains("top") && n.top == 0) continue;
            if (action.endsWith("mynewslist") && n.userName == null) continue;
            if (action.startsWith("modilar") && (empty(n.imgUrl) || n.mid == mid)) continue;
            if (!empty(key) && !n.title.contains(key)) continue;
            if (day != null && !n.publisDate.startsWith(day)) continue;
            list.add(n);
        }
        Collections.sort(list, new Comparator<News>() {
            public int compare(News x, News y) {
                int c = y.publisDate.compareTo(x.publisDate);
                return c != 0 ? c : y.id - x.id;
            }
        });
        return list;
    }

    private JsonArray page(List<News> list, int no, int size) {
        JsonArray out = new JsonArray();
        for (long i = (long) (no - 1) * size; i >= 0 && i < list.size() && i < (long) no * size; i++) {
            out.add(model(list.get((int) i)));
        }
        return out;
    }

    private JsonObject model(News n) {
        JsonObject o = gson.toJsonTree(n).getAsJsonObject();
        for (String k : HIDDEN) o.remove(k);
        return o;
    }

    private JsonObject detail(News n) {
        JsonObject o = model(n);
        Module m = module(n.mid);
        o.addProperty("news_detail", content(n));
        o.addProperty("commentCount", comments(n.id).size() + "");
        o.addProperty("modilarTitle", m == null ? "" : m.title);
        o.addProperty("tempType", m == null ? "" : m.showModuleType);
        o.addProperty("type", n.moduleType);
        return o;
    }

    private String body(News n) {
        return "<h2>" + esc(n.title) + "</h2><p class=\"info\">" + esc(n.source) + " " + n.publisDate + "</p>" + content(n);
    }

    /** 详情正文：标题、来源和时间由详情模板加上 */
    private String content(News n) {
        return (empty(n.imgUrl) ? "" : "<img src=\"" + n.imgUrl + "\" width=\"100%\"/>")
                + (n.content != null ? n.content : "<p>" + esc(n.description != null ? n.description : n.title) + "</p>");
    }

    private JsonObject show(Module m) {
        JsonObject o = gson.toJsonTree(m).getAsJsonObject();
        o.remove("parent");
        o.addProperty("linkedDataId", m.id);
        return o;
    }

    /** page/<id>、wap/<id>、about 三种网页 */
    private synchronized String html(String path) {
        if (path.equals("about")) {
            return doc("关于我们", "<h2>关于我们</h2><p>本客户端提供本地新闻、政务信息和便民服务。</p>");
        }
        News n = newsById(path.substring(path.indexOf('/') + 1));
        if (n == null) return null;
        if (path.startsWith("page/")) return doc(n.title, fix(new JsonPrimitive(body(n))).getAsString());
        StringBuilder list = new StringBuilder();
        for (Comment c : comments(n.id)) list.append(item(c));
        String js = "var news=" + gson.toJson(fix(detail(n))) + ";\n"
                + "function sendInfo(){if(window.jsInterface)jsInterface.setNewsInfo(JSON.stringify(news));}\n"
                + "function commonJs(code){if(code==10001)sendInfo();}\n"
                + "function fontSize(s){document.body.style.fontSize=(14+2*s)+'px';}\n"
                + "function esc(s){var d=document.createElement('div');d.textContent=s;return d.innerHTML.replace(/\"/g,'&quot;');}\n"
                + "function link(n){return '<a href=\"#\" onclick=\"if(window.jsInterface)jsInterface.replyComment(\\''"
                + "+esc(n.replace(/\\\\/g,'\\\\\\\\').replace(/'/g,'\\\\\\''))+'\\');return false\">回复</a>';}\n"
                + "function getCommentList(){var x=new XMLHttpRequest();x.open('POST','" + base + "/Comment/GetCommentList');\n"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');\n"
                + "x.onload=function(){var r=JSON.parse(x.responseText),h='';if(r.status!=2002)return;\n"
                + "for(var i=0;i<r.data.length;i++){var c=r.data[i];h+='<li><b>'+esc(c.userName)+'</b> '+c.publisDate+'<p>'+esc(c.content)\n"
                + "+'</p>'+link(c.userName)+'</li>';}\n"
                + "document.getElementById('comments').innerHTML=h;};x.send('newsId=" + n.id + "&pageSize=100');}\n"
                + "window.onload=sendInfo;\n";
        return doc(n.title, "<script>\n" + js + "</script>" + fix(new JsonPrimitive(body(n))).getAsString()
                + "<h3>评论</h3><ul id=\"comments\">" + list + "</ul>");
    }

    private static String item(Comment c) {
        return "<li><b>" + esc(c.userName) + "</b> " + c.publisDate + "<p>" + esc(c.content) + "</p><a href=\"#\" onclick=\"if(window.jsInterface)"
                + "jsInterface.replyComment('" + esc(c.userName.replace("\\", "\\\\").replace("'", "\\'")) + "');return false\">回复</a></li>";
    }

    private static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** 上传的图片原样返回，其余按名字生成纯色占位图 */
    private synchronized byte[] image(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x9f9f9f) + 0x303030;
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 把相对地址（"/img/a.png"、src="/..."）换成本服务的绝对地址 */
    private JsonElement fix(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(fix(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, fix(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replaceAll("(^|src=\"|href=\"|:\")/(?!/)", "$1" + base + "/"));
        }
        return e;
    }

    private JsonObject ok(JsonElement data, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 2002);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }

    private JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 4001);
        r.addProperty("msg", msg);
        r.addProperty("data", msg);
        return r;
    }

    private App app(Map<String, String> p) {
        for (App x : data.apps) {
            if ((x.appId + "").equals(p.get("appId"))) return x;
        }
        return data.apps.get(0);
    }

    private Module module(int id) {
        for (Module m : data.modules) {
            if (m.id == id) return m;
        }
        return null;
    }

    /** 栏目 id 是否为 mid 或其下级栏目 */
    private boolean under(int id, int mid) {
        for (int i = 0; id != 0 && i < 10; i++) {
            if (id == mid) return true;
            Module m = module(id);
            id = m == null ? 0 : m.parent;
        }
        return false;
    }

    private News newsById(String id) {
        for (News n : data.news) {
            if ((n.id + "").equals(id)) return n;
        }
        return null;
    }

    private List<Comment> comments(int newsId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : data.comments) {
            if (c.newsId == newsId) list.add(c);
        }
        Collections.sort(list, new Comparator<Comment>() {
            public int compare(Comment x, Comment y) {
                int c = y.publisDate.compareTo(x.publisDate);
                return c != 0 ? c : y.id - x.id;
            }
        });
        return list;
    }

    private static void stamp(News n, String date, String today) {
        n.publisDate = date;
        n.isLatest = date.startsWith(today) ? 1 : 0;
        n.wapUrl = "/wap/" + n.id;
        if (n.isLink > 0 && n.linkUrl == null) n.linkUrl = "/page/" + n.id;
    }

    private static String today() {
        return ago(0);
    }

    private static String ago(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** "2015-06-9" -> "2015-06-09" */
    private static String day(String s) {
        if (empty(s)) return null;
        String[] d = s.trim().split("\\D+");
        return d.length < 3 ? null : String.format("%04d-%02d-%02d", num(d[0], 0), num(d[1], 0), num(d[2], 0));
    }

    private static double metres(double lat, double lng, Place x) {
        double a = Math.pow(Math.sin(Math.toRadians(x.lat - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(x.lat)) * Math.pow(Math.sin(Math.toRadians(x.lng - lng) / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (empty(s)) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
