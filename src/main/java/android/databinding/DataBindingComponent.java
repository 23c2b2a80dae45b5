package android.databinding;

/**
 * The app's binding-adapter component, which the data-binding compiler generates for an app: the
 * app's layouts use no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
