package com.sydato.android.util;

/**
 * A guide whose bundle is still downloading: it has no bundle or summary yet, only its
 * identity and how far the download got.
 */
public class GuideDownloading extends Guide {

    private final String productIdentifier;
    private final int guideId;
    private final String name;
    /**
     * -1 until the download's size is known.
     */
    private int size = -1;
    private int downloaded;

    public GuideDownloading(String productIdentifier, int guideId, String name) {
        // Until the download ends there is no bundle or summary: getSummary() and getBundle()
        // return null, and getDatabase() cannot be used.
        super(null, null);
        this.productIdentifier = productIdentifier;
        this.guideId = guideId;
        this.name = name;
    }

    @Override
    public int getGuideId() {
        return guideId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getProductIdentifier() {
        return productIdentifier;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }
}
