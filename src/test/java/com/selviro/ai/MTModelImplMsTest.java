/*
 * Sends one translation to the local backend through MTModelImplMs and waits for its asynchronous
 * callback. The callback stores the result in an AtomicReference and releases a latch. The test
 * then checks the echoed tag, the source text and the mapping of the input language code "zh-CN"
 * to "zh-Hans".
 */
package com.selviro.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selviro.ai.data.TranslateData;
import com.selviro.ai.model.MTModelImplMs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** Translation through the Translator API of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MTModelImplMsTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("selviro.api.base", BackendServer.start());
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
        System.clearProperty("selviro.api.base");
    }

    @Test
    public void translatesSentenceWithMappedLanguageCodes() throws InterruptedException {
        // The callback may run on another thread; the latch's countDown and await make the stored
        // value visible to the test thread.
        AtomicReference<TranslateData> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);

        new MTModelImplMs().translate("t1", "en", "zh-CN", "hello world", data -> {
            result.set(data);
            done.countDown();
        });

        // await returns false after 10 seconds without a callback, so a hang fails here rather
        // than as a null result.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        TranslateData data = result.get();
        assertNotNull(data);
        assertEquals("t1", data.getTag());
        assertEquals("zh-Hans", data.getOutLang());
        assertEquals("hello world", data.getSrcText());
        // The server's reply prefixes the mapped target code to the source text, which proves that
        // the mapped code, not "zh-CN", was sent.
        assertEquals("[zh-Hans] hello world", data.getOutText());
    }
}
