package app.voice;

/**
 * The program CommandShake answers: its title, the address of its image and its block XML.
 */
public class CommandResult {
    public String title;
    public String imageUrl;
    public String code;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCode() {
        return code;
    }
}
