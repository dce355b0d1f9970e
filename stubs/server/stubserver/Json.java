// Stand-in for the organization's server (not available here): a tiny JSON reader for flat request objects and a tiny JSON writer for answers.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Json {
    private Json() {}

    static final class ParseException extends Exception {
        private static final long serialVersionUID = 1L;
        ParseException(String message) { super(message); }
    }

    private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?");

    /** Parses exactly one JSON object whose values are strings, numbers (Long or Double), booleans or null. */
    static Map<String, Object> parseObject(String s) throws ParseException {
        // Only a JSON object is accepted at top level, although JSON text may be any value; a bare
        // array, string or number fails at the first expect.
        int[] pos = {0};
        Map<String, Object> out = new LinkedHashMap<>();
        expect(s, pos, '{');
        if (peek(s, pos) == '}') {
            pos[0]++;
        } else {
            while (true) {
                String key = string(s, pos);
                expect(s, pos, ':');
                out.put(key, value(s, pos));
                char c = peek(s, pos);
                pos[0]++;
                if (c == '}') break;
                if (c != ',') throw new ParseException("atteso ',' o '}'");
            }
        }
        if (pos[0] < s.length() && !s.substring(pos[0]).isBlank()) throw new ParseException("testo dopo l'oggetto JSON");
        return out;
    }

    /** Skips whitespace and returns the next character without consuming it. */
    private static char peek(String s, int[] pos) throws ParseException {
        while (pos[0] < s.length() && " \t\r\n".indexOf(s.charAt(pos[0])) >= 0) pos[0]++;
        if (pos[0] >= s.length()) throw new ParseException("JSON troncato");
        return s.charAt(pos[0]);
    }

    private static void expect(String s, int[] pos, char c) throws ParseException {
        if (peek(s, pos) != c) throw new ParseException("atteso '" + c + "'");
        pos[0]++;
    }

    private static Object value(String s, int[] pos) throws ParseException {
        char c = peek(s, pos);
        if (c == '"') return string(s, pos);
        for (String word : new String[] {"true", "false", "null"}) {
            if (s.startsWith(word, pos[0])) {
                pos[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        // Nested objects and arrays are rejected here, although JSON allows them as values, so
        // only flat objects parse.
        if (c == '{' || c == '[') throw new ParseException("sono ammessi solo valori semplici");
        Matcher m = NUMBER.matcher(s).region(pos[0], s.length());
        if (!m.lookingAt()) throw new ParseException("valore JSON non valido");
        pos[0] = m.end();
        if (m.group(2) == null && m.group(3) == null) {
            // JSON sets no limit on number size, but here an integer too large for a long falls
            // back to Double and loses precision.
            try { return Long.parseLong(m.group()); } catch (NumberFormatException tooBig) { /* read as double */ }
        }
        return Double.parseDouble(m.group());
    }

    private static String string(String s, int[] pos) throws ParseException {
        expect(s, pos, '"');
        StringBuilder b = new StringBuilder();
        while (true) {
            if (pos[0] >= s.length()) throw new ParseException("stringa non chiusa");
            char c = s.charAt(pos[0]++);
            if (c == '"') return b.toString();
            if (c < 0x20) throw new ParseException("carattere di controllo nella stringa");
            if (c != '\\') { b.append(c); continue; }
            if (pos[0] >= s.length()) throw new ParseException("stringa non chiusa");
            char e = s.charAt(pos[0]++);
            int simple = "\"\\/bfnrt".indexOf(e);
            if (simple >= 0) {
                b.append("\"\\/\b\f\n\r\t".charAt(simple));
            } else if (e == 'u' && pos[0] + 4 <= s.length() && s.substring(pos[0], pos[0] + 4).matches("[0-9a-fA-F]{4}")) {
                b.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
                pos[0] += 4;
            } else {
                throw new ParseException("escape non valido");
            }
        }
    }

    /** Text form of a scalar (ids may arrive as numbers or strings); null when absent or null. */
    static String text(Object v) {
        if (v instanceof Double d && d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString(d.longValue());
        return v == null ? null : v.toString();
    }

    /** Writes maps (as objects), iterables (as arrays), strings, numbers, booleans and null. */
    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v == null || v instanceof Boolean || v instanceof Integer || v instanceof Long) {
            b.append(v);
        } else if (v instanceof Number n) {
            b.append(Double.isFinite(n.doubleValue()) ? Double.toString(n.doubleValue()) : "null");
        } else if (v instanceof Map<?, ?> m) {
            b.append('{');
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof Iterable<?> list) {
            b.append('[');
            for (Object item : list) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(b, item);
            }
            b.append(']');
        } else {
            quote(b, v.toString());
        }
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
