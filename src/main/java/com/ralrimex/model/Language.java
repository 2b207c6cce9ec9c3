package com.ralrimex.model;

import java.util.Locale;

/**
 * A language the app offers: its own name for itself and its locale.
 */
public class Language {
    private final String name;
    private final Locale locale;

    public Language(String name, Locale locale) {
        this.name = name;
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale;
    }
}
