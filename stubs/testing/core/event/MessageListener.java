// Stand-in for the vendor player test kit's event listener (testing.core.event.MessageListener, not
// served by any registry): receives the player's events.
package testing.core.event;

public interface MessageListener {
    void handleEvent(Object event);
}
