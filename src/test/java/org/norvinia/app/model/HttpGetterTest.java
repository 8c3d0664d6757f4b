/*
 * Checks HttpGetter's text helpers and its page fetch: unpacking an eval-packed script, cutting
 * text between start and end delimiters, and reading a page that the server answers with an error.
 */
package org.norvinia.app.model;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HttpGetterTest {

    /**
     * A script in the p,a,c,k,e,d packer form, with a '|'-split word list. The third assertion
     * below cuts a file URL out of its unpacked text, as a caller would after unpacking.
     */
    static final String PACKED = "<script>eval(function(p,a,c,k,e,d){while(c--)if(k[c])p=p.replace("
            + "new RegExp('\\\\b'+c.toString(a)+'\\\\b','g'),k[c]);return p}("
            + "'a({1:\"b\"})',36,12,'|file|||||||||setup|http://host/v.mp4'.split('|'),0,{}))</script>";

    @Test
    public void evalDecodeUnpacksInRadixAndKeepsTokensOfEmptyWords() {
        assertEquals("setup({file:\"http://host/v.mp4\"})", HttpGetter.evalDecode(PACKED));
        // Here the eval call's arguments carry no '|'-split word list, and the decode is expected
        // to come back empty rather than fail.
        assertEquals("", HttpGetter.evalDecode("eval(function(p){}('a',1,1,'b'))"));
        assertEquals("http://host/v.mp4",
                HttpGetter.matchString(HttpGetter.evalDecode(PACKED), "file:\"", "\""));
    }

    @Test
    public void aPageAnsweredWithAnErrorReadsAsEmpty() throws Exception {
        // BackendServer answers a GET for a path with no file in its data folder with a 404. The
        // fetch must read that as an empty string. Stopping in finally frees port 8091 for later
        // tests even when the assertion fails.
        BackendServer server = BackendServer.start();
        try {
            assertEquals("", HttpGetter.getContentFromURL("http://127.0.0.1:8091/site/missing.html"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void matchStringAndMatchArrayCutBetweenDelimiters() {
        assertEquals("b", HttpGetter.matchString("a[b]c", "[", "]"));
        // An empty end delimiter is expected to keep everything after the start delimiter.
        assertEquals("b]c", HttpGetter.matchString("a[b]c", "[", ""));
        assertEquals("", HttpGetter.matchString("a[b]c", "<", "]"));
        // A start delimiter with no end delimiter after it gives an empty string, the same as a
        // missing start.
        assertEquals("", HttpGetter.matchString("a[b", "[", "]"));
        // The trailing "<c" has no closing ">", so only the two closed pieces, "a" and "b", are
        // counted.
        assertEquals(2, HttpGetter.matchArray("x<a>y<b>z<c", "<", ">").length);
        // An eval header with no packed arguments after it is not taken as decodable.
        assertFalse(HttpGetter.checkEvalDecode("eval(function(p,a,c,k,e,d){}"));
    }
}
