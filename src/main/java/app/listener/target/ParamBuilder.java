package app.listener.target;

/**
 * Parameters handed to the host on a page transition (the face SDK gets the access token as the
 * primary text and the session id as the secondary text). Both setters return this.
 */
public class ParamBuilder {
    public String primaryText;
    public String secondaryText;

    public ParamBuilder withPrimaryText(String text) {
        this.primaryText = text;
        return this;
    }

    public ParamBuilder withSecondaryText(String text) {
        this.secondaryText = text;
        return this;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
