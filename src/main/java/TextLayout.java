/**
 * Draws and measures text in a bitmap font on the canvas's buffer graphics. A line breaks at '\r',
 * at a '/' that is not part of a "/cN" color code, or when the next character would pass the width
 * limit. drawWrapped scans characters and tallies line widths, then passes each finished line to
 * drawColoredLine, which applies anchor flags and color codes and returns the color in force so it
 * carries into the next line. measureWidth and measureHeight repeat the same scan without drawing.
 * drawAligned and drawString map an alignment code to anchor flags and call
 * painter.resetDrawState, so painter must be assigned first because the constructor leaves it
 * null.
 */
public final class TextLayout {
    public TextStyle style = new TextStyle();
    public GameCanvas canvas;
    public GraphicsPainter painter;
    /**
     * Scratch substring for the character or segment being measured or drawn; every method
     * overwrites it, so its value means nothing between calls.
     */
    private String currentText = "";

    public TextLayout() {
        // GameCanvas.instance must already be set when a TextLayout is built, since drawing goes
        // through this canvas.
        this.canvas = GameCanvas.instance;
    }

    // Draws one line; "/cN" switches the color, N selects a preset or falls back to the default color.
    private int drawColoredLine(String text, int start, int end, int x, int y, int lineWidth, int flags, int defaultColor, int color) {
        y -= 2;
        int currentColor = color;
        // Horizontal centering (8) is checked before right alignment (2), so it wins if both are
        // set. Example: lineWidth 60 with flag 8 moves x left by 30.
        if ((flags & 8) != 0) {
            x -= lineWidth / 2;
        } else if ((flags & 2) != 0) {
            x -= lineWidth;
        }
        if ((flags & 0x10) != 0) {
            y -= this.style.lineHeight / 2;
        } else if ((flags & 4) != 0) {
            y -= this.style.lineHeight;
        }
        // Starts in the color carried from the previous line, so a code set earlier stays in force
        // across line breaks.
        this.canvas.bufferGraphics.setColor(color);
        int segStart = start;
        for (int idx = start; idx < end; idx++) {
            char ch;
            // drawWrapped only leaves a '/' inside a line when a 'c' follows, so each '/' here
            // opens a three-character "/cN" code. Text before it is drawn and x advances by its
            // width.
            if ((ch = text.charAt(idx)) == '/') {
                if (segStart != idx) {
                    this.currentText = text.substring(segStart, idx);
                    BitmapFont.getInstance().drawString(this.canvas.bufferGraphics, this.currentText, x, y + 2, 0);
                    x += BitmapFont.getInstance().stringWidth(this.currentText);
                }
                segStart = idx + 3;
                // Moves idx onto N; the loop's increment then steps past it, matching segStart =
                // idx + 3.
                idx += 2;
                char code;
                // Codes '0' to '4' choose fixed RGB presets. Any other character restores
                // defaultColor, which drawWrapped fills with its original color argument.
                switch (code = text.charAt(idx)) {
                    case 48: {
                        currentColor = GraphicsPainter.packRgb(255, 0, 0);
                        break;
                    }
                    case 49: {
                        currentColor = GraphicsPainter.packRgb(0, 255, 0);
                        break;
                    }
                    case 50: {
                        currentColor = GraphicsPainter.packRgb(0, 0, 255);
                        break;
                    }
                    case 51: {
                        currentColor = GraphicsPainter.packRgb(182, 219, 85);
                        break;
                    }
                    case 52: {
                        currentColor = GraphicsPainter.packRgb(0, 255, 169);
                        break;
                    }
                    default: {
                        currentColor = defaultColor;
                    }
                }
                this.canvas.bufferGraphics.setColor(currentColor);
            }
        }
        // Draws the text after the last code, or the whole line if there was none.
        if (segStart != end) {
            this.currentText = text.substring(segStart, end);
            BitmapFont.getInstance().drawString(this.canvas.bufferGraphics, this.currentText, x, y + 2, 0);
        }
        return currentColor;
    }

