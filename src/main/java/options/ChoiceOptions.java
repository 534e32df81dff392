package options;

/**
 * The app's small enums are stored as ints from 1 to the enum's size; values(size) lists them in
 * order and ordinal(value) gives a value's position in that list.
 */
public final class ChoiceOptions {

    /**
     * values(3) is {1, 2, 3} and ordinal(1) is 0. Neither method checks its range.
     */
    public static int[] values(int size) {
        int[] values = new int[size];
        for (int i = 0; i < size; i++)
            values[i] = i + 1;
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
