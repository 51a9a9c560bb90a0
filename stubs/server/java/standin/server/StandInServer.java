// Stand-in for the tourism backend the app calls (api.example, server.example, tourism.example, travel-api.example and
// tourism-server.example, all on port 27080, paths under /zhly/u/appConnector/ and /zhly/u/appConnector/u/appInferFace/).
// One JDK HttpServer, one dispatcher with a handler per path, its data in memory, seeded from stubs/server/data.json
// (or the file named by the system property standin.data). Passwords are md5("<account>#<password>") as the app sends them.
// No SMS is sent: bindingSendCode only answers, as the app never sends the code back.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Keeps one instance per port and answers app calls from a JSON tree that handlers read and change
 * in place, each under the instance's lock. Unless set down, every request is logged, parsed from
 * its query, URL-encoded form or multipart body into a Req, and routed by the path after the
 * connector prefix. A handler returns a JSON envelope, a Raw file, or null for a 404; a thrown
 * Fail answers 200 with success false, any other runtime exception 500. Login issues random tokens
 * mapped to user ids that user() checks, and new rows and stored files take the highest existing
 * id plus one.
 */
public final class StandInServer {
    private static final Map<Integer, StandInServer> RUNNING = new HashMap<>();
    private static final String BASE = "/zhly/u/appConnector/";
    private static final String HEAD_URL = "http://server.example:27080" + BASE + "getAppUserHeadImg.shtml?account=";
    private static final String SHARE_URL = "http://tourism.example:27080/zhly/share/travelNotes.html?id=";
    private static final String BAD_TOKEN = "登录已失效，请重新登录";
    /** collect / comment type: 1 note, 2 restaurant or hotel, 3 shop, 4 camera */
    private static final String[] TYPE_TABLE = {null, "notes", "restaurants", "shops", "cameras"};
    private static final String[] TYPE_KIND = {null, "note", "catering", "shop", "camera"};

    private final int port;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject db;
    private final Map<Integer, Raw> files = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    /** The request lines received ("POST /path?query"), as a server's access log keeps them. */
    private final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean down;

    public static synchronized StandInServer start(int port) {
        StandInServer s = RUNNING.get(port);
        if (s == null) {
            try {
                s = new StandInServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start on " + port, e);
            }
            RUNNING.put(port, s);
        }
        return s;
    }

