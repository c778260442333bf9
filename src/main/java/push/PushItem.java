package push;

/**
 * One message from the push server: type 7 marks an active period (no pulling inside it); times
 * are "yyyy-MM-dd HH:mm:ss".
 */
public class PushItem {
    public int id;
    public int type;
    public String title;
    public String content;
    public String startTime;
    public String endTime;
}
