package channel;

/**
 * The distribution channel of this build, appended to store referrers.
 */
public class ChannelConfig {
    public static String channel = "";
}
