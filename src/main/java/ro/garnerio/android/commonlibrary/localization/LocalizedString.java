/*
 * Holds a fixed set of user-interface strings, each pairing a lookup key with a built-in default
 * text, and lets a JSON object received at runtime override those defaults. loadRemote fills one
 * static map that every constant shares, and getText reads that map on each call. A constant's
 * text therefore changes as soon as the map changes, without the constants being rebuilt. Passing
 * null to loadRemote drops the map, and every constant falls back to its default. Non-null loads
 * merge into the existing map rather than replace it, so keys from an earlier load stay in effect
 * until a null load clears them.
 */
package ro.garnerio.android.commonlibrary.localization;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The only constructor is private, so the public static final fields declared below are the only
 * instances that can exist. Callers pick a constant and ask it for its current text.
 */
public class LocalizedString {

    /**
     * Lookup key into remoteStrings, compared by exact HashMap equality. A remote JSON field
     * overrides this constant only if its name matches character for character, including case and
     * separators.
     */
    private String key;
    /**
     * Text returned whenever no usable remote value exists. It can be the empty string, as for
     * ADULT_CONTENT and MONTHLY_RENEW, in which case getText returns "" until a remote value
     * arrives.
     */
    private String defaultValue;
    /**
     * Shared by every instance. Null means no remote set is loaded. Otherwise it maps keys to the
     * values kept by loadRemote, and it only ever holds non-empty strings, because empty values
     * are skipped on insert.
     */
    private static HashMap<String, String> remoteStrings = null;

