/**
 * Parses a script from the loader's shared text into ScriptLine entries and tracks a current
 * position within them. loadScript reads field by field using ResourceLoader's static scriptText,
 * lineOffsets and lineLengths tables and its shared currentLine cursor. It builds up to 430
 * entries plus an index of the kind-4 entries, keyed by their first argument. select and push jump
 * to those indexed entries, and push saves a return position on an eight-slot stack. The
 * constructor allocates neither entries nor loader, so both must be assigned before loadScript
 * runs. The loaded flag blocks reparsing until clear is called.
 */
public final class ScriptPlayer {
    public ScriptLine[] entries;
    public int entryCount;
    public ResourceLoader loader;
    public GameCanvas canvas;
    private int[] positions;
    private int[] ids;
    private int matchCount;
    public int currentIndex;
    public int[] returnStack;
    public int stackTop;
    private boolean loaded;

    public ScriptPlayer() {
        new Marker();
        this.canvas = GameCanvas.instance;
        // Both tables hold up to 430 kind-4 entries, the same cap loadScript puts on parsed
        // entries.
        this.positions = new int[430];
        this.ids = new int[430];
        // Eight return slots; stackTop is -1 when the stack is empty, as select sets it.
        this.returnStack = new int[8];
        this.loaded = false;
    }

    /**
     * Returns true at once while a script is loaded, so clear must run before loading another.
     * Returns false when the script is missing or its header differs from HO SCRIPT.
     */
    public final boolean loadScript(int scriptId) {
        int matches = 0;
        int entryIndex = 0;
        if (this.loaded) {
            return true;
        }
        this.currentIndex = 0;
        // A negative offset means the loader has no script with this id.
        int scriptOffset = this.loader.findScriptOffset(scriptId);
        if (scriptOffset < 0) {
            return false;
        }
        // The first field is a line count. It is later compared against the shared currentLine
        // cursor, not against the number of lines this method has read.
        int lineCount = Integer.parseInt(ResourceLoader.scriptText.substring(ResourceLoader.lineOffsets[scriptOffset], ResourceLoader.lineOffsets[scriptOffset] + ResourceLoader.lineLengths[ResourceLoader.currentLine]));
        int headerPos = scriptOffset + ResourceLoader.lineLengths[ResourceLoader.currentLine];
        ResourceLoader.currentLine++;
        String header = ResourceLoader.scriptText.substring(ResourceLoader.lineOffsets[headerPos], ResourceLoader.lineOffsets[headerPos] + ResourceLoader.lineLengths[ResourceLoader.currentLine]);
        int pos = headerPos + ResourceLoader.lineLengths[ResourceLoader.currentLine];
        ResourceLoader.currentLine++;
        if (header.compareTo("HO SCRIPT") != 0) {
            return false;
        }
        // Parsing stops when the shared cursor reaches lineCount - 1 or when 430 entries exist,
        // whichever comes first.
        while (ResourceLoader.currentLine < lineCount - 1 && entryIndex < 430) {
            this.entries[entryIndex] = new ScriptLine();
            ScriptLine entry = this.entries[entryIndex];
            // Each entry is read as kind, argument count, up to three arguments, a label flag,
            // then one more line. For example, the fields 4, 1, 12, 0 and a skipped line give a
            // kind-4 entry with arg0 12 and no label.
            entry.kind = Integer.parseInt(ResourceLoader.scriptText.substring(ResourceLoader.lineOffsets[pos], ResourceLoader.lineOffsets[pos] + ResourceLoader.lineLengths[ResourceLoader.currentLine]));
            pos += ResourceLoader.lineLengths[ResourceLoader.currentLine];
            ResourceLoader.currentLine++;
            entry.argCount = Integer.parseInt(ResourceLoader.scriptText.substring(ResourceLoader.lineOffsets[pos], ResourceLoader.lineOffsets[pos] + ResourceLoader.lineLengths[ResourceLoader.currentLine]));
            pos += ResourceLoader.lineLengths[ResourceLoader.currentLine];
            ResourceLoader.currentLine++;
            if (entry.argCount > 0) {
                // More than three arguments ends parsing. The entry already stored in that slot is
                // not counted, because entryIndex is not advanced.
                if (entry.argCount > 3) {
                    break;
                }
                if (entry.argCount > 0) {
                    entry.arg0 = Integer.parseInt(ResourceLoader.scriptText.substring(ResourceLoader.lineOffsets[pos], ResourceLoader.lineOffsets[pos] + ResourceLoader.lineLengths[ResourceLoader.currentLine]));
                    pos += ResourceLoader.lineLengths[ResourceLoader.currentLine];
                    ResourceLoader.currentLine++;
                    if (entry.argCount > 1) {
                        entry.arg1 = Integer.parseInt(ResourceLoader.scriptText.substring(ResourceLoader.lineOffsets[pos], ResourceLoader.lineOffsets[pos] + ResourceLoader.lineLengths[ResourceLoader.currentLine]));
                        pos += ResourceLoader.lineLengths[ResourceLoader.currentLine];
                        ResourceLoader.currentLine++;
                        if (entry.argCount > 2) {
                            entry.arg2 = Integer.parseInt(ResourceLoader.scriptText.substring(ResourceLoader.lineOffsets[pos], ResourceLoader.lineOffsets[pos] + ResourceLoader.lineLengths[ResourceLoader.currentLine]));
                            pos += ResourceLoader.lineLengths[ResourceLoader.currentLine];
                            ResourceLoader.currentLine++;
                        }
                    }
                }
            }
            int labelFlag = Integer.parseInt(ResourceLoader.scriptText.substring(ResourceLoader.lineOffsets[pos], ResourceLoader.lineOffsets[pos] + ResourceLoader.lineLengths[ResourceLoader.currentLine]));
            int labelPos = pos + ResourceLoader.lineLengths[ResourceLoader.currentLine];
            ResourceLoader.currentLine++;
            if (labelFlag > 0) {
                entry.label = ResourceLoader.scriptText.substring(ResourceLoader.lineOffsets[labelPos], ResourceLoader.lineOffsets[labelPos] + ResourceLoader.lineLengths[ResourceLoader.currentLine]);
                pos = labelPos + ResourceLoader.lineLengths[ResourceLoader.currentLine];
                ResourceLoader.currentLine++;
            } else {
                entry.label = null;
                pos = labelPos + ResourceLoader.lineLengths[ResourceLoader.currentLine];
                ResourceLoader.currentLine++;
            }
            // Kind-4 entries are indexed by arg0 so that select and push can find them by id; with
            // duplicate ids, the first one wins.
            if (entry.kind == 4) {
                this.positions[matches] = entryIndex;
                this.ids[matches] = entry.arg0;
                matches++;
            }
            entryIndex++;
        }
        this.matchCount = matches;
        this.entryCount = entryIndex;
        this.loaded = true;
        // Drops the loader's raw script data once parsing finishes.
        this.loader.scpData = null;
        return true;
    }

