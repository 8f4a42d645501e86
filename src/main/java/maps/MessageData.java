package maps;

/** The data map PushService builds from a message's bundle. */
public class MessageData extends MessageDataMap {
}
