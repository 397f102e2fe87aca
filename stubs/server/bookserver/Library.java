// Stand-in for the app's book server (which can't be had): the catalogue, built from /books.json.
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Library {
    static final class Book {
        String id, name, author, desc, side, catId, catName, status, hero;
        int chapters, hot;
    }

    private static final Pattern PATH = Pattern.compile("/book/(\\d+)/A(\\d+)_(\\d+)");
    final JsonObject channels;
    final Map<String, List<String[]>> cats = new LinkedHashMap<>(); // side -> {catId, catName}
    final Map<String, Book> books = new LinkedHashMap<>();
    final List<JsonObject> adverts = new ArrayList<>();
    private final String[] titles, sentences;

    private Library(JsonObject d) {
        channels = d.getAsJsonObject("channels");
        titles = d.get("titles").getAsString().split(",");
        JsonArray s = d.getAsJsonArray("sentences");
        sentences = new String[s.size()];
        for (int i = 0; i < sentences.length; i++) sentences[i] = s.get(i).getAsString();
        for (JsonElement a : d.getAsJsonArray("adverts")) adverts.add(a.getAsJsonObject());
        String[] authors = d.get("authors").getAsString().split(",");
        for (Map.Entry<String, JsonElement> side : d.getAsJsonObject("sides").entrySet()) {
            List<String[]> list = new ArrayList<>();
            cats.put(side.getKey(), list);
            for (JsonElement e : side.getValue().getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                String catId = c.get("catId").getAsString(), catName = c.get("catName").getAsString();
                list.add(new String[]{catId, catName});
                String[] first = c.get("first").getAsString().split(","), last = c.get("last").getAsString().split(","),
                        heroes = c.get("hero").getAsString().split(",");
                for (int i = 0; i < c.get("books").getAsInt(); i++) {
                    Book b = new Book();
                    int n = books.size() + 1;
                    b.id = String.valueOf(n);
                    b.name = first[i % first.length] + last[i / first.length % last.length];
                    b.author = authors[n * 3 % authors.length];
                    b.hero = heroes[i % heroes.length];
                    b.desc = c.get("desc").getAsString().replace("{hero}", b.hero);
                    b.side = side.getKey();
                    b.catId = catId;
                    b.catName = catName;
                    b.status = n % 3 == 0 ? "1" : "0";
                    b.chapters = 3 + n % 3;
                    b.hot = n * 7919 % 10000 + 100;
                    books.put(b.id, b);
                }
            }
        }
    }

    static Library load() {
        try (Reader r = new InputStreamReader(Library.class.getResourceAsStream("/books.json"), StandardCharsets.UTF_8)) {
            return new Library(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("books.json not readable", e);
        }
    }

    static String path(Book b, int n) {
        return "/book/" + b.id + "/A" + n + "_" + b.id;
    }

    String chapterName(Book b, int n) {
        return "第" + n + "章 " + titles[(Integer.parseInt(b.id) + n) % titles.length];
    }

    /** The chapter number of a path of book b, or 0 if the path is not one of its chapters. */
    static int chapterOf(Book b, String path) {
        Matcher m = PATH.matcher(path == null ? "" : path);
        if (!m.matches() || !m.group(1).equals(b.id) || !m.group(3).equals(b.id)) return 0;
        int n = Integer.parseInt(m.group(2));
        return n >= 1 && n <= b.chapters ? n : 0;
    }

    Book bookOfPath(String path) {
        Matcher m = PATH.matcher(path == null ? "" : path);
        Book b = m.matches() ? books.get(m.group(1)) : null;
        return b != null && chapterOf(b, path) > 0 ? b : null;
    }

    /** Four paragraphs of three sentences, their order picked by book and chapter. */
    String text(Book b, int n) {
        StringBuilder sb = new StringBuilder();
        int id = Integer.parseInt(b.id), seed = id * 5 + n * 7, step = 2 * ((id + n) % 4) + 1;
        for (int j = 0; j < 12; j++) {
            if (j % 3 == 0) sb.append(j == 0 ? "" : "\n").append("\u3000\u3000");
            sb.append(sentences[(seed + j * step) % sentences.length]);
        }
        return sb.toString().replace("{hero}", b.hero);
    }
}
