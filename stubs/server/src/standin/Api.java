// Stand-in for the Elneno app's backend, which can't be had here.
// The endpoints the app calls (ApiInterface, Elneno_apis) over in-memory state: accounts and tokens,
// profiles, swipes and matches, messages, blocks, reports, preferences and static pages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {

    /** An error reply: HTTP status and the text for "message" and "error". */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private record Image(int id, String name) {
    }

    private static final class User {
        int id;
        String name, email, salt, passwordHash, deviceType, deviceToken;
        String gender, lookingFor, dob, country, city, location, latitude, longitude, aboutMe, religion;
        String personalityType, personalityName, agePreference, religionPreference;
        Integer distance;
        boolean notification = true;
        final List<Image> images = new ArrayList<>();
        final List<Integer> hobbies = new ArrayList<>();
    }

    private static final class Swipe {
        int from, to;
        boolean like;
        long seq;
    }

    private static final class Message {
        int id, sender, receiver;
        String text, type, image, createdAt;
        long seq;
    }

    private static final String[] HOBBIES = {"Music", "Travel", "Cooking", "Reading", "Sports",
            "Movies", "Photography", "Dancing", "Gaming", "Art"};
    private static final Set<String> PUBLIC = Set.of("signUp", "login", "TermsCondition", "privacyPolicy",
            "getAllHobbies", "ContactUs");
    private static final Set<String> SIGNED_IN = Set.of("CreateProfile", "getuserList", "like_dislike",
            "reloadProfile", "update_location", "getOtherUserProfile", "blockUser", "reportUser", "getAllchats",
            "getAllmessage", "sendMessage", "like_me", "getUserProfile", "edit_profile", "deleteImages",
            "distance_preference", "gender_preference", "age_preference", "religion_preference", "filters",
            "notification", "logout", "deleteAccount", "changePassword");
    private static final DateTimeFormatter[] DOB_FORMATS = {
            DateTimeFormatter.ofPattern("d/M/uuuu").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT)};
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern EXTENSION = Pattern.compile("(?i)[./](png|jpe?g|gif|webp)\\b");
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private final SecureRandom random = new SecureRandom();
    private final Path uploads;
    private final Map<Integer, User> users = new TreeMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Swipe> swipes = new ArrayList<>();
    private final List<int[]> blocks = new ArrayList<>();
    private final List<int[]> reports = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Map<String, String>> contacts = new ArrayList<>();
    private int nextUser = 1, nextImage = 1, nextMessage = 1, nextFile = 1;
    private long seq = 1;

    Api(Path uploads) {
        this.uploads = uploads;
    }

    synchronized JsonObject handle(Request r) {
        String e = r.endpoint;
        switch (e) {
            case "signUp": return signUp(r);
            case "login": return login(r);
            case "TermsCondition": return page(Content.TERMS_EN, Content.TERMS_FR);
            case "privacyPolicy": return page(Content.PRIVACY_EN, Content.PRIVACY_FR);
            case "getAllHobbies": return hobbies();
            case "ContactUs": return contactUs(r);
            default:
        }
        if (!SIGNED_IN.contains(e)) throw new ApiError(404, "Unknown endpoint " + e);
        String token = r.tokens().stream().filter(tokens::containsKey).findFirst()
                .orElseThrow(() -> new ApiError(401, "Unauthenticated."));
        User me = users.get(tokens.get(token));
        switch (e) {
            case "CreateProfile": return createProfile(me, r);
            case "getuserList": return userList(me, r);
            case "like_dislike": return likeDislike(me, r);
            case "reloadProfile":
                int id = intParam(r, "user_id");
                return ok(swipes.removeIf(s -> s.from == me.id && s.to == id) ? "Profile restored" : "Nothing to undo");
            case "update_location": return updateLocation(me, r);
            case "getOtherUserProfile": return ok("Profile", "success", otherProfile(me, other(me, r, false)));
            case "blockUser":
                User blocked = other(me, r, true);
                blocks.removeIf(b -> b[0] == me.id && b[1] == blocked.id);
                blocks.add(new int[]{me.id, blocked.id});
                return ok("User blocked");
            case "reportUser":
                reports.add(new int[]{me.id, other(me, r, true).id});
                return ok("User reported");
            case "getAllchats": return chats(me);
            case "getAllmessage": return thread(me, r);
            case "sendMessage": return send(me, r);
            case "like_me": return likeMe(me);
            case "getUserProfile": return ownProfile(me);
            case "edit_profile": return editProfile(me, r);
            case "deleteImages": return deleteImage(me, r);
            case "distance_preference":
                String d = r.param("distance");
                require(d.isEmpty() || d.matches("0*[1-9]\\d{0,5}"), "The distance must be a positive number.");
                me.distance = d.isEmpty() ? null : Integer.valueOf(d);
                return ok("Distance preference saved");
            case "gender_preference":
                require(r.param("gender_preference").matches("[123]"), "The gender preference must be 1 (male), 2 (female) or 3 (both).");
                me.lookingFor = r.param("gender_preference");
                return ok("Gender preference saved");
            case "age_preference":
                String a = r.param("age_preference").replace(" ", "");
                require(a.isEmpty() || agePair(a) != null, "The age preference must be \"min,max\".");
                me.agePreference = a.isEmpty() ? null : a;
                return ok("Age preference saved");
            case "religion_preference": return religionPref(me, r);
            case "filters": return ok("Filters", "data", filterData(me));
            case "notification":
                require(r.param("notification").matches("[01]"), "The notification must be 1 or 0.");
                me.notification = r.param("notification").equals("1");
                return ok(me.notification ? "Notifications on" : "Notifications off");
            case "logout":
                tokens.remove(token);
                return ok("Logged out");
            case "deleteAccount": return deleteAccount(me);
            default: return changePassword(me, r);
        }
    }

    // ---- accounts ----

    private JsonObject signUp(Request r) {
        String name = r.param("name"), email = r.param("email"), password = r.param("password");
        require(!name.isEmpty(), "The name field is required.");
        require(email.matches(EMAIL), "The email must be a valid email address.");
        require(!password.isEmpty(), "The password field is required.");
        require(password.equals(r.param("c_password")), "The c password and password must match.");
        require(byEmail(email) == null, "The email has already been taken.");
        User u = new User();
        u.id = nextUser++;
        u.name = name;
        u.email = email;
        setPassword(u, password);
        u.deviceType = r.param("device_type");
        u.deviceToken = r.param("device_token");
        users.put(u.id, u);
        return ok("Registered successfully", "success", obj("id", u.id, "name", u.name, "email", u.email));
    }

    private JsonObject login(Request r) {
        String email = r.param("email"), password = r.param("password");
        require(!email.isEmpty() && !password.isEmpty(), "The email and password fields are required.");
        User u = byEmail(email);
        if (u == null || !hash(u.salt, password).equals(u.passwordHash)) {
            throw new ApiError(401, "Invalid email or password.");
        }
        if (r.has("device_type")) u.deviceType = r.param("device_type");
        if (r.has("device_token")) u.deviceToken = r.param("device_token");
        String token = hex(24);
        tokens.put(token, u.id);
        return ok("Login successful", "success", obj("token", token, "id", u.id, "personality_type", u.personalityType));
    }

    private JsonObject changePassword(User me, Request r) {
        require(hash(me.salt, r.param("old_password")).equals(me.passwordHash), "The old password is incorrect.");
        String password = r.param("password");
        require(!password.isEmpty(), "The password field is required.");
        require(password.equals(r.param("c_password")), "The c password and password must match.");
        setPassword(me, password);
        return obj("status", true, "success", "Password changed successfully");
    }

    private JsonObject deleteAccount(User me) {
        users.remove(me.id);
        tokens.values().removeIf(id -> id == me.id);
        swipes.removeIf(s -> s.from == me.id || s.to == me.id);
        blocks.removeIf(b -> b[0] == me.id || b[1] == me.id);
        messages.removeIf(m -> {
            boolean mine = m.sender == me.id || m.receiver == me.id;
            if (mine && !m.image.isEmpty()) deleteFile(m.image);
            return mine;
        });
        me.images.forEach(i -> deleteFile(i.name()));
        return ok("Account deleted");
    }

    // ---- profile ----

    private JsonObject createProfile(User me, Request r) {
        String type = letter(r, "i_am_tendency", "EI") + letter(r, "i_am_person", "SN")
                + letter(r, "i_tend_to_react", "TF") + letter(r, "i_organize", "JP");
        require(r.param("gender").matches("[12]"), "The gender must be 1 (male) or 2 (female).");
        require(r.param("looking_for").matches("[123]"), "The looking for must be 1 (male), 2 (female) or 3 (both).");
        LocalDate dob = parseDob(r.param("dob"));
        String lat = coordinate(r, "latitude", 90), lng = coordinate(r, "longitude", 180);
        me.gender = r.param("gender");
        me.lookingFor = r.param("looking_for");
        me.dob = dob.toString();
        me.country = r.param("country");
        me.city = r.param("city");
        me.location = r.param("location");
        me.latitude = lat;
        me.longitude = lng;
        me.personalityType = type;
        me.personalityName = groupName(type);
        List<Request.Upload> files = r.uploads("image", "image[]");
        for (int i = 0; i < files.size(); i++) me.images.add(i, new Image(nextImage++, save(files.get(i))));
        return ok("Profile created", "success", obj("id", me.id, "personality_type", type));
    }

    private JsonObject ownProfile(User me) {
        Integer age = age(me);
        JsonArray hobbies = new JsonArray();
        me.hobbies.forEach(id -> hobbies.add(hobby(id)));
        JsonObject p = obj("id", me.id, "email", me.email, "personality_name", text(me.personalityName),
                "name", text(me.name), "age", age == null ? "" : String.valueOf(age), "location", text(me.location),
                "about_me", text(me.aboutMe), "profile_picture", me.images.isEmpty() ? "" : me.images.get(0).name(),
                "religion", text(me.religion), "personality_type", text(me.personalityType),
                "images", images(me), "hobbies", hobbies);
        JsonArray list = new JsonArray();
        list.add(p);
        JsonObject reply = ok("Profile", "success", list);
        reply.add("filter_data", filterData(me));
        return reply;
    }

    private JsonObject hobbies() {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= HOBBIES.length; i++) list.add(hobby(i));
        return ok("Hobbies", "success", list);
    }

    private JsonObject editProfile(User me, Request r) {
        String religion = r.param("religion");
        require(religion.matches("[1-4]?"), "The religion must be 1, 2, 3 or 4.");
        String lat = coordinate(r, "latitude", 90), lng = coordinate(r, "longitude", 180);
        if (r.has("name")) me.name = r.param("name");
        if (r.has("location")) me.location = r.param("location");
        if (r.has("about_me")) me.aboutMe = r.param("about_me");
        if (!religion.isEmpty()) me.religion = religion;
        if (lat != null && lng != null) {
            me.latitude = lat;
            me.longitude = lng;
        }
        if (r.has("hobby_id")) {
            me.hobbies.clear();
            for (String part : r.param("hobby_id").split(",")) {
                String v = part.trim();
                int id = v.matches("\\d{1,3}") ? Integer.parseInt(v) : 0;
                if (id >= 1 && id <= HOBBIES.length && !me.hobbies.contains(id)) me.hobbies.add(id);
            }
        }
        for (Request.Upload up : r.uploads("image[]", "image")) me.images.add(new Image(nextImage++, save(up)));
        return ok("Profile updated");
    }

    private JsonObject deleteImage(User me, Request r) {
        int id = intParam(r, "image_id");
        Image found = me.images.stream().filter(i -> i.id() == id).findFirst()
                .orElseThrow(() -> new ApiError(404, "Image not found."));
        me.images.remove(found);
        deleteFile(found.name());
        return ok("Image deleted");
    }

    private JsonObject updateLocation(User me, Request r) {
        String lat = coordinate(r, "latitude", 90), lng = coordinate(r, "longitude", 180);
        require(lat != null && lng != null, "The latitude and longitude fields are required.");
        me.latitude = lat;
        me.longitude = lng;
        if (r.has("location")) me.location = r.param("location");
        return ok("Location updated");
    }

    private static JsonObject otherProfile(User me, User u) {
        return obj("id", u.id, "name", u.name, "age", age(u), "religion", u.religion,
                "personality_name", u.personalityName, "personality_type", u.personalityType,
                "compatibility", compatibility(me, u), "images", images(u),
                "latitude", u.latitude, "longitude", u.longitude, "location", u.location);
    }

    // ---- candidates, swipes, matches ----

    private JsonObject userList(User me, Request r) {
        String lat = coordinate(r, "latitude", 90), lng = coordinate(r, "longitude", 180);
        if (lat == null || lng == null) {
            lat = me.latitude;
            lng = me.longitude;
        }
        int[] ages = agePair(me.agePreference);
        Set<String> religions = me.religionPreference == null ? null : Set.of(me.religionPreference.split(","));
        JsonArray list = new JsonArray();
        for (User u : users.values()) {
            if (u == me || u.personalityType == null || swipe(me.id, u.id) != null || blocked(me.id, u.id)) continue;
            if (me.lookingFor != null && me.lookingFor.matches("[12]") && !me.lookingFor.equals(u.gender)) continue;
            int age = age(u);
            if (ages != null && (age < ages[0] || age > ages[1])) continue;
            if (me.distance != null && lat != null && lng != null && u.latitude != null && u.longitude != null
                    && miles(lat, lng, u.latitude, u.longitude) > me.distance) continue;
            if (religions != null && (u.religion == null || !religions.contains(u.religion))) continue;
            list.add(obj("id", u.id, "name", u.name, "age", age, "personality_type", u.personalityType,
                    "personality_name", u.personalityName, "compatibility", compatibility(me, u),
                    "latitude", u.latitude, "longitude", u.longitude, "location", u.location, "images", images(u)));
        }
        return ok(list.size() == 0 ? "No users found" : "Users", "success", list);
    }

    private JsonObject likeDislike(User me, Request r) {
        // A blocked user's card may still be on the caller's stack: the swipe is taken, so it leaves the list.
        User other = other(me, r, true);
        require(r.param("like").matches("[01]"), "The like must be 1 or 0.");
        swipes.removeIf(s -> s.from == me.id && s.to == other.id);
        Swipe s = new Swipe();
        s.from = me.id;
        s.to = other.id;
        s.like = r.param("like").equals("1");
        s.seq = seq++;
        swipes.add(s);
        boolean match = s.like && liked(other.id, me.id) && !blocked(me.id, other.id);
        JsonObject reply = ok(match ? "It's a match!" : s.like ? "Liked" : "Disliked");
        reply.addProperty("match", match ? "1" : "0");
        reply.addProperty("swipes", swipes.stream().filter(x -> x.from == me.id).count());
        return reply;
    }

    private JsonObject likeMe(User me) {
        List<Swipe> likes = new ArrayList<>();
        for (Swipe s : swipes) {
            if (s.to == me.id && s.like && swipe(me.id, s.from) == null && !blocked(me.id, s.from)) likes.add(s);
        }
        likes.sort(Comparator.comparingLong((Swipe s) -> s.seq).reversed());
        JsonArray list = new JsonArray();
        for (Swipe s : likes) {
            User u = users.get(s.from);
            list.add(obj("users", obj("id", u.id, "name", u.name, "images", images(u),
                    "compatibility", compatibility(me, u), "personality_type", u.personalityType)));
        }
        return ok("Likes", "success", list);
    }

    // ---- chats ----

    private JsonObject chats(User me) {
        List<User> matches = new ArrayList<>();
        Map<Integer, Message> last = new HashMap<>();
        Map<Integer, Long> activity = new HashMap<>();
        for (User u : users.values()) {
            if (u == me || !matched(me.id, u.id) || blocked(me.id, u.id)) continue;
            matches.add(u);
            activity.put(u.id, Math.max(swipe(me.id, u.id).seq, swipe(u.id, me.id).seq));
            for (Message m : messages) {
                if (between(m, me.id, u.id)) {
                    last.put(u.id, m);
                    activity.put(u.id, Math.max(activity.get(u.id), m.seq));
                }
            }
        }
        matches.sort(Comparator.comparingLong((User u) -> activity.get(u.id)).reversed());
        JsonArray list = new JsonArray();
        for (User u : matches) {
            Message m = last.get(u.id);
            list.add(obj("id", u.id, "otheruserId", u.id, "name", u.name,
                    "image", u.images.isEmpty() ? "" : u.images.get(0).name(), "personality_type", text(u.personalityType),
                    "message", m == null ? "" : m.text, "message_type", m == null ? "" : m.type,
                    "created_at", m == null ? "" : m.createdAt));
        }
        return ok("Chats", "success", list);
    }

    private JsonObject thread(User me, Request r) {
        int other = intParam(r, "otheruserId");
        JsonArray list = new JsonArray();
        messages.stream().filter(m -> between(m, me.id, other)).forEach(m -> list.add(messageJson(m)));
        return ok("Messages", "success", list);
    }

    private JsonObject send(User me, Request r) {
        User other = other(me, r, false);
        if (!matched(me.id, other.id)) throw new ApiError(403, "You can only message your matches.");
        List<Request.Upload> files = r.uploads("image", "image[]");
        String type = r.has("message_type") ? r.param("message_type") : files.isEmpty() ? "1" : "2";
        require(type.matches("[12]"), "The message type must be 1 (text) or 2 (image).");
        require(type.equals("2") || r.has("message"), "The message field is required.");
        require(type.equals("1") || !files.isEmpty(), "The image field is required.");
        Message m = new Message();
        m.id = nextMessage++;
        m.sender = me.id;
        m.receiver = other.id;
        m.type = type;
        m.text = r.param("message");
        m.image = type.equals("2") ? save(files.get(0)) : "";
        m.createdAt = LocalDateTime.now().format(STAMP);
        m.seq = seq++;
        messages.add(m);
        return ok("sent", "success", messageJson(m));
    }

    private static JsonObject messageJson(Message m) {
        return obj("id", m.id, "sender_id", String.valueOf(m.sender), "receiver_id", String.valueOf(m.receiver),
                "message", m.text, "message_type", m.type, "image", m.image, "created_at", m.createdAt);
    }

    // ---- preferences, static content, contact ----

    private JsonObject religionPref(User me, Request r) {
        Set<String> chosen = new TreeSet<>();
        for (String part : r.param("religion_preference").split(",")) {
            String v = part.trim();
            require(v.matches("[1-4]?"), "The religion preference items must be 1, 2, 3 or 4.");
            if (!v.isEmpty()) chosen.add(v);
        }
        me.religionPreference = chosen.isEmpty() ? null : String.join(",", chosen);
        return ok("Religion preference saved");
    }

    private static JsonObject filterData(User me) {
        return obj("distance", me.distance, "age_preference", me.agePreference,
                "religion_preference", me.religionPreference, "gender_preference", me.lookingFor);
    }

    private static JsonObject page(String en, String fr) {
        JsonArray list = new JsonArray();
        list.add(obj("content_en", en, "content_fr", fr));
        return ok("Content", "success", list);
    }

    private JsonObject contactUs(Request r) {
        require(r.has("name"), "The name field is required.");
        require(r.param("email").matches(EMAIL), "The email must be a valid email address.");
        require(r.has("message"), "The message field is required.");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", r.param("name"));
        m.put("email", r.param("email"));
        m.put("message", r.param("message"));
        r.tokens().stream().filter(tokens::containsKey).findFirst()
                .ifPresent(t -> m.put("user_id", String.valueOf(tokens.get(t))));
        contacts.add(m);
        return ok("Thank you, we will be in touch.");
    }

    // ---- read access for tests (copies) ----

    synchronized JsonObject user(String email) {
        User u = email == null ? null : byEmail(email);
        if (u == null) return null;
        JsonArray hobbies = new JsonArray();
        u.hobbies.forEach(hobbies::add);
        return obj("id", u.id, "name", u.name, "email", u.email, "device_type", u.deviceType,
                "device_token", u.deviceToken, "gender", u.gender, "looking_for", u.lookingFor, "dob", u.dob,
                "age", age(u), "country", u.country, "city", u.city, "location", u.location,
                "latitude", u.latitude, "longitude", u.longitude, "about_me", u.aboutMe, "religion", u.religion,
                "personality_type", u.personalityType, "personality_name", u.personalityName, "images", images(u),
                "hobbies", hobbies, "notification", u.notification, "distance", u.distance,
                "age_preference", u.agePreference, "religion_preference", u.religionPreference,
                "logged_in", tokens.containsValue(u.id));
    }

    synchronized JsonArray swipes() {
        JsonArray a = new JsonArray();
        swipes.forEach(s -> a.add(obj("user_id", s.from, "other_id", s.to, "like", s.like ? "1" : "0")));
        return a;
    }

    synchronized JsonArray pairs(boolean reportsNotBlocks) {
        JsonArray a = new JsonArray();
        (reportsNotBlocks ? reports : blocks).forEach(p -> a.add(obj("user_id", p[0], "other_id", p[1])));
        return a;
    }

    synchronized JsonArray messages() {
        JsonArray a = new JsonArray();
        messages.forEach(m -> a.add(messageJson(m)));
        return a;
    }

    synchronized List<Map<String, String>> contacts() {
        List<Map<String, String>> copy = new ArrayList<>();
        contacts.forEach(c -> copy.add(new LinkedHashMap<>(c)));
        return copy;
    }

    // ---- helpers ----

    /** A JSON object from key, value pairs; values are strings, numbers, booleans, JSON or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject ok(String message) {
        return obj("status", true, "message", message);
    }

    private static JsonObject ok(String message, String key, JsonElement value) {
        JsonObject o = ok(message);
        o.add(key, value);
        return o;
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new ApiError(400, message);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static JsonObject hobby(int id) {
        return obj("id", id, "name_en", HOBBIES[id - 1]);
    }

    private static JsonArray images(User u) {
        JsonArray a = new JsonArray();
        u.images.forEach(i -> a.add(obj("id", i.id(), "name", i.name())));
        return a;
    }

    private User byEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    /** The user named by otheruserId: exists, is not the caller, and (unless allowed) no block either way. */
    private User other(User me, Request r, boolean evenIfBlocked) {
        int id = intParam(r, "otheruserId");
        User u = users.get(id);
        if (u == null || (!evenIfBlocked && blocked(me.id, id))) throw new ApiError(404, "User not found.");
        require(u != me, "That is your own account.");
        return u;
    }

    private static int intParam(Request r, String key) {
        require(r.param(key).matches("\\d{1,9}"), "The " + key + " field is required.");
        return Integer.parseInt(r.param(key));
    }

    private static String letter(Request r, String key, String pair) {
        String v = r.param(key).toUpperCase(Locale.ROOT);
        require(v.length() == 1 && pair.contains(v), "The " + key + " must be " + pair.charAt(0) + " or " + pair.charAt(1) + ".");
        return v;
    }

    /** The coordinate parameter as sent, null when empty; a non-number is refused. */
    private static String coordinate(Request r, String key, double limit) {
        String v = r.param(key);
        if (v.isEmpty()) return null;
        try {
            require(Math.abs(Double.parseDouble(v)) <= limit, "The " + key + " is out of range.");
            return v;
        } catch (NumberFormatException e) {
            throw new ApiError(400, "The " + key + " must be a number.");
        }
    }

    private static LocalDate parseDob(String text) {
        for (DateTimeFormatter f : DOB_FORMATS) {
            try {
                LocalDate d = LocalDate.parse(text, f);
                require(d.isBefore(LocalDate.now()), "The dob must be a date before today.");
                return d;
            } catch (DateTimeParseException next) {
                // try the next format
            }
        }
        throw new ApiError(400, "The dob must be a date as dd/MM/yyyy, dd-MM-yyyy or yyyy-MM-dd.");
    }

    private static Integer age(User u) {
        return u.dob == null ? null : Period.between(LocalDate.parse(u.dob), LocalDate.now()).getYears();
    }

    private static int[] agePair(String text) {
        if (text == null || !text.matches("\\d{1,3},\\d{1,3}")) return null;
        String[] p = text.split(",");
        int min = Integer.parseInt(p[0]), max = Integer.parseInt(p[1]);
        return min <= max ? new int[]{min, max} : null;
    }

    /** SJ Guardian, SP Argonaut, NF Negotiator, NT Examiner. */
    private static String groupName(String type) {
        if (type.charAt(1) == 'S') return type.charAt(3) == 'J' ? "Guardian" : "Argonaut";
        return type.charAt(2) == 'F' ? "Negotiator" : "Examiner";
    }

    /** 25 per letter the two personality types share, as an integer string. */
    private static String compatibility(User a, User b) {
        if (a.personalityType == null || b.personalityType == null) return "0";
        int score = 0;
        for (int i = 0; i < 4; i++) {
            if (a.personalityType.charAt(i) == b.personalityType.charAt(i)) score += 25;
        }
        return String.valueOf(score);
    }

    private static double miles(String lat1, String lng1, String lat2, String lng2) {
        double p1 = Math.toRadians(Double.parseDouble(lat1)), p2 = Math.toRadians(Double.parseDouble(lat2));
        double dp = p2 - p1, dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 3958.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private Swipe swipe(int from, int to) {
        return swipes.stream().filter(s -> s.from == from && s.to == to).findFirst().orElse(null);
    }

    private boolean liked(int from, int to) {
        Swipe s = swipe(from, to);
        return s != null && s.like;
    }

    private boolean matched(int a, int b) {
        return liked(a, b) && liked(b, a);
    }

    private boolean blocked(int a, int b) {
        return blocks.stream().anyMatch(x -> (x[0] == a && x[1] == b) || (x[0] == b && x[1] == a));
    }

    private static boolean between(Message m, int a, int b) {
        return (m.sender == a && m.receiver == b) || (m.sender == b && m.receiver == a);
    }

    private void setPassword(User u, String password) {
        u.salt = hex(8);
        u.passwordHash = hash(u.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Saves an uploaded file under a fresh name in the uploads folder; returns the bare name. */
    private String save(Request.Upload up) {
        Matcher m = EXTENSION.matcher(up.filename() + " " + up.contentType());
        String ext = m.find() ? m.group(1).toLowerCase(Locale.ROOT) : "png";
        String name = "img_" + (nextFile++) + "_" + hex(4) + "." + ext;
        try {
            Files.createDirectories(uploads);
            Files.write(uploads.resolve(name), up.data());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return name;
    }

    private void deleteFile(String name) {
        try {
            Files.deleteIfExists(uploads.resolve(name));
        } catch (IOException ignored) {
            // the record is gone either way
        }
    }
}
