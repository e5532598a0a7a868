/*
 * Draws bitmap text from per-set glyph strip images onto a 480 by 320 target. mapCharCode turns a
 * character into a glyph code, with an accent glyph in the high byte for accented letters;
 * initGlyphMetrics then fills glyphMetrics from the strip tables charOffsets and glyphSizes, and
 * must run before measureText, drawText or drawWrappedText, which all index glyphMetrics. drawText
 * aligns a string, clips to each glyph cell and blits it from images[set][flags >> 8], drawing
 * accents as a second pass; drawWrappedText splits strings into the shared lines buffer and
 * reveals them character by character. All state is static and shared between calls.
 */
package com.renrolia.bomberdino;

import app.render.DrawTarget;
import app.render.Image;
import app.render.TextSizer;

public final class FontRenderer {
    /**
     * Written as a side effect of mapCharCode for accented letters only. It selects the
     * accentOffsets row for the following accent glyph.
     */
    static int currentSet;

    /**
     * Per set and strip, the x boundaries of consecutive glyphs in that strip's row of the font
     * image; a row of n boundaries holds n - 1 glyphs, glyph g spanning row[g] to row[g + 1]. Set
     * 0's rows hold 23, 27, 27 and 24 glyphs, 101 in all, covering codes 0 to 0x64.
     */
    static short[][][] charOffsets;
    /**
     * Filled by initGlyphMetrics as [set][glyph code][field]; glyph codes stay at or below 0x64,
     * so most of the 255 rows stay zero.
     */
    static short[][][] glyphMetrics;
    static int[][][] charWidthTable;
    /**
     * Per set, a {dx, dy} pen shift chosen by currentSet, added before an accent glyph is drawn
     * and undone when the saved pen is restored.
     */
    static short[][][] accentOffsets;

    /**
     * Per set, one pair per strip, strips stacked top to bottom in the font image: the first value
     * is the strip height, summed over earlier strips to get a strip's y; the second is subtracted
     * from strip 0's second value to get the vertical shift that lines glyphs of all strips up.
     */
    static final byte[][][] glyphSizes = {
        {
            {23, 20}, {26, 19}, {34, 26}, {29, 25}
        },
        {
            {27, 23}, {30, 23}, {35, 28}, {32, 27}
        }
    };
    static
    {
        accentOffsets = new short[][][]{
                {{2, -6}, {2, -6}, {-1, -6}, {2, -6}, {2, -6}, {1, -2}, {1, -2}, {-1, -2}, {1, -2},
                {1, -2}, {0, -3}, {-1, -1}, {0, -3}, {-1, -1}, {0, -3}, {-1, -1}, {0, -3}, {-1, -1}, 
                {0, -3}, {-1, -1}, {0, -3}, {-1, -1}}, 
                {{2, -5}, {2, -5}, {0, -5}, {2, -5}, {2, -5}, {0, -1}, {0, -1}, {0, -1}, {0, -1}, {0,
                -1}}
                };
        charOffsets = new short[][][] {
            {
                {0, 10, 19, 28, 36, 44, 52, 60, 70, 74, 82, 92, 99, 113, 123, 132, 141, 150, 158, 168, 178, 
                188, 197, 209}, {0, 10, 19, 30, 37, 43, 50, 59, 66, 73, 82, 88, 92, 100, 108, 112, 123, 129, 136,
                144, 153, 160, 168, 174, 182, 189, 199, 206}, {0, 8, 16, 24, 28, 38, 48, 60, 70, 80, 88, 98, 
                109, 119, 127, 135, 142, 150, 155, 161, 166, 171, 175, 179, 190, 194, 198, 207}, 
                {0, 10, 15, 24, 29, 33, 42, 47, 54, 61, 70, 77, 80, 83, 88, 96, 107, 117, 126, 136, 146,
                157, 170, 189, 194}
            }, 
            {
                {0, 24, 46, 67, 90, 109, 128, 151, 175, 189, 205, 229, 248, 276, 301, 324}, 
                {0, 22, 47, 69, 89, 110, 132, 155, 188, 213, 236, 260, 260, 260, 260, 260, 260, 260, 260, 
                260, 260, 260, 260, 260, 260, 260, 260, 260, 260, 260, 260, 260, 260, 260, 260, 260, 
                260, 260, 285, 299, 321, 342}, {0, 22, 41, 63, 84, 106, 128, 152, 152, 173, 173, 189, 203, 
                225, 240, 256, 266, 278, 298, 309, 322, 342}, {0, 15, 28, 49, 65, 76, 93, 105, 120, 137, 156,
                172, 183, 193, 204, 220, 241, 258, 277, 296, 318, 342, 342, 342, 357}
            }
        };
    }

