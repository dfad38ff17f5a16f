/*
 * Stand-in for the app's backend REST server (which is not part of this project); on the test
 * class path only. A JDK HttpServer that does the work of every endpoint the app's Retrofit
 * services call, on in-memory state read fresh from stubs/server/seed.json at each start.
 * Errors use the JSON shapes extension/FivestarExtension.kt errormessage() reads:
 * {"error","error_description"} for token problems, {"status_txt","data":{"msgError"}} for
 * refused requests, {"error":{"message"}} for unknown paths. Requests are handled one at a time
 * on the server's own thread, so the state needs no locking.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** Campaigns and redeems per page. */
    private static final int PAGE_SIZE = 5;
    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";
    /** Member fields sent back in "records" and taken from register and Facebook login. */
    private static final String[] RECORD_KEYS = {"title", "first_name", "last_name", "email", "birthdate", "gender",
            "mobile", "address", "building", "moo", "soi", "road", "province", "province_name", "district",
            "district_name", "sub_district", "sub_district_name", "post_code"};
    private static final String[] PROFILE_KEYS = {"first_name", "last_name", "birthdate", "mobile"};
    /** How far outlets/nearme looks. */
    private static final double NEAR_ME_METRES = 5000;
    /** The side in pixels of the one-colour PNGs served for the seed's images. */
    private static final int IMAGE_SIZE = 64;
    private static final String[] ADDRESS_KEYS = {"address", "moo", "soi", "road", "building", "province",
            "district", "sub_district", "post_code", "province_name", "district_name", "sub_district_name"};

    private final HttpServer http;
    private final List<JsonObject> members, provinces, districts, subdistricts, outlets, banners, campaigns;
    private final List<JsonObject> news = new ArrayList<>();
    /** Each image path the seed names, without its leading "/", to its colour as 0xRRGGBB. */
    private final Map<String, Integer> images = new HashMap<>();
    /** Newest first. */
    private final List<JsonObject> redeems = new ArrayList<>();
    /** Access token to its expiry time. */
    private final Map<String, Long> tokens = new HashMap<>();
    /** The reset code verify-email last mailed, by lower-case member e-mail; read by the test thread too. */
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();

    private StubServer(InetSocketAddress address) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        members = objects(seed, "members");
        provinces = objects(seed, "provinces");
        districts = objects(seed, "districts");
        subdistricts = objects(seed, "subdistricts");
        outlets = objects(seed, "outlets");
        banners = objects(seed, "banners");
        campaigns = objects(seed, "campaigns");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            images.put(e.getKey(), Integer.decode(e.getValue().getAsString()));
        }
        JsonObject template = seed.getAsJsonObject("news");
        Integer newsColour = images.remove(str(template, "image"));
        for (int i = 1; i <= template.get("count").getAsInt(); i++) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"name", "image", "detail", "app_show"}) {
                item.addProperty(key, String.format(str(template, key), i));
            }
            images.put(str(item, "image"), newsColour);
            news.add(item);
        }
        for (JsonObject campaign : campaigns) {
            defaults(campaign, seed.getAsJsonObject("campaign_defaults"));
            for (JsonObject reward : objects(campaign, "campaign_rewards")) {
                defaults(reward, seed.getAsJsonObject("reward_defaults"));
            }
        }
        long now = System.currentTimeMillis();
        for (JsonObject s : objects(seed, "redeems")) {
            JsonObject campaign = find(campaigns, "id", str(s, "campaign_id"));
            long time = now - s.get("minutes_ago").getAsLong() * 60000L;
            JsonObject redeem = redeemRecord(find(members, "id", str(s, "member_id")), campaign,
                    find(objects(campaign, "campaign_rewards"), "id", str(s, "reward_id")), str(s, "reward_code"), time, "APP");
            if (s.has("used_at")) {
                redeem.addProperty("use_date", date(time + 600000L));
                redeem.addProperty("use_channel", "POS");
                redeem.addProperty("use_at", str(s, "used_at"));
            }
            redeems.add(redeem);
        }
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seed data on the loopback address and the given port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public void stop() {
        http.stop(0);
    }

    /** The reset code verify-email last mailed to the member with this e-mail: what the member reads in the mail. */
    public String mailedCode(String email) {
        return resetCodes.get(email.toLowerCase());
    }

    /** Serves on the address and port of base_url in src/main/res/values/settings.xml until killed. */
    public static void main(String[] args) throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/settings.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"base_url\"[^>]*>([^<]+)<").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no base_url in settings.xml");
        URI uri = URI.create(m.group(1).trim());
        new StubServer(new InetSocketAddress(uri.getHost(), uri.getPort()));
        System.out.println("Stub server listening on " + uri);
    }

    private void handle(HttpExchange ex) throws IOException {
        Integer colour = images.get(ex.getRequestURI().getPath().substring(1));
        if (colour != null) {
            BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < IMAGE_SIZE * IMAGE_SIZE; i++) image.setRGB(i % IMAGE_SIZE, i / IMAGE_SIZE, colour);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
            return;
        }
        int code = 200;
        JsonElement answer;
        try {
            answer = route(ex);
        } catch (Fail f) {
            code = f.code;
            answer = f.body;
        } catch (RuntimeException e) {
            code = 400;
            answer = refusal(400, "Bad request: " + e.getMessage()).body;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JsonElement route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        List<String> ids = new ArrayList<>();
        Matcher m = Pattern.compile("/(\\d+)(?=/|$)").matcher(path);
        while (m.find()) ids.add(m.group(1));
        String route = ex.getRequestMethod() + " " + path.replaceAll("/\\d+(?=/|$)", "/{id}");
        switch (route) {
            case "POST /oauth/token": return token(q);
            case "POST /member/login": return login(body(ex));
            case "POST /member/register": return register(body(ex));
            case "GET /member/verify-email": return verifyEmail(member("email", q.get("email")));
            case "POST /member/reset-password": return resetPassword(body(ex));
            case "PUT /member/{id}/password": return changePassword(member("id", ids.get(0)), body(ex));
            case "PUT /member/{id}": return update(member("id", ids.get(0)), body(ex), PROFILE_KEYS);
            case "PUT /member/{id}/address": return update(member("id", ids.get(0)), body(ex), ADDRESS_KEYS);
            case "GET /address/provinces": return addressList(provinces, null, null);
            case "GET /address/provinces/{id}/districts": return addressList(districts, "PROVINCE_ID", ids.get(0));
            case "GET /address/districts/{id}/subdistricts": return addressList(subdistricts, "DISTRICT_ID", ids.get(0));
            case "GET /address/subdistricts": return addressList(subdistricts, "POST_CODE", q.get("postcode"));
            case "GET /address/districts/{id}": return addressList(districts, "DISTRICT_ID", ids.get(0));
            case "GET /news": return newsList(matching(news, "app_show", q.get("app_show")), number(q, "offset", 0), number(q, "limit", 25), host);
            case "GET /banners": return newsList(matching(banners, "app_show", q.get("app_show")), 0, banners.size(), host);
            case "GET /campaigns": return campaignList(member("id", q.get("member_id")), q.get("merchant_id"), number(q, "page", 1), host);
            case "POST /campaigns/redeem": authorize(ex); return redeem(body(ex));
            case "GET /redeems": authorize(ex); return history(member("id", q.get("member_id")), q.get("merchant_id"), number(q, "page", 1), host);
            case "GET /outlets/nearme": return nearMe(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")), host);
            default:
                JsonObject error = new JsonObject();
                error.addProperty("message", "Not found: " + ex.getRequestMethod() + " " + path);
                JsonObject body = new JsonObject();
                body.add("error", error);
                throw new Fail(404, body);
        }
    }

    private JsonObject token(Map<String, String> q) {
        // Any caller gets a token here, since no client id or secret is checked, whereas an OAuth
        // 2.0 server must authenticate the client for the client_credentials grant.
        if (!"client_credentials".equals(q.get("grant_type"))) {
            throw oauthError(400, "unsupported_grant_type", "Only the client_credentials grant is supported");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, System.currentTimeMillis() + 3600000L);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", token);
        out.addProperty("token_type", "bearer");
        out.addProperty("expires_in", 3600);
        out.addProperty("scope", "member");
        return out;
    }

    /** Throws 401 unless the request carries "Authorization: bearer <token>" with a live token. */
    private void authorize(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        Long until = header != null && header.toLowerCase().startsWith("bearer ") ? tokens.get(header.substring(7).trim()) : null;
        if (until == null || until < System.currentTimeMillis()) {
            throw oauthError(401, "invalid_token", "The access token is missing, unknown or expired");
        }
    }

    private JsonObject login(JsonObject b) {
        String facebookId = str(b, "facebook_id");
        if (!facebookId.isEmpty()) {
            JsonObject m = find(members, "facebook_id", facebookId);
            if (m == null) m = find(members, "email", str(b, "email"));
            if (m == null) {
                m = newMember(b);
                m.addProperty("type", "FACEBOOK");
            }
            m.addProperty("facebook_id", facebookId);
            return profile(m);
        }
        JsonObject m = find(members, "email", str(b, "email"));
        if (m == null || !str(m, "password").equals(str(b, "password"))) throw refusal(400, "Incorrect e-mail or password");
        return profile(m);
    }

    private JsonObject register(JsonObject b) {
        if (str(b, "email").isEmpty() || str(b, "password").isEmpty()) throw refusal(400, "E-mail and password are required");
        if (find(members, "email", str(b, "email")) != null) throw refusal(400, "This e-mail is already registered");
        return profile(newMember(b));
    }

    private JsonObject newMember(JsonObject b) {
        int id = 1000;
        for (JsonObject m : members) id = Math.max(id, Integer.parseInt(str(m, "id")));
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(id + 1));
        for (String key : RECORD_KEYS) m.addProperty(key, str(b, key));
        if (str(m, "birthdate").isEmpty()) m.addProperty("birthdate", "0000-00-00");
        m.addProperty("type", "MEMBER");
        m.addProperty("status", "ACTIVE");
        m.addProperty("password", str(b, "password"));
        m.addProperty("facebook_id", str(b, "facebook_id"));
        members.add(m);
        return m;
    }

    /** Mails the member a reset code (here it is only kept, see mailedCode) that reset-password asks for. */
    private JsonObject verifyEmail(JsonObject m) {
        resetCodes.put(str(m, "email").toLowerCase(), String.format("%06d", random.nextInt(1000000)));
        return profile(m);
    }

    private JsonObject resetPassword(JsonObject b) {
        JsonObject m = member("email", str(b, "email"));
        if (!str(b, "verification_code").equals(resetCodes.get(str(m, "email").toLowerCase()))) throw refusal(400, "The verification code is incorrect");
        checkNewPassword(b);
        m.addProperty("password", str(b, "new_password"));
        return profile(m);
    }

    private JsonObject changePassword(JsonObject m, JsonObject b) {
        if (!str(m, "password").equals(str(b, "old_password"))) throw refusal(400, "The old password is incorrect");
        checkNewPassword(b);
        m.addProperty("password", str(b, "new_password"));
        return ok(new JsonObject());
    }

    private void checkNewPassword(JsonObject b) {
        if (str(b, "new_password").isEmpty()) throw refusal(400, "The new password is required");
        if (!str(b, "new_password").equals(str(b, "confirm_password"))) throw refusal(400, "The new passwords do not match");
    }

    /** Stores the given keys that the body carries and answers the member's values of all of them. */
    private JsonObject update(JsonObject m, JsonObject b, String[] keys) {
        JsonObject records = new JsonObject();
        for (String key : keys) {
            if (b.has(key) && !b.get(key).isJsonNull()) m.addProperty(key, str(b, key));
            records.addProperty(key, str(m, key));
        }
        return ok(records);
    }

    private JsonObject addressList(List<JsonObject> all, String key, String value) {
        JsonArray data = array(key == null ? all : matching(all, key, value));
        JsonObject status = new JsonObject();
        status.addProperty("code", 200);
        status.addProperty("text", "OK");
        JsonObject out = new JsonObject();
        out.add("status", status);
        out.add("data", data);
        return out;
    }

    private JsonObject newsList(List<JsonObject> all, int offset, int limit, String host) {
        int from = Math.min(Math.max(offset, 0), all.size());
        JsonArray data = new JsonArray();
        for (JsonObject o : all.subList(from, Math.min(from + Math.max(limit, 0), all.size()))) data.add(linked(o, "image", host));
        JsonObject records = new JsonObject();
        records.addProperty("recordsTotal", all.size());
        records.addProperty("recordsFiltered", all.size());
        records.add("data", data);
        return ok(records);
    }

    /** The merchant's campaigns of one page, each reward with its remaining count and its status for this member. */
    private JsonObject campaignList(JsonObject member, String merchantId, int page, String host) {
        List<JsonObject> shown = matching(campaigns, "merchant_id", merchantId);
        JsonArray list = new JsonArray();
        for (JsonObject campaign : page(shown, page)) {
            JsonObject copy = linked(campaign, "image_url", host);
            for (JsonObject reward : objects(copy, "campaign_rewards")) {
                String status = rewardStatus(member, campaign, reward);
                reward.addProperty("remaining_qty", reward.get("qty").getAsInt() - reward.get("redeemed_qty").getAsInt());
                reward.addProperty("status", status);
                reward.addProperty("redeem_available", status.equals("ACTIVE"));
            }
            list.add(copy);
        }
        JsonObject out = pagination(page, shown.size());
        out.add("campaigns", list);
        return out;
    }

    /**
     * FULLY_REDEEMED when none is left, LIMIT_REACHED when the member has redeemed the campaign redeem_limit_value
     * times (unless redeem_limit_type is NONE), else ACTIVE.
     */
    private String rewardStatus(JsonObject member, JsonObject campaign, JsonObject reward) {
        if (reward.get("qty").getAsInt() <= reward.get("redeemed_qty").getAsInt()) return "FULLY_REDEEMED";
        int used = 0;
        for (JsonObject r : redeems) {
            if (str(r, "member_id").equals(str(member, "id")) && str(r, "campaign_id").equals(str(campaign, "id"))) used++;
        }
        boolean limited = !str(reward, "redeem_limit_type").equals("NONE");
        return limited && used >= reward.get("redeem_limit_value").getAsInt() ? "LIMIT_REACHED" : "ACTIVE";
    }

    /** Issues a code valid for the reward's use_timeout seconds and stores it in the member's history. */
    private JsonObject redeem(JsonObject b) {
        JsonObject member = member("id", str(b, "merchant_member_id"));
        JsonObject campaign = find(campaigns, "id", str(b, "promotion_id"));
        JsonObject reward = campaign == null ? null : find(objects(campaign, "campaign_rewards"), "id", str(b, "campaign_reward_id"));
        if (reward == null) throw refusal(404, "Campaign reward not found");
        String status = rewardStatus(member, campaign, reward);
        if (status.equals("FULLY_REDEEMED")) throw refusal(400, "This reward has been fully redeemed");
        if (status.equals("LIMIT_REACHED")) throw refusal(400, "You have reached the redeem limit of this reward");
        reward.addProperty("redeemed_qty", reward.get("redeemed_qty").getAsInt() + 1);
        StringBuilder code = new StringBuilder(str(reward, "reward_code_prefix"));
        while (code.length() < reward.get("reward_code_length").getAsInt()) code.append(random.nextInt(10));
        JsonObject h = redeemRecord(member, campaign, reward, code.toString(), System.currentTimeMillis(), str(b, "pos_id"));
        redeems.add(0, h);
        JsonObject out = new JsonObject();
        out.addProperty("redemption_id", str(h, "id"));
        out.addProperty("reward_code", str(h, "reward_code"));
        out.addProperty("use_time_out", reward.get("use_timeout").getAsInt());
        out.addProperty("marketing", str(campaign, "group_name"));
        out.addProperty("channel", str(h, "redeem_channel"));
        out.addProperty("redeem_date_time", str(h, "redeem_date"));
        out.addProperty("redeem_expire_date", str(h, "redeem_expire_date"));
        out.addProperty("redeem_value", str(reward, "reward_value"));
        return out;
    }

    /** A history entry, not yet used: use_date "" and use_at null. */
    private JsonObject redeemRecord(JsonObject member, JsonObject campaign, JsonObject reward, String code, long time, String channel) {
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(redeems.size() + 1));
        h.addProperty("campaign_id", str(campaign, "id"));
        h.addProperty("merchant_id", str(campaign, "merchant_id"));
        h.add("campaign_name", campaign.get("name").deepCopy());
        h.add("detail", campaign.get("detail").deepCopy());
        h.addProperty("member_id", str(member, "id"));
        h.addProperty("start_date", str(campaign, "start_date"));
        h.addProperty("end_date", str(campaign, "end_date"));
        h.addProperty("member_name", str(member, "first_name") + " " + str(member, "last_name"));
        h.addProperty("reward_code", code);
        h.addProperty("redeem_date", date(time));
        h.addProperty("use_date", "");
        h.addProperty("redeem_channel", channel);
        h.addProperty("use_channel", "");
        h.add("use_at", JsonNull.INSTANCE);
        h.addProperty("redeem_amount", 1);
        h.add("redeem_value", reward.get("reward_value"));
        h.addProperty("redeem_expire_date", date(time + reward.get("use_timeout").getAsLong() * 1000L));
        h.addProperty("image_url", str(campaign, "image_url"));
        h.addProperty("group_name", str(campaign, "group_name"));
        h.add("use_timeout", reward.get("use_timeout"));
        h.add("reward_qty", reward.get("qty"));
        h.add("reward_value", reward.get("reward_value"));
        h.add("redeem_limit_value", reward.get("redeem_limit_value"));
        h.addProperty("redeem_limit_type", str(reward, "redeem_limit_type"));
        return h;
    }

    private JsonObject history(JsonObject member, String merchantId, int page, String host) {
        List<JsonObject> mine = matching(matching(redeems, "member_id", str(member, "id")), "merchant_id", merchantId);
        JsonArray list = new JsonArray();
        for (JsonObject r : page(mine, page)) list.add(linked(r, "image_url", host));
        JsonObject out = pagination(page, mine.size());
        out.add("redeems", list);
        return out;
    }

    /**
     * The outlets within NEAR_ME_METRES, nearest first, each with its distance in metres (one decimal) and its
     * type icons' URLs on this server.
     */
    private JsonObject nearMe(double lat, double lng, String host) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject outlet : outlets) {
            JsonObject copy = outlet.deepCopy();
            for (JsonObject type : objects(copy, "outlet_type")) type.addProperty("images", "http://" + host + "/" + str(type, "images"));
            double metres = distance(lat, lng, Double.parseDouble(str(outlet, "shopLatitude")), Double.parseDouble(str(outlet, "shopLongtitude")));
            copy.addProperty("distance", Math.round(metres * 10) / 10.0);
            if (metres <= NEAR_ME_METRES) list.add(copy);
        }
        list.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonObject out = new JsonObject();
        out.addProperty("description_en", "Success");
        out.addProperty("description_th", "สำเร็จ");
        out.add("data", array(list));
        return out;
    }

    /** Great-circle (haversine) distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The pagination and timestamp (server time with milliseconds) of a paged list answer. */
    private static JsonObject pagination(int page, int total) {
        int pages = (total + PAGE_SIZE - 1) / PAGE_SIZE;
        JsonObject p = new JsonObject();
        p.addProperty("start_index", (page - 1) * PAGE_SIZE);
        p.addProperty("records_per_page", PAGE_SIZE);
        p.addProperty("number_of_records", Math.max(0, Math.min(PAGE_SIZE, total - (page - 1) * PAGE_SIZE)));
        p.addProperty("total_records", total);
        p.addProperty("total_pages", pages);
        p.addProperty("current_page", page);
        p.addProperty("next_page", page < pages ? page + 1 : 0);
        p.addProperty("previous_page", page - 1);
        p.addProperty("last", page >= pages);
        p.addProperty("first", page == 1);
        JsonObject out = new JsonObject();
        out.add("pagination", p);
        out.addProperty("timestamp", new SimpleDateFormat(DATE + ".SSS").format(new Date()));
        return out;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min((Math.max(page, 1) - 1) * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    private JsonObject member(String key, String value) {
        JsonObject m = find(members, key, value);
        if (m == null) throw refusal(404, key.equals("email") ? "This e-mail is not registered" : "Member not found");
        return m;
    }

    /** The member as the app reads it, without password and Facebook id. */
    private static JsonObject profile(JsonObject member) {
        JsonObject records = member.deepCopy();
        records.remove("password");
        records.remove("facebook_id");
        return ok(records);
    }

    /** {"status_code":200,"status_txt":"OK","data":{"records":...}} */
    private static JsonObject ok(JsonObject records) {
        JsonObject data = new JsonObject();
        data.add("records", records);
        JsonObject out = new JsonObject();
        out.addProperty("status_code", 200);
        out.addProperty("status_txt", "OK");
        out.add("data", data);
        return out;
    }

    private static Fail refusal(int code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("msgError", message);
        JsonObject body = new JsonObject();
        body.addProperty("status_code", code);
        body.addProperty("status_txt", "ERROR");
        body.add("data", data);
        return new Fail(code, body);
    }

    private static Fail oauthError(int code, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return new Fail(code, body);
    }

    /** The first object whose key equals value (ignoring case); null for an empty value. */
    private static JsonObject find(List<JsonObject> all, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : all) if (str(o, key).equalsIgnoreCase(value)) return o;
        return null;
    }

    /** The objects whose key equals value. */
    private static List<JsonObject> matching(List<JsonObject> all, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) if (str(o, key).equals(value)) list.add(o);
        return list;
    }

    /** A copy of o with the image path under key made a URL on this server, at the Host the request named. */
    private static JsonObject linked(JsonObject o, String key, String host) {
        JsonObject copy = o.deepCopy();
        copy.addProperty(key, "http://" + host + "/" + str(o, key));
        return copy;
    }

    private static void defaults(JsonObject o, JsonObject defaults) {
        for (Map.Entry<String, JsonElement> e : defaults.entrySet()) {
            if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) array.add(o);
        return array;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String date(long time) {
        return new SimpleDateFormat(DATE).format(new Date(time));
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        return q.containsKey(key) ? Integer.parseInt(q.get(key)) : fallback;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** A refused request: the HTTP status and the JSON body to answer. */
    private static final class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, JsonObject body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }
}
