package com.novell.awt.nawt;

/**
 * The edit buffer of a text widget: its characters, grown as text is inserted.
 */
public class NTextComponentBuffer {
    NTextComponentWidget widget;
    char[] value;
    int count;

    NTextComponentBuffer(NTextComponentWidget widget) {
        this(widget, "");
    }

    NTextComponentBuffer(NTextComponentWidget widget, String text) {
        this.widget = widget;
        if (text == null)
            text = "";
        // Sixteen spare characters let the first inserts go in without a new array; "abc" gives an
        // array of 19.
        value = new char[text.length() + 16];
        text.getChars(0, text.length(), value, 0);
        count = text.length();
    }

    public int length() {
        return count;
    }

    public char charAt(int pos) {
        if (pos < 0 || pos >= count)
            throw new StringIndexOutOfBoundsException(pos);
        return value[pos];
    }

    /**
     * Makes room for n characters at pos.
     */
    private void open(int pos, int n) {
        if (count + n > value.length) {
            // Grows to twice the needed length, so repeated inserts copy rarely; 20 characters
            // plus 5 gives an array of 50. Only the count used characters are copied.
            char[] v = new char[(count + n) * 2];
            System.arraycopy(value, 0, v, 0, count);
            value = v;
        }
        // The tail from pos moves right by n; System.arraycopy handles the overlap as if through a
        // temporary copy. pos must lie in 0..count and is not checked here.
        System.arraycopy(value, pos, value, pos + n, count - pos);
        count += n;
    }

    public void insert(int pos, char c) {
        open(pos, 1);
        value[pos] = c;
    }

    public void insert(int pos, String s) {
        open(pos, s.length());
        s.getChars(0, s.length(), value, pos);
    }

    /**
     * Removes the characters from start up to end.
     */
    public void remove(int start, int end) {
        // Expects 0 <= start <= end <= count; nothing is checked. Characters past the new count
        // stay in the array but are outside length().
        System.arraycopy(value, end, value, start, count - end);
        count -= end - start;
    }

    /**
     * The characters; valid up to length().
     */
    public char[] getValue() {
        // This is the live array, not a copy; a later insert may replace it with a larger one.
        return value;
    }

    /**
     * The characters as shown: each one replaced by echo, unless echo is 0.
     */
    public char[] getValue(char echo) {
        // With no echo the live array comes back; otherwise a new array of count echo characters,
        // so the real text is never drawn.
        if (echo == 0)
            return value;
        char[] v = new char[count];
        for (int i = 0; i < count; i++)
            v[i] = echo;
        return v;
    }

    public boolean isAlphaNumeric(int pos) {
        return Character.isLetterOrDigit(charAt(pos));
    }

    public String toString() {
        return new String(value, 0, count);
    }
}
