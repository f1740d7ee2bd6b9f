package com.raldezo.kibtoy.modular.help;

import java.io.Serializable;

/**
 * One product instruction of the help screen: its title, its image and, when it has one, its video.
 */
public class ProductInstructionsModel implements Serializable {
    public String title;
    public String image;
    public String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
