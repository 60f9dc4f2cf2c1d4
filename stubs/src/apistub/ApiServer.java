/*
 * Stand-in for the directory's web API and for the driving-directions web service, for runs and
 * tests. A small HTTP server the app reaches as its HTTP proxy (http.proxyHost=localhost,
 * http.proxyPort=port()): it routes on the request path and the Host header (api.<site> or
 * maps.googleapis.com), answers from stubs/api-data.json by real matching, distance and sorting,
 * hands out visitor and visit ids, and records the action and resource logs it receives. The API
 * hosts are also served over HTTPS, reached as the HTTPS proxy (https.proxyHost=localhost,
 * https.proxyPort=tunnelPort()), with a self-signed key that tls() holds and clients must trust.
 */
package apistub;

import com.quabetix.designwizards.enums.ApplicationLogAction;
import com.quabetix.designwizards.enums.CompanyLogAction;
import com.quabetix.designwizards.enums.ContentType;
import com.quabetix.designwizards.enums.MatchType;
import com.quabetix.designwizards.enums.ResourceType;
import com.quabetix.designwizards.enums.SearchType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiServer implements HttpHandler {
	private static final String MAPS_HOST = "maps.googleapis.com";
	private static final double EARTH_MILES = 3958.8;

	private final JSONObject data;
	private final List<JSONObject> companies = new ArrayList<JSONObject>();
	private final HttpServer server;
	private final HttpsServer tlsServer;
	private final ServerSocket tunnel;
	/** The api.<site> hosts of the data, the names the HTTPS key is made for. */
	private final Set<String> hosts = new HashSet<String>();
	private static SSLContext tls;
	/** The PKCS12 file tls() made (password "stand-in"), for a JVM outside to trust. */
	private static Path keyStore;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
	/** Device id of each visitor id handed out. */
	private final Map<Integer, String> visitors = new HashMap<Integer, String>();
	private int visits;

	private ApiServer(Path dataFile, int port) throws IOException {
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
			JSONArray list = data.getJSONArray("companies");
			for (int i = 0; i < list.length(); i++) {
				JSONObject company = list.getJSONObject(i);
				JSONArray resources = company.optJSONArray("externalResources");
				for (int r = 0; resources != null && r < resources.length(); r++) {
					JSONObject resource = resources.getJSONObject(r);
					resource.put("type", ResourceType.valueOf(resource.getString("type")).ordinal());
				}
				companies.add(company);
			}
			JSONArray locations = data.getJSONArray("locations");
			for (int i = 0; i < locations.length(); i++)
				hosts.add("api." + locations.getJSONObject(i).getString("site"));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		Collections.sort(companies, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("featuredSortOrder") - b.optInt("featuredSortOrder");
			}
		});
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.setExecutor(executor);
		server.start();
		tlsServer = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls(hosts)));
		tlsServer.createContext("/", this);
		tlsServer.setExecutor(executor);
		tlsServer.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
		executor.execute(new Runnable() {
			@Override
			public void run() {
				while (!tunnel.isClosed()) {
					try {
						final Socket client = tunnel.accept();
						executor.execute(new Runnable() {
							@Override
							public void run() {
								connect(client);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
	}

	/**
	 * The key and certificate for the hosts of the first call, made once per JVM with the JDK's
	 * keytool; the context both serves with the key and trusts the certificate, so clients use it too.
	 */
	public static synchronized SSLContext tls(Set<String> hosts) throws IOException {
		if (tls == null) {
			char[] pass = "stand-in".toCharArray();
			Path store = Files.createTempFile("api-stand-in", ".p12");
			Files.delete(store);
			store.toFile().deleteOnExit();
			String names = "";
			for (String host : new TreeSet<String>(hosts))
				names += (names.isEmpty() ? "dns:" : ",dns:") + host;
			try {
				Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
						"-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", new String(pass),
						"-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
						"-dname", "CN=API stand-in", "-ext", "SAN=" + names).redirectErrorStream(true).start();
				byte[] said = keytool.getInputStream().readAllBytes();
				if (keytool.waitFor() != 0)
					throw new IOException("keytool: " + new String(said, StandardCharsets.UTF_8));
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = Files.newInputStream(store)) {
					keys.load(in, pass);
				}
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keys, pass);
				TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagers.init(keys);
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
				tls = context;
				keyStore = store;
			} catch (GeneralSecurityException | InterruptedException e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	/** Answers an HTTPS proxy's CONNECT to an API host by piping the connection to the HTTPS server. */
	private void connect(Socket client) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			String[] request = line(in).split(" ");
			while (line(in).length() > 0)
				;
			String host = request.length > 1 ? request[1].replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT) : "";
			OutputStream out = c.getOutputStream();
			if (!request[0].equals("CONNECT") || !hosts.contains(host)) {
				out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			try (final Socket https = new Socket("localhost", tlsServer.getAddress().getPort())) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						pipe(https, c);
					}
				});
				pipe(c, https);
			}
		} catch (IOException e) {
			// The client or the server closed the connection.
		}
	}

	/** One header line, without its CR LF. */
	private static String line(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read())
			if (b != '\r')
				line.append((char) b);
		return line.toString();
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// Either side closed.
		}
	}

	/** Serves stubs/api-data.json (relative to the working directory) on the port; 0 picks a free one. */
	public static ApiServer start(int port) throws IOException {
		return start(Paths.get("stubs", "api-data.json"), port);
	}

	public static ApiServer start(Path dataFile, int port) throws IOException {
		return new ApiServer(dataFile, port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public int tunnelPort() {
		return tunnel.getLocalPort();
	}

	public void stop() {
		server.stop(0);
		tlsServer.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// Already closed.
		}
		executor.shutdownNow();
	}

	/** Path and query of every log received (ActionLog, Company ActionLog, ResourceLog), in order. */
	public List<String> logs() {
		synchronized (logs) {
			return new ArrayList<String>(logs);
		}
	}

	public static void main(String[] args) throws IOException {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("API stand-in on localhost:" + server.port() + " (use it as the HTTP proxy), HTTPS proxy on localhost:" + server.tunnelPort()
				+ " (trust store " + keyStore + ", password stand-in)");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = "text/plain; charset=utf-8";
		byte[] body;
		try {
			Object answer = route(exchange);
			if (answer == null) {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
			} else if (answer instanceof byte[]) {
				type = "image/png";
				body = (byte[]) answer;
			} else {
				String text = answer.toString();
				if (!(answer instanceof String))
					type = "application/json; charset=utf-8";
				else if (text.startsWith("<"))
					type = "text/xml; charset=utf-8";
				body = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// Malformed numbers or enum ordinals in the request are the client's fault.
			status = e instanceof IllegalArgumentException || e instanceof IndexOutOfBoundsException ? 400 : 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Returns a JSONObject/JSONArray, a String (XML or text), PNG bytes, or null for 404. */
	private Object route(HttpExchange exchange) throws Exception {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		List<String> s = new ArrayList<String>();
		for (String segment : exchange.getRequestURI().getRawPath().split("/"))
			if (segment.length() > 0)
				s.add(URLDecoder.decode(segment, "UTF-8"));
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		boolean post = "POST".equals(exchange.getRequestMethod());
		int n = s.size();
		// Only a GET of the XML directions path is answered for this host. The Directions web
		// service also answers in JSON; here that path, like every other one, gives 404.
		if (host.equals(MAPS_HOST))
			return !post && s.equals(Arrays.asList("maps", "api", "directions", "xml")) ? directions(q.get("origin"), q.get("destination")) : null;
		JSONObject location = host.startsWith("api.") ? location(host.substring(4)) : null;
		if (location == null || n == 0)
			return null;
		String logLine = exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
		if (post) {
			if (s.get(0).equals("Visitor"))
				return visit(s);
			if (s.get(0).equals("ActionLog") && n == 2)
				return log(logLine, s.get(1), ApplicationLogAction.values().length, q);
			if (!s.get(0).equals("Company") || n != 4)
				return null;
			if (s.get(2).equals("ActionLog")) {
				for (String id : s.get(1).split(","))
					if (company(id) == null)
						return null;
				return log(logLine, s.get(3), CompanyLogAction.values().length, q);
			}
			JSONObject company = company(s.get(1));
			if (s.get(2).equals("ResourceLog") && company != null && resource(company, s.get(3)))
				return log(logLine, s.get(3), Integer.MAX_VALUE, q);
			return null;
		}
		switch (s.get(0)) {
		case "Location":
			return n == 1 ? locations() : null;
		case "Home":
			JSONObject ad = location.optJSONObject("ad");
			if (n == 1)
				return location.optJSONArray("icons") != null ? location.getJSONArray("icons") : new JSONArray();
			if (!s.get(1).equals("Ad"))
				return null;
			if (n == 2)
				return ad != null ? ad : new JSONObject();
			if (n == 4 && ad != null && s.get(2).equals(String.valueOf(ad.getInt("id")))) {
				int width = Integer.parseInt(s.get(3));
				return png(width, width / 4, 0xE8A33D);
			}
			return null;
		case "Category":
			if (n == 1)
				return contents(data.getJSONArray("categories"));
			JSONObject node = n == 2 ? node(data.getJSONArray("categories"), s.get(1)) : null;
			return node != null && node.has("children") ? contents(node.getJSONArray("children")) : n == 2 ? new JSONArray() : null;
		case "People":
			return n == 2 ? people(s.get(1)) : null;
		case "Company":
			return n > 1 ? company(s, q) : null;
		default:
			return null;
		}
	}

	private Object company(List<String> s, Map<String, String> q) throws Exception {
		int n = s.size();
		if (s.get(1).equals("Autocomplete"))
			return n == 3 ? autocomplete(s.get(2)) : null;
		if (s.get(1).equals("Search")) {
			SearchType type = SearchType.values()[q.containsKey("type") ? Integer.parseInt(q.get("type")) : 0];
			if (n == 3)
				return search(s.get(2), type, Double.NaN, Double.NaN);
			return n == 5 ? search(s.get(2), type, Double.parseDouble(s.get(3)), Double.parseDouble(s.get(4))) : null;
		}
		if (s.get(1).equals("Favorites")) {
			JSONArray results = new JSONArray();
			for (String id : q.containsKey("ids") ? q.get("ids").split(",") : new String[0])
				if (company(id) != null)
					results.put(result(company(id), Double.NaN, Double.NaN));
			return n == 2 ? resultList(results) : null;
		}
		JSONObject company = company(s.get(1));
		if (company == null)
			return null;
		if (n == 2)
			return companyJson(company, Double.NaN, Double.NaN);
		if (n == 4 && s.get(2).equals("Logo"))
			return company.optBoolean("logo") ? png(Integer.parseInt(s.get(3)), Integer.parseInt(s.get(3)), 0x2E6DB4) : null;
		if (n == 5 && s.get(2).equals("SparkImage"))
			return company.optBoolean("sparkImage") ? png(Integer.parseInt(s.get(4)), Integer.parseInt(s.get(4)), 0x3C9D5D) : null;
		return n == 4 ? companyJson(company, Double.parseDouble(s.get(2)), Double.parseDouble(s.get(3))) : null;
	}

	/** Visitor/{device}: a new visitor and its first visit; Visitor/{device}/{visitor}: a new visit. */
	private synchronized JSONObject visit(List<String> s) throws JSONException {
		int visitor;
		if (s.size() == 2) {
			visitor = visitors.size() + 1;
			visitors.put(visitor, s.get(1));
		} else if (s.size() == 3 && s.get(1).equals(visitors.get(Integer.parseInt(s.get(2))))) {
			visitor = Integer.parseInt(s.get(2));
		} else {
			return null;
		}
		return new JSONObject().put("visitID", ++visits).put("visitorID", visitor);
	}

	private String log(String logLine, String action, int actions, Map<String, String> q) {
		Integer.parseInt(q.get("vid"));
		int value = Integer.parseInt(action);
		if (value < 0 || value >= actions)
			throw new IllegalArgumentException("No action " + action);
		logs.add(logLine);
		return "OK";
	}

	private JSONObject location(String site) throws JSONException {
		JSONArray list = data.getJSONArray("locations");
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString("site").equals(site))
				return list.getJSONObject(i);
		return null;
	}

	private JSONArray locations() throws JSONException {
		JSONArray list = new JSONArray(data.getJSONArray("locations").toString());
		for (int i = 0; i < list.length(); i++) {
			list.getJSONObject(i).remove("icons");
			list.getJSONObject(i).remove("ad");
		}
		return list;
	}

	private JSONObject company(String id) {
		for (JSONObject company : companies)
			if (String.valueOf(company.optInt("id")).equals(id))
				return company;
		return null;
	}

	private static boolean resource(JSONObject company, String id) throws JSONException {
		JSONArray resources = company.optJSONArray("externalResources");
		for (int i = 0; resources != null && i < resources.length(); i++)
			if (String.valueOf(resources.getJSONObject(i).getInt("id")).equals(id))
				return true;
		return false;
	}

	/** The company as the app parses it, each address with its distance in miles, or -1 without a position. */
	private static JSONObject companyJson(JSONObject company, double latitude, double longitude) throws JSONException {
		JSONObject json = new JSONObject(company.toString());
		json.remove("featuredSortOrder");
		if (!json.has("addresses"))
			json.put("addresses", new JSONArray());
		JSONArray addresses = json.getJSONArray("addresses");
		for (int i = 0; i < addresses.length(); i++) {
			JSONObject address = addresses.getJSONObject(i);
			double distance = -1;
			if (!Double.isNaN(latitude) && address.has("latitude") && address.has("longitude"))
				distance = Math.round(miles(latitude, longitude, address.getDouble("latitude"), address.getDouble("longitude")) * 10) / 10.0;
			address.put("distance", distance);
		}
		return json;
	}

	private static JSONObject result(JSONObject company, double latitude, double longitude) throws JSONException {
		return new JSONObject().put("company", companyJson(company, latitude, longitude)).put("featuredSortOrder", company.getInt("featuredSortOrder"));
	}

	private static JSONObject resultList(JSONArray results) throws JSONException {
		return new JSONObject().put("additionalResults", false).put("results", results);
	}

	/**
	 * STANDARD: the term is in the name or a heading, or names a category; TIGHT: the name equals
	 * the term or a heading lies under the category or heading it names; COMPANY_ONLY: the term is
	 * in the name; FUZZY: any word of the term is in the name or a heading. Featured order.
	 */
	private JSONObject search(String term, SearchType type, double latitude, double longitude) throws JSONException {
		String t = term.trim().toLowerCase(Locale.ROOT);
		Set<String> tight = new HashSet<String>();
		tight.add(t);
		JSONObject node = node(data.getJSONArray("categories"), t);
		if (node != null)
			headings(node, tight);
		JSONArray results = new JSONArray();
		for (JSONObject company : companies) {
			String name = company.getString("name").toLowerCase(Locale.ROOT);
			List<String> headings = new ArrayList<String>();
			JSONArray list = company.optJSONArray("headings");
			for (int i = 0; list != null && i < list.length(); i++)
				headings.add(list.getString(i).toLowerCase(Locale.ROOT));
			boolean hit = false;
			switch (type) {
			case COMPANY_ONLY:
				hit = name.contains(t);
				break;
			case TIGHT:
				hit = name.equals(t) || !Collections.disjoint(headings, tight);
				break;
			case FUZZY:
				for (String word : t.split("\\s+"))
					hit |= word.length() > 0 && contains(name, headings, word);
				break;
			default:
				hit = contains(name, headings, t) || !Collections.disjoint(headings, tight);
				break;
			}
			if (hit)
				results.put(result(company, latitude, longitude));
		}
		return resultList(results);
	}

	private static boolean contains(String name, List<String> headings, String term) {
		if (name.contains(term))
			return true;
		for (String heading : headings)
			if (heading.contains(term))
				return true;
		return false;
	}

	/** Company names (single or multiple company) and category or heading names with a word starting with the term. */
	private JSONArray autocomplete(String term) throws JSONException {
		String t = term.trim().toLowerCase(Locale.ROOT);
		Map<String, List<JSONObject>> names = new TreeMap<String, List<JSONObject>>(String.CASE_INSENSITIVE_ORDER);
		for (JSONObject company : companies) {
			String name = company.getString("name");
			if (startsAWord(name, t)) {
				if (!names.containsKey(name))
					names.put(name, new ArrayList<JSONObject>());
				names.get(name).add(company);
			}
		}
		JSONArray matches = new JSONArray();
		for (Map.Entry<String, List<JSONObject>> entry : names.entrySet()) {
			JSONObject match = new JSONObject().put("matchName", entry.getKey());
			if (entry.getValue().size() == 1)
				match.put("id", entry.getValue().get(0).getInt("id")).put("matchType", MatchType.SINGLE_COMPANY.ordinal());
			else
				match.put("matchType", MatchType.MULTIPLE_COMPANY.ordinal());
			matches.put(match);
		}
		Set<String> categories = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		names(data.getJSONArray("categories"), categories);
		for (String category : categories)
			if (startsAWord(category, t))
				matches.put(new JSONObject().put("matchName", category).put("matchType", MatchType.CATEGORY.ordinal()));
		return matches;
	}

	private static boolean startsAWord(String name, String term) {
		String lower = name.toLowerCase(Locale.ROOT);
		if (lower.startsWith(term))
			return true;
		for (String word : lower.split("[^\\p{L}\\p{N}]+"))
			if (word.startsWith(term))
				return true;
		return false;
	}

	/** The category or heading of that name anywhere in the tree, ignoring case. */
	private static JSONObject node(JSONArray nodes, String name) throws JSONException {
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			if (node.getString("name").equalsIgnoreCase(name))
				return node;
			JSONObject found = node.has("children") ? node(node.getJSONArray("children"), name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Adds the lower-case names of the headings (leaves) at or under the node. */
	private static void headings(JSONObject node, Set<String> out) throws JSONException {
		if (!node.has("children")) {
			out.add(node.getString("name").toLowerCase(Locale.ROOT));
			return;
		}
		JSONArray children = node.getJSONArray("children");
		for (int i = 0; i < children.length(); i++)
			headings(children.getJSONObject(i), out);
	}

	private static void names(JSONArray nodes, Set<String> out) throws JSONException {
		for (int i = 0; i < nodes.length(); i++) {
			out.add(nodes.getJSONObject(i).getString("name"));
			if (nodes.getJSONObject(i).has("children"))
				names(nodes.getJSONObject(i).getJSONArray("children"), out);
		}
	}

	/** One level of the tree: nodes with children are categories, the others headings. */
	private static JSONArray contents(JSONArray nodes) throws JSONException {
		JSONArray contents = new JSONArray();
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			contents.put(new JSONObject().put("contentName", node.getString("name"))
					.put("type", (node.has("children") ? ContentType.CATEGORY : ContentType.HEADING).ordinal()));
		}
		return contents;
	}

	private JSONArray people(String name) throws JSONException {
		JSONArray all = data.getJSONArray("people"), found = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("name").toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT)))
				found.put(all.getJSONObject(i));
		return found;
	}

	private static double miles(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_MILES * Math.asin(Math.sqrt(h));
	}

	/** A plain PNG of one colour, each side kept within 1..2048 pixels. */
	private static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(Math.max(1, Math.min(width, 2048)), Math.max(1, Math.min(height, 2048)), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * One route, one leg, three steps: along the origin's latitude to the middle longitude, along
	 * that longitude to the destination's latitude, then on to the destination. Each step's
	 * polyline holds its start, middle and end.
	 */
	private static String directions(String origin, String destination) {
		// The Directions web service also accepts addresses and place names and routes along
		// roads. Here only "lat,lng" text is read, anything else gives INVALID_REQUEST, and the
		// route is three straight steps whatever lies between.
		double[] a = latLng(origin), b = latLng(destination);
		if (a == null || b == null)
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
		double middle = (a[1] + b[1]) / 2;
		double[][] points = {a, {a[0], middle}, {b[0], middle}, b};
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><leg>");
		for (int i = 0; i < 3; i++) {
			double[] p = points[i], e = points[i + 1], m = {(p[0] + e[0]) / 2, (p[1] + e[1]) / 2};
			// The step's length is the great-circle distance of the straight step. Its duration
			// uses one fixed speed for every step, not the road and traffic data the service uses.
			long meters = Math.round(miles(p[0], p[1], e[0], e[1]) * 1609.344);
			long seconds = Math.round(meters / 13.4);
			StringBuilder line = new StringBuilder();
			long[] last = {0, 0};
			for (double[] point : new double[][] {p, m, e}) {
				for (int k = 0; k < 2; k++) {
					long value = Math.round(point[k] * 1e5);
					encode(line, value - last[k]);
					last[k] = value;
				}
			}
			xml.append("<step>").append(place("start_location", p)).append("<polyline><points>").append(line)
					.append("</points></polyline>").append(place("end_location", e))
					.append("<duration><value>").append(seconds).append("</value><text>")
					.append(Math.max(1, Math.round(seconds / 60.0))).append(" mins</text></duration>")
					.append("<distance><value>").append(meters).append("</value><text>")
					.append(String.format(Locale.ROOT, "%.1f km", meters / 1000.0)).append("</text></distance></step>");
		}
		return xml.append("</leg></route></DirectionsResponse>").toString();
	}

	private static double[] latLng(String text) {
		try {
			String[] parts = text.split(",");
			return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String place(String tag, double[] point) {
		return "<" + tag + "><lat>" + point[0] + "</lat><lng>" + point[1] + "</lng></" + tag + ">";
	}

	/** Encoded-polyline form of one signed delta: zig-zag, then 5-bit chunks plus 63. */
	private static void encode(StringBuilder out, long delta) {
		long value = delta < 0 ? ~(delta << 1) : delta << 1;
		while (value >= 0x20) {
			out.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		out.append((char) (value + 63));
	}
}