    /**
     * Stores the pair as given, with no checks. The key is used only later, as the map lookup in
     * getText.
     */
    private LocalizedString(String key, String defaultValue) {
        super();
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Merges the JSON fields into the shared map. For example, loading {"ok":"Okay"} and then
     * {"cancel":"Cancel"} leaves both entries, so OK reads "Okay" and CANCEL reads "Cancel". A
     * later load with the same key replaces that key's value. Entries are never removed one by
     * one; only a null argument clears them all.
     */
    public static void loadRemote(JSONObject stringsMap) {
        // A null argument is the single way to discard every remote value and return all constants
        // to their defaults.
        if (stringsMap == null) {
            remoteStrings = null;
        } else {
            // The map is created lazily on the first non-null load. Even an empty JSON object
            // creates it. getText then takes the lookup branch, but it still falls back to the
            // defaults because no key is found.
            if (remoteStrings == null)
                remoteStrings = new HashMap<String, String>();

            // JSONObject.keys() returns a raw Iterator over the object's field names, hence the
            // unchecked cast on the next line. Iteration order does not matter, because each key
            // is stored independently.
            for (Iterator it = stringsMap.keys(); it.hasNext();) {
                String key = (String) it.next();
                // optString returns "" for a field it cannot read as text. Non-string values such
                // as numbers are converted to their text form, so a value of 5 is stored as "5".
                String value = stringsMap.optString(key);
                // Empty values are skipped instead of stored. A blank remote entry therefore never
                // hides a default. It also never erases an earlier non-empty value: loading
                // {"ok":"Okay"} and then {"ok":""} leaves OK reading "Okay".
                if (value.length() != 0)
                    remoteStrings.put(key, value);
            }

        }
    }

    // A non-empty remote value overrides the built-in default.
    public String getText() {
        // The text is chosen at call time rather than cached in the instance, which is why a later
        // loadRemote is seen by constants that were created before it.
        String text;
        // With no remote set loaded, every constant returns its built-in default.
        if (remoteStrings == null) {
            text = defaultValue;
        } else {
            // HashMap.get returns null for any key the remote data never contained, which is the
            // usual way to reach the fallback below.
            text = remoteStrings.get(key);
            // Both null and empty lead to the default. For example, with the map {"ok":"Okay"},
            // OK.getText() returns "Okay", while CANCEL.getText() finds null and returns
            // "Renunta".
            if (text == null || text.length() == 0)
                text = defaultValue;
        }
        // The result is never null as long as the default is not null. It can be "" for constants
        // whose default is empty and which have no remote text.
        return text;
    }

    /**
     * Delegates to getText, so string concatenation or any place that renders the constant as an
     * Object yields the current localized text rather than an identity string. It reflects the
     * most recent loadRemote.
     */
    @Override
    public String toString() {
        return getText();
    }

    /**
     * Each constant pairs a remote key with a default text. The keys follow no single scheme: most
     * use hyphens, some use underscores ("adult_content", "e_mail"), some camel case
     * ("accessPIN"), some a leading capital ("Seenow-number-1"). Several differ from the field
     * name ("activ-packages", "home-l", "seenow-msg"). Remote JSON must use these exact strings.
     */
    public static final LocalizedString ACCEPT = new LocalizedString("accept", "Accepta");
    public static final LocalizedString ACTIVE_PACKAGES = new LocalizedString("activ-packages", "Abonamente active");
    public static final LocalizedString RENTED_MOVIES = new LocalizedString("rented-movies", "Filme inchiriate");
    /**
     * The empty default means this constant shows nothing unless the remote data supplies a
     * non-empty value for "adult_content".
     */
    public static final LocalizedString ADULT_CONTENT = new LocalizedString("adult_content", "");
    public static final LocalizedString ASK_LOAD_ACCOUNT = new LocalizedString("ask-load-account", "Doriti sa alimentati contul dumneavoastra pentru a continua?");
    /**
     * Like ADULT_CONTENT, this constant has an empty default and returns "" until "monthly-renew"
     * arrives remotely with text.
     */
    public static final LocalizedString MONTHLY_RENEW = new LocalizedString("monthly-renew", "");
    /**
     * BACK_U and BACK use separate keys, so remote data can set them independently. Overriding one
     * leaves the other unchanged.
     */
    public static final LocalizedString BACK_U = new LocalizedString("back-u", "Back");
    public static final LocalizedString BACK = new LocalizedString("back", "Inapoi");
    public static final LocalizedString BUY = new LocalizedString("buy", "Cumpara");
    public static final LocalizedString BUY_TERMS = new LocalizedString("buy-terms", "Prin achizitionarea pachetului sunteti de acord cu termenii si conditiile Viewly");
    public static final LocalizedString ASK_BUY_SUBSCRIPTIONS = new LocalizedString("ask-buy-subscriptions", "Doriti sa cumparati acest pachet?");
    public static final LocalizedString BUY_WITH = new LocalizedString("buy-with", "Cumpara prin");
    /**
     * The default is returned exactly as written. Because of Java escaping, each "<br\\/>" in the
     * literal yields the characters <br\/> in the text, and the quote marks around the color value
     * are preceded by a backslash. getText neither renders nor unescapes this markup.
     */
    public static final LocalizedString GOOGLE_PAYMENT = new LocalizedString("google-payment", "Ne pare rau, momentan plata prin Google Checkout<br\\/>nu este disponibila pe teritoriul Romaniei.<br\\/>Pentru incarcarea contului, va rugam sa accesati<br\\/>varianta web a serviciului Viewly<br\\/><font color=\\\"#9c0059\\\">www.viewly.example<\\/font><br\\/>folosind acelasi nume de utilizator si parola.");
    public static final LocalizedString CANCEL = new LocalizedString("cancel", "Renunta");
    public static final LocalizedString CHANGE_LANGUAGE = new LocalizedString("change-language", "Schimba limba");
    public static final LocalizedString CHOOSE = new LocalizedString("choose", "Sau poti alege una din ofertele de mai jos:");
    public static final LocalizedString CREDIT = new LocalizedString("credit", "Credit");
    public static final LocalizedString CLEAR_LIST = new LocalizedString("clear-list", "Sterge lista");
    public static final LocalizedString SERVER_COMMUNICATION_FAIL = new LocalizedString("server-communication-fail", "Comunicarea cu serverul a esuat.");
    public static final LocalizedString FAIL_CONNECT_SERVER = new LocalizedString("fail-connect-server", "Conexiunea la server a esuat. Verificati conexiunea de internet.");
    public static final LocalizedString CONTENT = new LocalizedString("content", "Continut");
    public static final LocalizedString CONTINUE = new LocalizedString("continue", "Continua");
    /**
     * The default is a single character written as a Unicode escape. A remote "currency" value
     * replaces it entirely.
     */
    public static final LocalizedString CURRENCY = new LocalizedString("currency", "\u20ac");
    public static final LocalizedString UNAVAILABLE_TO_MINORS = new LocalizedString("unavailable-to-minors", "Continutul nu e disponibil pentru persoanele minore");
    public static final LocalizedString DESCRIPTION = new LocalizedString("description", "Descriere");
    public static final LocalizedString DEVICE_AUTHORIZATION = new LocalizedString("device-authorization", "Autorizare terminale");
    public static final LocalizedString DEVICE_AUTHORIZE_THIS = new LocalizedString("device-authorize-this", "Autorizeaza acest terminal");
    public static final LocalizedString DEVICE_EDIT = new LocalizedString("device-edit", "Editare terminal");
    public static final LocalizedString DEVICE_DELETE = new LocalizedString("device-delete", "Stergere terminal");
    public static final LocalizedString EMAIL = new LocalizedString("e_mail", "Email");
    public static final LocalizedString ERROR = new LocalizedString("error", "Eroare");
    public static final LocalizedString RADIO_ERROR = new LocalizedString("radio-error", "Eroare Radio");
    public static final LocalizedString RE_LOG = new LocalizedString("re-log", "A fost intalnita o eroare. Va rugam sa va relogati.");
    public static final LocalizedString UNKNOWN_ERROR = new LocalizedString("unknown-error", "Eroare necunoscuta");
    public static final LocalizedString FAVORITE = new LocalizedString("favorite", "Favorite");
    public static final LocalizedString FAQ_LABEL = new LocalizedString("faq-label", "FAQ");
    public static final LocalizedString FIND_RESULTS = new LocalizedString("find-results", "rezultate gasite.");
    /**
     * HOME is looked up under "home-l", not "home", so a remote field named "home" has no effect
     * on it.
     */
    public static final LocalizedString HOME = new LocalizedString("home-l", "Home");
    public static final LocalizedString HQ = new LocalizedString("hq", "HQ");
    public static final LocalizedString AGREE_WITH = new LocalizedString("agree-with", "Sunt de acord cu");
    public static final LocalizedString AGE_18 = new LocalizedString("age18", "Declar ca am varsta peste 18 ani");
    public static final LocalizedString BLACK_VIDEO = new LocalizedString("black-video", "Video negru");
    public static final LocalizedString FAIL_SEEK = new LocalizedString("fail-seek", "Seek defectuos");
    public static final LocalizedString ERROR_PLAYBACK = new LocalizedString("error-playback", "Redare sacadata");
    public static final LocalizedString POOR_VIDEO_QUALITY = new LocalizedString("poor-video-quality", "Calitate video slaba");
    public static final LocalizedString NO_SOUND = new LocalizedString("no-sound", "Sunet lipsa");
    public static final LocalizedString NEW_PROBLEM = new LocalizedString("new-problem", "Alta problema");
    public static final LocalizedString LOGIN = new LocalizedString("login", "Login");
    public static final LocalizedString KEEP_LOG_IN = new LocalizedString("keep-log-in", "Pastreaza-ma logat");
    public static final LocalizedString LOGIN_FAILED = new LocalizedString("login-failed", "Autentificare esuata");
    public static final LocalizedString LOGIN_FACEBOOK = new LocalizedString("login-facebook", "Login cu Facebook");
    public static final LocalizedString LOGIN_VODAFONE = new LocalizedString("login-vodafone", "Login cu Vodafone");
    public static final LocalizedString LOGOUT = new LocalizedString("logout", "Logout");
    /**
     * SERVICE_MSG is looked up under "seenow-msg", so the remote data must use that key to
     * override it.
     */
    public static final LocalizedString SERVICE_MSG = new LocalizedString("seenow-msg", "Mesaje Viewly");
    public static final LocalizedString MY_ACCOUNT = new LocalizedString("my-account", "Contul meu");
    public static final LocalizedString NO = new LocalizedString("no", "Nu");
    /**
     * The three NO_ACCOUNT_CLICK pieces are separate entries. A remote set that overrides only
     * some of them leaves the rest at their defaults, so the pieces can come from different
     * sources.
     */
    public static final LocalizedString NO_ACCOUNT_CLICK_1 = new LocalizedString("no-account-click-1", "Nu ai cont?");
    public static final LocalizedString NO_ACCOUNT_CLICK_2 = new LocalizedString("no-account-click-2", "click aici");
    public static final LocalizedString NO_ACCOUNT_CLICK_3 = new LocalizedString("no-account-click-3", "pentru inregistrare");
    public static final LocalizedString NO_MESSAGE = new LocalizedString("no-message", "Nu sunt mesaje.");
    public static final LocalizedString INSUFFICIENT_FUNDS = new LocalizedString("insufficient-funds", "Fonduri insuficiente");
    public static final LocalizedString INSUFFICIENT_FUNDS_RECHARGE_RETRY = new LocalizedString("insufficient-funds-recharge-retry", "Alimentati contul Dvs. apoi reincercati.");
    public static final LocalizedString OFF = new LocalizedString("off", "OFF");
    public static final LocalizedString OK = new LocalizedString("ok", "OK");
    public static final LocalizedString ON = new LocalizedString("on", "ON");
    public static final LocalizedString OR = new LocalizedString("or", "sau");
    public static final LocalizedString OTHERS = new LocalizedString("others", "Altele");
    public static final LocalizedString PASSWORD = new LocalizedString("password", "Parola");
    public static final LocalizedString CHANGE_PASSWORD = new LocalizedString("change-password", "Schimba parola");
    public static final LocalizedString CHANGE_PASS_FAIL = new LocalizedString("change-pass-fail", "Schimbarea parolei a esuat.");
    public static final LocalizedString CHANGE_PASS_SUCCESS = new LocalizedString("change-pass-success", "Parola a fost schimbata cu succes.");
    public static final LocalizedString PASSWORD_NOT_MATCH = new LocalizedString("password-not-match", "Parolele introduse nu coincid.");
    public static final LocalizedString PASSWORD_RECOVERY = new LocalizedString("password-recovery", "Recuperare parola");
    public static final LocalizedString FORGOTTEN_PASS = new LocalizedString("forgotten-pass", "Daca v-ati uitat parola, introduceti adresa de email mai jos si veti primi un mesaj cu instructiuni pentru recuperare.");
    public static final LocalizedString CURRENT_PASS = new LocalizedString("current-pass", "Parola curenta");
    public static final LocalizedString RE_TYPE_PASSWORD = new LocalizedString("re-type-password", "Rescrie parola");
    public static final LocalizedString PASSWORD_NEW = new LocalizedString("password-new", "Parola noua");
    public static final LocalizedString VALIDATE_NUMBER = new LocalizedString("validate-number", "Numarul de telefon nu a putut fi validat. Va rugam reincercati!");
    public static final LocalizedString VODAFONE_NUMBER = new LocalizedString("vodafone-number", "Numar de telefon Vodafone");
    public static final LocalizedString ENTER_SMS = new LocalizedString("enter-sms", "Introdu aici codul primit prin SMS la numarul:");
    public static final LocalizedString ACTIVATE_NUMBER = new LocalizedString("activate-number", "Pentru a activa numarul de telefon in serviciul Viewly, vei primi un SMS de confirmare.");
    /**
     * Lookups are case-sensitive, so the remote field must be spelled "invalid-SMS-code" with the
     * capitals.
     */
    public static final LocalizedString INVALID_SMS_CODE = new LocalizedString("invalid-SMS-code", "Acest cod de confirmare nu este valid! Va rugam reintroduceti codul de confirmare primit prin SMS.");
    /**
     * The trailing space here and the leading space in SERVICE_NUMBER_2 are part of the stored
     * text. A remote override replaces them too, so any spacing must come with the remote value.
     */
    public static final LocalizedString SERVICE_NUMBER_1 = new LocalizedString("Seenow-number-1", "Felicitari, numarul de telefon ");
    public static final LocalizedString SERVICE_NUMBER_2 = new LocalizedString("Seenow-number-2", " a fost asociat contului Viewly!");
    public static final LocalizedString VODAFONE_NUMBER_U = new LocalizedString("vodafone-numberU", "NUMAR TELEFON VODAFONE");
    public static final LocalizedString ENTER_NUMBER_VODAFONE = new LocalizedString("enter-number-vodafone", "Introdu aici nr. de telefon Vodafone");
    public static final LocalizedString BUY_ON_BILL = new LocalizedString("buy-on-bill", "Prin asocierea numarului de telefon, poti cumpara produse Viewly pe factura Vodafone.");
    public static final LocalizedString ENTER_NUMBER_CLICK = new LocalizedString("enter-number-click", "Reintrodu numarul de telefon, click aici!");
    public static final LocalizedString ACCESS_PIN = new LocalizedString("accessPIN", "Acces PIN");
    public static final LocalizedString REACTIVATES_PIN = new LocalizedString("reactivates-pin", "Codul PIN poate fi reactivat oricand din meniul aplicatiei.");
    public static final LocalizedString CHANGE_PIN = new LocalizedString("change-pin", "Modificare PIN");
    public static final LocalizedString GENERATE_PIN = new LocalizedString("generate-pin", "Generare PIN");
    public static final LocalizedString REGENERATE_PIN = new LocalizedString("regenerate-pin", "Pentru a regenera codul PIN, accesati meniul aplicatiei.");
    public static final LocalizedString OLD_PIN = new LocalizedString("oldPIN", "Codul actual");
    public static final LocalizedString PIN_OFF = new LocalizedString("pin-off", "Dezactivare PIN");
    public static final LocalizedString PIN_IS_DISABLE = new LocalizedString("pin-is-disable", "Codul PIN este dezactivat.");
    public static final LocalizedString ENTER_PIN = new LocalizedString("enterPIN", "Introduceti codul PIN in caseta de mai jos");
    public static final LocalizedString NEW_PIN = new LocalizedString("newPIN", "Codul nou");
    public static final LocalizedString NOT_SAME_PINS = new LocalizedString("notSamePins", "Noul cod PIN nu a fost confirmat corect. Va rugam reincercati.");
    public static final LocalizedString REPEAT_NEW_PIN = new LocalizedString("repeatNewPin", "Confirma cod nou");
    public static final LocalizedString TEXT_GENEREAZA = new LocalizedString("textGenereaza", "Trimite codul PIN pe adresa de email");
    public static final LocalizedString NECESAR_PIN = new LocalizedString("necesarPIN", "Pentru accesarea sectiunii este necesara setarea unui cod PIN.");
    public static final LocalizedString WRONG_PIN = new LocalizedString("wrongPIN", "Codul PIN introdus nu este corect. Va rugam reincercati.");
    public static final LocalizedString REGISTER = new LocalizedString("register", "Inregistrare");
    public static final LocalizedString RECHARGE = new LocalizedString("recharge", "Reincarca");
    public static final LocalizedString RENT = new LocalizedString("rent", "Inchiriaza");
    public static final LocalizedString SEARCH = new LocalizedString("search", "Cauta");
    public static final LocalizedString SEE = new LocalizedString("see", "Vezi");
    public static final LocalizedString SEE_TRAILER = new LocalizedString("see-trailer", "Vezi trailer");
    public static final LocalizedString SELECT = new LocalizedString("select", "Alege");
    public static final LocalizedString SEND = new LocalizedString("send", "Trimite");
    public static final LocalizedString FAIL_POST = new LocalizedString("fail-post", "Postare esuata!");
    public static final LocalizedString SEND_MAIL_FAIL = new LocalizedString("send-mail-fail", "Trimiterea mailului a esuat.");
    public static final LocalizedString FAIL_POST_RETRY = new LocalizedString("fail-post-retry", "Postare esuata. Va rugam incercati mai tarziu.");
    public static final LocalizedString SEND_LINK = new LocalizedString("send-link", "Trimite link");
    public static final LocalizedString NO_PERMISSION = new LocalizedString("no-permission", "Permisiunea de publicare nu a fost obtinuta.");
    public static final LocalizedString SEND_PROBL = new LocalizedString("send-probl", "Va rugam sa raportati aceasta eroare");
    public static final LocalizedString SUCCESSFULLY_POST = new LocalizedString("successfully-post", "Postare reusita!");
    public static final LocalizedString SORT = new LocalizedString("sort", "Sorteaza");
    public static final LocalizedString SUBSCRIPTION_DETAILS = new LocalizedString("subscription-details", "detalii pachet");
    public static final LocalizedString TERMS = new LocalizedString("terms", "Termeni si conditii");
    public static final LocalizedString THE_PROBLEM = new LocalizedString("the-problem", "PROBLEMA");
    public static final LocalizedString THE_TERMS = new LocalizedString("the-terms", "termenii si conditiile de utilizare");
    public static final LocalizedString TV_PROGRAM = new LocalizedString("tv-program", "Program TV");
    public static final LocalizedString UPDATE_UPP = new LocalizedString("update-upp", "UPDATE");
    public static final LocalizedString VALIDATE = new LocalizedString("validate", "Valideaza");
    public static final LocalizedString VIDEO_TEST = new LocalizedString("video-test", "Video test");
    public static final LocalizedString SPECIFY_PROBL = new LocalizedString("specify-probl", "Va rugam sa ne specificati problema intampinata si sa completati adresa dvs de email daca doriti sa va contactam");
    public static final LocalizedString FUNCTIONAL_SERV = new LocalizedString("functional-serv", "A functionat serviciul?");
    /**
     * The "\n" escapes are real line breaks in the returned text. getText passes them through
     * unchanged, as it does with the markup in GOOGLE_PAYMENT.
     */
    public static final LocalizedString COMPATIBILITY = new LocalizedString("compatibility", "Inainte de a utiliza serviciul Viewly, va recomandam\nsa testati compatibilitatea acestuia cu device-ul dvs.\n\nDoriti sa rulati acum testul ?\n* Testul se poate gasi si in meniul contului.");
    public static final LocalizedString YES = new LocalizedString("yes", "Da");

    /**
     * These constants use the same key-and-default mechanism as those above. Their keys are looked
     * up in the same shared map, so a remote key repeated across both groups would affect every
     * constant with that key.
     */
    public static final LocalizedString ADVERTISE = new LocalizedString("advertise", "Reclama");
    public static final LocalizedString ALERT = new LocalizedString("alert", "Alerta");
    public static final LocalizedString CAR_MODE_MESSAGE = new LocalizedString("car-mode-message", "Ati activat functia maini libere.");
    public static final LocalizedString CAR_MODE_PREFIX = new LocalizedString("car-mode-prefix", "Car mode");
    public static final LocalizedString CHAPTERS = new LocalizedString("chapters", "Episoade");
    public static final LocalizedString CONTENT_START = new LocalizedString("content-start", "Continutul nu a putut fi pornit");
    public static final LocalizedString MOVIE_START = new LocalizedString("movie-start", "Filmul nu a putut fi pornit. Incercati mai tarziu.");
    public static final LocalizedString RECONNECT_CHROMECAST = new LocalizedString("reconnect-chromecast", "Se incearca restabilirea conexiunii la dispozitivul Chromecast...");
    public static final LocalizedString CONTENT_AVAILABLE = new LocalizedString("content-available", "Continut disponibil doar de pe teritoriul Romaniei");
    public static final LocalizedString INTERRUPTED_CONTENT = new LocalizedString("interrupted-content", "Continutul a fost intrerupt");
    public static final LocalizedString MOVIE_STOP = new LocalizedString("movie-stop", "Filmul nu a putut fi continuat. Incercati mai tarziu.");
    public static final LocalizedString IN_BROWSER = new LocalizedString("in-browser", "in browser?");
    public static final LocalizedString MIN = new LocalizedString("min", "minute");
    public static final LocalizedString OPEN_URL = new LocalizedString("open-url", "Vreti sa deschideti url-ul");
    public static final LocalizedString SECONDS = new LocalizedString("seconds", "secunde");
    public static final LocalizedString SEE_DETAILS = new LocalizedString("see-details", "Vezi detaliu film");
    public static final LocalizedString STREAM_START = new LocalizedString("stream-start", "Streamul va incepe in");
    public static final LocalizedString SUB = new LocalizedString("sub", "Sub");
    public static final LocalizedString PLAYBACK_ERROR = new LocalizedString("playback-error", "A aparut o eroare la redare");
    /**
     * getText does not substitute the "xxx" token. It is returned as part of the text, and a
     * remote override replaces the whole pattern, token included.
     */
    public static final LocalizedString DELETE_DEVICE_PATTERN = new LocalizedString("delete-device-pattern", "Stergeti terminalul xxx?");
    /**
     * Like every constant, this one falls back to its default whenever "association-success-extra"
     * is absent or empty in the remote data, or no remote set is loaded.
     */
    public static final LocalizedString ASSOCIATION_SUCCESS_EXTRA = new LocalizedString("association-success-extra", "De acum puteti plati din factura telefonului.");

}
