package androidx.databinding;

/**
 * Normally written by the data binding compiler. The app binds no adapters, so it has no members.
 */
public interface DataBindingComponent {
}
