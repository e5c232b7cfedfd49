package defaultpackage;

/** The channel the app hands the cross-promotion kit at its start (letters, digits, '-' and '_'). */
public class ChannelConfig2 {
    private final String channel;

    public ChannelConfig2(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
