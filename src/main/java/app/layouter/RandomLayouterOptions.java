package app.layouter;

/**
 * Options of the random layouter. The format is the grid the positions snap to; 0 or less places
 * freely.
 */
public class RandomLayouterOptions {
    private byte format;

    public byte getFormat() {
        return this.format;
    }

    public void setFormat(byte format) {
        this.format = format;
    }
}
