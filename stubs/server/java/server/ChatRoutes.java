/*
 * Part of the stand-in for the app's backend server: the chat cloud's token URL (mimc/artvmc.php?i=<account>),
 * which the app asks when its chat user logs in. It answers in the chat cloud's format, not the API envelope:
 * code 200 with a new token for an account that is a member, an error code otherwise.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class ChatRoutes {
    private final ReplacementServer server;

    ChatRoutes(ReplacementServer server) {
        this.server = server;
        server.keyless.add("mimc/artvmc.php");
        server.actions.put("mimc/artvmc.php", this::token);
    }

    private Object token(ReplacementServer.Req r) {
        String account = r.get("i");
        JsonObject answer = new JsonObject();
        if (server.find("members", "userId", account) == null) {
            answer.addProperty("code", 404);
            answer.addProperty("message", "account not found");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("appAccount", account);
            data.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            answer.addProperty("code", 200);
            answer.addProperty("message", "success");
            answer.add("data", data);
        }
        return new ReplacementServer.Raw("application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
