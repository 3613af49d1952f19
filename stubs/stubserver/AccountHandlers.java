/*
 * Stand-in for the sign-in and badge services of the business server (not part of the app),
 * answering through BusinessServer: 11001 sends a 4-digit SMS code to a phone (to the inbox
 * below and stdout), asking for a picture code from the phone's second request on; 11003 draws a
 * new picture code; 11002 checks the SMS code and signs the phone in (auth_id, long_token); 10006
 * takes a signed-in user's activity; 170001 gives the badge configuration of badges.json.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AccountHandlers {
	/** The phones' SMS inbox: the last code sent to each phone. */
	private static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();

	/** 3x5 dot patterns of the digits, one row per 3 bits. */
	private static final int[][] DIGITS = { { 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 },
			{ 7, 1, 7, 1, 7 }, { 5, 5, 7, 1, 1 }, { 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 },
			{ 7, 5, 7, 5, 7 }, { 7, 5, 7, 1, 7 } };

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Integer> smsCount = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> pictureCodes = new ConcurrentHashMap<String, String>();
	/** authcheck_id to {phone, SMS code}, until the code is used. */
	private final Map<String, String[]> pending = new ConcurrentHashMap<String, String[]>();
	/** auth_id of each signed-in phone. */
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();

	static void register(BusinessServer server) {
		AccountHandlers handlers = new AccountHandlers();
		server.handle("11001", handlers::sendSms);
		server.handle("11003", handlers::newPicture);
		server.handle("11002", handlers::login);
		server.handle("10006", handlers::userActive);
		server.handle("170001", AccountHandlers::badges);
	}

	/** The last SMS code sent to phone, as the phone's owner reads it. */
	public static String lastSms(String phone) {
		return SMS.get(phone);
	}

	JsonObject sendSms(BusinessServer server, JsonObject request) throws IOException {
		String phone = BusinessServer.string(request, "phone");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return BusinessServer.wrap("error_info", new JsonPrimitive("请输入正确的手机号码"));
		}
		if (smsCount.merge(phone, 1, Integer::sum) > 1) {
			String given = BusinessServer.string(request, "verify_code");
			String expected = pictureCodes.remove(phone);
			if (given == null || !given.equals(expected)) {
				JsonObject reply = newPicture(server, request);
				if (given != null) {
					reply.getAsJsonObject("data").addProperty("error_info", "图片验证码错误");
				}
				return reply;
			}
		}
		String code = digits(4);
		String id = digits(12);
		pending.put(id, new String[] { phone, code });
		SMS.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return BusinessServer.wrap("authcheck_id", new JsonPrimitive(id));
	}

	/** A new picture code for the phone, as a Base64 PNG. */
	JsonObject newPicture(BusinessServer server, JsonObject request) throws IOException {
		String phone = BusinessServer.string(request, "phone");
		if (phone == null) {
			return BusinessServer.error("-1", "phone missing");
		}
		String code = digits(4);
		pictureCodes.put(phone, code);
		return BusinessServer.wrap("verify_code", new JsonPrimitive(Base64.getEncoder().encodeToString(picture(code))));
	}

	JsonObject login(BusinessServer server, JsonObject request) {
		String id = BusinessServer.string(request, "authcheck_id");
		String[] sent = id == null ? null : pending.get(id);
		String phone = BusinessServer.string(request, "phone");
		if (sent == null || !sent[0].equals(phone)) {
			return BusinessServer.wrap("error_info", new JsonPrimitive("请先获取短信验证码"));
		}
		if (!sent[1].equals(BusinessServer.string(request, "check_code"))) {
			return BusinessServer.wrap("error_info", new JsonPrimitive("验证码错误，请重新输入"));
		}
		pending.remove(id);
		String authId = digits(16);
		users.put(authId, phone);
		JsonObject reply = BusinessServer.wrap("auth_id", new JsonPrimitive(authId));
		reply.getAsJsonObject("data").addProperty("long_token", digits(32));
		return reply;
	}

	JsonObject userActive(BusinessServer server, JsonObject request) {
		String hsid = BusinessServer.string(request, "hsid");
		return hsid != null && users.containsKey(hsid) ? BusinessServer.wrap("phone", new JsonPrimitive(users.get(hsid)))
				: BusinessServer.error("-1", "unknown user");
	}

	/** The badge configuration for the app ("src"). */
	static JsonObject badges(BusinessServer server, JsonObject request) throws IOException {
		if (BusinessServer.string(request, "src") == null) {
			return BusinessServer.error("-1", "src missing");
		}
		return BusinessServer.wrap(server.data("badges.json"));
	}

	private String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(random.nextInt(10));
		}
		return s.toString();
	}

	/** The code drawn in dark dots of 4 px on white. */
	private static byte[] picture(String code) throws IOException {
		int dot = 4;
		BufferedImage image = new BufferedImage((code.length() * 4 + 1) * dot, 7 * dot, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int cx = x / dot - 1, cy = y / dot - 1;
				int[] rows = cx >= 0 && cx % 4 < 3 && cx / 4 < code.length() && cy >= 0 && cy < 5
						? DIGITS[code.charAt(cx / 4) - '0'] : null;
				boolean on = rows != null && (rows[cy] & (4 >> (cx % 4))) != 0;
				image.setRGB(x, y, on ? 0x333333 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
