package app.listener.target;

/**
 * Both methods ignore their argument and return this, so calls only chain.
 */
public class ParamBuilder {

    public ParamBuilder withPrimaryText(String delete) {
        return this;
    }

    public ParamBuilder withSecondaryText(String deleteMessage) {
        return this;
    }

}
