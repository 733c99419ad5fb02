/*
 * Stand-in for the web shop that the app talks to, which cannot be had here. It is a small
 * working shop on the JDK's own HTTP server: it loads its data from stubs/shopserver/shop.xml,
 * keeps its state (sessions, carts, new users, orders...) in memory while it runs, and answers
 * each `ptask` the app posts by computing the reply from its data and the request. Product
 * pictures are served as plain placeholder images under /images/.
 *
 * Start it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=shopserver.ShopServer [-Dexec.arguments=PORT]
 */
package shopserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopServer {
	/** Computes the reply to one task. */
	public interface Task {
		Reply handle(Request request) throws Exception;
	}

	public final Shop shop;
	final Map<String, Task> tasks = new HashMap<String, Task>();
	private HttpServer http;

	public ShopServer(File data) throws Exception {
		shop = new Shop(data);
		StartTasks.register(this);
		CatalogTasks.register(this);
		SearchTasks.register(this);
		AccountTasks.register(this);
		ProductTasks.register(this);
		WishListTasks.register(this);
		CartTasks.register(this);
		CheckoutTasks.register(this);
	}

	public void task(String ptask, Task task) {
		tasks.put(ptask, task);
	}

	/** Starts serving on the port (0 picks a free one) of this machine's loopback address. */
	public ShopServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	/** The address the app is to be pointed at, ending in "/". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] body;
		String type;
		try {
			if (exchange.getRequestURI().getPath().startsWith("/images/")) {
				body = picture(exchange.getRequestURI().getPath());
				type = "image/png";
			} else {
				Request request = new Request(shop, exchange);
				Task task = tasks.get(request.param("ptask"));
				Reply reply;
				synchronized (shop) {
					reply = task == null ? new Reply(0) : task.handle(request);
				}
				if (request.newSession != null)
					exchange.getResponseHeaders().add("Set-Cookie",
							"sessionid=" + request.newSession + "; Path=/");
				body = reply.toString().getBytes("UTF-8");
				type = "text/xml; charset=UTF-8";
			}
			exchange.getResponseHeaders().add("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
		} catch (Exception e) {
			e.printStackTrace();
			body = String.valueOf(e).getBytes("UTF-8");
			exchange.sendResponseHeaders(500, body.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A plain square picture, its colour taken from its name so that pictures differ. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ShopServer server = new ShopServer(new File("stubs/shopserver/shop.xml")).start(port);
		System.out.println("Shop server at " + server.url());
	}
}
