/*
 * Stand-in for the user API. It speaks the app's envelope: the form fields appname, enc, iv, data
 * (the parameters' JSON, AES/CBC under the app's key and the request's iv, in Base64) and open
 * (plain JSON), and answers {code, msg, iv, data} with data encrypted the same way; code 1 is
 * success. Accounts, codes and tokens live in memory; each verify code is printed (it stands for
 * the SMS) and can be read with codeFor.
 */
package cn.com.zennotor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UserApiStandIn {

    private static final Pattern ACTION = Pattern.compile("(?:^|&)c=([^&]*)");
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private final byte[] key;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();

    UserApiStandIn(byte[] key) {
        this.key = key;
    }

    /** The last verify code sent to this mobile, or null. */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    static class Account {
        String uid = UUID.randomUUID().toString();
        String username;
        String password;
        String mobile;
        String nickname;
        String sex = "";
        Long birthday;
        String avatar = "";
        byte[] avatarImage;
        int usernameCount = 1;
        Map<String, String> openids = new HashMap<>();
    }

    /** A refusal: the code and message answered to the app. */
    static class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    synchronized void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/avatar/")) {
            Account account = find(a -> ("/avatar/" + a.uid + ".jpg").equals(path) && a.avatarImage != null);
            StandIns.send(exchange, account == null ? 404 : 200, "image/jpeg",
                    account == null ? new byte[0] : account.avatarImage);
            return;
        }
        Map<String, String> form = parseBody(exchange);
        String iv = form.get("iv");
        boolean encrypted = "1".equals(form.get("enc"));
        JsonObject answer = new JsonObject();
        answer.addProperty("iv", iv);
        try {
            String data = form.get("data");
            JsonObject params = gson.fromJson(encrypted ? aes(Cipher.DECRYPT_MODE, data, iv) : data, JsonObject.class);
            JsonObject open = form.get("open") == null ? new JsonObject() : gson.fromJson(form.get("open"), JsonObject.class);
            Matcher action = ACTION.matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
            JsonObject result = answer(action.find() ? action.group(1) : null, params, open);
            answer.addProperty("code", "1");
            answer.addProperty("msg", "");
            String json = gson.toJson(result);
            answer.addProperty("data", encrypted ? aes(Cipher.ENCRYPT_MODE, json, iv) : json);
        } catch (Refusal refusal) {
            System.out.println("stand-in: refused " + refusal.code + " " + refusal.getMessage());
            answer.addProperty("code", refusal.code);
            answer.addProperty("msg", refusal.getMessage());
        }
        StandIns.send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String action, JsonObject params, JsonObject open) throws Refusal {
        if (action == null) {
            throw new Refusal("0", "未知操作");
        }
        JsonObject result = new JsonObject();
        switch (action) {
            case "mcode": {
                String mobile = text(params, "mobile");
                if (mobile == null || !MOBILE.matcher(mobile).matches()) {
                    throw new Refusal("0", "手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("stand-in SMS to " + mobile + ": " + code);
                result.addProperty("exists_mobile", byMobile(mobile) == null ? "0" : "1");
                return result;
            }
            case "register": {
                String mobile = text(params, "mobile");
                String code = codes.get(String.valueOf(mobile));
                if (code == null || !code.equals(text(params, "mcode"))) {
                    throw new Refusal("0", "验证码错误");
                }
                String type = text(params, "type");
                Account account = byMobile(mobile);
                if ("4".equals(type)) {
                    if (account != null) {
                        throw new Refusal("0", "该手机号已注册");
                    }
                    account = create(mobile);
                    account.password = text(params, "password");
                } else {
                    if (account == null) {
                        account = create(mobile);
                    }
                    if (type != null && text(params, "openid") != null) {
                        account.openids.put(type, text(params, "openid"));
                    }
                }
                codes.remove(mobile);
                result.add("user", user(account));
                return result;
            }
            case "login": {
                String type = text(params, "type");
                String password = text(params, "password");
                Account account;
                if (type != null && !"4".equals(type)) {
                    account = find(a -> password != null && password.equals(a.openids.get(type)));
                    if (account == null) {
                        throw new Refusal("8", "该账号尚未绑定手机号");
                    }
                } else {
                    String username = text(params, "username");
                    account = find(a -> (a.username.equals(username) || a.mobile.equals(username))
                            && a.password != null && a.password.equals(password));
                    if (account == null) {
                        throw new Refusal("0", "用户名或密码错误");
                    }
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, account);
                result.add("user", user(account));
                result.addProperty("token", token);
                return result;
            }
            case "info": {
                Account account = byToken(params);
                result.add("user", user(account));
                result.addProperty("token", text(params, "token"));
                result.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
                return result;
            }
            case "edtnickname":
                byToken(params).nickname = text(params, "nickname");
                return result;
            case "edtsex":
                byToken(params).sex = text(params, "sex");
                return result;
            case "edtbirthday":
                byToken(params).birthday = Long.valueOf(text(params, "birthday"));
                return result;
            case "": {
                Account account = byToken(params);
                if (account.usernameCount <= 0) {
                    throw new Refusal("0", "用户名已不能修改");
                }
                account.username = text(params, "username");
                account.usernameCount--;
                return result;
            }
            case "edtpsw": {
                Account account = byToken(params);
                if (account.password == null || !account.password.equals(text(params, "oldpassword"))) {
                    throw new Refusal("0", "原密码错误");
                }
                account.password = text(params, "password");
                return result;
            }
            case "edtavatar": {
                Account account = byToken(params);
                account.avatarImage = Base64.getMimeDecoder().decode(text(open, "avatar"));
                account.avatar = "https://" + StandIns.USER_API_HOST + "/avatar/" + account.uid + ".jpg";
                result.addProperty("avatar", account.avatar);
                return result;
            }
            default:
                throw new Refusal("0", "未知操作");
        }
    }

    private Account create(String mobile) {
        Account account = new Account();
        account.mobile = mobile;
        account.username = mobile;
        accounts.add(account);
        return account;
    }

    private Account byMobile(String mobile) {
        return find(a -> a.mobile.equals(mobile));
    }

    private Account byToken(JsonObject params) throws Refusal {
        Account account = tokens.get(String.valueOf(text(params, "token")));
        if (account == null) {
            throw new Refusal("0", "登录已失效");
        }
        return account;
    }

    private Account find(java.util.function.Predicate<Account> test) {
        for (Account account : accounts) {
            if (test.test(account)) {
                return account;
            }
        }
        return null;
    }

    private JsonObject user(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", account.uid);
        user.addProperty("username", account.username);
        user.addProperty("nickname", account.nickname);
        user.addProperty("mobile", account.mobile);
        user.addProperty("sex", account.sex);
        user.addProperty("birthday", account.birthday == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd").format(new Date(account.birthday * 1000)));
        user.addProperty("avatar", account.avatar);
        user.addProperty("username_count", String.valueOf(account.usernameCount));
        return user;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private String aes(int mode, String text, String iv) throws Refusal {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.DECRYPT_MODE) {
                return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
            }
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new Refusal("0", "数据无法解密");
        }
    }

    /** The form fields of a urlencoded or multipart/form-data body. */
    private static Map<String, String> parseBody(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(StandIns.read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(type);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            Pattern part = Pattern.compile("name=\"([^\"]*)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--"
                    + Pattern.quote(boundary.group(1)), Pattern.DOTALL);
            for (Matcher matcher = part.matcher(body); matcher.find(); ) {
                form.put(matcher.group(1), matcher.group(2));
            }
        } else {
            for (String pair : body.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return form;
    }
}