    /**
     * Filled by the second static block: defaultBaselines gets strip 0's height (23, 27),
     * baseBaselines strip 0's second value (20, 23), maxBaselines the tallest strip (34, 35).
     * lineHeights, lineOffsets and maxWidths name these same three arrays, not copies.
     */
    static final byte[]
        defaultBaselines = new byte[glyphSizes.length],
        baseBaselines = new byte[glyphSizes.length],
        maxBaselines = new byte[glyphSizes.length],
        lineHeights = defaultBaselines,
        lineOffsets = baseBaselines,
        maxWidths = maxBaselines;

    /**
     * 128 vertical offsets for wavy text; the second half repeats the first so index l + i, with
     * both below 64, never needs a wrap.
     */
    public static byte[] waveOffsets = new byte[64*2];

    static final TextSizer[] fontSets = {
            TextSizer.create(0, 8),
            TextSizer.create(1, 0)
        };
    
    static final int[] palette = { 0xffff00, 0xffffff, 0x010101 },
     fontWidths = { fontSets[0].getTextSize(), fontSets[1].getTextSize() },
     fontHeights = { fontSets[0].getTextSize(), fontSets[1].getTextSize() },
     fontDescents = { fontSets[0].getTextHeight(), fontSets[1].getTextHeight() };

    /**
     * [set][variant] strip images; drawText picks the variant from flags >> 8, loadImage fills
     * [0][0] and loadImageAt fills row 1.
     */
    static Image[][] images = new Image[2][5];

    /** wrapped text lines */
    static String[] lines = new String[32];

    /**
     * Number of lines produced by the last drawWrappedText call, including lines past charCount
     * that were not drawn.
     */
    static byte lineCount;
    /**
     * Sum of the lengths of those lines; as a short it wraps above 32767.
     */
    static short totalChars;
    /**
     * Running reveal count, adding each drawn line's length minus one.
     */
    static int charsSoFar;
    /**
     * Top y of the last wrapped block.
     */
    static int startY;

