/*
 * Holds process-wide settings in a static Properties, loaded once when the class is first used.
 * Each getter looks up its key, trims the value and falls back to a default. The ignored-extension
 * list is split once, at load time.
 */
package com.rosoka.RosokaProperties;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Settings, read once per process from rosoka.properties in the working directory. A missing file
 * or key takes the built-in default.
 */
public class RProps {

    private static final Properties PROPS = new Properties();
    private static final List<String> IGNOREFILEEXTENSIONLIST = new ArrayList<>();

    static {
        // A missing or unreadable file only logs a warning and leaves PROPS empty, so every getter
        // returns its default.
        try (Reader reader = Files.newBufferedReader(Paths.get("rosoka.properties"), StandardCharsets.UTF_8)) {
            PROPS.load(reader);
        } catch (IOException ex) {
            Logger.getLogger(RProps.class.getName()).log(Level.WARNING, "Unable to read rosoka.properties, using defaults: {0}", ex.toString());
        }
        // Extensions keep their dot, e.g. ".txt, .zip" gives [".txt", ".zip"].
        for (String extension : PROPS.getProperty("IgnoreFileExtensionList", "").split(",")) {
            // Blank entries, as in ".txt,,", are dropped.
            if (!extension.trim().isEmpty()) {
                IGNOREFILEEXTENSIONLIST.add(extension.trim());
            }
        }
    }

    /**
     * Trimming lets "true " parse as true and keeps stray spaces out of folder names.
     */
    private static String get(String key, String defaultvalue) {
        return PROPS.getProperty(key, defaultvalue).trim();
    }

    public static String getInputDir() {
        return get("InputDir", "input");
    }

    public static String getOutputDir() {
        return get("OutputDir", "output");
    }

    /**
     * The folder holding conf/ and xsd/.
     */
    public static String getLxbasedir() {
        return get("LxBaseDir", ".");
    }

    public static boolean isUnknowntokens() {
        // parseBoolean is true only for "true" in any case, so "yes" or a typo means false.
        return Boolean.parseBoolean(get("UnknownTokens", "false"));
    }

    public static boolean isSortedtokens() {
        return Boolean.parseBoolean(get("SortedTokens", "false"));
    }

    public static boolean isIgnorefileextensionlist() {
        // True once at least one non-blank extension was listed.
        return !IGNOREFILEEXTENSIONLIST.isEmpty();
    }

    public static List<String> getIgnorefileextensionlist() {
        return IGNOREFILEEXTENSIONLIST;
    }

    public static boolean isDeleteOnProcess() {
        return Boolean.parseBoolean(get("DeleteOnProcess", "false"));
    }
}
