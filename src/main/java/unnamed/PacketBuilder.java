/*
 * Builds the text frame sent over the long connection from a message code and a JSON body.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长连接消息：{"msg_code":..., "data":{...}}
 */
public class PacketBuilder {

    public static String buildPacket(int msgCode, JSONObject data) throws JSONException {
        JSONObject packet = new JSONObject();
        packet.put("msg_code", msgCode);
        // Per org.json, a null data removes the key, so the packet then has no "data" field.
        packet.put("data", data);
        return packet.toString();
    }
}
