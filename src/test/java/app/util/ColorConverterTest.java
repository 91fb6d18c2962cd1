/*
 * Checks the Color text converter: six hex digits for red, green and blue, plus two for alpha only
 * when the colour is not opaque, e.g. 10, 128, 255 as #0a80ff.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ColorConverterTest {
    @Test
    void convertsBothWays() {
        AbstractConverter converter = AbstractConverter.forType(Color.class);
        assertEquals("#0a80ff", converter.toText(new Color(10, 128, 255)));
        assertEquals(new Color(10, 128, 255), converter.fromText("#0a80ff"));
        // Types without a converter yield null.
        assertNull(AbstractConverter.forType(String.class));
    }

    @Test
    void alphaIsWrittenOnlyBelowOpaque() {
        AbstractConverter converter = AbstractConverter.forType(Color.class);
        assertEquals("#ff000080", converter.toText(new Color(255, 0, 0, 128)));
        // Alpha 5 is padded to two digits, 05.
        assertEquals("#00000005", converter.toText(new Color(0, 0, 0, 5)));
        assertEquals(new Color(255, 0, 0, 128), converter.fromText("#ff000080"));
        // Text without an alpha pair reads back fully opaque, 255.
        assertEquals(255, ((Color)converter.fromText("#ff0000")).getAlpha());
    }
}
