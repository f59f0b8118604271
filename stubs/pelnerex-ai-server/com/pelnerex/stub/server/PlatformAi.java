/*
 * Stand-in for the AI services of the double-recording back end that the recognition screens call
 * through commonlib ApiManager.ocr (the back end itself is RecordServer, stubs/pelnerex-rec-server):
 * ID card OCR of the portrait side (atomServiceBid 1002) and of the emblem side (1011), bank card
 * OCR (1019), read off the uploaded data[file] with CardPrint, and the police check (1031): the
 * face in data[file] against the photo the police register holds for data[name] and
 * data[idCard] (FaceRule). The register is kept in memory; a test adds the citizens.
 */
package com.pelnerex.stub.server;

import android.graphics.Rect;

import com.google.gson.JsonObject;
import com.pelnerex.stub.engine.CardPrint;
import com.pelnerex.stub.engine.FaceRule;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class PlatformAi {

    /** Service ids handled here. */
    public static final String[] SERVICES = {"1002", "1011", "1019", "1031"};

    /** name + "|" + id number -> face token of the register's photo */
    private final Map<String, String> register = new ConcurrentHashMap<>();

    public void addCitizen(String name, String idNumber, int[] photo, int w, int h) {
        List<Rect> faces = FaceRule.faces(photo, w, h, 0.01f);
        register.put(name + "|" + idNumber, FaceRule.token(photo, w, h, faces.get(0)));
    }

    /**
     * The back end's reply to an ocr request of one of SERVICES.
     */
    public JsonObject answer(Map<String, String> params, byte[] file) {
        BufferedImage picture = null;
        try {
            picture = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        } catch (Exception ignored) {
        }
        String service = params.get("atomServiceBid");
        if ("1031".equals(service)) {
            return policeCheck(params.get("data[name]"), params.get("data[idCard]"), picture);
        }
        Map<String, String> card = picture == null ? null
                : CardPrint.read(argb(picture), picture.getWidth(), picture.getHeight(), 0, 0, picture.getWidth(), picture.getHeight());
        JsonObject data = new JsonObject();
        if ("1002".equals(service) && card != null && card.containsKey("idNumber")) {
            data.addProperty("name", card.get("name"));
            data.addProperty("gender", "男".equals(card.get("gender")) ? "1" : "2");
            data.addProperty("nationality", card.get("ethnic"));
            data.addProperty("idNumber", card.get("idNumber"));
            data.addProperty("address", card.get("address"));
        } else if ("1011".equals(service) && card != null && card.containsKey("issue_org")) {
            data.addProperty("issuer", card.get("issue_org"));
            data.addProperty("validDate", card.get("validity"));
        } else if ("1019".equals(service) && card != null && card.containsKey("cardNum")) {
            data.addProperty("bankCardId", card.get("cardNum"));
            data.addProperty("bankName", card.get("bankName"));
            data.addProperty("bankCardName", card.get("cardName"));
            data.addProperty("bankCardType", card.get("cardType"));
            data.addProperty("validDate", card.get("validity"));
        } else {
            return reply(4001, "未识别到证件", null);
        }
        return reply(200, "success", data);
    }

    private JsonObject policeCheck(String name, String idNumber, BufferedImage photo) {
        JsonObject data = new JsonObject();
        String registered = register.get(name + "|" + idNumber);
        List<Rect> faces = photo == null ? null : FaceRule.faces(argb(photo), photo.getWidth(), photo.getHeight(), 0.01f);
        double confidence = 0;
        String error = null;
        if (registered == null) {
            error = "姓名与身份证号不一致";
        } else if (faces == null || faces.isEmpty()) {
            error = "照片中未检测到人脸";
        } else {
            confidence = FaceRule.similarity(registered, FaceRule.token(argb(photo), photo.getWidth(), photo.getHeight(), faces.get(0)));
            if (confidence < AiServer.SAME_PERSON) {
                error = "人像比对不一致";
            }
        }
        data.addProperty("verificationStatus", error == null ? 1 : 0);
        data.addProperty("confidence", confidence);
        if (error != null) {
            data.addProperty("errorMessage", error);
        }
        return reply(200, "success", data);
    }

    private static JsonObject reply(int code, String message, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static int[] argb(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
