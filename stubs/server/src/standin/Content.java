// Stand-in for the Elneno app's backend, which can't be had here.
// Fixed content: the terms and privacy pages in English and French, and the small list of places
// that answers the app's place suggestions in place of the maps service.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggests places only from a fixed list of eighteen cities, matched on the lowercased "city,
 * region" text (prefix matches first, then substring matches), unlike the Google Places
 * Autocomplete service, which searches its own worldwide data; the place ids are built from the
 * city name, and the terms and privacy pages are fixed strings.
 */
final class Content {

    static final String TERMS_EN = "<p>By using Elneno you agree to these terms. You must be at least 18 years old "
            + "and give true information about yourself.</p><p>Be respectful: harassment, fake profiles and "
            + "commercial messages lead to the account being closed. You may delete your account at any time "
            + "from the settings.</p>";
    static final String TERMS_FR = "<p>En utilisant Elneno, vous acceptez ces conditions. Vous devez avoir au moins "
            + "18 ans et donner des informations exactes sur vous-même.</p><p>Soyez respectueux : le harcèlement, "
            + "les faux profils et les messages commerciaux entraînent la fermeture du compte. Vous pouvez "
            + "supprimer votre compte à tout moment depuis les paramètres.</p>";
    static final String PRIVACY_EN = "<p>Elneno keeps the details you give it (name, email, date of birth, photos, "
            + "answers and location) to suggest compatible people.</p><p>Other members see your first name, age, "
            + "photos and personality type, never your email. Deleting your account removes your data.</p>";
    static final String PRIVACY_FR = "<p>Elneno conserve les informations que vous lui donnez (nom, e-mail, date de "
            + "naissance, photos, réponses et position) pour vous proposer des personnes compatibles.</p><p>Les "
            + "autres membres voient votre prénom, votre âge, vos photos et votre type de personnalité, jamais "
            + "votre e-mail. La suppression de votre compte efface vos données.</p>";

    private static final String[][] PLACES = {
            {"Paris", "France"}, {"Lyon", "France"}, {"Marseille", "France"}, {"Lille", "France"},
            {"London", "UK"}, {"Berlin", "Germany"}, {"Madrid", "Spain"}, {"Barcelona", "Spain"},
            {"Rome", "Italy"}, {"Brussels", "Belgium"}, {"Geneva", "Switzerland"}, {"Montreal", "QC, Canada"},
            {"New York", "NY, USA"}, {"Dakar", "Senegal"}, {"Casablanca", "Morocco"}, {"Tunis", "Tunisia"},
            {"Cairo", "Egypt"}, {"Abidjan", "Côte d'Ivoire"}};

    private Content() {
    }

    /** Google-style autocomplete reply: places whose description starts with, then contains, the input. */
    static JsonObject places(String input) {
        String q = input == null ? "" : input.trim().toLowerCase(Locale.ROOT);
        List<String[]> first = new ArrayList<>(), rest = new ArrayList<>();
        for (String[] p : PLACES) {
            String d = (p[0] + ", " + p[1]).toLowerCase(Locale.ROOT);
            if (q.isEmpty()) continue;
            if (d.startsWith(q)) first.add(p);
            else if (d.contains(q)) rest.add(p);
        }
        first.addAll(rest);
        JsonArray predictions = new JsonArray();
        for (String[] p : first) {
            JsonObject j = new JsonObject();
            j.addProperty("description", p[0] + ", " + p[1]);
            j.addProperty("place_id", "standin-" + p[0].toLowerCase(Locale.ROOT).replace(' ', '-'));
            JsonObject f = new JsonObject();
            f.addProperty("main_text", p[0]);
            f.addProperty("secondary_text", p[1]);
            j.add("structured_formatting", f);
            predictions.add(j);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", q.isEmpty() ? "INVALID_REQUEST" : predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        reply.add("predictions", predictions);
        return reply;
    }
}
