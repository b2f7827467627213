/*
 * Stand-in for the web services the launcher calls: the weather lookup and forecast
 * (query/weather.yahooapis.com, answered by WeatherStandIn), the update check and update file
 * download (api.example) and the usage report (stats.example). One JDK HttpServer on
 * 127.0.0.1:80, and the same answers over TLS on 127.0.0.1:443 (JDK HttpsServer, with the key pair
 * the build makes, named by the system property stubs.keystore; the usage report is answered
 * over TLS only); stubs/hosts points those names here. Test class path only.
 */
package com.welvetia.launcher.host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer
{
    /*
     * Robolectric loads this class once per sandbox (e.g. a test with native graphics gets its
     * own), so the server and its reports are kept where every copy sees them: in the JVM's
     * system properties, as JDK types.
     */
    private static final String SERVER = "com.welvetia.launcher.host.StandInServer.server";
    private static final String TLS_SERVER = "com.welvetia.launcher.host.StandInServer.tlsServer";
    private static final String REPORTS = "com.welvetia.launcher.host.StandInServer.reports";

    public static void start()
    {
        Properties shared = System.getProperties();
        synchronized(shared)
        {
            if(shared.get(SERVER) != null)
                return;
            HttpServer server;
            HttpsServer tlsServer;
            try
            {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            }
            catch(IOException | GeneralSecurityException e)
            {
                throw new IllegalStateException("cannot listen on 127.0.0.1:80 and :443", e);
            }
            final HttpHandler weather = new WeatherStandIn();
            HttpHandler byHost = new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException
                {
                    try
                    {
                        String host = exchange.getRequestHeaders().getFirst("Host");
                        host = host == null ? "" : host.replaceAll(":\\d+$", "");
                        // Both hosts go to one handler, so either host answers both the place
                        // query path and the forecast path. On the real services each path
                        // belonged to only one of them.
                        if(host.equals("query.yahooapis.com") || host.equals("weather.yahooapis.com"))
                            weather.handle(exchange);
                        else if(host.equals("api.example"))
                            api(exchange);
                        else if(host.equals("stats.example") && exchange instanceof HttpsExchange)
                            stats(exchange);
                        else
                            send(exchange, 404, "text/plain", "unknown host " + host);
                    }
                    finally
                    {
                        exchange.close();
                    }
                }
            };
            server.createContext("/", byHost);
            tlsServer.createContext("/", byHost);
            server.start();
            tlsServer.start();
            shared.put(SERVER, server);
            shared.put(TLS_SERVER, tlsServer);
        }
    }

    private static SSLContext tlsContext() throws IOException, GeneralSecurityException
    {
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("stubs.keystore"));
        try
        {
            keys.load(in, password);
        }
        finally
        {
            in.close();
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    public static void stop()
    {
        Properties shared = System.getProperties();
        synchronized(shared)
        {
            HttpServer server = (HttpServer)shared.remove(SERVER);
            if(server != null)
                server.stop(0);
            HttpServer tlsServer = (HttpServer)shared.remove(TLS_SERVER);
            if(tlsServer != null)
                tlsServer.stop(0);
        }
    }

    /** The usage reports received so far, each the map of its parameters. */
    public static List<Map<String, String>> reports()
    {
        List<Map<String, String>> reports = reportList();
        synchronized(reports)
        {
            return new ArrayList<Map<String, String>>(reports);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> reportList()
    {
        Properties shared = System.getProperties();
        synchronized(shared)
        {
            if(shared.get(REPORTS) == null)
                shared.put(REPORTS, Collections.synchronizedList(new ArrayList<Map<String, String>>()));
            return (List<Map<String, String>>)shared.get(REPORTS);
        }
    }

    /** The update check (route.php, ac=check_version) and the update files (/update/NAME.apk). */
    private static void api(HttpExchange exchange) throws IOException
    {
        File dir = new File(System.getProperty("stubs.dir"), "data/update");
        String path = exchange.getRequestURI().getPath();
        if(path.equals("/route.php"))
        {
            Map<String, String> params = params(exchange);
            if(!"check_version".equals(params.get("ac")))
            {
                send(exchange, 400, "application/json", "{\"error\":\"unknown action\"}");
                return;
            }
            Properties latest = new Properties();
            Reader reader = new InputStreamReader(new FileInputStream(new File(dir, "latest.properties")), "UTF-8");
            try
            {
                latest.load(reader);
            }
            finally
            {
                reader.close();
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            for(String key : latest.stringPropertyNames())
            {
                String value = latest.getProperty(key);
                answer.put(key, value.matches("-?\\d+") ? (Object)Long.valueOf(value) : value);
            }
            send(exchange, 200, "application/json", new Gson().toJson(answer));
            return;
        }
        File file = new File(dir, path.replaceFirst("^/update/", ""));
        if(path.startsWith("/update/") && path.endsWith(".apk") && file.isFile() && file.getParentFile().equals(dir))
        {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            return;
        }
        send(exchange, 404, "text/plain", "not found " + path);
    }

    /** The usage report: records its parameters. */
    private static void stats(HttpExchange exchange) throws IOException
    {
        if(!exchange.getRequestURI().getPath().equals("/api/android.php"))
        {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        reportList().add(params(exchange));
        send(exchange, 200, "text/plain", "ok");
    }

    /** The query string's parameters, then a form body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException
    {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while((count = in.read(buffer)) != -1)
            body.write(buffer, 0, count);
        parse(body.toString("UTF-8"), params);
        return params;
    }

    private static void parse(String form, Map<String, String> params) throws IOException
    {
        if(form == null || form.isEmpty())
            return;
        for(String pair : form.split("&"))
        {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException
    {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }
}
