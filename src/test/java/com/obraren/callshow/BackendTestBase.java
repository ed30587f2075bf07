package com.obraren.callshow;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base of the test classes that run against the backend replacement: started on loopback for the class, stopped after it. */
public abstract class BackendTestBase {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppHost.stopBackend();
    }
}
