package androidx.databinding;

/**
 * The component interface the data-binding compiler generates; this app has no instance binding
 * adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
