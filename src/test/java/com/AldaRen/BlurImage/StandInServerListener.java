/*
 * Starts the content server once, at the start of the JUnit run, which comes before any test class
 * is loaded or run.
 */
package com.AldaRen.BlurImage;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.server.ContentServer;

/**
 * Starts the stand-in content server (stubs/) before any app code runs in this JVM, so the proxy settings that
 * surefire passes never fall back to a direct connection. Registered in surefire's configuration.
 */
public class StandInServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        ContentServer.start();
    }
}