    /**
     * Returns a glyph code whose low byte indexes glyphMetrics. A to Z give 0 to 25, a to z 26 to
     * 51 ('b' gives 27), digits 52 to 61; listed symbols and Latin-1 letters get 0x3e to 0x63, and
     * any other character falls back to 0x64. Accented vowels return accent << 8 | base, for
     * example 233 gives 0x541e: accent glyph 0x54 over glyph 0x1e, which is 'e'.
     */
    private static int mapCharCode(int c)
    {
        int mappedCode = 0;
        /** map latin A-Z */
        if ((c >= 65) && (c <= 90))
        {
            mappedCode = c - 65;
        }
        /** map latin a-z */
        else if ((c >= 97) && (c <= 122))
        {
            mappedCode = (c - 97) + 26;
        }
        /** map numbers */
        else if ((c >= 48) && (c <= 57))
        {
            mappedCode = (c - 48) + (26 * 2);
        }
        /** accented letters: accent glyph in the high byte, base letter in the low byte */
        else if ((c >= 192) && (c <= 196))
        {
            // In each group the high byte runs from 0x53 upward in code-point order, the same
            // glyphs that '`', 180, '^', '~' and 168 map to; base 0 is 'A', so 196 gives 0x5700.
            mappedCode = ((c - 192) + 0x53) << 8;
            currentSet = 0;
        }
        else if ((c >= 200) && (c <= 202))
        {
            mappedCode = (((c - 200) + 0x53) << 8) | 0x04;
            currentSet = 1;
        }
        else if (c == 203)
        {
            mappedCode = 0x5704;
            currentSet = 1;
        }
        else if ((c >= 204) && (c <= 206))
        {
            mappedCode = (((c - 204) + 0x53) << 8) | 0x08;
            currentSet = 2;
        }
        else if (c == 207)
        {
            mappedCode = 0x5708;
            currentSet = 2;
        }
        else if ((c >= 210) && (c <= 214))
        {
            mappedCode = (((c - 210) + 0x53) << 8) | 0x0e;
            currentSet = 3;
        }
        else if ((c >= 217) && (c <= 219))
        {
            mappedCode = (((c - 217) + 0x53) << 8) | 0x14;
            currentSet = 4;
        }
        else if (c == 220)
        {
            mappedCode = 0x5714;
            currentSet = 4;
        }
        else if ((c >= 224) && (c <= 228))
        {
            mappedCode = (((c - 224) + 0x53) << 8) | 0x1a;
            currentSet = 5;
        }
        else if ((c >= 232) && (c <= 234))
        {
            mappedCode = (((c - 232) + 0x53) << 8) | 0x1e;
            currentSet = 6;
        }
        else if (c == 235)
        {
            mappedCode = 0x571e;
            currentSet = 6;
        }
        else if ((c >= 236) && (c <= 238))
        {
            // Base glyph 0x51 is one that no unaccented character maps to.
            mappedCode = (((c - 236) + 0x53) << 8) | 0x51;
            currentSet = 7;
        }
        else if (c == 239)
        {
            mappedCode = 0x5751;
            currentSet = 7;
        }
        else if ((c >= 242) && (c <= 246))
        {
            mappedCode = (((c - 242) + 0x53) << 8) | 0x28;
            currentSet = 8;
        }
        else if ((c >= 249) && (c <= 251))
        {
            mappedCode = (((c - 249) + 0x53) << 8) | 0x2e;
            currentSet = 9;
        }
        else if (c == 252)
        {
            mappedCode = 0x572e;
            currentSet = 9;
        }
        else {
            // Space is not in this list, so it takes the fallback glyph 0x64 and that glyph's
            // width.
            if( c == 209 ) mappedCode = 0x3e;
            else if( c == 241 ) mappedCode = 0x3f;
            else if( c == 199 ) mappedCode = 0x40;
            else if( c == 231 ) mappedCode = 0x41;
            else if( c == 223 ) mappedCode = 0x42;
            else if( c == '!' ) mappedCode = 0x43;
            else if( c == '\"' ) mappedCode = 0x44;
            else if( c == '(' ) mappedCode = 0x45;
            else if( c == ')' ) mappedCode = 0x46;
            else if( c == '.' ) mappedCode = 0x47;
            else if( c == ',' ) mappedCode = 0x48;
            else if( c == '/' ) mappedCode = 0x49;
            else if( c == ':' ) mappedCode = 0x4a;
            else if( c == ';' ) mappedCode = 0x4b;
            else if( c == '?' ) mappedCode = 0x4c;
            else if( c == '_' ) mappedCode = 0x4d;
            else if( c == 161 ) mappedCode = 0x4e;
            else if( c == 191 ) mappedCode = 0x4f;
            else if( c == '-' ) mappedCode = 0x50;
            else if( c == '+' ) mappedCode = 0x52;
            else if( c == '`' ) mappedCode = 0x53;
            else if( c == 180 ) mappedCode = 0x54;
            else if( c == '^' ) mappedCode = 0x55;
            else if( c == '~' ) mappedCode = 0x56;
            else if( c == 168 ) mappedCode = 0x57;
            else if( c == '\'' ) mappedCode = 0x58;
            else if( c == 185 ) mappedCode = 0x59;
            else if( c == 176 ) mappedCode = 0x5a;
            else if( c == '*' ) mappedCode = 0x5b;
            else if( c == '#' ) mappedCode = 0x5c;
            else if( c == 8364 ) mappedCode = 0x5d;
            else if( c == '$' ) mappedCode = 0x5e;
            else if( c == 163 ) mappedCode = 0x5f;
            else if( c == '%' ) mappedCode = 0x60;
            else if( c == '&' ) mappedCode = 0x61;
            else if( c == '@' ) mappedCode = 0x62;
            else if( c == '{' ) mappedCode = 0x63;
            else mappedCode = 0x64;
        }
        return mappedCode;
    }

