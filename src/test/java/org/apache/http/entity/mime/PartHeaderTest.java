/*
 * Checks the header lines that FormBodyPart builds for a form part, reading each header field as
 * text through lines(). One test covers ByteArrayBody: a filename adds a filename parameter to
 * Content-Disposition, and the body's own content type is kept along with its charset. The other
 * test covers a hand-made ContentBody, whose Content-Type gains a charset parameter only when
 * getCharset returns one.
 */
package org.apache.http.entity.mime;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.junit.Test;

public class PartHeaderTest {

    /**
     * Keeps the fields in the order the part holds them, so whole lists can be compared and index
     * 1 is the Content-Type line.
     */
    private static List<String> lines(FormBodyPart part) {
        List<String> lines = new ArrayList<>();
        for (MinimalField field : part.getHeader()) {
            lines.add(field.toString());
        }
        return lines;
    }

    @Test
    public void aFileBodyNamesItsFileAndUsesItsOwnContentType() {
        FormBodyPart part = new FormBodyPart("image", new ByteArrayBody(new byte[]{1}, ContentType.create("image/jpeg"), "image.jpg"));
        assertEquals(List.of("Content-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"",
                "Content-Type: image/jpeg", "Content-Transfer-Encoding: binary"), lines(part));

        part = new FormBodyPart("note", new ByteArrayBody(new byte[]{1}, ContentType.create("text/plain", StandardCharsets.UTF_8), null));
        assertEquals(List.of("Content-Disposition: form-data; name=\"note\"",
                "Content-Type: text/plain; charset=UTF-8", "Content-Transfer-Encoding: binary"), lines(part));
    }

    @Test
    public void anyOtherBodyGetsItsTypeWithACharsetOnlyWhenItHasOne() {
        assertEquals("Content-Type: text/plain; charset=UTF-8", lines(new FormBodyPart("text", body("UTF-8"))).get(1));
        assertEquals("Content-Type: text/plain", lines(new FormBodyPart("text", body(null))).get(1));
    }

    /**
     * Builds a minimal text/plain body with an empty payload and no filename, where only the
     * charset varies.
     */
    private static ContentBody body(final String charset) {
        return new ContentBody() {
            public String getMimeType() { return "text/plain"; }
            public String getMediaType() { return "text"; }
            public String getSubType() { return "plain"; }
            public String getCharset() { return charset; }
            public String getTransferEncoding() { return "8bit"; }
            public long getContentLength() { return 0; }
            public String getFilename() { return null; }
            public void writeTo(OutputStream out) {}
        };
    }
}
