/*
 * Stand-in for the app's server: a small HTTP server on the loopback address that answers the
 * requests the app's code makes, from the data files in stubs/data. Every URL in the config points
 * back at this server; "{base}" in a data file becomes its address. It keeps the users and the
 * login state in memory, so the left menu's logged-in entries follow them.
 */
package ro.garnerio.seenow.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	private final HttpServer server;
	private final File dataFolder;
	private volatile boolean loggedIn;
	/** The e-mail of the logged-in user. */
	private volatile String user = "";
	/** The ids of the messages marked read. */
	private final Set<String> readMessages = ConcurrentHashMap.newKeySet();
	/** The push tokens the app registered. */
	private final Set<String> pushTokens = ConcurrentHashMap.newKeySet();
	/** E-mail to password, first from users.json, then as users register. */
	private final Map<String, String> users = new ConcurrentHashMap<>();
	/** Each user's authorised devices, id to name; a user starts with one phone. */
	private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
	/** Each user's phone number at the carrier, once associated by the code sent to it. */
	private final Map<String, String> carrierPhones = new ConcurrentHashMap<>();
	/** The phone a code was sent to, and that code, per user, until it is checked. */
	private final Map<String, String[]> sentCodes = new ConcurrentHashMap<>();
	/** The carrier payments started, as "<e-mail>/<movie id>". */
	private final Set<String> carrierPayments = ConcurrentHashMap.newKeySet();
	/** The challenge the authenticated balancer last sent on each connection. */
	private final Map<String, String> challenges = new ConcurrentHashMap<>();
	/** The rentals made, "<e-mail>/<movie id>" to how: the rent period, or the phone bill. */
	private final Map<String, String> rentals = new ConcurrentHashMap<>();
	/** Each user's credit in cents, from users.json (none: 0); a rent takes the film's price from it. */
	private final Map<String, Integer> credits = new ConcurrentHashMap<>();
	/** The ids of the movies marked "watchlist" in movies.json, with which each user's watch list starts. */
	private final Set<String> firstWatchList = ConcurrentHashMap.newKeySet();
	/** Each user's watch list: the ids of its movies. */
	private final Map<String, Set<String>> watchLists = new ConcurrentHashMap<>();
	/** E-mail to parental PIN, for the users that have it on; "" while none is generated yet. */
	private final Map<String, String> pins = new ConcurrentHashMap<>();

	/** Starts on the loopback port given, or on a free one for 0. */
	public StandInServer(int port, File dataFolder) throws IOException {
		this.dataFolder = dataFolder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String known = read("users.json");
		if (known != null) {
			try {
				JSONArray list = new JSONArray(known);
				for (int i = 0; i < list.length(); i++) {
					users.put(list.getJSONObject(i).getString("email"), list.getJSONObject(i).getString("password"));
					credits.put(list.getJSONObject(i).getString("email"), cents(list.getJSONObject(i).optString("credit", "0")));
					if (list.getJSONObject(i).has("pin")) {
						pins.put(list.getJSONObject(i).getString("email"), list.getJSONObject(i).getString("pin"));
					}
				}
			} catch (JSONException e) {
				throw new IOException("users.json: " + e.getMessage());
			}
		}
		String movies = read("movies.json");
		if (movies != null) {
			try {
				JSONArray items = new JSONObject(movies).getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					if (items.getJSONObject(i).optBoolean("watchlist")) {
						firstWatchList.add(items.getJSONObject(i).getString("id"));
					}
				}
			} catch (JSONException e) {
				throw new IOException("movies.json: " + e.getMessage());
			}
		}
		server.createContext("/", this::handle);
		server.start();
	}

	public String getBase() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The code the carrier's text message carried to the phone: no message is sent here. */
	public String sentCode(String phone) {
		for (String[] sent : sentCodes.values()) {
			if (sent[0].equals(phone)) {
				return sent[1];
			}
		}
		return null;
	}

	/** Whether the logged-in user started a carrier payment for the movie. */
	public boolean hasCarrierPayment(String email, String movieId) {
		return carrierPayments.contains(email + "/" + movieId);
	}

	public boolean hasPushToken(String token) {
		return pushTokens.contains(token);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/files/")) {
			sendFile(exchange, new File(dataFolder, path.substring(7)));
			return;
		}
		Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			form.putAll(parse(query));
		}
		// The connection: the authenticated balancer answers its challenge on the same one.
		form.put("connection", String.valueOf(exchange.getRemoteAddress()));
		if (path.equals("/strings") && query != null && query.startsWith("lang=")) {
			// The texts of one language: strings-<lang>.json, none for a language it lacks.
			path = "/page/strings-" + query.substring(5).replaceAll("[^a-z]", "");
		}
		String body;
		int status = 200;
		try {
			body = answer(path, form);
		} catch (JSONException e) {
			body = null;
		}
		if (body == null) {
			status = 404;
			body = "{}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String path, Map<String, String> form) throws IOException, JSONException {
		switch (path) {
			case "/login": {
				String password = users.get(form.getOrDefault("email", ""));
				loggedIn = password != null && password.equals(form.get("password"));
				user = loggedIn ? form.get("email") : "";
				return result(loggedIn, loggedIn ? "" : "Wrong e-mail or password.");
			}
			case "/logout":
				loggedIn = false;
				return result(true, "");
			case "/pin":
				return loggedIn ? new JSONObject().put("enabled", pins.containsKey(user)).put("pin", pins.getOrDefault(user, "")).toString() : "{}";
			case "/pin/set": {
				// A new PIN of four digits for the logged-in user.
				if (!loggedIn) {
					return new JSONObject().put("status", false).put("message", "Log in first.").toString();
				}
				String pin = String.format("%04d", new java.util.Random().nextInt(10000));
				pins.put(user, pin);
				return new JSONObject().put("status", true).put("pin", pin).put("message", "Your PIN is " + pin + ".").toString();
			}
			case "/pin/change": {
				String pin = form.getOrDefault("pin", "");
				boolean changed = loggedIn && pins.containsKey(user) && pin.matches("[0-9]{4}");
				if (changed) {
					pins.put(user, pin);
				}
				return new JSONObject().put("status", changed).put("message", changed ? "Your PIN is changed." : "A PIN has four digits.").toString();
			}
			case "/pin/disable": {
				boolean off = loggedIn && pins.remove(user) != null;
				return new JSONObject().put("status", off).put("message", off ? "The PIN is off." : "The PIN was not on.").toString();
			}
			case "/password": {
				String password = users.get(user);
				if (!loggedIn || password == null || !password.equals(form.get("oldpassword"))) {
					return result(false, "The current password is not right.");
				}
				users.put(user, form.getOrDefault("newpassword", ""));
				return result(true, "Your password is changed.");
			}
			case "/register": {
				String email = form.getOrDefault("email", "");
				String password = form.getOrDefault("password", "");
				if (!email.contains("@") || password.isEmpty() || !password.equals(form.get("password2"))) {
					return result(false, "Check the e-mail and that both passwords match.");
				}
				if (!"1".equals(form.get("terms_agree"))) {
					return result(false, "Accept the terms to register.");
				}
				if (users.putIfAbsent(email, password) != null) {
					return result(false, "This e-mail already has an account.");
				}
				return result(true, "Your account is ready.");
			}
			case "/messages":
				return messages().toString();
			case "/messages/read":
				readMessages.add(form.getOrDefault("pnid", ""));
				return result(true, "");
			case "/push/check":
				return pushTarget(form.getOrDefault("pnid", "")).toString();
			case "/push/token": {
				String token = form.getOrDefault("pntoken", "");
				if (!token.isEmpty()) {
					pushTokens.add(token);
				}
				return result(!token.isEmpty(), "");
			}
			case "/recover":
				return users.containsKey(form.getOrDefault("email", ""))
						? result(true, "A message with the steps to follow went to your e-mail.")
						: result(false, "No account has this e-mail.");
			case "/config":
				return read("config.json");
			case "/strings":
				return "{}";
			case "/menu":
				return menu().toString();
			case "/page/account":
				return loggedIn ? account() : null;
			case "/devices":
				return loggedIn ? devices() : null;
			case "/carrier-login": // the carrier knows its subscriber by the network: here, one account
				users.putIfAbsent("carrier@example.com", "");
				loggedIn = true;
				user = "carrier@example.com";
				return result(true, "");
			case "/facebook-login": { // Facebook cannot be asked about the token here: any token logs in one account of this stand-in
				if (form.getOrDefault("access_token", "").isEmpty()) {
					return result(false, "No Facebook session.");
				}
				users.putIfAbsent("facebook@example.com", "");
				loggedIn = true;
				user = "facebook@example.com";
				return result(true, "");
			}
			case "/carrier/phone": { // sends a code by text message to a carrier phone number
				String phone = form.getOrDefault("phone", "");
				if (!loggedIn || !phone.matches("07[0-9]{8}")) {
					return result(false, "This is not a carrier phone number.");
				}
				sentCodes.put(user, new String[] {phone, String.format("%04d", new java.util.Random().nextInt(10000))});
				return result(true, "");
			}
			case "/carrier/code": { // the code from the message associates the phone
				String[] sent = loggedIn ? sentCodes.get(user) : null;
				if (sent == null || !sent[1].equals(form.get("code"))) {
					return result(false, "The code is not right.");
				}
				carrierPhones.put(user, sent[0]);
				sentCodes.remove(user);
				return result(true, "");
			}
			case "/getCountryCode":
				return "RO";
			case "/getUrl": { // the balancer: the server that streams, this one, and the viewer's country
				String answer = "server=127.0.0.1:" + server.getAddress().getPort() + "&country=RO&provider=std";
				if (!form.containsKey("authResponse")) {
					return answer;
				}
				// The authenticated balancer: the answer to the challenge is SHA-1 of the challenge
				// followed by the device's private key (none is issued here, so it is empty).
				String challenge = challenges.remove(form.get("connection"));
				if (challenge == null || !sha1Hex(hexBytes(challenge)).equals(form.get("authResponse"))) {
					return "error=auth";
				}
				return answer + "&token=" + System.currentTimeMillis() / 1000;
			}
			case "/auth": { // a fresh challenge for the device of this connection
				byte[] random = new byte[16];
				new java.security.SecureRandom().nextBytes(random);
				challenges.put(form.get("connection"), hex(random));
				return hex(random);
			}
			case "/page/epg":
				return epg();
			case "/watchlist/clear":
				if (!loggedIn) {
					return result(false, "Log in first.");
				}
				watchList().clear();
				return result(true, "");
			default:
				if (path.startsWith("/list/")) {
					return list(path.substring(6).split("/"));
				}
				if (path.startsWith("/page/play-") || path.startsWith("/page/trailer-")) {
					return play(path.substring(6));
				}
				if (path.startsWith("/pbx/")) { // the PBX page: a refresh to the stream after no delay
					return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + getBase() + "/files/" + path.substring(5)
							+ ".mp4\"></head></html>";
				}
				if (path.startsWith("/radio/")) { // a station's live audio entry, none for a station without a stream
					JSONObject stream = new JSONObject(read("radio.json")).getJSONObject("streams").optJSONObject(path.substring(7));
					return stream == null ? "{}" : new JSONObject().put("liveAudioEntry", stream).toString();
				}
				if (path.startsWith("/epg/")) {
					return epgDay(path.substring(5));
				}
				if (path.startsWith("/devices/") && loggedIn) { // add, delete/<id> or rename/<id>
					Map<String, String> mine = userDevices();
					String[] step = path.substring(9).split("/");
					if (step[0].equals("add") && mine.size() < 3) {
						mine.put("d" + (System.nanoTime() % 100000), "This device");
					} else if (step[0].equals("delete") && step.length == 2) {
						mine.remove(step[1]);
					} else if (step[0].equals("rename") && step.length == 2 && mine.containsKey(step[1])) {
						mine.put(step[1], form.getOrDefault("newDeviceName", ""));
					} else {
						return result(false, "");
					}
					return result(true, "");
				}
				if (path.startsWith("/carrier/pending/") && loggedIn) { // a carrier payment was started
					// The carrier's side: a payment for a phone associated with the user is billed to it.
					carrierPayments.add(user + "/" + path.substring(17));
					if (carrierPhones.containsKey(user)) {
						rentals.put(user + "/" + path.substring(17), "on the bill of " + carrierPhones.get(user));
					}
					return result(true, "");
				}
				if (path.startsWith("/rent/")) { // rents the movie for the logged-in user, for the period asked, from the credit
					JSONObject movie = findMovie(path.substring(6));
					if (movie == null || !loggedIn) {
						return result(false, "Log in to rent films.");
					}
					if (!"available".equals(status(movie))) {
						return result(false, "This film cannot be rented now.");
					}
					credits.merge(user, -cents(movie.getString("price")), Integer::sum);
					rentals.put(user + "/" + movie.getString("id"), form.containsKey("period") ? "for " + form.get("period") : "");
					return new JSONObject().put("success", true).put("title", "Rented")
							.put("message", "Enjoy " + movie.getString("title") + ".").toString();
				}
				if (path.startsWith("/rent-options/")) { // the rent periods a movie offers
					JSONObject movie = findMovie(path.substring(14));
					if (movie == null) {
						return null;
					}
					JSONArray options = new JSONArray();
					for (String period : new String[] {"48 hours", "30 days"}) {
						options.put(new JSONObject().put("title", period).put("subtitle", movie.getString("price"))
								.put("webViewURL", getBase() + "/files/help-films.html")
								.put("rentURL", getBase() + "/rent/" + movie.getString("id") + "?period=" + java.net.URLEncoder.encode(period, "UTF-8"))
								.put("rentMessage", "Rent " + movie.getString("title") + " for " + period + "?"));
					}
					return new JSONObject().put("screenTitleText", "Rent").put("items", options).toString();
				}
				if (path.startsWith("/movie/")) {
					return movie(path.substring(7));
				}
				if (path.startsWith("/groups/")) {
					return groups(path.substring(8).split("/"));
				}
				if (path.startsWith("/watchlist/")) { // add/<id> or remove/<id>
					String[] step = path.substring(11).split("/");
					if (!loggedIn) {
						return result(false, "Log in first.");
					} else if (step.length == 2 && step[0].equals("add")) {
						watchList().add(step[1]);
					} else if (step.length == 2 && step[0].equals("remove")) {
						watchList().remove(step[1]);
					} else {
						return null;
					}
					return result(true, "");
				}
				// A page: /page/<name> is the data file <name>.json.
				if (path.startsWith("/page/") && path.indexOf('/', 6) < 0) {
					return read(path.substring(6) + ".json");
				}
				return null;
		}
	}

	/** An image or other file of the data folder, as it is. */
	private void sendFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile() || !file.getCanonicalPath().startsWith(dataFolder.getCanonicalPath() + File.separator)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : file.getName().endsWith(".jpg") ? "image/jpeg" : file.getName().endsWith(".html") ? "text/html" : "application/octet-stream");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] hexBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static String sha1Hex(byte[] data) {
		try {
			return hex(java.security.MessageDigest.getInstance("SHA-1").digest(data));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The items from start, at most limit of them, as a page of a list. */
	private static String slice(JSONArray items, int start, int limit) throws JSONException {
		JSONArray slice = new JSONArray();
		for (int i = start; i < Math.min(items.length(), start + limit); i++) {
			slice.put(items.get(i));
		}
		return new JSONObject().put("items", slice).toString();
	}

	private static String result(boolean success, String message) throws JSONException {
		return new JSONObject().put("success", success).put("message", message).toString();
	}

	/** The fields of a form-encoded body. */
	private static Map<String, String> parse(String body) throws IOException {
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.split("&")) {
			int split = pair.indexOf('=');
			if (split > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
			}
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * A paged list: /list/<name> is the page <name>.json with its item count, and each further
	 * <key>/<value> pair narrows it: start and limit give a slice of the items, term keeps the
	 * titles that hold the text, sort orders them (title, or imdb from the best rating down), group
	 * answers them in groups by the field named (itemsGrouped), any other key keeps the items whose
	 * field of that name has one of the values given for it. The options of the page's filterAndSort
	 * are marked selected as the path carries them. The list "watchlist" holds the movies on the
	 * logged-in user's watch list, each with its remove URL.
	 */
	private String list(String[] path) throws IOException, JSONException {
		boolean watchlist = path[0].equals("watchlist");
		String data = read((watchlist ? "movies" : path[0]) + ".json");
		if (data == null || (watchlist && !loggedIn)) {
			return null;
		}
		JSONObject page = new JSONObject(data);
		JSONArray items = page.optJSONArray("items");
		if (watchlist) {
			page = new JSONObject().put("screenTitleText", "Watch list").put("removeListURL", getBase() + "/watchlist/clear");
		}
		page.remove("items");
		Map<String, Set<String>> wanted = new HashMap<>();
		for (int k = 1; k + 1 < path.length; k += 2) {
			wanted.computeIfAbsent(path[k], key -> new java.util.HashSet<>()).add(URLDecoder.decode(path[k + 1], "UTF-8").toLowerCase());
		}
		markSelected(page.optJSONObject("filterAndSort"), wanted);
		java.util.List<JSONObject> kept = new java.util.ArrayList<>();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			boolean keep = !watchlist || watchList().contains(item.optString("id"));
			for (Map.Entry<String, Set<String>> pair : wanted.entrySet()) {
				String key = pair.getKey();
				if (key.equals("term")) {
					keep &= pair.getValue().stream().anyMatch(item.optString("title").toLowerCase()::contains);
				} else if (!java.util.Arrays.asList("start", "limit", "sort", "group").contains(key)) {
					keep &= pair.getValue().contains(item.optString(key).toLowerCase());
				}
			}
			if (keep) {
				if (watchlist) {
					item.put("removeURL", getBase() + "/watchlist/remove/" + item.optString("id"));
				}
				kept.add(item);
			}
		}
		if (wanted.containsKey("sort")) {
			kept.sort(wanted.get("sort").contains("imdb")
					? java.util.Comparator.comparingDouble((JSONObject item) -> -item.optDouble("imdb", 0))
					: java.util.Comparator.comparing((JSONObject item) -> item.optString("title")));
		}
		if (wanted.containsKey("group")) {
			String field = wanted.get("group").iterator().next();
			Map<String, JSONArray> groups = new java.util.TreeMap<>();
			for (JSONObject item : kept) {
				String value = item.optString(field);
				groups.computeIfAbsent(value.isEmpty() ? "" : Character.toUpperCase(value.charAt(0)) + value.substring(1),
						title -> new JSONArray()).put(item);
			}
			JSONArray grouped = new JSONArray();
			for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
				grouped.put(new JSONObject().put("title", group.getKey()).put("items", group.getValue()));
			}
			return page.put("itemsGrouped", true).put("items", grouped).toString();
		}
		if (!wanted.containsKey("start")) {
			return page.put("itemsCount", kept.size()).toString();
		}
		String limit = wanted.containsKey("limit") ? wanted.get("limit").iterator().next() : "0";
		return slice(new JSONArray(kept), Integer.parseInt(wanted.get("start").iterator().next()), Integer.parseInt(limit));
	}

	/** Marks each option of the filter groups selected when the list's path carries its value. */
	private static void markSelected(JSONObject filterAndSort, Map<String, Set<String>> wanted) throws JSONException {
		JSONArray groups = filterAndSort == null ? null : filterAndSort.optJSONArray("items");
		for (int g = 0; groups != null && g < groups.length(); g++) {
			Set<String> values = wanted.getOrDefault(groups.getJSONObject(g).optString("paramName"), java.util.Collections.emptySet());
			JSONArray options = groups.getJSONObject(g).getJSONArray("items");
			for (int o = 0; o < options.length(); o++) {
				options.getJSONObject(o).put("isSelected", String.valueOf(values.contains(options.getJSONObject(o).optString("paramValue"))));
			}
		}
	}

	/** The logged-in user's watch list; it starts with the movies marked in movies.json. */
	private Set<String> watchList() {
		return watchLists.computeIfAbsent(user, u -> {
			Set<String> first = ConcurrentHashMap.newKeySet();
			first.addAll(firstWatchList);
			return first;
		});
	}

	/**
	 * What the player plays for play-<id> or trailer-<id>: a movie or trailer is a direct stream
	 * from the files; a channel (ch...) goes through the balancer of this server, with the
	 * country protection its entry in livetv.json gives.
	 */
	private String play(String name) throws IOException, JSONException {
		if (!name.startsWith("play-ch")) {
			JSONObject movie = findMovie(name.substring(name.indexOf('-') + 1));
			if (name.startsWith("play-") && movie != null && !mayPlay(movie)) {
				return "{}"; // not rented: no stream
			}
			if (movie != null && movie.optBoolean("pbx")) { // the stream's address comes from the PBX's page
				String pbx = getBase() + "/pbx/" + name + "?pbx=";
				return new JSONObject().put("pbx high url", pbx + 1).put("pbx high url2", pbx + 2).put("pbx low url", pbx + 1)
						.put("pbx low url2", pbx + 2).put("pbx fail url", getBase() + "/pbx/failed").toString();
			}
			boolean drm = movie != null && movie.optBoolean("drm"); // a Widevine asset, with its licence server
			JSONObject play = new JSONObject().put("stream high url", getBase() + "/files/" + name + (drm ? ".wvm" : ".mp4"));
			if (drm) {
				play.put("WVDRMServer", getBase() + "/drm").put("WVPortalKey", "seenow");
			}
			if (movie != null && movie.has("qualities")) { // each quality is its own stream
				JSONArray qualities = new JSONArray();
				for (int i = 0; i < movie.getJSONArray("qualities").length(); i++) {
					String title = movie.getJSONArray("qualities").getString(i);
					qualities.put(new JSONObject().put("title", title).put("stream high url", getBase() + "/files/" + name + "-" + title + ".mp4"));
				}
				play.put("qualities", qualities);
			}
			if (new File(dataFolder, name + ".srt").isFile()) { // the subtitles, where the files have them
				play.put("subtitles", getBase() + "/files/" + name + ".srt");
			}
			if (new File(dataFolder, name + "-thumbs").isDirectory()) { // the seek bar's thumbnail atlases <prefix>/<n>.jpg
				play.put("prefix", getBase() + "/files/" + name + "-thumbs");
			}
			if (name.startsWith("play-")) { // a movie has a scheduled ad slot at its start, a trailer a pre-roll ad
				play.put("recl", new JSONObject().put("mob", new JSONObject().put("what", new JSONArray().put("video")).put("when", new JSONArray().put(0))));
			} else {
				play.put("adTagURL", getBase() + "/ads/preroll");
			}
			return play.toString();
		}
		JSONArray channels = new JSONObject(read("livetv.json")).getJSONArray("items");
		String geoProtection = "";
		boolean needsAuth = false;
		for (int i = 0; i < channels.length(); i++) {
			if (channels.getJSONObject(i).optString("playURL").endsWith("/" + name)) {
				geoProtection = channels.getJSONObject(i).optString("geoProtection");
				needsAuth = channels.getJSONObject(i).optBoolean("needsAuth");
			}
		}
		return new JSONObject().put("high quality stream name", name.substring(5)).put("application name", "tv")
				.put("application instance", "main").put("isVOD", false).put("geoProtection", geoProtection).put("needsAuth", needsAuth)
				.put("index name", "127.0.0.1").put("index port", server.getAddress().getPort())
				.put("liveAudioEntry", audioEntry(name.substring(5))).toString();
	}

	/** A channel's sound alone, which the player's car mode plays: a shoutcast stream from the files. */
	private JSONObject audioEntry(String channel) throws JSONException {
		int port = server.getAddress().getPort();
		return new JSONObject().put("stream type", "shoutcast").put("audio server", "127.0.0.1:" + port + "/files")
				.put("audio stream name", channel + "-audio.mp3").put("index name", "127.0.0.1").put("index port", port);
	}

	/** The programme guide: yesterday, today and tomorrow, counted from this machine's date. */
	private String epg() throws JSONException {
		JSONArray days = new JSONArray();
		for (int shift = -1; shift <= 1; shift++) {
			String day = java.time.LocalDate.now().plusDays(shift).toString();
			days.put(new JSONObject().put("title", day).put("url", getBase() + "/epg/" + day));
		}
		return new JSONObject().put("screenTitleText", "TV guide").put("selectorMenu", days).put("selectorInitialIndex", 1).toString();
	}

	/** One day of the guide: each live channel with its programmes of that date. */
	private String epgDay(String day) throws IOException, JSONException {
		java.time.LocalDate date = java.time.LocalDate.parse(day);
		JSONArray channels = new JSONArray(), live = new JSONObject(read("livetv.json")).getJSONArray("items");
		for (int i = 0; i < live.length(); i++) {
			JSONObject channel = live.getJSONObject(i);
			if (channel.has("playURL")) {
				JSONArray shows = new JSONArray();
				for (int hour = 8; hour < 24; hour += 4) {
					shows.put(String.format("%02d:00 %s, %s %d", hour, channel.getString("title"), date.getDayOfWeek(), date.getDayOfMonth()));
				}
				channels.put(new JSONObject(channel.toString()).put("items", shows));
			}
		}
		return channels.toString();
	}

	private Map<String, String> userDevices() {
		return devices.computeIfAbsent(user, u -> {
			Map<String, String> first = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
			first.put("d1", "Phone");
			return first;
		});
	}

	/** The device limit page: the user's devices, each with its delete and rename URL; up to three. */
	private String devices() throws JSONException {
		Map<String, String> mine = userDevices();
		JSONArray items = new JSONArray();
		synchronized (mine) {
			for (Map.Entry<String, String> device : mine.entrySet()) {
				items.put(new JSONObject().put("title", device.getValue()).put("subtitle", "Authorised")
						.put("deleteURL", getBase() + "/devices/delete/" + device.getKey())
						.put("editURL", getBase() + "/devices/rename/" + device.getKey()));
			}
		}
		JSONObject page = new JSONObject().put("screenTitleText", "Devices").put("listHeader", "Authorised devices")
				.put("infoTitle", "Device limit").put("infoBody", "You can watch on up to three devices.")
				.put("deleteMessagePattern", "Remove xxx?").put("items", items);
		if (mine.size() < 3) {
			page.put("authorizeDeviceURL", getBase() + "/devices/add").put("authorizeDeviceMessage", "Authorise this device?");
		}
		return page.toString();
	}

	/** My account: the devices entry, the active package and the movies the user rented. */
	private String account() throws IOException, JSONException {
		JSONArray movies = new JSONArray(), all = new JSONObject(read("movies.json")).getJSONArray("items");
		for (int i = 0; i < all.length(); i++) {
			JSONObject movie = all.getJSONObject(i);
			String rental = rentals.get(user + "/" + movie.getString("id"));
			if (rental != null) {
				movies.put(new JSONObject().put("title", movie.getString("title")).put("subtitle", ("Rented " + rental).trim())
						.put("thumbnail", movie.optString("thumbnail")).put("viewType", 2).put("url", movie.getString("url")));
			}
		}
		JSONArray items = new JSONArray().put(new JSONObject().put("title", "Devices").put("subtitle", "Authorised devices")
				.put("viewType", 19).put("url", getBase() + "/devices"));
		JSONArray packages = new JSONArray().put(new JSONObject().put("title", "Basic").put("subtitle", "Active"));
		return new JSONObject().put("items", items).put("packages", packages).put("movies", movies).toString();
	}

	private JSONObject findMovie(String id) throws IOException, JSONException {
		JSONArray items = new JSONObject(read("movies.json")).getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optString("id").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** Whether the logged-in user may play the movie: it is free, or the user rented it. */
	private boolean mayPlay(JSONObject movie) throws JSONException {
		return movie.optString("price").isEmpty() || (loggedIn && rentals.containsKey(user + "/" + movie.getString("id")));
	}

	/**
	 * Whether the logged-in user can rent a priced movie not rented yet: "notavailable" for a movie
	 * marked so, "nocredit" when the user's credit is less than its price (a carrier rent goes on the
	 * phone bill instead), else "available".
	 */
	private String status(JSONObject movie) throws JSONException {
		if (movie.has("notAvailable")) {
			return "notavailable";
		}
		return movie.optBoolean("carrierRent") || credits.getOrDefault(user, 0) >= cents(movie.getString("price")) ? "available" : "nocredit";
	}

	/** An amount such as "3.99" in cents. */
	private static int cents(String amount) {
		return new java.math.BigDecimal(amount).movePointRight(2).intValueExact();
	}

	/**
	 * A movie's page: its item of movies.json with the big image, whether it is on the watch list,
	 * the URLs to play it, its trailer, add it to the watch list and share it, and its rent status:
	 * free without a price; for a price, anonymous before login, then not available or no credit
	 * where the user cannot rent it, else not rented (with the URL that rents it, or the page of
	 * rent periods) until the user rents it.
	 */
	private String movie(String id) throws IOException, JSONException {
		JSONObject movie = findMovie(id);
		if (movie == null) {
			return null;
		}
		String base = getBase();
		movie.put("screenTitleText", movie.optString("title")).put("big_image", movie.optString("thumbnail"))
				.put("watchlist", loggedIn && watchList().contains(id)).put("playURL", base + "/page/play-" + id)
				.put("trailer playURL", base + "/page/trailer-" + id).put("addToWatchlistUrl", base + "/watchlist/add/" + id)
				.put("share-this", base + "/movie/" + id).put("share-twitter", base + "/share/" + id);
		if (movie.optString("price").isEmpty()) {
			movie.put("status", "free");
		} else if (!loggedIn) {
			movie.put("status", "anonim").put("anonimMessage", "Log in to rent this film.");
		} else if (mayPlay(movie)) {
			movie.put("status", "rented").put("rentMessage", "Rented");
		} else if (!"available".equals(status(movie))) {
			movie.put("status", status(movie)).put("rentMessage", movie.optString("notAvailable"));
		} else {
			movie.put("status", "notrented").put("rentMessage", "Rent " + movie.getString("title") + " for " + movie.getString("price") + "?");
			movie.put(movie.optBoolean("rentPeriods") ? "rentPageURL" : "rentURL",
					base + (movie.optBoolean("rentPeriods") ? "/rent-options/" : "/rent/") + id);
			if (movie.optBoolean("carrierRent")) { // paid on the phone bill, through the carrier's page
				movie.put("vodafoneExternalURL", base + "/files/carrier-pay.html").put("vodafonePendingURL", base + "/carrier/pending/" + id);
			}
		}
		return movie.toString();
	}

	/**
	 * A list in groups, from the "groups" of <name>.json: /groups/<name> is the index, each group's
	 * title and item count; /groups/<name>/title/<title> is the page data; with start/<s>/limit/<l>
	 * after it, a slice of that group's items.
	 */
	private String groups(String[] path) throws IOException, JSONException {
		String data = read(path[0] + ".json");
		if (data == null) {
			return null;
		}
		JSONObject page = new JSONObject(data);
		JSONArray groups = page.getJSONArray("groups");
		page.remove("groups");
		if (path.length == 1) {
			JSONArray index = new JSONArray();
			for (int i = 0; i < groups.length(); i++) {
				index.put(new JSONObject().put("title", groups.getJSONObject(i).getString("title"))
						.put("itemsCount", groups.getJSONObject(i).getJSONArray("items").length()));
			}
			return index.toString();
		}
		String title = URLDecoder.decode(path[2], "UTF-8");
		for (int i = 0; i < groups.length(); i++) {
			if (groups.getJSONObject(i).getString("title").equals(title)) {
				if (path.length < 7) {
					return page.toString();
				}
				return slice(groups.getJSONObject(i).getJSONArray("items"), Integer.parseInt(path[4]), Integer.parseInt(path[6]));
			}
		}
		return null;
	}

	/** The messages of messages.json, each with whether it was marked read. */
	private JSONObject messages() throws IOException, JSONException {
		JSONArray items = new JSONArray(read("messages.json"));
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			item.put("read", readMessages.contains(item.optString("pnid")));
		}
		return new JSONObject().put("items", items);
	}

	/** What a pushed message opens: its screen and page, or its stream. */
	private JSONObject pushTarget(String pnid) throws IOException, JSONException {
		JSONArray items = new JSONArray(read("messages.json"));
		JSONObject target = new JSONObject();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.optString("pnid").equals(pnid)) {
				target.put("viewType", item.optInt("viewType")).put("dataUrl", item.optString("url"));
				if (item.has("playURL")) {
					target.put("playURL", item.getString("playURL"));
				}
			}
		}
		return target;
	}

	/** The left menu: entries marked for logged-in or logged-out users show only then. */
	private JSONArray menu() throws IOException, JSONException {
		JSONArray all = new JSONArray(read("menu.json"));
		JSONArray shown = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject entry = all.optJSONObject(i);
			if (entry == null || (loggedIn ? !entry.optBoolean("loggedOutOnly") : !entry.optBoolean("loggedInOnly"))) {
				if (entry != null && entry.optBoolean("carrier")) { // phone association, or payments once associated
					entry.put("viewType", carrierPhones.containsKey(user) ? 233 : 231);
				}
				shown.put(all.get(i));
			}
		}
		return shown;
	}

	private String read(String name) throws IOException {
		File file = new File(dataFolder, name);
		if (!file.isFile()) {
			return null;
		}
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", getBase())
				.replace("{port}", String.valueOf(server.getAddress().getPort()));
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(Integer.parseInt(args.length > 0 ? args[0] : "18080"), new File("stubs/data"));
		System.out.println("server stand-in at " + server.getBase());
	}
}
