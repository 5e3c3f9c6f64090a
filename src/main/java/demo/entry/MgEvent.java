package demo.entry;

/**
 * Posted on EventBus by the game's side with a type and its data; MainActivity.eventComing acts
 * on type 1.
 */
public class MgEvent<T> {
    private final int type;
    private final T data;

    public MgEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
