package android.databinding;

/**
 * Generated component interface. Every binding adapter of the project is a static method, so no
 * adapter instance is needed and the interface declares none.
 */
public interface DataBindingComponent {
}