    /**
     * Runs after the field initializers above, so glyphSizes is already set when the per-set
     * arrays are filled.
     */
    static
    {
        for(int i = 0; i < 2; ++i)
        {
            defaultBaselines[i] = glyphSizes[i][0][0];
            baseBaselines[i] = glyphSizes[i][0][1];
            maxBaselines[i] = 0;
            for(int k = 0; k < glyphSizes[i].length; ++k)
            {
                if(glyphSizes[i][k][0] > maxBaselines[i]) maxBaselines[i] = glyphSizes[i][k][0];
            }
        }
        for(int i = 0; i < 64; ++i)
        {
            // i * 16 % 512 samples every 16th entry of WaveTable.values and wraps at i = 32, so
            // entries 0 to 31 and 32 to 63 hold the same 32 samples; * 8 >> 16 scales them, so
            // 8192 becomes 1 and negative samples stay negative.
            waveOffsets[i] = (byte)(((WaveTable.values[(i * 16) % 512]) * 8) >> 16);
            waveOffsets[i + 64] = (byte)(((WaveTable.values[(i * 16) % 512]) * 8) >> 16);
        }
    }

    /**
     * For each set, maps character codes 0 to 254 and records each resulting glyph's cell;
     * characters that share a glyph, such as all fallback ones, rewrite the same values. Only the
     * low byte is recorded, so an accent glyph gets a row only through the character that maps to
     * it directly, such as '`' to 0x53.
     */
    static void initGlyphMetrics()
    {
        try {
            charWidthTable = new int[glyphSizes.length][10][5];
            glyphMetrics = new short[glyphSizes.length][0xFF][5];
        } catch(Exception e) {
            return;
        }
        for(int i = 0; i < 2; ++i) {
            int j = 0;
            while(j < 0xFF) {
                try{
                    // strip x, width, strip y, height, dy
                    int m = mapCharCode(j) & 0xFF;
                    int part = 0;
                    int charOff = 0;
                    int k;
                    // Skips whole strips while m lies past them, summing their glyph counts into
                    // charOff and their heights into part. Example: 'Z' maps to 25; strip 0 of set
                    // 0 holds 23 glyphs, so k becomes 1 at index 2, giving x 19, width 30 - 19 =
                    // 11, strip y 23, height 26 and dy 20 - 19 = 1.
                    for( k = 0; k < charOffsets[i].length && m >= charOffsets[i][k].length + charOff - 1; ++k ) {
                        charOff += charOffsets[i][k].length - 1;
                        part += glyphSizes[i][k][0];
                    }
                    glyphMetrics[i][m][0] = charOffsets[i][k][(m&0xFF) - charOff];
                    glyphMetrics[i][m][1] = (short)(charOffsets[i][k][(m&0xFF) - charOff + 1] - charOffsets[i][k][(m&0xFF) - charOff]);
                    glyphMetrics[i][m][2] = (short)part;
                    glyphMetrics[i][m][3] = (short)glyphSizes[i][k][0];
                    glyphMetrics[i][m][4] = (short)(baseBaselines[i] - glyphSizes[i][k][1]);
                    ++j;
                } catch( Exception ex ) {
                    // A code past the last strip makes charOffsets[i][k] throw, which ends the
                    // loop for the rest of that set.
                    break;
                }
            }
        }
    }

    /**
     * Sums each character's glyph width plus spacing, using only the low byte so accents add
     * nothing, and counts the spacing after the last glyph too. Example: "AB" in set 0 with
     * spacing 1 gives (10 + 1) + (9 + 1) = 21.
     */
    private static int measureText(int set, String str, int spacing){
        int width = 0;
        int nextChar = 0;
        int i = 0;
        int length = str.length();
        if(length == 0) return 0;
        for(i = 0; i < length; ++i)
        {
            char c = str.charAt(i);
            nextChar = mapCharCode(c) & 0xff;
            width += glyphMetrics[set][nextChar][1] + spacing;
        }
        return width;
    }
    
