package com.prinovan.sdk.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language type chosen for the SDK (see LanguageType) in CommSharedUtil and applies its
 * locale to a context's configuration. Type 0 follows the system language saved at start.
 */
public class MultiLanguageUtil {
    public static final String SAVE_LANGUAGE = "save_language";
    private static MultiLanguageUtil instance;
    private Locale systemCurrentLocal = Locale.getDefault();

    private MultiLanguageUtil() {
    }

    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            instance = new MultiLanguageUtil();
        }
        return instance;
    }

    /**
     * Remembers the system language before any chosen locale is applied.
     */
    public void saveSystemCurrentLanguage() {
        systemCurrentLocal = Resources.getSystem().getConfiguration().locale;
    }

    private Locale getLanguageLocale(Context context) {
        int languageType = CommSharedUtil.getInstance(context).getInt(SAVE_LANGUAGE);
        switch (languageType) {
            case LanguageType.SIMPLIFIED_CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            case LanguageType.LANGUAGE_CHINESE_TRADITIONAL:
                return Locale.TRADITIONAL_CHINESE;
            case LanguageType.LANGUAGE_KOREA:
                return Locale.KOREA;
            case LanguageType.JAPAN:
                return Locale.JAPAN;
            case LanguageType.ENGLISH:
                return Locale.ENGLISH;
            default:
                return systemCurrentLocal;
        }
    }

    /**
     * Sets the chosen locale on the context's resources.
     */
    public void setConfiguration(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(getLanguageLocale(context));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Returns a context whose resources carry the chosen locale, for a screen's attachBaseContext.
     */
    public static Context attachBaseContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getInstance().getLanguageLocale(context));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Saves the language type and applies it to the given screen and the app.
     */
    public void updateLanguage(Context context, int languageType) {
        CommSharedUtil.getInstance(context).putInt(SAVE_LANGUAGE, languageType);
        setConfiguration(context);
        setConfiguration(context.getApplicationContext());
    }
}
