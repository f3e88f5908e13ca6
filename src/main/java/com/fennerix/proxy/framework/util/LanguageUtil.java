package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.util.base.WDLogUtil;

import java.util.Locale;

/**
 * Language of the SDK screens. The config key LANGUAGE names it (for example "en", "th" or
 * "zh_TW") and takes effect only when LANGUAGE_MODIFIABLE is true; otherwise the system language
 * is kept.
 */
public class LanguageUtil {

    /** The language applied by setSdkActivityLanguage; null while the system language is used. */
    private static String sLanguage = null;

    /**
     * "default" means the configured language, or the system language when none may be applied.
     * A language is applied to the resources of ctx, so strings looked up through ctx afterwards
     * come in that language.
     */
    public static void setSdkActivityLanguage(Context ctx, String language) {
        // language must not be null, or this throws.
        if (language.equals("default")) {
            language = configLanguage();
        }
        // Stored before the null check: "default" with no usable config language makes getLanguage
        // fall back to the system language.
        sLanguage = language;
        if (language == null) {
            return;
        }
        Locale locale = toLocale(language);
        Resources res = ctx.getResources();
        // A copy, so res is changed only when updateConfiguration runs.
        Configuration config = new Configuration(res.getConfiguration());
        // Resources are updated only when the locale actually differs.
        if (!locale.equals(config.locale)) {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
            WDLogUtil.d("LanguageUtil", "sdk language " + language);
        }
    }

    /**
     * The language code in use, such as "en" or "th"; never null.
     */
    public static String getSdkLanguage() {
        // For example "zh_TW" gives "zh".
        return toLocale(getLanguage()).getLanguage();
    }

    /**
     * The language in use as configured or set, such as "en" or "zh_TW"; never null.
     */
    public static String getLanguage() {
        String language = sLanguage != null ? sLanguage : configLanguage();
        return language != null ? language : Locale.getDefault().getLanguage();
    }

    /** The configured language, or null when it is unset or may not be applied. */
    private static String configLanguage() {
        String language = ProxyConfig.getLanguage();
        // An empty value counts as unset.
        if (ProxyConfig.isLanguageModifiable() && language != null && !language.equals("")) {
            return language;
        }
        return null;
    }

    private static Locale toLocale(String language) {
        // Splits on "_" or "-": "zh_TW" and "zh-TW" give language zh with country TW, "en" gives
        // language only. Parts after the second are ignored.
        String[] parts = language.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
