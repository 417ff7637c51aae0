package android.databinding;

/**
 * Generated per app by the data binding compiler; this app's layouts use no binding adapters.
 */
public interface DataBindingComponent {
}
