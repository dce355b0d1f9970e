// Stand-in for the organization's server (not available here): the in-memory state (organizations, accounts, guest codes, channels, drones, flights, tokens) and the seed reader.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * All server state; OrgServer holds this object's lock while using it.
 * Seed: one entry a line, whitespace-separated fields, '#' starts a comment line, '_' in a name is shown
 * as a space, '-' is an empty URL, an org is declared before the lines that use its id:
 *   org ORG_ID NAME | account EMAIL PASSWORD ORG_ID[,ORG_ID...] | guest ORG_ID CODE
 *   channel ORG_ID CHANNEL_ID NAME drone|bodycam RTMP_URL BODYCAM_URL | drone ORG_ID NAME
 */
final class State {
    static final class Org {
        final String id, name;
        final Set<String> drones = new LinkedHashSet<>();
        final Map<String, Flight> flightsByKey = new HashMap<>();
        final Map<String, Flight> flightsByHash = new HashMap<>();
        long lastPositionMillis; // 0 = never, so the controller reads as offline
        double lastLat, lastLng;

        Org(String id, String name) { this.id = id; this.name = name; }
    }

    static final class Channel {
        final String orgId, id, name, type, rtmpUrl, bodycamUrl;
        boolean live;
        String requestedBy = "", requestUrl = "";

        Channel(String[] f) {
            orgId = f[1]; id = f[2]; name = name(f[3]); type = f[4]; rtmpUrl = url(f[5]); bodycamUrl = url(f[6]);
        }
    }

    record Account(String email, String password, List<String> orgIds) {}

    record Guest(String orgId, String code) {}

    record Flight(long id, String key, String drone, String pilot) {}

    /** Whom a token belongs to: its organization and the account e-mail or "ospite <code>". */
    record Session(String orgId, String who) {}

    final Map<String, Org> orgs = new LinkedHashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final List<Guest> guests = new ArrayList<>();
    final List<Channel> channels = new ArrayList<>();
    final Map<String, Session> tokens = new HashMap<>();
    long nextFlightId = 1;

    Account account(String email) {
        for (Account a : accounts) if (email != null && a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    /** An organization by its id as text, or by name ignoring case ('_' and ' ' count as the same). */
    Org findOrg(String nameOrId) {
        if (nameOrId == null) return null;
        if (orgs.containsKey(nameOrId.trim())) return orgs.get(nameOrId.trim());
        String wanted = nameOrId.trim().replace('_', ' ');
        for (Org o : orgs.values()) if (o.name.toLowerCase(Locale.ROOT).equals(wanted.toLowerCase(Locale.ROOT))) return o;
        return null;
    }

    Channel channel(String orgId, String channelId) {
        for (Channel c : channels) if (c.orgId.equals(orgId) && c.id.equals(channelId)) return c;
        return null;
    }

    static State parse(String seedText) {
        State st = new State();
        String[] lines = seedText.split("\r\n|\r|\n");
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n].trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                st.add(line.split("\\s+"));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("seed, riga " + (n + 1) + ": " + e.getMessage() + " [" + line + "]");
            }
        }
        return st;
    }

    private void add(String[] f) {
        int wanted = switch (f[0]) {
            case "org", "guest", "drone" -> 3;
            case "channel" -> 7;
            case "account" -> Math.max(4, f.length);
            default -> throw new IllegalArgumentException("voce sconosciuta '" + f[0] + "'");
        };
        if (f.length != wanted) throw new IllegalArgumentException("attesi " + wanted + " campi, trovati " + f.length);
        if (!f[0].equals("org") && !f[0].equals("account")) org(f[1]);
        switch (f[0]) {
            case "org" -> {
                if (orgs.putIfAbsent(f[1], new Org(f[1], name(f[2]))) != null) throw new IllegalArgumentException("org ripetuta");
            }
            case "account" -> {
                if (account(f[1]) != null) throw new IllegalArgumentException("account ripetuto");
                List<String> ids = new ArrayList<>();
                for (String id : String.join(",", List.of(f).subList(3, f.length)).split(",")) {
                    if (!id.isEmpty() && !ids.contains(org(id).id)) ids.add(id);
                }
                if (ids.isEmpty()) throw new IllegalArgumentException("nessuna organizzazione");
                accounts.add(new Account(f[1], f[2], List.copyOf(ids)));
            }
            case "guest" -> guests.add(new Guest(f[1], f[2]));
            case "channel" -> {
                if (!f[4].equals("drone") && !f[4].equals("bodycam")) throw new IllegalArgumentException("tipo: drone o bodycam");
                if (channel(f[1], f[2]) != null) throw new IllegalArgumentException("canale ripetuto");
                channels.add(new Channel(f));
            }
            default -> org(f[1]).drones.add(name(f[2]));
        }
    }

    private Org org(String id) {
        Org o = orgs.get(id);
        if (o == null) throw new IllegalArgumentException("org " + id + " non dichiarata");
        return o;
    }

    private static String name(String field) { return field.replace('_', ' '); }

    private static String url(String field) { return field.equals("-") ? "" : field; }
}