    /**
     * Draws up to charCount characters of str (all when negative) with the pen at x, y. Flag 1
     * centers on x and 8 right-aligns; 0x40 lifts y by the set's first strip height, 2 by half of
     * it; 0x80 adds the wave; flags >> 8 picks the image variant. Each glyph is clipped to its
     * cell and the strip image drawn offset so the cell lands at x, y + dy; the clip is reset to
     * the full 480 by 320 target at the end.
     */
    static void drawText(DrawTarget g, int set, String str, int x, int y, int spacing, int flags, int charCount)
    {
        int k = flags >> 8;
        int end = 0;
        int code = 0;
        int glyph = 0;
        int savedX = 0;
        int savedY = 0;
        int accent = 0;
        int i = 0;
        if(charCount >= 0) {
            end = Math.min(charCount, str.length());
        } else {
            end = str.length();
        }
        // Example: "AB" in set 0, spacing 1, flag 1 and x 240: width 21, so x becomes 240 - (21 >>
        // 1) = 230.
        if((flags & 1) != 0) x -= measureText(set, str, spacing) >> 1;
        else if((flags & 8) != 0) x -= measureText(set, str, spacing);
        if((flags & 0x40) != 0) y -= defaultBaselines[set];
        else if((flags & 2) != 0) y -= defaultBaselines[set] >> 1;
        if((flags & 0x80) != 0) {
            // Phase stays below 64, so waveOffsets[l + i] is valid while i < 64. Advancing
            // textProgress shifts the wave.
            int l = (BomberDinoGame.textProgress + str.length()) % 64;
            while(i < end) {
                if(accent == 0) {
                    code = mapCharCode(str.charAt(i));
                }
                if(accent != 0) {
                    x += accentOffsets[set][currentSet][0];
                    y += accentOffsets[set][currentSet][1];
                }
                // The accent pass keeps the same i, so an accent moves with its letter's wave
                // offset.
                byte waveOffset = waveOffsets[l + i];
                // Glyphs starting at or past the right edge are not drawn, but the pen still
                // advances.
                if(x < 480)
                {
                    glyph = code & 0xff;
                    g.setClip(
                        x,
                        y + glyphMetrics[set][glyph][4] + waveOffset,
                        glyphMetrics[set][glyph][1],
                        glyphMetrics[set][glyph][3]
                        );
                    // The strip image is shifted left by the glyph's strip x and up by its strip
                    // y, so only that glyph's cell shows through the clip.
                    g.drawImage( images[set][k], x - glyphMetrics[set][glyph][0],
                            y - glyphMetrics[set][glyph][2] + glyphMetrics[set][glyph][4] + waveOffset, 20);
                }
                // For an accented letter the base glyph is drawn first, with the pen saved just
                // after it. The next pass draws the accent at its accent offset without
                // remapping, then restores the pen and only then advances i.
                if(code <= 0xff) {
                    if(accent != 0) {
                        accent = 0;
                        y = savedY;
                        x = savedX;
                    } else {
                        x += glyphMetrics[set][glyph][1] + spacing;
                    }
                    ++i;
                    continue;
                }
                // base letter drawn; draw its accent next, then continue after the letter
                accent = 1;
                savedX = glyphMetrics[set][glyph][1] + x + spacing;
                // Shifting leaves the accent glyph, which is at most 0xff, so the next pass takes
                // the restore branch.
                code >>= 8;
                savedY = y;
            }
        } else {
            // Same two-pass accent handling as the wave branch, without a vertical wave offset.
            while(i < end) {
                if( accent == 0 ) code = mapCharCode(str.charAt(i));
                if( accent != 0 ) {
                    x += accentOffsets[set][currentSet][0];
                    y += accentOffsets[set][currentSet][1];
                }
                if(x < 480) {
                    glyph = code & 0xff;
                    g.setClip(
                            x,
                            y + glyphMetrics[set][glyph][4],
                            glyphMetrics[set][glyph][1],
                            glyphMetrics[set][glyph][3]
                            );
                    g.drawImage( images[set][k], x - glyphMetrics[set][glyph][0],
                            y - glyphMetrics[set][glyph][2] + glyphMetrics[set][glyph][4], 20);
                }
                if(code <= 0xff) {
                    if(accent != 0) {accent = 0; y = savedY; x = savedX;}
                    else x = glyphMetrics[set][glyph][1] + spacing + x;
                    ++i;
                    continue;
                }
                accent = 1;
                savedX = glyphMetrics[set][glyph][1] + x + spacing;
                savedY = y;
                code >>= 8;
            }
        }
        g.setClip(0, 0, 480, 320);
    }

