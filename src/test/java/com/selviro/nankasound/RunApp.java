package com.selviro.nankasound;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** main() entry of the README's start command: runs LaunchApp through JUnitCore, outside surefire. */
public final class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
