package androidx.databinding;

/**
 * Stand-in for the data-binding runtime (not served): a value holder that tells its observers
 * (property id 0) when a different value is set.
 */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
