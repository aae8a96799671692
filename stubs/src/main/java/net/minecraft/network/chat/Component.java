// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;
import standin.Resources;

/**
 * A text: literal, or a translation key with arguments. getString() resolves keys through every
 * assets/&lt;namespace&gt;/lang/en_us.json on the classpath; an unknown key stays as it is.
 */
public class Component {
    private static Map<String, String> language;

    private final String key;
    private final String text;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();

    private Component(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component m_237115_(String key) { return new Component(key, null, new Object[0]); }

    public static Component m_237110_(String key, Object... args) { return new Component(key, null, args); }

    public static Component m_237113_(String text) { return new Component(null, text, new Object[0]); }

    public static Component m_237119_() { return m_237113_(""); }

    /**
     * Each format is appended to a list in order, unlike the game, which merges formats into one
     * Style so that a later colour replaces an earlier one.
     */
    public Component m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    public List<ChatFormatting> getStyle() { return style; }

    public String getString() {
        if (key == null) return text;
        String format = language().getOrDefault(key, key);
        if (args.length == 0) return format;
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            resolved[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            // String.format accepts any Java conversion such as %d, unlike the game, which takes
            // only %s, %n$s and %% in translations and shows the raw text for others.
            return String.format(Locale.ROOT, format, resolved);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    @Override public String toString() { return getString(); }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, URL> e : Resources.list("assets").entrySet()) {
                if (!e.getKey().endsWith("/lang/en_us.json")) continue;
                try (Reader r = Resources.open(e.getValue())) {
                    for (Map.Entry<String, JsonElement> kv : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                        map.put(kv.getKey(), kv.getValue().getAsString());
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            }
            language = map;
        }
        return language;
    }
}
