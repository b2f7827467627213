/*
 * Stand-in for the two weather web services the launcher calls: the YQL place query
 * (query.yahooapis.com, "select * from geo.places where text='CITY'": answers the city's id as a
 * <woeid> element, or no place for an unknown city) and the forecast feed
 * (weather.yahooapis.com/forecastrss?w=ID: an RSS item with the current condition and five
 * forecast days, dated from today). Data: stubs/data/weather/cities.txt and forecasts.txt.
 * StandInServer hands both hosts to it. Test class path only.
 */
package com.welvetia.launcher.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherStandIn implements HttpHandler
{
    private static final Pattern PLACE = Pattern.compile("geo\\.places\\s+where\\s+text\\s*=\\s*'([^']*)'");

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String query = query(exchange);
        String body;
        if(path.equals("/v1/public/yql"))
            body = place(query);
        else if(path.equals("/forecastrss"))
            body = forecast(param(query, "w"));
        else
            body = null;
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static String place(String query) throws IOException
    {
        Matcher m = PLACE.matcher(param(query, "q"));
        String id = m.find() ? table("cities.txt").get(m.group(1).trim()) : null;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<query xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\" yahoo:count=\""
            + (id == null ? 0 : 1) + "\"><results>");
        // The real geo.places answer could list several places, each with its name, country and
        // other fields. This stub gives at most one place and only its woeid.
        if(id != null)
            xml.append("<place xmlns=\"http://where.yahooapis.com/v1/schema.rng\"><woeid>").append(id)
                .append("</woeid></place>");
        return xml.append("</results></query>\n").toString();
    }

    private static String forecast(String id) throws IOException
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel><item>\n");
        String data = table("forecasts.txt").get(id);
        if(data == null)
            xml.append("<title>City not found</title>\n");
        else
        {
            String[] parts = data.split("\\|");
            String[] now = parts[0].split(":");
            // The real feed's condition element also carried text and date attributes, and the
            // channel carried location, units, wind and more. Here the condition has only code and
            // temp.
            xml.append("<yweather:condition code=\"").append(now[0]).append("\" temp=\"").append(now[1]).append("\"/>\n");
            Calendar day = Calendar.getInstance();
            SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.US);
            SimpleDateFormat date = new SimpleDateFormat("d MMM yyyy", Locale.US);
            for(int i = 1; i < parts.length; i++)
            {
                String[] f = parts[i].split(":");
                xml.append("<yweather:forecast day=\"").append(dayName.format(day.getTime()))
                    .append("\" date=\"").append(date.format(day.getTime()))
                    .append("\" low=\"").append(f[1]).append("\" high=\"").append(f[2])
                    .append("\" text=\"").append(f[3]).append("\" code=\"").append(f[0]).append("\"/>\n");
                day.add(Calendar.DATE, 1);
            }
        }
        return xml.append("</item></channel></rss>\n").toString();
    }

    /** The raw query; characters a client sent unescaped arrive as ISO-8859-1 and are turned back into UTF-8. */
    private static String query(HttpExchange exchange)
    {
        String raw = exchange.getRequestURI().getRawQuery();
        return raw == null ? "" : new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String param(String query, String name) throws IOException
    {
        for(String pair : query.split("&"))
            if(pair.startsWith(name + "="))
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        return "";
    }

    /** A data file's name=value lines; '#' starts a comment line. */
    private static Map<String, String> table(String file) throws IOException
    {
        Map<String, String> table = new HashMap<String, String>();
        File dir = new File(System.getProperty("stubs.dir"), "data/weather");
        for(String line : Files.readAllLines(new File(dir, file).toPath(), StandardCharsets.UTF_8))
        {
            int eq = line.indexOf('=');
            if(!line.startsWith("#") && eq > 0)
                table.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return table;
    }
}
