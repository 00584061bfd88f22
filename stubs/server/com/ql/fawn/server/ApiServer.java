/*
 * Stand-in for the app's API server, for tests and local runs; not part of the app.
 *
 * A small HTTP server on 127.0.0.1 (a free port) that answers the paths of config/ApiUrls the
 * presenters call, in the shapes the app's beans read: {"c":0,"d":...} or
 * {"c":<code>,"err":{"msg":"..."}}. Everything is computed from its state, which seed.json beside
 * this class seeds (users, orders, categories, banners, products, a template for product details,
 * version info). The "s" parameter (login, sign-up, password reset, order reports) is decoded
 * with SCodeUtils's scheme ("method.iv.key.text", XXTEA under key + iv) using the app's own
 * TeaCipher. Unknown paths (and known ones asked with the other method) get a plain-text 404.
 *
 * ApiServer.start() starts it once and sets the system property "fawn.api", which WebUrls reads;
 * call it before the app's classes load.
 */
package com.ql.fawn.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.ql.fawn.utils.coder.TeaCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public class ApiServer {

    private static final Gson gson = new Gson();
    private static final Random random = new Random();
    /** Answers a route gives when the body must be empty (user/info update). */
    private static final JsonElement EMPTY_BODY = new JsonObject();

    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject state;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, byte[]> avatars = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private static volatile boolean offline;

    /** Starts the server once (later calls return the same address) and sets "fawn.api". */
    public static synchronized String start() {
        if (server == null) {
            try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
                state = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                long now = System.currentTimeMillis() / 1000;
                for (JsonElement e : state.getAsJsonArray("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    fillOrder(order, now - order.remove("days_ago").getAsLong() * 86400);
                }
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", ApiServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("fawn.api", baseUrl);
            System.out.println("API server stand-in at " + baseUrl);
        }
        return baseUrl;
    }

    /** The last SMS code issued for the phone and not used yet, or null. */
    public static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The parameters of the last request to a route such as "POST /rebate/category", or null. */
    public static synchronized Map<String, String> lastParams(String request) {
        List<Map<String, String>> list = requests.get(request);
        return list == null ? null : list.get(list.size() - 1);
    }

    /** Changes the version rebate/version offers (seeded 102, the app's own: no update). */
    public static synchronized void setVersionCode(int versionCode) {
        state.getAsJsonObject("version").addProperty("version_code", versionCode);
    }

    /** While set, every request is dropped unanswered: the app sees a network failure. */
    public static void setOffline(boolean value) {
        offline = value;
    }

    /** Test hook: changes the force_status rebate/version answers (seeded 0). */
    public static synchronized void setForceStatus(int forceStatus) {
        state.getAsJsonObject("version").addProperty("force_status", forceStatus);
    }

    /** The parameters of each request so far to a route ("GET /rebate/version"), oldest first. */
    public static synchronized List<Map<String, String>> requests(String route) {
        return new ArrayList<>(requests.getOrDefault(route, new ArrayList<>()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            byte[] avatar;
            synchronized (ApiServer.class) {
                avatar = avatars.get(path);
                requests.computeIfAbsent(exchange.getRequestMethod() + " " + path, k -> new ArrayList<>()).add(params);
            }
            if (avatar != null) {
                type = "image/png";
                body = avatar;
            } else {
                JsonElement data;
                synchronized (ApiServer.class) {
                    data = route(exchange.getRequestMethod() + " " + path, params);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("c", 0);
                answer.add("d", data);
                body = (data == EMPTY_BODY ? "" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            JsonObject answer = new JsonObject();
            JsonObject err = new JsonObject();
            err.addProperty("msg", f.getMessage());
            answer.addProperty("c", f.code);
            answer.add("err", err);
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } catch (HttpError e) {
            status = e.status;
            type = "text/plain";
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement route(String request, Map<String, String> params) {
        switch (request) {
            case "GET /rebate/version":
                return state.get("version");
            case "GET /home/item":
                JsonObject banners = new JsonObject();
                banners.addProperty("status", 1);
                banners.add("activity", state.get("banners"));
                return banners;
            case "GET /rebate/category/get":
                JsonObject categories = new JsonObject();
                categories.add("results", state.get("categories"));
                return categories;
            case "GET /rebate/go/home":
                return productPage(params, params.containsKey("type") ? params.get("type") : "underway", null, 0);
            case "GET /rebate/search":
                return productPage(params, null, params.get("key"), 0);
            case "POST /rebate/category":
                // type_id is the category's place in category/get's list, whose first is "All" (0).
                return productPage(params, "underway", null, number(params.get("type_id")));
            case "GET /rebate/oneyuanzone":
                return productPage(params, "zero", null, 0);
            case "GET /rebate/randompic":
                JsonArray pics = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("products")) {
                    if ("zero".equals(str(e, "type"))) {
                        JsonObject pic = new JsonObject();
                        pic.addProperty("pic", str(e, "pic"));
                        pics.add(pic);
                    }
                }
                JsonObject zeroArea = new JsonObject();
                zeroArea.add("items", pics);
                return zeroArea;
            case "GET /rebate/get/tbdetail":
                return detail(product(number(params.get("did"))));
            case "POST /rebate/send/code":
                return sendCode(params.get("phone"));
            case "GET /rebate/signup":
                return signup(decode(params.get("s")));
            case "GET /rebate/user/pwd":
                return resetPassword(decode(params.get("s")));
            case "GET /rebate/login":
                return login(decode(params.get("s")));
            case "GET /rebate/user/info":
                return userData(user(params));
            case "POST /rebate/user/info":
                JsonObject user = user(params);
                if (!isEmpty(params.get("nick"))) {
                    user.addProperty("nick", params.get("nick"));
                }
                if (!isEmpty(params.get("icon"))) {
                    user.addProperty("avatar", params.get("icon"));
                }
                return EMPTY_BODY;
            case "POST /rebate/user/icon":
                return uploadAvatar(user(params), params.get("icon"));
            case "GET /rebate/order/new":
                return newOrder(decode(params.get("s")));
            case "POST /rebate/user/findorder":
                return findOrders(user(params), params);
            case "POST /rebate/deposite/confirm":
                return withdraw(user(params), params);
            case "GET /rebate/oneyuantimes":
            case "GET /activity/activitytime":
                return times(user(params));
            case "GET /activity/firstshare":
                JsonObject sharer = user(params);
                if (sharer.get("first_time_flag").getAsInt() == 0) {
                    sharer.addProperty("first_time_flag", 1);
                    sharer.addProperty("times", sharer.get("times").getAsInt() + 1);
                }
                return null;
            default:
                throw new HttpError(404, "not found");
        }
    }

    // ---- products

    /** One page (page from 1, num 10 by default) of the products of a type, a key or a category. */
    private static JsonObject productPage(Map<String, String> params, String type, String key, int typeId) {
        int page = Math.max(1, number(params.get("page")));
        int num = params.containsKey("num") ? Math.max(1, number(params.get("num"))) : 10;
        JsonArray items = new JsonArray();
        int index = 0;
        for (JsonElement e : state.getAsJsonArray("products")) {
            String productType = str(e, "type");
            boolean match = type != null ? type.equals(productType) : !"zero".equals(productType);
            if (key != null) {
                match &= str(e, "title").toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
            }
            if (typeId != 0) {
                match &= e.getAsJsonObject().get("type_id").getAsInt() == typeId;
            }
            if (match && index++ >= (page - 1) * num && items.size() < num) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("detail");
                item.addProperty("remain_amount", remain(item));
                items.add(item);
            }
        }
        // Sales start at 10:00 and 20:00 China time (the app shows GMT+8); "next" lists the coming
        // one, "ago" the one before the running one, the others the running one.
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int hour = start.get(Calendar.HOUR_OF_DAY);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if ("next".equals(type)) {
            start.set(Calendar.HOUR_OF_DAY, hour < 10 ? 10 : 20);
            if (hour >= 20) {
                start.set(Calendar.HOUR_OF_DAY, 10);
                start.add(Calendar.DATE, 1);
            }
        } else {
            start.set(Calendar.HOUR_OF_DAY, hour >= 20 ? 20 : 10);
            if (hour < 10) {
                start.set(Calendar.HOUR_OF_DAY, 20);
                start.add(Calendar.DATE, -1);
            }
            if ("ago".equals(type)) {
                start.add(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY) == 20 ? -10 : -14);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("c_time", System.currentTimeMillis() / 1000);
        data.addProperty("start_time", start.getTimeInMillis() / 1000);
        data.add("items", items);
        return data;
    }

    private static JsonObject product(int did) {
        for (JsonElement e : state.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("did").getAsInt() == did) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(3, "Product not found");
    }

    private static int remain(JsonObject product) {
        return product.get("total_amount").getAsInt() - product.get("rob_amount").getAsInt();
    }

    /** The detail template from the seed, with the product's own values and overrides. */
    private static JsonObject detail(JsonObject product) {
        JsonObject d = state.getAsJsonObject("detail").deepCopy();
        if (product.has("detail")) {
            for (Map.Entry<String, JsonElement> e : product.getAsJsonObject("detail").entrySet()) {
                d.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (String key : new String[]{"trade_type", "rob_amount", "back", "price", "pay", "discount", "num_iid"}) {
            d.add(key, product.get(key));
        }
        float pay = product.get("pay").getAsFloat();
        d.addProperty("remain_amount", remain(product));
        d.addProperty("back_percent", pay == 0 ? 0 : Math.round(product.get("back").getAsFloat() / pay * 100) / 100f);
        d.addProperty("share_title", str(product, "title"));
        d.addProperty("share_img", str(product, "pic"));

        JsonObject shop = d.getAsJsonObject("shop_info").getAsJsonObject("shop");
        shop.addProperty("title", str(product, "shop"));
        JsonObject seller = d.getAsJsonObject("shop_info").getAsJsonObject("seller");
        seller.addProperty("seller_type", str(product, "shop_type"));
        seller.addProperty("seller_nick", str(product, "shop"));
        seller.addProperty("shop_name", str(product, "shop"));

        JsonObject tb = d.getAsJsonObject("shop_detail").getAsJsonObject("tb_detail");
        JsonObject itemInfo = tb.getAsJsonObject("item_info");
        itemInfo.addProperty("title", str(product, "title"));
        JsonArray pics = new JsonArray();
        pics.add(str(product, "pic"));
        pics.add(str(product, "pic").replace(".jpg", "_2.jpg"));
        JsonObject picList = new JsonObject();
        picList.add("string", pics);
        itemInfo.add("pics", picList);

        // Every sku costs the product's pay, or what the detail's "sku_pays" gives it (null: no
        // promotion price), and shares its remaining stock.
        JsonObject skuPays = d.has("sku_pays") ? d.getAsJsonObject("sku_pays") : new JsonObject();
        JsonArray prices = new JsonArray();
        JsonArray quantities = new JsonArray();
        for (JsonElement e : tb.getAsJsonObject("sku_info").getAsJsonObject("pv_map_sku_list").getAsJsonArray("pv_map_sku")) {
            JsonObject price = new JsonObject();
            price.addProperty("sku_id", str(e, "sku_id"));
            price.add("price", priceBean(product.get("price").getAsFloat()));
            JsonElement skuPay = skuPays.has(str(e, "sku_id")) ? skuPays.get(str(e, "sku_id")) : new JsonPrimitive(pay);
            if (!skuPay.isJsonNull()) {
                price.add("promotion_price", priceBean(skuPay.getAsFloat()));
            }
            prices.add(price);
            JsonObject quantity = new JsonObject();
            quantity.addProperty("sku_id", str(e, "sku_id"));
            quantity.addProperty("quantity", String.valueOf(remain(product)));
            quantities.add(quantity);
        }
        JsonObject priceInfo = new JsonObject();
        priceInfo.add("sku_price_list", wrap("sku_price_item", prices));
        JsonObject itemPrice = new JsonObject();
        itemPrice.add("price", priceBean(product.get("price").getAsFloat()));
        itemPrice.add("promotion_price", priceBean(pay));
        priceInfo.add("item_price", itemPrice);
        tb.add("price_info", priceInfo);
        JsonObject stock = wrap("sku_quantity_list", wrap("sku_quantity", quantities));
        stock.addProperty("item_quantity", String.valueOf(remain(product)));
        tb.add("stock_info", stock);

        // A product whose detail says "no_sku" has no skus to choose.
        if (d.has("no_sku")) {
            tb.remove("sku_info");
        }

        // Coupon products (trade_type 1) carry one coupon worth their discount.
        JsonArray coupons = new JsonArray();
        if (product.get("trade_type").getAsInt() == 1) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("coupon_discount", str(product, "discount"));
            coupon.addProperty("coupon_limit", String.valueOf((int) pay));
            coupon.addProperty("coupon_time", "7");
            coupon.addProperty("coupon_url", "https://uland.taobao.com/coupon/edetail?itemId=" + str(product, "num_iid"));
            coupons.add(coupon);
        }
        d.add("coupons_info", coupons);
        return d;
    }

    private static JsonObject priceBean(float price) {
        JsonObject bean = new JsonObject();
        bean.addProperty("price", money(price));
        bean.addProperty("name", "price");
        return bean;
    }

    // ---- users

    private static JsonObject sendCode(String phone) {
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            throw new Fail(1, "Invalid phone number");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    private static void useCode(Map<String, String> s) {
        String code = codes.get(s.get("phone"));
        if (code == null || !code.equals(s.get("code"))) {
            throw new Fail(4, "Wrong verification code");
        }
        codes.remove(s.get("phone"));
    }

    private static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
            throw new Fail(1, "Password must have 6 to 16 characters");
        }
    }

    private static JsonObject signup(Map<String, String> s) {
        if (userBy("phone", s.get("phone")) != null) {
            throw new Fail(5, "Phone number already registered");
        }
        checkPassword(s.get("pwd"));
        useCode(s);
        JsonArray users = state.getAsJsonArray("users");
        String tid = String.valueOf(10001 + users.size());
        JsonObject user = new JsonObject();
        user.addProperty("phone", s.get("phone"));
        user.addProperty("pwd", s.get("pwd"));
        user.addProperty("tid", tid);
        user.addProperty("stid", "st" + tid);
        user.addProperty("nick", s.get("phone"));
        user.addProperty("avatar", "");
        for (String key : new String[]{"points", "done", "lock", "total", "wait"}) {
            user.addProperty(key, 0f);
        }
        user.addProperty("times", 1);
        user.addProperty("first_time_flag", 0);
        users.add(user);
        return tidData(user);
    }

    private static JsonObject resetPassword(Map<String, String> s) {
        JsonObject user = userBy("phone", s.get("phone"));
        if (user == null) {
            throw new Fail(6, "Phone number not registered");
        }
        checkPassword(s.get("pwd"));
        useCode(s);
        user.addProperty("pwd", s.get("pwd"));
        return null;
    }

    private static JsonObject login(Map<String, String> s) {
        JsonObject user = userBy("phone", s.get("phone"));
        if (user == null || !str(user, "pwd").equals(s.get("pwd"))) {
            throw new Fail(7, "Wrong phone number or password");
        }
        return tidData(user);
    }

    private static JsonObject tidData(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("tid", str(user, "tid"));
        data.addProperty("stid", str(user, "stid"));
        return data;
    }

    private static JsonObject userData(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"nick", "avatar", "tid", "points", "done", "lock", "total", "wait"}) {
            data.add(key, user.get(key));
        }
        return data;
    }

    private static JsonObject uploadAvatar(JsonObject user, String icon) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(icon == null ? "" : icon);
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            throw new Fail(1, "Invalid image");
        }
        String path = "/avatar/" + str(user, "tid") + "-" + (avatars.size() + 1) + ".png";
        avatars.put(path, image);
        user.addProperty("avatar", baseUrl + path);
        JsonObject data = new JsonObject();
        data.addProperty("avatar", baseUrl + path);
        return data;
    }

    private static JsonObject times(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("times", user.get("times"));
        data.add("first_time_flag", user.get("first_time_flag"));
        return data;
    }

    private static JsonObject withdraw(JsonObject user, Map<String, String> params) {
        float money;
        try {
            money = Float.parseFloat(params.get("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (!(money > 0)) {
            throw new Fail(1, "Invalid amount");
        }
        if (isEmpty(params.get("account")) || isEmpty(params.get("name"))) {
            throw new Fail(1, "Account and name are required");
        }
        float points = user.get("points").getAsFloat();
        if (money > points + 0.001f) {
            throw new Fail(8, "Balance not enough");
        }
        user.addProperty("points", Math.round((points - money) * 100) / 100f);
        user.addProperty("lock", Math.round((user.get("lock").getAsFloat() + money) * 100) / 100f);
        JsonObject data = new JsonObject();
        data.addProperty("st", money(user.get("points").getAsFloat()));
        return data;
    }

    // ---- orders

    private static JsonObject newOrder(Map<String, String> s) {
        JsonObject user = userBy("tid", s.get("tid"));
        if (user == null) {
            throw new Fail(2, "Please log in first");
        }
        if (!"1".equals(s.get("resultStatus")) || isEmpty(s.get("successOrders"))) {
            throw new Fail(1, "No paid order");
        }
        JsonArray orders = state.getAsJsonArray("orders");
        for (String id : s.get("successOrders").split("\\|")) {
            boolean known = false;
            for (JsonElement e : orders) {
                known |= id.equals(str(e, "order_id"));
            }
            if (!known && !id.isEmpty()) {
                JsonObject order = new JsonObject();
                order.addProperty("order_id", id);
                order.addProperty("tid", str(user, "tid"));
                order.addProperty("did", number(s.get("trackDeliveryId")));
                order.addProperty("order_status", 1);
                fillOrder(order, System.currentTimeMillis() / 1000);
                orders.add(order);
            }
        }
        return null;
    }

    /** Copies the ordered product's values into the order (none when did is 0 or unknown). */
    private static void fillOrder(JsonObject order, long createTime) {
        order.addProperty("create_time", createTime);
        for (JsonElement e : state.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("did").getAsInt() == order.get("did").getAsInt()) {
                order.addProperty("title", str(product, "title"));
                order.addProperty("pic_url", str(product, "pic"));
                order.addProperty("price", money(product.get("price").getAsFloat()));
                order.addProperty("pay", money(product.get("pay").getAsFloat()));
                order.addProperty("back", money(product.get("back").getAsFloat()));
                order.add("trade_type", product.get("trade_type"));
                JsonObject detail = product.getAsJsonObject("detail");
                order.add("shop_type", detail != null && detail.has("shop_type") ? detail.get("shop_type")
                        : state.getAsJsonObject("detail").get("shop_type"));
            }
        }
    }

    /** The user's orders, newest first, by order_status (empty or -1: all) and days (0: all), paged. */
    private static JsonObject findOrders(JsonObject user, Map<String, String> params) {
        int page = Math.max(1, number(params.get("page")));
        int num = params.containsKey("num") ? Math.max(1, number(params.get("num"))) : 10;
        int days = number(params.get("days"));
        long since = days > 0 ? System.currentTimeMillis() / 1000 - days * 86400L : 0;
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(order, "tid").equals(str(user, "tid"))
                    && (isEmpty(params.get("order_status")) || "-1".equals(params.get("order_status"))
                        || params.get("order_status").equals(str(order, "order_status")))
                    && order.get("create_time").getAsLong() >= since) {
                matches.add(order);
            }
        }
        matches.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject order : matches.subList(Math.min(matches.size(), (page - 1) * num), Math.min(matches.size(), page * num))) {
            JsonObject item = order.deepCopy();
            item.remove("tid");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("orders", list);
        return data;
    }

    // ---- helpers

    private static JsonObject user(Map<String, String> params) {
        JsonObject user = userBy("stid", params.get("stid"));
        if (user == null) {
            throw new Fail(2, "Please log in first");
        }
        return user;
    }

    private static JsonObject userBy(String key, String value) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (value != null && value.equals(str(e, key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The parameters packed in "s" by SCodeUtils.encrypt: "method.iv.key.text". */
    private static Map<String, String> decode(String s) {
        String[] parts = s == null ? new String[0] : s.split("\\.", 4);
        String json = null;
        if (parts.length == 4 && "1".equals(parts[0])) {
            try {
                json = TeaCipher.decryptToString(parts[3], parts[2] + parts[1]);
            } catch (RuntimeException e) {
                json = null;
            }
        }
        Map<String, String> params = null;
        try {
            params = json == null ? null : gson.<Map<String, String>>fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (RuntimeException e) {
            params = null;
        }
        if (params == null) {
            throw new Fail(1, "Invalid request");
        }
        return params;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        addParams(params, exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        addParams(params, body.toString("UTF-8"));
        return params;
    }

    private static void addParams(Map<String, String> params, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(float value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** An answer with c != 0 and err.msg. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A plain non-2xx answer. */
    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
