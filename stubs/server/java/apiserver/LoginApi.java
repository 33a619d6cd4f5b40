/*
 * Part of the API server stand-in (see ApiServer): login, the SMS verification codes, registering with an
 * invite code (each seed invite names the person, name and ID number, who becomes the new user) and
 * resetting a password. The codes are drawn at random, kept per mobile number and printed on the console,
 * standing in for the SMS gateway.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class LoginApi {
    private static final SecureRandom random = new SecureRandom();
    static final Map<String, String> sentCodes = new HashMap<>();

    static void register(final ApiServer server) {
        server.on("login", request -> {
            for (JsonObject user : server.rows("users")) {
                if (user.get("user_idcard").getAsString().equalsIgnoreCase(request.get("idcard"))) {
                    if (!user.get("password").getAsString().equals(request.get("password"))) {
                        throw new ApiServer.Refusal("1", "密码错误");
                    }
                    return server.publicUser(user.get("user_id").getAsInt());
                }
            }
            throw new ApiServer.Refusal("1", "该身份证号未注册");
        });
        server.on("send_vcode", request -> {
            String code = String.format("%06d", random.nextInt(1000000));
            sentCodes.put(request.get("mobile"), code);
            System.out.println("[SMS] to " + request.get("mobile") + ": 验证码 " + code);
            return null;
        });
        server.on("check_vcode", request -> {
            checkCode(request);
            if (request.get("invitecode") != null) {
                inviteOrRefuse(server, request.get("invitecode"));
            } else if (userByMobile(server, request.get("mobile")) == null) {
                throw new ApiServer.Refusal("1", "该手机号未注册");
            }
            return null;
        });
        server.on("register", request -> {
            register(server, request);
            return null;
        });
        server.on("reset_password", request -> {
            checkCode(request);
            JsonObject user = userByMobile(server, request.get("mobile"));
            if (user == null) {
                throw new ApiServer.Refusal("1", "该手机号未注册");
            }
            user.addProperty("password", ApiServer.required(request, "password", "请输入密码"));
            sentCodes.remove(request.get("mobile"));
            return null;
        });
    }

    private static void register(ApiServer server, ApiServer.Request request) {
        checkCode(request);
        JsonObject invite = inviteOrRefuse(server, request.get("invitecode"));
        if (userByMobile(server, request.get("mobile")) != null) {
            throw new ApiServer.Refusal("1", "该手机号已注册");
        }
        JsonObject user = new JsonObject();
        int userId = server.nextId("users", "user_id");
        user.addProperty("user_id", userId);
        user.add("user_name", invite.get("user_name"));
        user.add("user_idcard", invite.get("user_idcard"));
        user.addProperty("mobile", request.get("mobile"));
        user.addProperty("user_avatar", "@BASE@img/8a6fd1.png");
        user.addProperty("password", ApiServer.required(request, "password", "请输入密码"));
        server.table("users").add(user);
        invite.addProperty("used", true);
        sentCodes.remove(request.get("mobile"));
    }

    static void checkCode(ApiServer.Request request) {
        String code = sentCodes.get(request.get("mobile"));
        if (code == null || !code.equals(request.get("ver_code"))) {
            throw new ApiServer.Refusal("1", "验证码错误");
        }
    }

    static JsonObject inviteOrRefuse(ApiServer server, String inviteCode) {
        for (JsonObject invite : server.rows("invites")) {
            if (invite.get("invitecode").getAsString().equals(inviteCode)) {
                if (invite.get("used").getAsBoolean()) {
                    throw new ApiServer.Refusal("1", "邀请码已使用");
                }
                return invite;
            }
        }
        throw new ApiServer.Refusal("1", "邀请码错误");
    }

    static JsonObject userByMobile(ApiServer server, String mobile) {
        for (JsonObject user : server.rows("users")) {
            if (user.has("mobile") && user.get("mobile").getAsString().equals(mobile)) {
                return user;
            }
        }
        return null;
    }
}