    /**
     * Lines are placed 13 pixels apart. Each line's measured width is passed along so
     * drawColoredLine can align it.
     */
    public final int drawWrapped(String text, int x, int y, int flags, int color, int maxLines) {
        int length = text.length();
        int maxWidth = this.style.maxWidth;
        int currentColor = color;
        int lineWidth = 0;
        int lineOffset = 0;
        int segStart = 0;
        int idx = 0;
        // The limit is checked against the character index, not a line count. A positive maxLines
        // draws only the first maxLines characters; zero or less draws everything.
        while (idx < length && (maxLines <= 0 || maxLines > idx)) {
            char ch;
            if ((ch = text.charAt(idx)) == '\r') {
                currentColor = this.drawColoredLine(text, segStart, idx, x, y + lineOffset, lineWidth, flags, color, currentColor);
                lineOffset += 13;
                segStart = idx + 1;
                lineWidth = 0;
            } else if (ch == '/') {
                char next;
                // A trailing '/' ends the line and is not drawn.
                if (idx >= length - 1) {
                    currentColor = this.drawColoredLine(text, segStart, idx, x, y + lineOffset, lineWidth, flags, color, currentColor);
                    lineOffset += 13;
                    segStart = idx + 1;
                    lineWidth = 0;
                } else if ((next = text.charAt(idx + 1)) == 'c') {
                    // Skips 'c' and N together with the loop's increment. A color code adds no
                    // width.
                    idx += 2;
                } else {
                    currentColor = this.drawColoredLine(text, segStart, idx, x, y + lineOffset, lineWidth, flags, color, currentColor);
                    lineOffset += 13;
                    segStart = idx + 1;
                    lineWidth = 0;
                }
            } else {
                this.currentText = text.substring(idx, idx + 1);
                int charWidth = BitmapFont.getInstance().stringWidth(this.currentText);
                // The character that does not fit starts the next line. Example: maxWidth 100,
                // lineWidth 95, charWidth 8 gives 103 > 100, so the line is drawn at width 95 and
                // the new one starts at 8.
                if (lineWidth + charWidth > maxWidth) {
                    currentColor = this.drawColoredLine(text, segStart, idx, x, y + lineOffset, lineWidth, flags, color, currentColor);
                    lineOffset += 13;
                    segStart = idx;
                    lineWidth = charWidth;
                } else {
                    lineWidth += charWidth;
                }
            }
            ++idx;
        }
        // Flushes the partial last line, including one cut short by the character limit.
        if (segStart < idx) {
            this.drawColoredLine(text, segStart, idx, x, y + lineOffset, lineWidth, flags, color, currentColor);
        }
        // Returns 2 once every character has been consumed, and 0 when the limit stopped the scan
        // early.
        return idx >= length ? 2 : 0;
    }

    /**
     * Returns the widest line using the same break and color-code rules, but never wraps at
     * style.maxWidth.
     */
    public final int measureWidth(String text) {
        int length = text.length();
        int lineWidth = 0;
        int maxWidth = 0;
        int index = 0;
        while (index < length) {
            char ch;
            if ((ch = text.charAt(index)) == '\r') {
                if (lineWidth > maxWidth) {
                    maxWidth = lineWidth;
                }
                lineWidth = 0;
            } else if (ch == '/') {
                char next;
                if (index >= length - 1) {
                    if (lineWidth > maxWidth) {
                        maxWidth = lineWidth;
                    }
                } else if ((next = text.charAt(index + 1)) == 'c') {
                    index += 2;
                } else {
                    if (lineWidth > maxWidth) {
                        maxWidth = lineWidth;
                    }
                    lineWidth = 0;
                }
            } else {
                this.currentText = text.substring(index, index + 1);
                lineWidth += BitmapFont.getInstance().stringWidth(this.currentText);
            }
            ++index;
        }
        if (lineWidth > maxWidth) {
            maxWidth = lineWidth;
        }
        return maxWidth;
    }