    /** While down, every request is answered 503 Service Unavailable, as a gateway answers for a backend that is away. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public List<String> accessLog() {
        return new ArrayList<>(accessLog);
    }

    public void stop() {
        synchronized (StandInServer.class) {
            RUNNING.remove(port);
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        start(27080);
        new CountDownLatch(1).await();
    }

    private StandInServer(int port) throws IOException {
        this.port = port;
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("standin.data", "stubs/server/data.json")), StandardCharsets.UTF_8)) {
            db = gson.fromJson(in, JsonObject.class);
        }
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("images").entrySet()) {
            files.put(Integer.parseInt(e.getKey()), new Raw("image/png", png(Integer.parseInt(e.getValue().getAsString().substring(1), 16))));
        }
        for (JsonElement e : db.getAsJsonArray("videos")) {
            files.put(e.getAsInt(), new Raw("video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'}));
        }
        for (JsonElement e : db.getAsJsonArray("voices")) {
            files.put(e.getAsInt(), new Raw("audio/mpeg", new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0}));
        }
        for (JsonElement e : db.getAsJsonArray("cases")) {
            JsonObject c = e.getAsJsonObject();
            long t = System.currentTimeMillis() - c.remove("daysAgo").getAsLong() * 86400000L;
            c.addProperty("caseReportDate", t);
            c.addProperty("caseCaseDate", t);
        }
        routes();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        // Listens where the app's host names resolve (stubs/hosts, given as -Djdk.net.hosts.file).
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        // account
        on("appLogin.shtml", this::login);
        on("appRegister.shtml", this::register);
        on("getAccountWhetherExist.shtml", r -> {
            need(find("users", "account", r.s("account")), "该账号未注册");
            return ok("该账号已注册", null);
        });
        on("resetPassword.shtml", r -> {
            JsonObject u = need(find("users", "account", r.s("account")), "该账号未注册");
            u.addProperty("password", notEmpty(r.s("password"), "密码不能为空"));
            return ok("密码重置成功", null);
        });
        on("bindingQQAndWeChat.shtml", r -> {
            bindThirdParty(need(find("users", "account", r.s("account")), "该账号未注册"), r);
            return ok("绑定成功", null);
        });
        on("bindingSendCode.shtml", r -> {
            String phone = notEmpty(r.s("account"), "手机号不能为空");
            return ok("发送成功", obj("reason", "验证码已发送至" + phone));
        });
        on("bindingPhone.shtml", this::bindPhone);
        on("logout.shtml", r -> {
            user(r);
            tokens.remove(r.s("token"));
            return ok("退出成功", null);
        });
        on("getUserInfo.shtml", r -> ok("", userView(user(r))));
        on("updateUserInformation.shtml", r -> {
            JsonObject u = user(r);
            u.addProperty("nickname", notEmpty(r.s("nickname"), "昵称不能为空"));
            u.addProperty("sex", r.i("sex"));
            u.addProperty("age", r.i("age"));
            return ok("修改成功", userView(u));
        });
        on("updateUserPassWord.shtml", r -> {
            JsonObject u = user(r);
            if (!str(u, "password").equals(r.s("oldPassWord"))) throw new Fail("原密码错误");
            u.addProperty("password", r.s("password"));
            return ok("密码修改成功", null);
        });
        on("updateAppHeadImg.shtml", r -> {
            JsonObject u = user(r);
            u.addProperty("headImg", store(need(r.file("file"), "请选择头像")));
            return ok("头像上传成功", null);
        });
        on("getAppUserHeadImg.shtml", r -> {
            JsonObject u = find("users", "account", r.s("account"));
            if (u == null) return null;
            return u.has("headImg") ? files.get(u.get("headImg").getAsInt()) : new Raw("image/png", png(str(u, "account").hashCode() & 0xffffff));
        });
        on("getCustomerServiceUser.shtml", r -> {
            user(r);
            JsonObject s = need(find("users", "service", true), "暂无客服");
            return ok("", obj("id", str(s, "account"), "name", str(s, "nickname"), "headImg", HEAD_URL + str(s, "account")));
        });
        // files
        Handler fileById = r -> files.get(r.i("id"));
        on("appToNarrowImg.shtml", fileById);
        on("getAppCommentImg.shtml", fileById);
        on("getMapAppButtonImg.shtml", r -> files.get(r.i("imgId")));
        on("getTravelNotesVideo.shtml", fileById);
        on("getScenicVoice.shtml", r -> {
            JsonObject s = row("scenics", r.i("id"));
            return s == null ? null : files.get(Integer.parseInt(str(s, "voice")));
        });
        // travel notes
        on("getTravelNotesInfo.shtml", r -> {
            JsonObject n = need(row("notes", r.i("notesId")), "游记不存在");
            n.addProperty("viewNum", n.get("viewNum").getAsInt() + 1);
            return ok("", noteView(n, r.i("userId")));
        });
        on("deleteTravelNotes.shtml", r -> {
            JsonObject n = need(row("notes", r.i("notesId")), "游记不存在");
            if (n.get("userId").getAsInt() != r.i("userId")) throw new Fail("只能删除自己的游记");
            remove("notes", o -> o == n);
            remove("comments", forNote(n));
            remove("collects", o -> num(o, "type") == 1 && num(o, "targetId") == num(n, "id"));
            remove("likes", likesOf(1, num(n, "id")));
            return ok("删除成功", null);
        });
        on("getTravelNotesCommentAll.shtml", r -> commentPage(r, "note", r.i("id"), r.i("userId")));
        on("getTravelReplyList.shtml", r -> ok("", array(page(rows("comments", o -> num(o, "parentId") == r.i("commId")),
                r.i("currentPage"), r.i("pageSize")), o -> commentView(o, 0))));
        on("insertTravelNotesComment.shtml", r -> {
            JsonObject u = user(r);
            need(row("notes", r.i("commentedid")), "游记不存在");
            if (r.i("toUid") != 0) need(row("comments", r.i("toUid")), "回复的评论不存在");
            addComment(u, "note", r.i("commentedid"), r.i("toUid"), notEmpty(r.s("content"), "评论内容不能为空"), "0", "");
            return ok("评论成功", null);
        });
        on("insertTravelNotesLike.shtml", r -> {
            JsonObject u = user(r);
            int sort = r.i("sortId"), target = r.i("likeid");
            need(row(sort == 1 ? "notes" : "comments", target), "点赞对象不存在");
            return toggle("likes", obj("userId", num(u, "id"), "sortId", sort, "targetId", target), r.i("isLike") == 1, "点赞");
        });
        on("insertCollectAllType.shtml", r -> {
            JsonObject u = user(r);
            int type = r.i("type"), target = r.i("collectedid");
            need(target(type, target), "收藏对象不存在");
            return toggle("collects", obj("userId", num(u, "id"), "type", type, "targetId", target), r.i("isCollect") == 1, "收藏");
        });
        on("getTouristCollectUserAll.shtml", r -> {
            JsonObject u = user(r);
            int guide = r.i("guideId");
            JsonArray list = new JsonArray();
            for (JsonObject c : rows("collects", o -> num(o, "userId") == num(u, "id") && (guide == 0 || num(o, "type") == guide))) {
                JsonObject t = target(num(c, "type"), num(c, "targetId"));
                if (t != null) list.add(itemView(num(c, "type"), t));
            }
            return ok("", list);
        });
        on("getMyTravelNotesList.shtml", r -> {
            JsonObject u = user(r);
            return ok("", array(newestFirst(rows("notes", o -> num(o, "userId") == num(u, "id"))),
                    n -> copy(n, "id", "title", "viewNum", "playDate", "imgUrl", "commentNum", count("comments", forNote(n)))));
        });
        on("insertTravelNotes.shtml", r -> {
            JsonObject u = user(r);
            JsonObject n = obj("id", nextId("notes"), "userId", num(u, "id"), "title", notEmpty(r.s("title"), "标题不能为空"),
                    "content", r.s("content"), "address", notEmpty(r.s("address"), "地址不能为空"),
                    "latitude", r.d("latitude"), "longitude", r.d("longitude"), "playDate", r.s("playdate"),
                    "imgUrl", storeAll(r.files("pictureFile")), "videoId", storeAll(r.files("videoFile")),
                    "viewNum", 0, "highQualityFlag", 0);
            add("notes", n);
            return ok("发布成功", null);
        });
        on("getTravelNotesLocation.shtml", r -> points("notes", "游记"));
        // search
        on("getGuideName.shtml", r -> ok("", db.getAsJsonArray("guides")));
        on("getSearchQuery.shtml", this::search);
        // shops, restaurants and hotels
        on("getCateringGrogShopInfo.shtml", r -> ok("", businessView(need(row("restaurants", r.i("resId")), "商家不存在"), 2, r.i("userId"))));
        on("getMarketShoppingInfo.shtml", r -> ok("", businessView(need(row("shops", r.i("marketId")), "商家不存在"), 3, r.i("userId"))));
        on("getCateringGrogShopCommentedListAll.shtml", r -> commentPage(r, "catering", r.i("id"), 0));
        on("getMarketShoppingCommentedListAll.shtml", r -> commentPage(r, "shop", r.i("id"), 0));
        on("getCameraCommentList.shtml", r -> commentPage(r, "camera", r.i("id"), r.i("userId")));
        on("insertTouristComment.shtml", this::review);
        on("getLabelAll.shtml", r -> ok("", db.getAsJsonArray("tags")));
        on("getCateringGrogShopLocation.shtml", r -> points("restaurants", null));
        on("getMarketShoppingLocation.shtml", r -> points("shops", null));
        // complaints
        on("insertClientComplaint.shtml", r -> {
            JsonObject u = user(r);
            need(target(r.i("type"), r.i("complaintedid")), "投诉对象不存在");
            add("complaints", obj("id", nextId("complaints"), "userId", num(u, "id"), "type", r.i("type"),
                    "targetId", r.i("complaintedid"), "content", notEmpty(r.s("content"), "投诉内容不能为空"),
                    "imgUrl", storeAll(r.files("pictureFile")), "state", 1, "complaintTime", now()));
            return ok("投诉成功", null);
        });
        on("getMyComplaintList.shtml", r -> {
            JsonObject u = user(r);
            return ok("", array(newestFirst(rows("complaints", o -> num(o, "userId") == num(u, "id"))), this::complaintView));
        });
        on("getMyComplaintInfo.shtml", r -> {
            JsonObject u = user(r);
            JsonObject c = row("complaints", r.i("id"));
            if (c == null || num(c, "userId") != num(u, "id")) throw new Fail("投诉不存在");
            return ok("", complaintView(c));
        });
        // map
        on("getAppMapButton.shtml", r -> ok("", db.getAsJsonArray("menuButtons")));
        on("getScenicInfo.shtml", r -> ok("", copy(need(row("scenics", r.i("id")), "景点不存在"))));
        on("getScenicLocation.shtml", r -> points("scenics", "景点"));
        on("getToiletInfo.shtml", r -> ok("", copy(need(row("toilets", r.i("id")), "厕所不存在"), "name", "address", "openTime")));
        on("getToiletLocation.shtml", r -> points("toilets", "厕所"));
        on("getParkInfo.shtml", r -> ok("", copy(need(row("parks", r.i("id")), "停车场不存在"), "name", "address", "openTime")));
        on("getParkLocation.shtml", r -> points("parks", "停车场"));
        on("getRefugeInfo.shtml", r -> ok("", copy(need(row("shelters", r.i("id")), "避难所不存在"), "name", "address", "openTime")));
        on("getRefugeLocation.shtml", r -> points("shelters", "应急避难所"));
        on("getVrInfo.shtml", r -> ok("", copy(need(row("vrs", r.i("id")), "VR不存在"), "id", "name", "address", "url")));
        on("getVrLocation.shtml", r -> points("vrs", "VR"));
        on("getCameraInfo.shtml", r -> ok("", copy(need(row("cameras", r.i("cameraId")), "摄像机不存在"), "remark", "place", "number")));
        on("getCameraLocation.shtml", r -> {
            user(r);
            return points("cameras", "摄像机");
        });
        on("getRealTimeWeather.shtml", r -> {
            JsonObject w = weather(r);
            return ok("", obj("result", copy(w, "temperature", "aqi", "skycon", "wind", "humidity")));
        });
        on("getWeatherForecast.shtml", this::forecast);
        on("getAres.shtml", r -> ok("", array(db.getAsJsonArray("provinces"), p -> copy(p, "province"))));
        on("getProvince.shtml", r -> ok("", array(need(find("provinces", "province", r.s("provinceName")), "未找到该省份")
                .getAsJsonArray("cities"), c -> copy(c, "city"))));
        on("getCity.shtml", r -> {
            JsonObject city = null;
            for (JsonObject p : rows("provinces", o -> true)) {
                for (JsonElement c : p.getAsJsonArray("cities")) {
                    if (str(c.getAsJsonObject(), "city").equals(r.s("cityName"))) city = c.getAsJsonObject();
                }
            }
            JsonArray areas = need(city, "未找到该城市").getAsJsonArray("areas");
            JsonArray list = new JsonArray();
            for (JsonElement a : areas) list.add(obj("area", a.getAsString()));
            if (list.size() == 0) list.add(obj("area", "无")); // a city without areas answers "无"
            return ok("", list);
        });
        // cases
        on("u/appInferFace/appCallCate.shtml", r -> {
            user(r);
            return data(db.getAsJsonArray("caseTypes"));
        });
        on("u/appInferFace/appRegoin.shtml", r -> {
            user(r);
            return data(db.getAsJsonArray("regions"));
        });
        on("u/appInferFace/appCaseByUserId.shtml", r -> {
            user(r);
            return data(array(latestFirst(rows("cases", o -> num(o, "caseFId") == 0 && num(o, "userId") == r.i("id"))), this::caseView));
        });
        on("u/appInferFace/appCaseByCaseId.shtml", r -> {
            user(r);
            JsonObject c = need(row("cases", r.i("id")), "案件不存在");
            JsonArray list = new JsonArray();
            list.add(caseView(c));
            for (JsonObject f : rows("cases", o -> num(o, "caseFId") == num(c, "id"))) list.add(caseView(f));
            return data(list);
        });
        on("u/appInferFace/appPersonalFcaseById.shtml", r -> {
            user(r);
            return data(caseView(need(row("cases", r.i("id")), "案件不存在")));
        });
        on("u/appInferFace/appFCaseByUserId.shtml", r -> {
            user(r);
            return data(array(latestFirst(rows("cases", o -> num(o, "caseFId") != 0 && num(o, "userId") == r.i("id"))),
                    c -> copy(c, "id", "place", "caseDeContent", "caseReportDate")));
        });
        on("u/appInferFace/appCaseUnionInfo.shtml", r -> {
            user(r);
            long begin = r.l("beginTime") * 1000, end = r.l("endTime") * 1000;
            List<JsonObject> list = latestFirst(rows("cases", o -> num(o, "caseFId") == 0 && num(o, "userId") == r.i("userId")
                    && o.get("caseReportDate").getAsLong() >= begin && o.get("caseReportDate").getAsLong() <= end
                    && (r.i("caseType") == 0 || num(o, "caseCaseType") == r.i("caseType"))));
            return data(array(page(list, Math.max(r.i("page"), 1), 10), this::caseView));
        });
        on("u/appInferFace/appInsertCase.shtml", this::insertCase);
        on("u/appInferFace/getAppCommentImg.shtml", r -> {
            user(r);
            return fileById.handle(r);
        });
        on("u/appInferFace/appNewCaseSort.shtml", r -> ranking(r, 1));
        on("u/appInferFace/appFCaseSort.shtml", r -> ranking(r, 2));
        on("u/appInferFace/appRatioCaseSort.shtml", r -> ranking(r, 3));
    }

    // ------------------------------------------------------------------ handlers

    private Object login(Req r) {
        String qq = r.s("qqId"), wx = r.s("wechatId");
        JsonObject u = !qq.isEmpty() ? find("users", "qqId", qq) : !wx.isEmpty() ? find("users", "wechatId", wx)
                : find("users", "account", r.s("account"));
        need(u, "该账号未注册");
        if (qq.isEmpty() && wx.isEmpty() && (str(u, "password").isEmpty() || !str(u, "password").equals(r.s("password")))) {
            throw new Fail("账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, num(u, "id"));
        return ok("登录成功", obj("id", num(u, "id"), "account", str(u, "account"), "token", token,
                "rongyunToken", "rong" + num(u, "id") + token.substring(0, 12), "nickname", str(u, "nickname")));
    }

    private Object register(Req r) {
        String account = notEmpty(r.s("account"), "账号不能为空");
        if (find("users", "account", account) != null) throw new Fail("该账号已注册");
        add("users", obj("id", nextId("users"), "account", account, "password", notEmpty(r.s("password"), "密码不能为空"),
                "nickname", "游客" + account.substring(Math.max(0, account.length() - 4)), "sex", r.i("sex"), "age", 0,
                "phone", account, "qqId", "", "wechatId", "", "dept", ""));
        return ok("注册成功", null);
    }

    private Object bindPhone(Req r) {
        String phone = notEmpty(r.s("account"), "手机号不能为空");
        JsonObject u = find("users", "account", phone);
        if (u == null) {
            u = obj("id", nextId("users"), "account", phone, "password", "", "nickname", r.s("nickname"), "sex", r.i("sex"),
                    "age", 0, "phone", phone, "qqId", "", "wechatId", "", "dept", "");
            add("users", u);
        }
        bindThirdParty(u, r);
        return ok("绑定成功", null);
    }

    private void bindThirdParty(JsonObject u, Req r) {
        for (String key : new String[]{"qqId", "wechatId"}) {
            String id = r.s(key);
            if (id.isEmpty()) continue;
            JsonObject other = find("users", key, id);
            if (other != null && other != u) throw new Fail("该第三方账号已绑定其他账号");
            u.addProperty(key, id);
        }
    }

    private Object search(Req r) {
        int type = r.i("typeId");
        String key = r.s("keyWord").toLowerCase();
        List<JsonObject> hits = new ArrayList<>();
        String[][] tables = {{"1", "notes", "title", "content", "address"}, {"2", "restaurants", "name", "typeName", "address", "labelName"},
                {"3", "shops", "name", "typeName", "address", "labelName"}, {"4", "scenics", "name", "content", "address", "labelName"}};
        for (String[] t : tables) {
            if (type != 0 && type != Integer.parseInt(t[0])) continue;
            for (JsonObject o : rows(t[1], o -> Arrays.stream(t, 2, t.length).anyMatch(f -> str(o, f).toLowerCase().contains(key)))) {
                hits.add(itemView(t[1].equals("scenics") ? 5 : Integer.parseInt(t[0]), o));
            }
        }
        return ok("", obj("datas", page(hits, r.i("currentPage"), r.i("pageSize"))));
    }

    private Object review(Req r) {
        JsonObject u = user(r);
        int type = r.i("type");
        JsonObject b = need(type == 2 || type == 3 ? target(type, r.i("commentedid")) : null, "评价对象不存在");
        addComment(u, TYPE_KIND[type], num(b, "id"), 0, r.s("content"), r.s("score"), storeAll(r.files("pictureFile")));
        List<String> labels = new ArrayList<>(splitIds(str(b, "labelName")));
        for (String id : splitIds(r.s("labelId"))) {
            JsonObject tag = row("tags", Integer.parseInt(id));
            if (tag != null && !labels.contains(str(tag, "name"))) labels.add(str(tag, "name"));
        }
        b.addProperty("labelName", String.join(",", labels));
        return ok("评价成功", null);
    }

    private Object forecast(Req r) {
        JsonObject w = weather(r);
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH:00"), day = new SimpleDateFormat("yyyy-MM-dd");
        long t = System.currentTimeMillis();
        JsonArray hSky = new JsonArray(), hTemp = new JsonArray(), dSky = new JsonArray(), dTemp = new JsonArray();
        int i = 0;
        for (JsonElement e : w.getAsJsonArray("hourly")) {
            JsonObject h = e.getAsJsonObject();
            hSky.add(obj("datetime", hour.format(new Date(t + i++ * 3600000L)), "value", str(h, "skycon")));
            hTemp.add(obj("value", h.get("temperature")));
        }
        i = 0;
        for (JsonElement e : w.getAsJsonArray("daily")) {
            JsonObject d = e.getAsJsonObject();
            dSky.add(obj("date", day.format(new Date(t + i++ * 86400000L)), "value", str(d, "skycon")));
            dTemp.add(copy(d, "min", "max"));
        }
        return ok("", obj("result", obj("hourly", obj("skycon", hSky, "temperature", hTemp), "daily", obj("skycon", dSky, "temperature", dTemp))));
    }

    private Object insertCase(Req r) {
        JsonObject u = user(r);
        int parentId = r.i("caseFId");
        JsonObject parent = parentId == 0 ? null : need(row("cases", parentId), "案件不存在");
        long caseDate;
        try {
            caseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.s("date1")).getTime();
        } catch (ParseException e) {
            throw new Fail("时间格式错误");
        }
        int[] fileIds = new int[6];
        for (int i = 1; i <= 5; i++) {
            Raw f = r.file("file" + i);
            fileIds[i] = f == null ? 0 : store(f);
        }
        add("cases", obj("id", nextId("cases"), "userId", num(u, "id"),
                "place", notEmpty(r.s("casePlace"), "地点不能为空"), "caseDeContent", r.s("caseDeContent"),
                "caseReportDate", System.currentTimeMillis(), "caseCaseDate", caseDate, "caseCaseType", parent == null ? 1 : 2,
                "cateBigName", r.s("caseBigCategory"), "cateSmallName", r.s("caseSmallCategory"),
                "casePhotoOne", fileIds[1], "casePhotoTwo", fileIds[2], "casePhotoThree", fileIds[3],
                "caseVideo", fileIds[4], "caseVideoPhoto", fileIds[5], "latitude", r.d("caseLatitude"),
                "longitude", r.d("caseLongitude"), "caseRegoinId", r.i("caseRegoinId"), "caseFId", parentId));
        if (parent != null && num(parent, "caseCaseType") == 1) parent.addProperty("caseCaseType", 2);
        return ok(parent == null ? "上报成功" : "跟踪成功", null);
    }

    /** kind 1: new cases reported, 2: follow-ups reported, 3: share of own cases finished. */
    private Object ranking(Req r, int kind) {
        user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : rows("users", o -> !str(o, "dept").isEmpty())) {
            int id = num(u, "id");
            int own = count("cases", o -> num(o, "userId") == id && num(o, "caseFId") == 0);
            int follow = count("cases", o -> num(o, "userId") == id && num(o, "caseFId") != 0);
            int done = count("cases", o -> num(o, "userId") == id && num(o, "caseFId") == 0 && num(o, "caseCaseType") == 3);
            list.add(obj("nickname", str(u, "nickname"), "dept", str(u, "dept"), "count", kind == 2 ? follow : own,
                    "ratio", own == 0 ? 0.0 : (double) done / own));
        }
        String key = kind == 3 ? "ratio" : "count";
        list.sort(Comparator.comparingDouble((JsonObject o) -> o.get(key).getAsDouble()).reversed());
        return data(array(list, o -> o));
    }

    // ------------------------------------------------------------------ views

    private JsonObject userView(JsonObject u) {
        return obj("nickName", str(u, "nickname"), "sex", num(u, "sex"), "age", num(u, "age"), "phone", str(u, "phone"),
                "wechatId", str(u, "wechatId"), "qqId", str(u, "qqId"));
    }

    private JsonObject noteView(JsonObject n, int viewer) {
        JsonObject author = row("users", num(n, "userId"));
        JsonObject v = copy(n, "id", "title", "content", "playDate", "viewNum", "highQualityFlag", "imgUrl", "videoId");
        v.addProperty("account", author == null ? "" : str(author, "account"));
        v.addProperty("nickName", author == null ? "" : str(author, "nickname"));
        v.addProperty("commentNum", count("comments", forNote(n)));
        v.addProperty("likeNum", count("likes", likesOf(1, num(n, "id"))));
        v.addProperty("falgLike", count("likes", likesOf(1, num(n, "id")).and(o -> num(o, "userId") == viewer)));
        v.addProperty("falgComm", collected(viewer, 1, num(n, "id")));
        v.addProperty("webUrl", SHARE_URL + num(n, "id"));
        return v;
    }

    private JsonObject businessView(JsonObject b, int type, int viewer) {
        JsonObject v = copy(b);
        String kind = TYPE_KIND[type];
        List<JsonObject> comments = rows("comments", o -> str(o, "kind").equals(kind) && num(o, "targetId") == num(b, "id") && num(o, "parentId") == 0);
        double avg = comments.stream().mapToDouble(o -> Double.parseDouble(str(o, "score"))).average().orElse(0);
        v.addProperty("commentSum", comments.size());
        v.addProperty("avg", Math.round(avg * 10) / 10.0);
        v.addProperty("falgComm", collected(viewer, type, num(b, "id")));
        return v;
    }

    private JsonObject commentView(JsonObject c, int viewer) {
        JsonObject author = row("users", num(c, "userId"));
        JsonObject v = copy(c, "id", "content", "score", "commentedImg", "commentedTime");
        v.addProperty("account", author == null ? "" : str(author, "account"));
        v.addProperty("nickName", author == null ? "" : str(author, "nickname"));
        v.addProperty("likeNum", count("likes", likesOf(2, num(c, "id"))));
        v.addProperty("falgLike", count("likes", likesOf(2, num(c, "id")).and(o -> num(o, "userId") == viewer)));
        List<JsonObject> replies = rows("comments", o -> num(o, "parentId") == num(c, "id"));
        v.addProperty("commentedChildNum", replies.size());
        v.add("commentedChildList", array(replies, o -> commentView(o, viewer)));
        return v;
    }

    /** A collected or found item: type 1 note, 2 restaurant or hotel, 3 shop, 4 camera, 5 scenic spot. */
    private JsonObject itemView(int type, JsonObject o) {
        switch (type) {
            case 1:
                return obj("id", num(o, "id"), "name", str(o, "title"), "address", str(o, "address"), "phone", "", "imgUrl", str(o, "imgUrl"), "typeX", "游记");
            case 4:
                return obj("id", num(o, "id"), "name", str(o, "remark"), "address", str(o, "place"), "phone", "", "imgUrl", str(o, "imgUrl"), "typeX", "视频监控");
            case 5:
                return obj("id", num(o, "id"), "name", str(o, "name"), "address", str(o, "address"), "phone", "", "imgUrl", str(o, "imgUrl"), "typeX", "景点");
            default:
                return obj("id", num(o, "id"), "name", str(o, "name"), "address", str(o, "address"), "phone", str(o, "phone"), "imgUrl", str(o, "imgUrl"), "typeX", str(o, "typeName"));
        }
    }

    private JsonObject complaintView(JsonObject c) {
        JsonObject t = target(num(c, "type"), num(c, "targetId"));
        JsonObject v = copy(c, "id", "content", "complaintTime", "state", "imgUrl");
        v.addProperty("name", t == null ? "" : str(t, t.has("name") ? "name" : t.has("title") ? "title" : "remark"));
        return v;
    }

    private JsonObject caseView(JsonObject c) {
        JsonObject v = copy(c, "id", "place", "caseDeContent", "caseReportDate", "caseCaseDate", "caseCaseType", "cateBigName",
                "cateSmallName", "casePhotoOne", "casePhotoTwo", "casePhotoThree", "caseVideoPhoto", "caseVideo", "latitude",
                "longitude", "caseRegoinId");
        JsonObject region = row("regions", num(c, "caseRegoinId"));
        v.addProperty("regionName", region == null ? "" : str(region, "name"));
        return v;
    }

    private JsonObject points(String table, String typeName) {
        return ok("", array(rows(table, o -> true), o -> obj("id", num(o, "id"), "latitude", o.get("latitude"),
                "longitude", o.get("longitude"), "typeName", typeName == null ? str(o, "typeName") : typeName, "imgUrl", str(o, "imgUrl"))));
    }

    private JsonObject commentPage(Req r, String kind, int target, int viewer) {
        List<JsonObject> list = rows("comments", o -> str(o, "kind").equals(kind) && num(o, "targetId") == target && num(o, "parentId") == 0);
        Collections.reverse(list);
        return ok("", obj("datas", array(page(list, r.i("currentPage"), r.i("pageSize")), o -> commentView(o, viewer))));
    }

    private JsonObject weather(Req r) {
        JsonObject all = db.getAsJsonObject("weather");
        String city = r.s("city");
        if (!all.has(city)) throw new Fail("暂无" + city + "的天气数据");
        return all.getAsJsonObject(city);
    }

    // ------------------------------------------------------------------ store

    private void addComment(JsonObject u, String kind, int target, int parent, String content, String score, String images) {
        add("comments", obj("id", nextId("comments"), "kind", kind, "targetId", target, "parentId", parent, "userId", num(u, "id"),
                "content", content, "score", score.isEmpty() ? "0" : score, "commentedImg", images, "commentedTime", now()));
    }

    /** Adds a like or collect row once, or with undo removes it; rows are the same when all their numbers are. */
    private JsonObject toggle(String table, JsonObject row, boolean undo, String what) {
        Predicate<JsonObject> same = o -> row.entrySet().stream().allMatch(e -> num(o, e.getKey()) == e.getValue().getAsInt());
        if (undo) {
            remove(table, same);
            return ok("取消" + what + "成功", null);
        }
        if (rows(table, same).isEmpty()) add(table, row);
        return ok(what + "成功", null);
    }

    /** Likes of a note (sort 1) or of a comment (sort 2). */
    private static Predicate<JsonObject> likesOf(int sort, int target) {
        return o -> num(o, "sortId") == sort && num(o, "targetId") == target;
    }

    private Predicate<JsonObject> forNote(JsonObject n) {
        return o -> str(o, "kind").equals("note") && num(o, "targetId") == num(n, "id");
    }

    private JsonObject target(int type, int id) {
        return type > 0 && type < TYPE_TABLE.length ? row(TYPE_TABLE[type], id) : null;
    }

    private int collected(int user, int type, int id) {
        return count("collects", o -> num(o, "userId") == user && num(o, "type") == type && num(o, "targetId") == id);
    }

    /** The user the request's token was issued to; the account, when sent, must be that user's. */
    private JsonObject user(Req r) {
        Integer id = tokens.get(r.s("token"));
        JsonObject u = id == null ? null : row("users", id);
        if (u == null || (!r.s("account").isEmpty() && !r.s("account").equals(str(u, "account")))) throw new Fail(BAD_TOKEN);
        return u;
    }

    private int store(Raw p) {
        int id = files.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        files.put(id, p);
        return id;
    }

    private String storeAll(List<Raw> parts) {
        return parts.stream().map(p -> String.valueOf(store(p))).collect(Collectors.joining(","));
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (keep.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private int count(String table, Predicate<JsonObject> keep) {
        return rows(table, keep).size();
    }

    private JsonObject row(String table, int id) {
        List<JsonObject> list = rows(table, o -> num(o, "id") == id);
        return list.isEmpty() ? null : list.get(0);
    }

    private JsonObject find(String table, String key, Object value) {
        List<JsonObject> list = rows(table, o -> o.has(key) && o.get(key).equals(gson.toJsonTree(value)));
        return list.isEmpty() ? null : list.get(0);
    }

    private void add(String table, JsonObject o) {
        db.getAsJsonArray(table).add(o);
    }

    private void remove(String table, Predicate<JsonObject> drop) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (!drop.test(e.getAsJsonObject())) kept.add(e);
        }
        db.add(table, kept);
    }

    private int nextId(String table) {
        return rows(table, o -> true).stream().mapToInt(o -> num(o, "id")).max().orElse(0) + 1;
    }

    // ------------------------------------------------------------------ JSON helpers

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** A copy of the given keys of o (all keys when none are given); a key followed by a number gets that value. */
    private JsonObject copy(JsonObject o, Object... keys) {
        JsonObject v = new JsonObject();
        if (keys.length == 0) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) v.add(e.getKey(), e.getValue().deepCopy());
        }
        for (int i = 0; i < keys.length; i++) {
            if (i + 1 < keys.length && keys[i + 1] instanceof Number) {
                v.addProperty((String) keys[i], (Number) keys[++i]);
            } else if (o.has((String) keys[i])) {
                v.add((String) keys[i], o.get((String) keys[i]).deepCopy());
            }
        }
        return v;
    }

    private static JsonArray array(Iterable<?> items, Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(view.apply(o instanceof JsonElement ? ((JsonElement) o).getAsJsonObject() : (JsonObject) o));
        return a;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        if (size <= 0) return list;
        int from = Math.max(page - 1, 0) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + size, list.size()));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingInt((JsonObject o) -> num(o, "id")).reversed());
        return list;
    }

    private static List<JsonObject> latestFirst(List<JsonObject> cases) {
        cases.sort(Comparator.comparingLong((JsonObject o) -> o.get("caseReportDate").getAsLong()).reversed());
        return cases;
    }

    private static List<String> splitIds(String s) {
        return s.isEmpty() ? new ArrayList<>() : Arrays.stream(s.split(",")).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static <T> T need(T value, String error) {
        if (value == null) throw new Fail(error);
        return value;
    }

    private static String notEmpty(String value, String error) {
        if (value.isEmpty()) throw new Fail(error);
        return value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonObject ok(String msg, JsonElement returnValue) {
        JsonObject o = obj("success", true, "msg", msg);
        if (returnValue != null) o.add("returnValue", returnValue);
        return o;
    }

    private JsonObject data(JsonElement data) {
        JsonObject o = obj("success", true, "msg", "");
        o.add("data", data);
        return o;
    }

    // ------------------------------------------------------------------ HTTP

    private interface Handler {
        Object handle(Req r);
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** Query parameters and multipart text fields by name, multipart files by part name. */
    private static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<Raw>> files = new LinkedHashMap<>();

        String s(String key) {
            return params.getOrDefault(key, "");
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long l(String key) {
            try {
                return Long.parseLong(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        List<Raw> files(String name) {
            return files.getOrDefault(name, new ArrayList<>());
        }

        Raw file(String name) {
            List<Raw> list = files(name);
            return list.isEmpty() ? null : list.get(0);
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        if (down) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        Object answer;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            accessLog.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
            Handler h = path.startsWith(BASE) ? routes.get(path.substring(BASE.length())) : null;
            Req r = parse(ex);
            if (h == null) {
                status = 404;
                answer = fail("接口不存在: " + path);
            } else {
                synchronized (this) {
                    answer = h.handle(r);
                }
                if (answer == null) {
                    status = 404;
                    answer = fail("文件不存在");
                }
            }
        } catch (Fail f) {
            answer = fail(f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = fail(e.toString());
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw("application/json;charset=UTF-8", gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.data.length == 0 ? -1 : raw.data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.data);
        }
    }

    private JsonObject fail(String message) {
        return obj("success", false, "msg", message, "error", message);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        Matcher m = type == null ? null : Pattern.compile("multipart/.*boundary=\"?([^\";]+)").matcher(type);
        if (m != null && m.find()) multipart(r, body, m.group(1));
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) form(r, new String(body, StandardCharsets.UTF_8));
        return r;
    }

    /** Reads name=value pairs, URL-encoded and joined by '&', as a query string or a form body holds them. */
    private static void form(Req r, String encoded) throws IOException {
        if (encoded == null) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            r.params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body on its boundary: parts with a filename are files, the others text fields. */
    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] withCrlf = new byte[body.length + 2];
        withCrlf[0] = '\r';
        withCrlf[1] = '\n';
        System.arraycopy(body, 0, withCrlf, 2, body.length);
        int at = indexOf(withCrlf, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= withCrlf.length || (withCrlf[start] == '-' && withCrlf[start + 1] == '-')) break;
            int headersEnd = indexOf(withCrlf, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(withCrlf, delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(withCrlf, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(withCrlf, headersEnd + 4, next);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    r.files.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                            .add(new Raw(ct.find() ? ct.group(1) : "application/octet-stream", data));
                } else {
                    r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An 8×8 PNG of one colour (0xRRGGBB). */
    private static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < 8; y++) {
                    z.write(0);
                    for (int x = 0; x < 8; x++) {
                        z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