    static void drawWrappedText( DrawTarget g, String[] text, int x, int y, int width, int charCount)
    {
        charsSoFar = 0;
        if(charCount < 0) charCount = 999;
        startY = y;
        // The draw loop stops at the first null line, so leftovers from an earlier call must be
        // cleared.
        for( int n = 0; n < lines.length; ++n ) lines[n] = null;
        totalChars = 0;
        int i = 0, k = 0, pos = 0, p1 = 0;
        for(int n = 0; n < text.length; ++n) {
            String text0 = text[n];
            int t = 0;
            while(t < text0.length()) {
                // Remembers a break after a space, or at the string's end, only while the running
                // width k is still under width.
                if(( text0.charAt(t) == 32 || t + 1 == text0.length()) && k < width) pos = t + 1;
                // Emits text up to the last break when a space is reached with k at or past width,
                // or at the last character; k restarts at the width of the characters carried over
                // between the break and t.
                if(text0.charAt(t) == 32 && k >= width || t + 1 == text0.length()) {
                    lines[i] = text0.substring(p1, pos);
                    totalChars += pos - p1;
                    k = 0;
                    for(int p2 = pos; p2 < t; ++p2 ) {
                        int charCode = mapCharCode(text0.charAt(p2)) & 0xff;
                        k = glyphMetrics[0][charCode][1] + 1 + k;
                    }
                    ++i;
                    p1 = pos;
                    pos = t + 1;
                }
                if(t < text0.length()) {
                    // Adds the current character's width plus 1 pixel of spacing.
                    k += glyphMetrics[0][(mapCharCode(text0.charAt(t)) & 0xff)][1] + 1;
                }
                ++t;
                // Flushes what remains after the last emitted break once the string ends, such as
                // a final word that did not fit on the previous line.
                if(t >= text0.length() && p1 < t) {
                    lines[i] = text0.substring(p1, t);
                    totalChars += t - p1;
                    ++i;
                }
            }
            pos = 0; p1 = 0; k = 0;
        }
        lineCount = (byte) i;
        // With charCount 0 nothing is drawn, but lines and lineCount are still filled.
        if(lines != null && charCount != 0) {
            y = startY;
            for(int t = 0; t < lines.length && lines[t] != null; ++t) {
                // Each line counts its length minus one, so its last character, often the kept
                // space, does not use up the reveal. Example: lines "Hello " and "world" with
                // charCount 7: the first adds 5 and is drawn whole; the second brings the count to
                // 9, which exceeds 7, and draws 4 - (9 - 7) = 2 characters, "wo".
                charsSoFar += lines[t].length() - 1;
                if(charCount < charsSoFar) {
                    drawText(g, 0, lines[t], x, y, 1, 0, (lines[t].length() - 1) - (charsSoFar - charCount));
                    return;
                }
                drawText( g, 0, lines[t], x, y, 1, 0, -1);
                y += 25;
            }
        }
    }

    /**
     * Loads the strip image for set 0, variant 0; a failure is ignored and leaves the slot as it
     * was, and a garbage collection is requested either way.
     */
    static void loadImage( String filename )
    {
        try
        {
            images[0][0] = Image.loadAsset(filename);
        }
        catch(Exception exception)
        {
        }
        System.gc();
    }

    /**
     * Loads set 1's strip image into variant slot index, which must be 0 to 4; failures are
     * ignored.
     */
    static void loadImageAt( String filename, int index )
    {
        try
        {
            images[1][index] = Image.loadAsset(filename);
        }
        catch (Exception exception)
        {
        }
    }
}
