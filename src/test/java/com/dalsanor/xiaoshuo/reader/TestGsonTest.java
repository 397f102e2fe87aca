/*
 * Captures System.out while TestGson.main runs and restores it in finally even if main throws. The
 * whole output must match the parsed bean's toString after "testBean:", then "GET", each line
 * ended with the platform separator from %n.
 */
package com.dalsanor.xiaoshuo.reader;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

public class TestGsonTest {

    @Test
    public void mainPrintsParsedBeanAndGet() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            TestGson.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals(String.format("testBean:TestBean{code=0, msg=success, data=Data{id=123, name=aldkf, content=dlajfljaflfjlajldfjlasglajldfjafl}}%nGET%n"), out.toString());
    }
}
