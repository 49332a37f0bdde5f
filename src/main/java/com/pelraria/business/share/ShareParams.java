package com.pelraria.business.share;

import java.io.File;

/**
 * What to share: an image file (share type 2) or a web page with its title, description and
 * thumbnail (share type 3).
 */
public class ShareParams {

    private int shareType;
    private File imageFile;
    private String webpageUrl;
    private String title;
    private String description;
    private byte[] thumbData;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }
}
