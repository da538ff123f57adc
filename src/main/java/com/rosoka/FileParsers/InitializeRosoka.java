package com.rosoka.FileParsers;

import com.rosoka.RosokaProperties.RProps;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Loads once per process what every CoreProcess shares: the settings and the rule file
 * conf/GenericRules.txt of the lxbase.
 */
public class InitializeRosoka {

    private static List<String> rules;

    public static synchronized void initializeRosoka() throws IOException {
        if (rules == null) {
            rules = Files.readAllLines(Paths.get(RProps.getLxbasedir(), "conf", "GenericRules.txt"), StandardCharsets.UTF_8);
        }
    }

    /**
     * The lines of the rule file, or null before initializeRosoka.
     */
    public static List<String> getRules() {
        return rules;
    }
}
