/*
 * Part of the stand-in for the app's backend server (see ReplacementServer): SMS codes (public/sms.php), login and
 * registration (member/member.php a=login, a=am), schools and classes by region (public/school.php) and the privacy
 * page. There is no SMS gateway: the code is printed on the server's console.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.ReplacementServer.ApiError;
import server.ReplacementServer.Raw;
import server.ReplacementServer.Req;

import static server.ReplacementServer.EMPTY;
import static server.ReplacementServer.now;
import static server.ReplacementServer.text;

class AccountRoutes {
    private static final long CODE_SECONDS = 600;
    private final ReplacementServer server;
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, expiry in s}
    private final Random random = new Random();

    AccountRoutes(ReplacementServer server) {
        this.server = server;
        server.actions.put("public/sms.php?a=ssms", this::sendCode);
        server.actions.put("public/sms.php?a=csms", r -> {
            checkCode(r);
            return null;
        });
        server.actions.put("member/member.php?a=login", this::login);
        server.actions.put("member/member.php?a=am", this::register);
        server.actions.put("public/school.php?a=gsl", r -> listed(server.rows("schools", school -> text(school, "province").equals(r.get("sprovince"))
                && text(school, "city").equals(r.get("scity")) && text(school, "county").equals(r.get("scounty"))), "schoolId", "schoolName"));
        server.actions.put("public/school.php?a=gcl", r -> listed(server.rows("classes", c -> text(c, "schoolId").equals(r.get("sid"))), "classId", "className"));
        server.keyless.add("public/ysxy.php");
        server.actions.put("public/ysxy.php", r -> new Raw("text/html; charset=utf-8", server.data.get("privacy").getAsString().getBytes(StandardCharsets.UTF_8)));
    }

    /** ssms: a new 4-digit code for the phone, valid 10 minutes; an unknown phone becomes a bare member. */
    private Object sendCode(Req r) {
        String phone = r.get("p");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError("手机号码格式错误");
        }
        if (server.find("members", "phone", phone) == null) {
            JsonObject member = new JsonObject();
            member.addProperty("userId", server.nextId("members", "userId"));
            member.addProperty("phone", phone);
            for (String field : new String[]{"nickName", "headImg", "sex", "schoolId", "classId"}) {
                member.addProperty(field, "");
            }
            member.addProperty("identity", 1);
            member.addProperty("regStatus", "none");
            server.table("members").add(member);
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, new String[]{code, String.valueOf(now() + CODE_SECONDS)});
        System.out.println("sms " + phone + ": " + code);
        return null;
    }

    /** The code sent to the phone, unexpired, else the refusal. */
    private void checkCode(Req r) {
        String[] code = codes.get(r.get("p"));
        if (code == null || !code[0].equals(r.get("c")) || Long.parseLong(code[1]) < now()) {
            throw new ApiError("验证码错误");
        }
    }

    /** login: the member when approved and its school is open; else the text the app tells apart. */
    private Object login(Req r) {
        checkCode(r);
        JsonObject member = server.find("members", "phone", r.get("p"));
        String status = text(member, "regStatus");
        if (member == null || status.equals("none")) {
            throw new ApiError("您不在白名单");
        } else if (status.equals("pending")) {
            throw new ApiError("信息审核中");
        } else if (status.equals("rejected")) {
            throw new ApiError("信息审核失败");
        }
        JsonObject user = server.user(member);
        if (user.get("schoolStatus").getAsInt() != 1) {
            throw new ApiError("学校状态异常,请联系校园管理员.");
        }
        codes.remove(r.get("p"));
        return user;
    }

    /** am: the member's name, school and class, waiting for the head teacher's review. */
    private Object register(Req r) {
        JsonObject member = server.member("userId", r.get("uid"));
        JsonObject cls = server.find("classes", "classId", r.get("ucid"));
        if (cls == null || !text(cls, "schoolId").equals(r.get("usid"))) {
            throw new ApiError("注册信息有误");
        }
        member.addProperty("nickName", r.get("uname"));
        member.addProperty("schoolId", r.get("usid"));
        member.addProperty("classId", r.get("ucid"));
        member.addProperty("regStatus", "pending");
        return null;
    }

    /** Rows as {id, name} of the app's bean; an empty list is the error the app reads as "none here". */
    private static List<JsonObject> listed(List<JsonObject> rows, String id, String name) {
        if (rows.isEmpty()) {
            throw new ApiError(EMPTY);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty(id, text(row, id));
            item.addProperty(name, text(row, name.equals("className") ? "name" : name));
            list.add(item);
        }
        return list;
    }
}
