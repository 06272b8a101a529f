package org.apache.http.entity.a;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.junit.Test;

public class PartHeaderTest {

    private static List<String> lines(b part) {
        List<String> lines = new ArrayList<>();
        for (i field : part.c()) {
            lines.add(field.toString());
        }
        return lines;
    }

    @Test
    public void aFileBodyNamesItsFileAndUsesItsOwnContentType() {
        b part = new b("image", new org.apache.http.entity.a.a.b(new byte[]{1}, ContentType.create("image/jpeg"), "image.jpg"));
        assertEquals(List.of("Content-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"",
                "Content-Type: image/jpeg", "Content-Transfer-Encoding: binary"), lines(part));

        part = new b("note", new org.apache.http.entity.a.a.b(new byte[]{1}, ContentType.create("text/plain", StandardCharsets.UTF_8), null));
        assertEquals(List.of("Content-Disposition: form-data; name=\"note\"",
                "Content-Type: text/plain; charset=UTF-8", "Content-Transfer-Encoding: binary"), lines(part));
    }

    @Test
    public void anyOtherBodyGetsItsTypeWithACharsetOnlyWhenItHasOne() {
        assertEquals("Content-Type: text/plain; charset=UTF-8", lines(new b("text", body("UTF-8"))).get(1));
        assertEquals("Content-Type: text/plain", lines(new b("text", body(null))).get(1));
    }

    private static org.apache.http.entity.a.a.c body(final String charset) {
        return new org.apache.http.entity.a.a.c() {
            public String b() { return "text/plain"; }
            public String c() { return charset; }
            public String d() { return null; }
            public String e() { return "8bit"; }
            public void a(OutputStream out) {}
        };
    }
}
