/*
 * Converts java.awt.Color values to and from hex strings of the form #rrggbb or #rrggbbaa. The
 * alpha pair is written only for colors that are not fully opaque, and decode reads both forms
 * that encode writes.
 */
package app.util;

import app.table.Block128;

import java.awt.Color;

final class ColorConverter extends AbstractConverter {
    private static final long seed = Block128.newRange(4202799239506510234L, -7495187827673499443L, null).nextValue(22179180094026L);

    /**
     * The converted type is java.awt.Color, whose Class is cached in aG.colorClass after the
     * first lookup.
     */
    ColorConverter() {
        super(aG.colorClass == null ? (aG.colorClass = aG.classForName("java.awt.Color")) : aG.colorClass);
    }

    protected Object decode(String encoded) throws IllegalArgumentException {
        long keyMix = seed ^ 0x9c1d2d72524L;
        String noHashtag = encoded.substring(1);
        // More than six digits means the trailing ones are alpha: "#ff000080" gives rgb 0xff0000,
        // so red 255, green 0 and blue 0, and alpha 0x80 = 128.
        if (noHashtag.length() > 6) {
            int rgb = Integer.parseInt(noHashtag.substring(0, 6), 16);
            int alpha = Integer.parseInt(noHashtag.substring(6), 16);
            return new Color(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, alpha);
        } else {
            // Six digits or fewer go to Color.decode with a 0x prefix, which yields an opaque
            // color; "#00ff00" becomes "0x00ff00", which is pure green.
            return Color.decode(new StringBuffer().append("0x").append(noHashtag).toString());
        }
    }

    protected String encode(Object value) throws IllegalArgumentException {
        Color c = (Color)value;

        try {
            // Each component is written as two lowercase hex digits, with a zero before single
            // digits: red 10 gives "0a", so Color(10, 255, 0) encodes as "#0aff00".
            StringBuffer result = new StringBuffer(7);
            result.append('#');
            String padding = Integer.toHexString(c.getRed());
            if (padding.length() == 1) {
                result.append('0');
            }

            result.append(padding);
            padding = Integer.toHexString(c.getGreen());
            if (padding.length() == 1) {
                result.append('0');
            }

            result.append(padding);
            padding = Integer.toHexString(c.getBlue());
            if (padding.length() == 1) {
                result.append('0');
            }

            result.append(padding);
            int alpha = c.getAlpha();
            // Alpha 255 is left out so opaque colors keep the six-digit form; alpha 128 appends
            // "80", giving "#0aff0080".
            if (alpha < 255) {
                padding = Integer.toHexString(alpha);
                if (padding.length() == 1) {
                    result.append('0');
                }

                result.append(padding);
            }

            return result.toString();
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
