package com.jallara.cmnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startLoadsThePageAndTellsItTheInitResult() {
        launch();
        assertTrue(web.getLastLoadedUrl().startsWith("https://h5.example.com/index.html?v="));
        assertNotNull(web.getJavascriptInterface("CMNativeApi"));
        assertEquals("onInitResult('{\"code\":0}')", told());
    }
}
