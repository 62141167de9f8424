package com.selviro.nankasound.images;

/**
 * Outcome of one image conversion: result code (1 = done), size of the written file and the
 * conversion algorithm used.
 */
public class ConvertResult {
    private int result;
    private int bufSize;
    private int algorithm;

    public void setResult(int result) {
        this.result = result;
    }

    public int getBufSize() {
        return bufSize;
    }

    public void setBufSize(int bufSize) {
        this.bufSize = bufSize;
    }

    public int getAlgorithm() {
        return algorithm;
    }
}
