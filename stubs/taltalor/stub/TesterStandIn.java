/*
 * Stand-in for the Ethernet tester and its klishttpd server, a device this project cannot have. It takes the POST form
 * field "script", runs each line against an in-memory model of the device (a deeper line runs inside the context its
 * parent opened) and answers with the X-Taltalor-CLI-Error-Code/-Text headers and a JSON object body.
 * Start: TesterStandIn <loopback-port> [loopback:<a|b>:<ip>] [tester:<a|b>:<ip>] [host:<a|b|lan>:<ip>] ...
 */
package taltalor.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TesterStandIn
{
	/** A part of the device model: runs the lines it knows. */
	public interface Part
	{
		/**
		 * Runs one line; context holds the lines that enclose it, outermost first. Returns false when the line is
		 * not this part's. A reply goes into the given map, which becomes the JSON body.
		 */
		boolean run(List<String> context, String line, Map<String,Object> reply) throws CliError;
	}

	/** An error answered in the CLI error headers. */
	public static class CliError extends Exception
	{
		final String code;

		public CliError(String code, String text)
		{
			super(text);
			this.code = code;
		}
	}

	/** A device beside the tester, behind one of its ports. */
	public static class Remote
	{
		public final String kind, port, ip, mac;

		Remote(String kind, String port, String ip)
		{
			this.kind = kind;
			this.port = port;
			this.ip = ip;
			String[] b = ip.split("\\.");
			this.mac = String.format("02:00:%02x:%02x:%02x:%02x", Integer.parseInt(b[0]), Integer.parseInt(b[1]),
				Integer.parseInt(b[2]), Integer.parseInt(b[3]));
		}
	}

	public static final String[] PORTS = { "a", "b", "lan", "int" };
	/** The values of address lines, for check. */
	public static final String IP = "((25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])";
	public static final String MAC = "([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}";

	public final List<Remote> remotes = new ArrayList<Remote>();
	public final List<Part> parts = new ArrayList<Part>();
	/** Each entry: port, "rx" or "tx", frame size (int), frames (long). */
	public final List<Object[]> traffic = new ArrayList<Object[]>();
	private final HttpServer server;
	private final ObjectMapper mapper = new ObjectMapper();

	public TesterStandIn(int port, String... options) throws IOException
	{
		for (String o : options)
		{
			String[] kpi = o.split(":", 3);
			remotes.add(new Remote(kpi[0], kpi[1], kpi[2]));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		// The device's parts, each over its own share of the model.
		parts.add(new BertPart(this));
		parts.add(new CablePart(this));
		parts.add(new LoopbackPart(this));
		parts.add(new StatisticsPart(this));
		parts.add(new SystemPart(this));
		parts.add(new ResultsPart(this));
		parts.add(new Rfc2544Part(this));
		parts.add(new NetworkPart(this));
	}

	/** Frames moved by the device's tests and loopbacks, for its statistics. */
	public void moved(String port, String dir, int frameSize, long frames)
	{
		traffic.add(new Object[] { port, dir, frameSize, frames });
	}

	/** A value of a line, if it matches the pattern; else the device's bad value error. */
	public static String check(String value, String pattern) throws CliError
	{
		if (!value.matches(pattern))
		{
			throw new CliError("CLI0003", "Bad value: " + value);
		}
		return value;
	}

	/** Starts a stand-in on a free loopback port with all of the device's parts. */
	public static TesterStandIn start(String... options) throws IOException
	{
		TesterStandIn t = new TesterStandIn(0, options);
		t.start();
		return t;
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@SuppressWarnings("unchecked")
	public <T extends Part> T part(Class<T> type)
	{
		for (Part p : parts)
		{
			if (type.isInstance(p))
			{
				return (T)p;
			}
		}
		return null;
	}

	/** Runs a whole script; lines indented deeper than the one before run in its context. */
	public synchronized Map<String,Object> run(String script) throws CliError
	{
		Map<String,Object> reply = new LinkedHashMap<String,Object>();
		List<String> context = new ArrayList<String>();
		for (String raw : script.split("\n"))
		{
			String line = raw.trim();
			if (line.isEmpty())
			{
				continue;
			}
			int depth = raw.indexOf(line.charAt(0));
			while (context.size() > depth)
			{
				context.remove(context.size() - 1);
			}
			boolean done = false;
			for (int i = 0; i < parts.size() && !done; i++)
			{
				done = parts.get(i).run(new ArrayList<String>(context), line, reply);
			}
			if (!done && !line.equals("configure terminal"))
			{
				throw new CliError("CLI0001", "Unknown command: " + line);
			}
			context.add(line);
		}
		return reply;
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String script = "";
		for (String pair : body.split("&"))
		{
			if (pair.startsWith("script="))
			{
				script = URLDecoder.decode(pair.substring(7), "UTF-8");
			}
		}
		byte[] out = new byte[0];
		try
		{
			out = mapper.writeValueAsBytes(run(script));
			ex.getResponseHeaders().set("X-Taltalor-CLI-Error-Code", "OK0000");
			ex.getResponseHeaders().set("X-Taltalor-CLI-Error-Text", "OK");
		}
		catch (CliError e)
		{
			ex.getResponseHeaders().set("X-Taltalor-CLI-Error-Code", e.code);
			ex.getResponseHeaders().set("X-Taltalor-CLI-Error-Text", e.getMessage());
		}
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(out);
		}
	}

	public static void main(String[] args) throws IOException
	{
		String[] options = new String[args.length - 1];
		System.arraycopy(args, 1, options, 0, options.length);
		TesterStandIn t = new TesterStandIn(Integer.parseInt(args[0]), options);
		t.start();
		System.out.println("Tester stand-in listening at " + t.url());
	}
}
