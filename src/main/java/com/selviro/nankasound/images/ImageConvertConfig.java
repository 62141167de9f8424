/*
 * Holds the paths and conversion settings for one image and is filled in through the nested
 * Builder. Chip type, image format and pack type have defaults, while both paths stay null unless
 * they are set.
 */
package com.selviro.nankasound.images;

public class ImageConvertConfig {
    private String inputPath;
    private String outputPath;
    /**
     * These defaults apply whenever the matching builder setter is not called.
     */
    private JLImageConverter.ChipType chipType = JLImageConverter.ChipType.JL701N;
    private JLImageConverter.ImageFormat imageFormat = JLImageConverter.ImageFormat.ARGB;
    private JLImageConverter.PackType packType = JLImageConverter.PackType.PACKED;

    public String getInputPath() {
        return inputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public JLImageConverter.ChipType getChipType() {
        return chipType;
    }

    public JLImageConverter.ImageFormat getImageFormat() {
        return imageFormat;
    }

    public JLImageConverter.PackType getPackType() {
        return packType;
    }

    public static class Builder {

        /**
         * The builder edits this single instance directly, so build returns the same object each
         * time, and setter calls made after build still change it.
         */
        private ImageConvertConfig mConfig = new ImageConvertConfig();

        public Builder setInputPath(String inputPath){
            mConfig.inputPath = inputPath;
            return this;
        }

        public Builder setOutputPath(String outputPath){
            mConfig.outputPath = outputPath;
            return this;
        }

        public Builder setChipType(JLImageConverter.ChipType chipType){
            mConfig.chipType = chipType;
            return this;
        }

        public Builder setImageFormat(JLImageConverter.ImageFormat format){
            mConfig.imageFormat = format;
            return this;
        }

        public Builder setPackType(JLImageConverter.PackType packType){
            mConfig.packType = packType;
            return this;
        }

        public ImageConvertConfig build(){
            return mConfig;
        }

    }
}
