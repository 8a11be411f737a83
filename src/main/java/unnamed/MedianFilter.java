/*
 * Keeps a fixed-size ring of float samples and reports their median. addSample overwrites slots in
 * turn and wraps, while median sorts a copy and skips slots still holding the -999 empty marker,
 * so it gives a result before the ring has filled.
 */
package unnamed;

import java.util.Arrays;

public class MedianFilter {
    private int writeIndex = 0;
    private int capacity;
    private float[] samples;

    public MedianFilter(int _capacity) {
        this.capacity = _capacity;
        this.samples = new float[this.capacity];
        this.clearSamples();
    }

    private void sortInPlace(float[] array) {
        for (int i = 0; i < array.length; ++i) {
            for (int j = 0; j < i; ++j) {
                if (array[i] < array[j]) {
                    float temp = array[i];
                    array[i] = array[j];
                    array[j] = temp;
                }
            }
        }

    }

    // -999 marks an empty slot
    private void clearSamples() {
        Arrays.fill(this.samples, -999.0F);
    }

    /**
     * Example with capacity 5 after adding 3, 1, 2: the sorted copy is {-999, -999, 1, 2, 3}, the
     * scan stops at index 2, and the result is copy[2 + 3/2] = 2. With an even count the upper
     * middle is returned; with no samples it returns -999.
     */
    public float median() {
        float[] copy = (float[]) this.samples.clone();
        this.sortInPlace(copy);
        int startIndex = 0;
        int i = copy.length;
        int filteredLength = 0;

        // Empty slots sort to the front and are skipped
        while (true) {
            if (startIndex < i) {
                if (copy[startIndex] == -999.0F) {
                    filteredLength = startIndex;
                    ++startIndex;
                    continue;
                }
            } else {
                startIndex = filteredLength;
            }

            return copy[startIndex + (i - startIndex) / 2];
        }
    }

    /**
     * Returns true on the write that fills the last slot, e.g. the third add for capacity 3.
     */
    public boolean addSample(float newSample) {
        boolean wrapped = false;
        this.samples[this.writeIndex] = newSample;
        if (this.capacity - 1 == this.writeIndex) {
            this.writeIndex = 0;
            wrapped = true;
        } else {
            ++this.writeIndex;
        }

        return wrapped;
    }
}