    public final boolean drawAligned(String text, int x, int y, IntRef counter, int align) {
        // Maps codes 1 to 8 onto anchor bits: 8 centers x, 2 right-aligns, 16 centers y, 4
        // bottom-aligns. Example: 4 gives 24 (centered both ways) and 8 gives 6 (right and
        // bottom). Other values pass through as raw flags.
        switch (align) {
            case 1: {
                align = 8;
                break;
            }
            case 2: {
                align = 2;
                break;
            }
            case 3: {
                align = 16;
                break;
            }
            case 4: {
                align = 24;
                break;
            }
            case 5: {
                align = 18;
                break;
            }
            case 6: {
                align = 4;
                break;
            }
            case 7: {
                align = 12;
                break;
            }
            case 8: {
                align = 6;
                break;
            }
        }
        this.painter.resetDrawState();
        int result;
        // The counter reveals text a character at a time. A zero counter starts at 2 characters,
        // and each call shows one more. Example: counter 0 draws indices 0 and 1 and leaves 3.
        if (counter != null) {
            if (counter.value == 0) {
                counter.value = 2;
            }
            result = this.drawWrapped(text, x, y, align, this.style.color, counter.value);
            counter.value++;
        } else {
            result = this.drawWrapped(text, x, y, align, this.style.color, 0);
        }
        // True once the whole text has been drawn.
        return result == 2;
    }

    public final void drawString(int x, int y, String text, int align, int lineWidth) {
        // Null or empty text draws nothing.
        if (text == null || text.compareTo("") == 0) {
            return;
        }
        BitmapFont.getInstance();
        BitmapFont.getInstance().stringWidth(text);
        switch (align) {
            case 1: {
                align = 8;
                break;
            }
            case 2: {
                align = 2;
                break;
            }
            case 3: {
                align = 16;
                break;
            }
            case 4: {
                align = 24;
                break;
            }
            case 5: {
                align = 18;
                break;
            }
            case 6: {
                align = 4;
                break;
            }
            case 7: {
                align = 12;
                break;
            }
            case 8: {
                align = 6;
                break;
            }
        }
        // Resets painter state both before and after drawing.
        this.painter.resetDrawState();
        this.drawWrapped(text, x, y, align, this.style.color, 0);
        this.painter.resetDrawState();
    }

    public final void setColor(int value) {
        this.style.color = value;
    }

    public final void setMaxWidth(int value) {
        this.style.maxWidth = value;
    }

    public final int drawText(int x, int y, String text) {
        // Top-left anchoring with no character limit, so this returns 2 for any text.
        return this.drawWrapped(text, x, y, 0, this.style.color, 0);
    }

    // Returns the wrapped text height in pixels, 13 per line.
    public final int measureHeight(String text, int maxWidth) {
        // Uses the same break rules as drawWrapped but with the width limit passed in. Example:
        // maxWidth 20 and three 8-pixel characters reach 8, then 16, then 24 > 20, which adds 13;
        // the final partial line adds 13 more, returning 26.
        int length = text.length();
        int lineWidth = 0;
        int lines = 0;
        int index = 0;
        while (index < length) {
            char ch;
            if ((ch = text.charAt(index)) == '\r') {
                lines += 13;
                lineWidth = 0;
            } else if (ch == '/') {
                char next;
                if (index >= length - 1) {
                    lines += 13;
                    lineWidth = 0;
                } else if ((next = text.charAt(index + 1)) == 'c') {
                    index += 2;
                } else {
                    lines += 13;
                    lineWidth = 0;
                }
            } else {
                this.currentText = text.substring(index, index + 1);
                int charWidth = BitmapFont.getInstance().stringWidth(this.currentText);
                if (lineWidth + charWidth > maxWidth) {
                    lines += 13;
                    lineWidth = charWidth;
                } else {
                    lineWidth += charWidth;
                }
            }
            ++index;
        }
        // A break as the very last character leaves lineWidth 0, so it adds no extra empty line.
        if (lineWidth > 0) {
            lines += 13;
        }
        return lines;
    }
}