    /**
     * Nulls entries from the start up to the first null slot or 430, then resets loaded so the
     * next loadScript parses again. matchCount and entryCount keep their old values.
     */
    public final void clear() {
        int i = 0;
        while (true) {
            int index = i;
            if (index >= 430) {
                break;
            } else if (this.entries[index] == null) {
                break;
            } else {
                if (this.entries[index].label != null) {
                    this.entries[index].label = null;
                }
                this.entries[index] = null;
                i = index + 1;
            }
        }
        this.loaded = false;
    }

    /**
     * Jumps to the kind-4 entry with this id. The stack is emptied even when the id is missing, in
     * which case currentIndex stays unchanged and false is returned.
     */
    public final boolean select(int id) {
        this.stackTop = -1;
        int index = findIndex(id);
        if (index == -1) {
            return false;
        }
        this.currentIndex = index;
        return true;
    }

    /**
     * Scans the indexed kind-4 entries in order and returns the matching entry index, or -1.
     */
    private int findIndex(int id) {
        for (int i = 0; i < this.matchCount; i++) {
            if (this.ids[i] == id) {
                return this.positions[i];
            }
        }
        return -1;
    }

    /**
     * Jumps to the kind-4 entry with this id and records where to resume. It changes nothing and
     * returns false if the stack is full or the id is unknown.
     */
    public final boolean push(int id) {
        // the next slot must still fit in returnStack
        if (this.stackTop >= 7) {
            return false;
        }
        int index = findIndex(id);
        if (index == -1) {
            return false;
        }
        int[] stack = this.returnStack;
        // Slot 7 is the last one. For example, starting from -1 after select, eight pushes fill
        // slots 0 to 7 and a ninth fails.
        int top = this.stackTop + 1;
        this.stackTop = top;
        // Stores currentIndex + 1, so resuming from this slot continues after the calling entry
        // rather than on it.
        stack[top] = this.currentIndex + 1;
        this.currentIndex = index;
        return true;
    }

    /**
     * The argument accessors read the current entry; arguments beyond argCount keep whatever a new
     * ScriptLine holds.
     */
    public final int arg0() {
        return this.entries[this.currentIndex].arg0;
    }

    public final int arg1() {
        return this.entries[this.currentIndex].arg1;
    }

    public final int arg2() {
        return this.entries[this.currentIndex].arg2;
    }

    /**
     * Returns the entry at currentIndex, the position that select and push move.
     */
    public final ScriptLine getCurrentEntry() {
        return this.entries[this.currentIndex];
    }
}
